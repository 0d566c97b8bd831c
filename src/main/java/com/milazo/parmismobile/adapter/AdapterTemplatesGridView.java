/*
 * Shows saved templates as a grid of tiles, each with an icon and a title, and opens the matching
 * form when a tile is tapped. An item with ID 0 acts as an add tile that opens TemplatesActivity.
 * Every other item goes through openPopupOrNot, which asks TemplateTableModule which activity
 * class to open. Icons are resolved on each bind: the image name comes from DBContext, then the
 * code tries the bundled assets (with a _dark variant in night mode), then the icon directory,
 * then the default picture.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.TemplateTableModule;
import com.milazo.parmismobile.TemplatesActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AdapterTemplatesGridView extends RecyclerView.Adapter<AdapterTemplatesGridView.myViewHolder> {

    Context _context;
    List<TemplateObject> data;
    DBContext db;
    TemplateTableModule _tableModule;

    /**
     * Builds a DBContext and a TemplateTableModule over a TemplateGateway from the same context.
     * The list is kept as the caller's reference, so changes the caller makes to it show here once
     * the adapter is notified.
     */
    public AdapterTemplatesGridView(Context _context, List<TemplateObject> data) {

        this.data = data;
        this._context = _context;
        db = new DBContext(_context);
        _tableModule = new TemplateTableModule(new TemplateGateway(_context));
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Inflated without a parent, so no parent's layout params are applied to the item root.
        // The view type is ignored because every tile uses the same layout.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_grid_item, null, false);
        myViewHolder viewHolder = new myViewHolder(v);
        return viewHolder;

    }

    /**
     * Opens the form that TemplateTableModule picks for the template's pat_type, passing the
     * template itself and fromTemplateEdit=true. FLAG_ACTIVITY_NEW_TASK lets the start succeed
     * when _context is not an Activity.
     */
    private void openPopupOrNot(TemplateObject data) {
        Class aClass = _tableModule.openFormWithTemplateData(data.getPat_type());
        Intent i = new Intent(_context, aClass);
        i.putExtra("fromTemplateEdit", true);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("template", data);
        _context.startActivity(i);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, int position) {
        try {
            TemplateObject current = data.get(position);
            // The listener captures this position's item, so it is set again on every bind; a
            // recycled tile therefore never opens a template from an earlier position.
            holder.itemView.setOnClickListener(view -> {
                if (current.getID() == 0) {
                    Intent i = new Intent(_context, TemplatesActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _context.startActivity(i);
                    return;
                }
                openPopupOrNot(current);
            });

            String image = "";
            // ID 0 marks the add tile: it gets the plus icon and the addShortcut label instead of
            // an account image looked up by getPat_accountId_show.
            if (current.getID() == 0) {
                image = "plus";
                holder.name.setText(_context.getResources().getText(R.string.addShortcut));

            } else {
                image = db.getImageNameOfAccount(current.getPat_accountId_show());
                holder.name.setText(current.getTitle());

            }
            try {
                // Bundled asset icon first, then the icon directory, then the default picture
                String storedImage = image;
                try {

                    // In night mode plus becomes image/icon/plus_dark.png and a.png becomes
                    // a_dark.png. In day mode a.png is opened as is and plus gains .png.
                    boolean nightMode = isDarkMode();
                    if (nightMode)
                        image = image.replace(".png", "") + "_dark";
                    String extension = "";
                    if (!image.contains(".png")) {
                        extension = ".png";
                    }
                    try (InputStream ims = _context.getAssets().open("image/icon/" + image + extension)) {
                        Drawable d = Drawable.createFromStream(ims, null);
                        holder.pic.setImageDrawable(d);
                    }
                } catch (IOException e) {
                    // Uses the stored image name, as kept in the icon directory.
                    // Any exception thrown here falls through to the default picture.
                    String directoryPath = DirectoryHelper.DIRECTORY_ICON + storedImage;
                    Bitmap bitmap = BitmapFactory.decodeFile(directoryPath);

                    holder.pic.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bitmap, 500));
                }
            } catch (Exception e) {
                holder.pic.setImageResource(R.drawable.defaultpic);
            }
        } catch (Exception e) {
            // An exception outside the icon loading, such as a bad position or a failing database
            // lookup, is only logged, and the tile keeps whatever it showed before.
            e.printStackTrace();
        }

    }

    /**
     * Masks the night bits of the current configuration. Only UI_MODE_NIGHT_YES counts as dark;
     * undefined and unmatched values are treated as day.
     */
    private boolean isDarkMode() {
        int nightModeFlags =
                _context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        return false;
    }

    /**
     * Returning the position makes each position its own view type. RecyclerView then reuses a
     * holder only for the same position, and onCreateViewHolder runs for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the icon and name views, found once in template_grid_item.
     */
    public class myViewHolder extends RecyclerView.ViewHolder {
        public ImageView pic;
        public TextView name;

        public myViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.image_template);

            name = itemView.findViewById(R.id.name);


        }
    }
}
