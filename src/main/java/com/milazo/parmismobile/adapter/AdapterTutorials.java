/*
 * Lists tutorial videos in a ListView adapter, marking each as unseen or displayed from its tag
 * value. getView inflates tutorials_row only when no view is recycled, keeps a viewHolder in the
 * row's tag, then binds the icon, title and state. Tapping a row clears an unseen flag through
 * TutorialsTableModule and opens WebViewActivity with the video link for a result.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.TutorialsGateway;
import com.milazo.parmismobile.Model.Objects.Tutorials;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.TutorialsTableModule;
import com.milazo.parmismobile.activity.WebViewActivity;

import java.util.List;

public class AdapterTutorials extends ArrayAdapter<Tutorials> {
    List<Tutorials> objects;
    DBContext db;
    TutorialsTableModule tableModule;

    /**
     * Keeps its own reference to the list so getView reads items from it directly. The table
     * module is what stores the seen state.
     */
    public AdapterTutorials(@NonNull Context context, int resource, @NonNull List<Tutorials> objects) {
        super(context, resource, objects);
        this.objects = objects;
        db = new DBContext(getContext());
        tableModule = new TutorialsTableModule(new TutorialsGateway(getContext()));

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder vh = new viewHolder();
        // Views are looked up only when a row is first inflated; reused rows take them from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.tutorials_row, null, false);
            vh.pic = (ImageView) convertView.findViewById(R.id.tutorial_pic);
            vh.title = (TextView) convertView.findViewById(R.id.tutorial_title);
            vh.newTag = convertView.findViewById(R.id.newTag);
            vh.liner = convertView.findViewById(R.id.liner);
            convertView.setTag(vh);
        } else {
            vh = (viewHolder) convertView.getTag();
        }
        Tutorials obj = objects.get(position);

        // Tag 1 means unseen: it is set to 0 and saved before leaving, so the row reads displayed
        // the next time it is bound. The cast requires the context to be an Activity, and the
        // result returns with request code 1000.
        convertView.setOnClickListener(view -> {
            if (obj.getTag() == 1) {
                obj.setTag(0);
                tableModule.update(obj);
            }
            Intent i = new Intent(getContext(), WebViewActivity.class);
            i.putExtra("url", obj.getVideoLink());
            ((Activity) getContext()).startActivityForResult(i, 1000);
        });
        vh.pic.setImageResource(R.drawable.ic_video);
        // Background and label are set in both branches so a recycled row never keeps the other
        // state.
        if (obj.getTag() == 1) {
            vh.liner.setBackgroundResource(R.drawable.learning_yellow);
            vh.newTag.setText(getContext().getResources().getString(R.string.unseen));
        } else {
            vh.liner.setBackgroundResource(R.drawable.learning_green);
            vh.newTag.setText(getContext().getResources().getString(R.string.displayed));

        }
        vh.title.setText(obj.getSubject());
        return convertView;
    }

    /**
     * Row views cached in each row's tag.
     */
    public class viewHolder {
        public ImageView pic;
        public LinearLayout liner;
        public TextView title, newTag;
    }
}
