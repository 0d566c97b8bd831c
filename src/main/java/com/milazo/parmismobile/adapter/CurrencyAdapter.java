/*
 * Shows currency names as single-choice radio rows and keeps the chosen one under the "currency"
 * key of the "parmisPreference" shared preferences. The constructor reads the saved value, getView
 * checks the row whose text matches it, and each click handler updates the preference, the
 * in-memory copy and the remembered button together.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milazo.parmismobile.R;

import java.util.List;

public class CurrencyAdapter extends ArrayAdapter<String> {

    List<String> objects;
    String defaultCurrency;
    /**
     * The checked row's button, shared by all rows so that a click can uncheck the previous
     * choice; it is null when nothing is checked.
     */
    public RadioButton lastSelectRadioBtn;
    SharedPreferences sharedPreferences;
    public CurrencyAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
        this.objects=objects;
        sharedPreferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        defaultCurrency = sharedPreferences.getString("currency","ریال");

    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the listeners below are attached to that row's
        // own button.
        View rowItem = inflater.inflate(R.layout.paybill_accselector_dialog_root_row, parent, false);
        RadioButton radioButton =rowItem.findViewById(R.id.radioButton1);
        TextView textView = rowItem.findViewById(R.id.paybill_accSelector_root_row);
        ImageView imageView = rowItem.findViewById(R.id.imageView1);
        imageView.setVisibility(View.GONE);
        textView.setText(objects.get(position));
        // The check is an exact string match with defaultCurrency. After a deselect,
        // defaultCurrency is null, so no row comes back checked even though the preference holds
        // the fallback value.
        radioButton.setChecked(objects.get(position).equals(defaultCurrency));
        if(radioButton.isChecked()){
            lastSelectRadioBtn = radioButton;
        }
        radioButton.setOnClickListener(view -> {
            // A tap on the button that is already checked clears the selection and writes back the
            // same fallback that the constructor uses.
            if(lastSelectRadioBtn == view){
                lastSelectRadioBtn.setChecked(false);
                lastSelectRadioBtn=null;
                defaultCurrency = null;
                // commit() writes synchronously, so a fresh adapter built right after reads the
                // new value.
                sharedPreferences.edit().putString("currency","ریال").commit();
            }else {
                if(lastSelectRadioBtn!=null){
                    lastSelectRadioBtn.setChecked(false);
                }
                lastSelectRadioBtn =(RadioButton) view;
                defaultCurrency = objects.get(position);
                sharedPreferences.edit().putString("currency",objects.get(position)).commit();
                Log.d("currency",objects.get(position));
            }

        });
        return rowItem;
    }
}
