/*
 * Fills a list of tags, where each row shows a tag's name and icon and wires a row click and two
 * buttons to click handlers. The icon is looked up first in the app's assets, with a dark variant
 * chosen in night mode, and then in app storage; if both fail the row shows a default picture.
 * activity and tags are public fields the constructor does not set, so both must be assigned
 * before the list is drawn, since getView reads tags and loadIcon reads activity's configuration.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.R;

import app.notify.AppHelper;
import app.listeners.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public final class TagAdapter extends ArrayAdapter {
    public FragmentActivity activity;
    public List tags;
    public boolean showAll;


    /**
     * Example in night mode: "cat.png" becomes "cat_dark", then "cat_dark.png", opened from
     * image/icon in the assets; in day mode "cat" becomes "cat.png".
     */
    public final Drawable loadIcon(String imageName) throws FileNotFoundException {
        // Determine the folder and theme-based icon adjustments
        String folder = "image/icon";
        String storedName = imageName;
        int config=activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Check system theme and adjust the icon name accordingly (dark mode detection)
        if (config==Configuration.UI_MODE_NIGHT_YES) {
            // Dark mode: Load dark-themed icon
            imageName = imageName.replace(".png", "") + "_dark"; // Append '_dark' to the file name
        }
        // Construct the final file name with the extension
        String fileName = imageName.contains(".png") ? imageName : imageName + ".png";

        try {
            // Try loading the image from the assets folder
            return MultiRowAdapter.drawableFrom(getContext().getAssets().open(folder + "/" + fileName));
        } catch (IOException e) {
            // If unable to load from assets, try loading from the storage path
            String root = StoragePaths.rootPath;
            // The fallback path is built from StoragePaths.rootPath, the file separator and
            // storedName, the name as passed in, without the dark suffix or added extension; a
            // missing file there throws FileNotFoundException to the caller.
            return MultiRowAdapter.drawableFrom(new FileInputStream(SharedSteps.appendText(SharedSteps.newBuilder(root), File.separator, storedName)));
        }
    }



    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        TagHolder holder ;

        // Locale settings are restored on every row draw, before the row is inflated or its text
        // is set.
        AppHelper prefs = new AppHelper(4,activity);
        prefs.restoreLocaleSettings();
        // A new row is inflated and its views looked up once, then the holder is stored as the
        // view's tag; recycled rows read it back instead of searching again.
        if (null == convertView) {
            holder = new TagHolder();
            convertView = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tag_list_item, null, false);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView) convertView.findViewById(R.id.pic);
            holder.updateButton = convertView.findViewById(R.id.update);
            holder.detailsButton = convertView.findViewById(R.id.details);
            holder.container = (LinearLayout) convertView.findViewById(R.id.linearLayout4);
            convertView.setTag(holder);

        } else {
            holder = (TagHolder) convertView.getTag();
        }

        Tag tag = (Tag) this.tags.get(position);

        holder.title.setText( tag.getName());

        // Listeners are attached again on every call so a recycled row acts on the tag now at this
        // position, not the one it showed before.
        convertView.setOnClickListener(new ClickDispatcher(14, this, holder));

        try {
            holder.icon.setImageDrawable(loadIcon(tag.getIcon()));
        } catch (Exception e) {
            e.printStackTrace();
            MixedUtilityHelper.getInstance().logStackTrace(e.getStackTrace(), "input stream error");
            holder.icon.setImageResource(R.drawable.defaultpic);
        }
        // TagClickListener code 0 serves the update button and code 1 the details button.
        holder.updateButton.setOnClickListener(new TagClickListener(this, tag, 0));

        holder.detailsButton.setOnClickListener(new TagClickListener(this, tag, 1));
        return convertView;
    }

    public TagAdapter(Context context, int i, List list) {
        super(context, i, list);
    }
}
