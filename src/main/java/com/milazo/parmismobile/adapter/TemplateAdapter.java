/*
 * Shows templates as grid tiles, each with a title and an icon; a template with ID 0 is the
 * add-shortcut tile and uses the "plus" icon. The icon name for other templates comes from
 * dbContext using the template's account id. The icon is first opened from bundled assets under
 * image/icon, with a "_dark" variant in night mode. If that open fails with IOException, the file
 * is decoded from StoragePaths.basePath instead and its corners are rounded. Any other failure
 * falls back to defaultpic, and each tile's clicks go to a ClickDispatcher carrying its template.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.R;

import app.listeners.StoragePaths;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class TemplateAdapter extends RecyclerView.Adapter {
    public com.google.gson.internal.RoleHolder gsonHelper;
    public DBContext dbContext;
    public Context context;
    public List templates;

    @Override
    public final int getItemCount() {
        return templates.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, and RecyclerView pools holders by type, so a holder
        // is only ever reused for the same position.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TemplateViewHolder templateHolder = (TemplateViewHolder) holder;
        Context context = this.context;
        String imageName;
        try {
            TemplateObject templateItem = (TemplateObject) templates.get(position);
            View itemView = templateHolder.itemView;
            TextView nameView = templateHolder.name;
            itemView.setOnClickListener(new ClickDispatcher(8, this, templateItem));
            if (templateItem.getID() == 0) {
                imageName = "plus";
                nameView.setText(context.getResources().getText(R.string.addShortcut));
            } else {
                imageName = dbContext.getImageNameOfAccount(templateItem.getPat_accountId_show());
                nameView.setText(templateItem.getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            int uiModeNightFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Keeps the name before any dark suffix, because the storage fallback looks up the
            // file by its stored name.
            String storedName = imageName;
            try {
                if (uiModeNightFlags == Configuration.UI_MODE_NIGHT_YES) {
                    // In night mode "bank.png" becomes "bank_dark", and the next step appends
                    // ".png" to open "image/icon/bank_dark.png"; in day mode "bank" simply gains
                    // ".png".
                    imageName = imageName.replace(".png", "") + "_dark";
                }
                String extension = !imageName.contains(".png") ? ".png" : "";
                InputStream inputStream =
                        context.getAssets().open("image/icon" + "/" + imageName + extension);
                Drawable drawable = Drawable.createFromStream(inputStream, null);
                inputStream.close();
                templateHolder.image.setImageDrawable(drawable);
                return;
            } catch (IOException e) {
                // Not a bundled icon: load the image from storage instead
                Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.basePath + storedName);
                templateHolder.image.setImageBitmap(kotlin.reflect.ImageUtils.roundCorners(bitmap, 500));
                return;
            }
        } catch (Exception e) {
            try {
                templateHolder.image.setImageResource(R.drawable.defaultpic);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                SharedSteps.inflateRow(parent, R.layout.template_grid_item, null, false);
        // The holder's constructor binds nothing, so image and name must be assigned here before
        // onBindViewHolder uses them.
        TemplateViewHolder holder = new TemplateViewHolder(view);
        holder.image = view.findViewById(R.id.image_template);
        holder.name = view.findViewById(R.id.name);
        return holder;
    }
}
