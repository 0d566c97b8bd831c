/*
 * Shows a list of permissions, each row with a title, details, an optional "important" label, an
 * image and a switch. Switch changes made by the user are reported through the Action callback
 * given at construction. Each row is bound in Holder.init, which also keeps the status text and
 * its color in step with the switch.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.Model.ModelPermissions;
import com.milazo.parmismobile.R;

import java.util.List;

public class AdapterPermissions extends RecyclerView.Adapter<AdapterPermissions.Holder> {

    List<ModelPermissions> listPermission;
    Action action;
    Context cx;
    public AdapterPermissions(List<ModelPermissions> listPermission , Context cx  , Action action) {
        this.listPermission = listPermission;
        this.cx = cx;
        this.action = action;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(cx).inflate(R.layout.recycler_permissions , parent , false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.init(listPermission.get(position) , position);
    }

    @Override
    public int getItemCount() {
        return listPermission.size();
    }

    /**
     * This is an inner, non-static class so it can read the adapter's Context for strings and
     * colors.
     */
    class Holder extends RecyclerView.ViewHolder{

        TextView title,details,important, switch_tv;
        ImageView image;
        SwitchCompat sw;
        public Holder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            details = itemView.findViewById(R.id.details);
            important = itemView.findViewById(R.id.m);
            image = itemView.findViewById(R.id.image);
            sw = itemView.findViewById(R.id.sw);
            switch_tv = itemView.findViewById(R.id.switch_tv);

        }

        public void init(ModelPermissions model , int pos) {
            title.setText(model.getTitle());
            details.setText(model.getDetails());
            // The label text comes from isM. The label stays visible only when that text equals
            // the important_permissions string, and otherwise it is removed from the layout.
            important.setText(model.isM());
            if(important.getText().toString().equals(cx.getString(R.string.important_permissions)))
                important.setVisibility(View.VISIBLE);
            else
                important.setVisibility(View.GONE);
            sw.setChecked(model.isStatus());
            image.setImageResource(model.getImageSrc());

            // A true status shows enable_per in green and a false status shows disble_per in red.
            // The listener below repeats this after a user change.
            switch_tv.setText( model.isStatus() ? cx.getString(R.string.enable_per) : cx.getString(R.string.disble_per));
            switch_tv.setTextColor( model.isStatus() ? cx.getResources().getColor(R.color.green_dramad) : cx.getResources().getColor(R.color.red_money));

            sw.setOnCheckedChangeListener((buttonView, isChecked) -> {

                // isPressed is true only for a touch. So setChecked calls made while binding reach
                // no callback, even on a recycled row that still holds an older listener.
                if( buttonView.isPressed() ){

                    if(isChecked){
                        // The callback receives the model's own pos value, not the adapter
                        // position passed to init.
                        action.allowPermission(model.getPos());
                    }else {
                        action.notAllowPermission(model.getPos());
                    }

                    switch_tv.setText( isChecked ? cx.getString(R.string.enable_per) : cx.getString(R.string.disble_per));
                    switch_tv.setTextColor( isChecked ? cx.getResources().getColor(R.color.green_dramad) : cx.getResources().getColor(R.color.red_money));
                }

            });


        }
    }

    /**
     * Implemented by the owner of the list, which is told which permission the user turned on or
     * off.
     */
    public interface Action{

        void allowPermission(int pos);
        void notAllowPermission(int pos);

    }
}
