/*
 * Binds account rows of a multilevel tree list to recycled row views. Each ExpEntity carries a
 * level (0, 1 or 2) that picks the icon source, the indent dashes, the padding, the background
 * color and which of the pin, star, expand and more controls show. getView reads a RowHolder
 * cached in the view tag, then sets the visual properties again, because a recycled view keeps
 * whatever the previous row set. Taps on the pin, star, more button and clickable area go to
 * listener objects built with this adapter, the row's item and its position, so they can read this
 * adapter's public fields.
 */
package com.milazo.parmismobile.adapter;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.clicklisteners.ClickDispatcher;
import app.listeners.StoragePaths;
import app.notify.AppHelper;

import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Class.Components.StateButton;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.ExpEntity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportExporter;
import ui.clicks.ActionClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class AccountTreeAdapter extends BaseAdapter {
    /**
     * Only when this is 0 does a level 0 or 1 row query the database for its sub-account count;
     * any other value skips that query, so the arrow then shows unless the parent ID rule in
     * getView applies.
     */
    public int filterMode = 0;
    public final com.milazo.parmismobile.Accounts.MultiRoleDelegate accountListener;
    public final DBContext dbContext;
    public final MultilevelTreeListView listView;
    /**
     * Raw list of ExpEntity rows; getCount and getItem treat null as an empty list.
     */
    public final ArrayList entities;
    /**
     * When true, getView dims the pin and star icons to half opacity and disables them; it is read
     * at bind time, so rows already on screen change only when they are bound again.
     */
    public boolean isLocked = false;
    /**
     * When true, getView never makes the star visible, whatever the row's level.
     */
    public Boolean hideFavorites = false;

    /**
     * The DBContext built here serves the sub-account and persons-account lookups that getView
     * makes for level 0 and 1 rows.
     */
    public AccountTreeAdapter(MultilevelTreeListView list, ArrayList items, com.milazo.parmismobile.Accounts.MultiRoleDelegate accListener, Boolean hideFav) {
        this.entities = items;
        this.listView = list;
        new AppHelper(4, list).restoreLocaleSettings();
        LayoutInflater inflater = LayoutInflater.from(list);
        this.dbContext = new DBContext(list);
        inflater.inflate(R.layout.row_cell_multilevel, null);
        this.accountListener = accListener;
        this.hideFavorites = hideFav;
    }

    @Override
    public final int getCount() {
        ArrayList list = this.entities;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final Object getItem(int i) {
        ArrayList list = this.entities;
        if (list == null) {
            return null;
        }
        return (ExpEntity) list.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports ID 0.
        return 0L;
    }

    /**
     * The whole body runs in one try: on any exception it logs and returns the view bound so far,
     * which is either the recycled view or the one inflated on this call.
     */
    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Boolean bool = this.hideFavorites;
        MultilevelTreeListView list = this.listView;
        View rowView = view;
        try {
            new AppHelper(4, list).restoreLocaleSettings();
            ArrayList<ExpEntity> items = this.entities;
            ExpEntity item = items == null ? null : items.get(position);
            RowHolder holder = null;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its child views are cached in a RowHolder tag; otherwise the cached holder is read
            // back from the tag.
            boolean hasView = view != null;
            boolean isDark = false;
            if (!hasView) {
                new AppHelper(4, list).restoreLocaleSettings();
                rowView = View.inflate(list, R.layout.row_cell_multilevel, null);
                holder = new RowHolder();
                holder.nameText = rowView.findViewById(R.id.row_cell_text_multilevel);
                holder.dashText = rowView.findViewById(R.id.row_cell_text_dummy_multilevel);
                holder.expandButton = rowView.findViewById(R.id.row_cell_btn_multilevel);
                holder.accountIcon = (ImageView) rowView.findViewById(R.id.acc_pic);
                holder.arrowText = rowView.findViewById(R.id.arrow_imageView);
                holder.clickableLayout = rowView.findViewById(R.id.clickable);
                holder.pinIcon = rowView.findViewById(R.id.pin);
                holder.favIcon = rowView.findViewById(R.id.fav);
                holder.moreButton = rowView.findViewById(R.id.more_imageButton);
                rowView.setTag(holder);
            } else {
                new AppHelper(4, list).restoreLocaleSettings();
                rowView = view;
                holder = (RowHolder) view.getTag();
            }

            // Reset on each bind because transfer rows switch to CENTER below, and a recycled view
            // would otherwise keep that.
            holder.accountIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The star starts hidden on each bind and is shown only when favorites are not hidden,
            // with filled or empty art chosen by item.isFav.
            holder.favIcon.setVisibility(View.GONE);
            if (!bool) {
                holder.favIcon.setVisibility(View.VISIBLE);
                AppCompatImageView aicon = holder.favIcon;
                aicon.setImageResource(item.isFav ? R.drawable.ic_star_fill : R.drawable.ic_star_empty);
            }

            if (isLocked) {
                AppCompatImageView pin = holder.pinIcon;
                pin.setAlpha(0.5f);
                pin.setEnabled(false);
               AppCompatImageView aicon2 = holder.favIcon;
                aicon2.setAlpha(0.5f);
                aicon2.setEnabled(false);
            } else {
                AppCompatImageView pin = holder.pinIcon;
                pin.setAlpha(1f);
                pin.setEnabled(true);
               AppCompatImageView aicon2 = holder.favIcon;
                aicon2.setAlpha(1f);
                aicon2.setEnabled(true);
            }

            // Each bind attaches new listeners that carry this row's item and position, replacing
            // those left by whichever row this view showed before.
            holder.pinIcon.setOnClickListener(new AccountItemClickListener(this, item, position, 0));
            holder.favIcon.setOnClickListener(new ActionClickListener(this, 19, item, holder));
            holder.moreButton.setOnClickListener(new com.milazo.parmismobile.Accounts.ActionClickListener(this, holder, item, position));

            // Level 2 and deeper rows have no arrow and get a blank, disabled expand button.
            if (item.level >= 2) {
                TextView more = holder.arrowText;
                more.setVisibility(View.INVISIBLE);
                if (!bool)
                    holder.favIcon.setVisibility(View.VISIBLE);
                StateButton button = holder.expandButton;
                button.setText("");
                button.setEnabled(false);
                holder.expandButton.setEnabled(false);
            } else {
                int filterMode = this.filterMode;
                // A row counts as having nothing to expand when, with filterMode 0, it has no
                // sub-accounts, or when its parent ID is 4, 9 or the ID from GetPersonsAccount;
                // for example, with filterMode 2 and parent 7 the arrow shows.
                boolean emptyChild = (filterMode == 0 && this.dbContext.getSubAccountCount(item.ACC.getId()) == 0)
                        || item.ACC.getParentId() == 4 || item.ACC.getParentId() == 9
                        || item.ACC.getParentId() == this.dbContext.GetPersonsAccount();

                // Expandable rows show the arrow and make the star INVISIBLE, so it keeps its
                // space in the layout.
                if (!emptyChild) {
                    TextView more = holder.arrowText;
                    more.setVisibility(View.VISIBLE);
                    holder.favIcon.setVisibility(View.INVISIBLE);
                } else {
                    TextView more = holder.arrowText;
                    more.setVisibility(View.INVISIBLE);
                    if (!bool)
                        holder.favIcon.setVisibility(View.VISIBLE);
                }

                boolean expanded = item.isOpened;
                // Rotation is reset first because a recycled view may still carry the 270 degree
                // turn from a collapsed row.
                holder.arrowText.setRotation(0f);

                // Open rows get one glyph and a minus label; closed rows get another glyph and a
                // plus, and only under the "en" locale code is the closed glyph turned 270
                // degrees.
                if (expanded) {
                    holder.arrowText.setText("\ue913");
                   StateButton button = holder.expandButton;
                    button.setText("-");
                    button.setEnabled(true);
                } else {
                    holder.arrowText.setText("\ue910");
                    if ("en".equals(AppHelper.getLocaleCode())) {
                        holder.arrowText.setRotation(270f);
                    }
                    StateButton button = holder.expandButton;
                    button.setText("+");
                    button.setEnabled(true);
                }

                holder.expandButton.setEnabled(true);
            }

            holder.clickableLayout.setOnClickListener(new ClickDispatcher(this, 24));

            holder.expandButton.setPositionTag(position);

            // The position is stored on the name view and on the expand button, so handlers can
            // map a clicked view back to its row.
            holder.nameText.setTag(Integer.valueOf(position)); // save position
            holder.nameText.setText(item.Name);

            // The indent is three dashes per level: level 0 gives an empty string, level 1 gives
            // "---" and level 2 gives "------".
            String dashs = "";
            for (int i = 0; i < item.level * 3; i++)
                dashs += "-";

            holder.dashText.setText("" + dashs);

            // Rows whose shown name equals the localized add or transfer-to-people label lose the
            // more button (INVISIBLE) and the arrow (GONE); any other row shows the more button
            // again, which a recycled view needs.
            if (holder.nameText.getText().toString().equals(list.getString(R.string.add))) {
                TextView more = holder.moreButton;
                more.setVisibility(View.INVISIBLE);
                TextView arrow = holder.arrowText;
                arrow.setVisibility(View.GONE);
            } else if (holder.nameText.getText().toString().equals(list.getString(R.string.transfer_to_people_account))) {
                TextView more = holder.moreButton;
                more.setVisibility(View.INVISIBLE);
                TextView arrow = holder.arrowText;
                arrow.setVisibility(View.GONE);
            } else {
                holder.moreButton.setVisibility(View.VISIBLE);
            }

            // Top-level rows never show the more button, overriding the branch above.
            if (item.level == 0) {
                TextView more = holder.moreButton;
                more.setVisibility(View.INVISIBLE);
            }

            // Only UI_MODE_NIGHT_YES turns on dark icons; NO and UNDEFINED keep the light ones.
            int nightModeFlags = list.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    isDark = true;
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }


            // Icons and per-level visibility are set last, so they override the pin, star and
            // arrow states set earlier for the same row.
            switch (item.level) {

                case 0: { // main categories

                    // Level 0 hides the pin and the star whatever hideFavorites says, and takes
                    // its icon from ReportExporter by row name, or circle_add for the add row.
                    holder.pinIcon.setVisibility(View.GONE);
                    holder.favIcon.setVisibility(View.GONE);

                    holder.accountIcon.setVisibility(View.VISIBLE);

                    if (holder.nameText.getText().toString().equals(list.getString(R.string.add))) {
                        holder.dashText.setText("");
                        holder.accountIcon.setImageResource(R.drawable.circle_add);
                    } else {


                        ReportExporter reportExporter = new ReportExporter(5, list);
                        int resourceId = reportExporter.getTitleIconResId(holder.nameText.getText().toString());
                        holder.accountIcon.setImageResource(resourceId);
                    }
                    break;
                }

                case 1: {

                    // The pin art follows item.isPin.
                    holder.pinIcon.setImageResource(item.isPin ? R.drawable.ic_baseline_push_pin_perpel : R.drawable.ic_baseline_push_pin_24);
                    holder.pinIcon.setVisibility(View.VISIBLE);

                    holder.accountIcon.setVisibility(View.VISIBLE);

                    try {
                        try {
                            // In dark mode any ".png" is stripped and "_dark" is appended, then
                            // ".png" is added if absent; e.g. "bank.png" opens
                            // image/icon/bank_dark.png in dark mode and image/icon/bank.png
                            // otherwise.
                            String png = "";
                            String iconName = item.ACC.getIcon();
                            if (isDark)
                                iconName = iconName.replace(".png", "") + "_dark";

                            if (!iconName.contains(".png"))
                                png = ".png";
                            InputStream ims = list.getAssets().open(("image/icon/" + iconName + png));
                            Drawable d = Drawable.createFromStream(ims, null);
                            ims.close();

                            // set image to ImageView
                            holder.accountIcon.setImageDrawable(d);
                        } catch (IOException ex) {
                            // not a bundled asset, load it from the icon storage folder
                            Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.basePath + item.ACC.getIcon());
                            // When the name is not a bundled asset, the file is decoded from
                            // StoragePaths.basePath using the unmodified icon name, so no "_dark"
                            // suffix is applied here. The result of kotlin.reflect.ImageUtils.roundCorners(bitmap,
                            // 500) is what gets shown.
                            holder.accountIcon.setImageBitmap(kotlin.reflect.ImageUtils.roundCorners(bitmap, 500));
                        }
                    } catch (Exception ex) {
                        // Any other failure ends here, including one thrown by the storage
                        // fallback in the inner catch, and the row shows defaultpic.
                        ex.printStackTrace();
                        MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(), "input stream error");
                        holder.accountIcon.setImageResource(R.drawable.defaultpic);
                    }

                    // Action rows replace whatever icon was loaded: the add row gets circle_add
                    // with the pin and star hidden, and the transfer row gets transmitt1,
                    // centered.
                    if (holder.nameText.getText().toString().equals(list.getString(R.string.add))) {
                        holder.dashText.setText("");
                        holder.accountIcon.setVisibility(View.VISIBLE);
                        holder.accountIcon.setImageResource(R.drawable.circle_add);
                        holder.pinIcon.setVisibility(View.GONE);
                        holder.favIcon.setVisibility(View.GONE);
                    }
                    if (holder.nameText.getText().toString().equals(list.getString(R.string.transfer_to_people_account))) {
                        holder.dashText.setText("");
                        holder.accountIcon.setVisibility(View.VISIBLE);
                        holder.accountIcon.setImageResource(R.drawable.transmitt1);
                        holder.accountIcon.setScaleType(ImageView.ScaleType.CENTER);
                    }
                    break;
                }

                case 2: {

                    holder.pinIcon.setVisibility(View.GONE);

                    try {
                        try {
                            // get input stream
                            String png = "";
                            // A level 2 row whose icon is exactly "defaultpic" skips loading and
                            // hides the image while keeping its space; other names follow the same
                            // asset-then-storage lookup as level 1.
                            if (!item.ACC.getIcon().equals("defaultpic")) {
                                String iconName = item.ACC.getIcon();

                                if (isDark)
                                    iconName = iconName.replace(".png", "") + "_dark";

                                if (!iconName.contains(".png"))
                                    png = ".png";
                                InputStream ims = list.getAssets().open(("image/icon/" + iconName + png));
                                // load image as Drawable
                                Drawable d = Drawable.createFromStream(ims, null);
                                ims.close();
                                // set image to ImageView
                                holder.accountIcon.setImageDrawable(d);
                                holder.accountIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder.accountIcon.setVisibility(View.INVISIBLE);
                            }
                        } catch (IOException ex) {
                            // not a bundled asset, load it from the icon storage folder
                            Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.basePath + item.ACC.getIcon());
                            holder.accountIcon.setImageBitmap(kotlin.reflect.ImageUtils.roundCorners(bitmap, 500));
                            // The storage fallback makes the image visible again, undoing an
                            // INVISIBLE left by a recycled defaultpic row.
                            holder.accountIcon.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        MixedUtilityHelper.getInstance().logStackTrace(ex.getStackTrace(), "input stream error");
                        holder.accountIcon.setImageResource(R.drawable.defaultpic);
                        holder.accountIcon.setVisibility(View.VISIBLE);
                    }
                    // Level 2 action rows also hide the pin and the star.
                    if (holder.nameText.getText().toString().equals(list.getString(R.string.add))) {
                        holder.dashText.setText("");
                        holder.pinIcon.setVisibility(View.GONE);
                        holder.favIcon.setVisibility(View.GONE);
                        holder.accountIcon.setVisibility(View.VISIBLE);
                        holder.accountIcon.setImageResource(R.drawable.circle_add);
                    } else if (holder.nameText.getText().toString().equals(list.getString(R.string.transfer_to_people_account))) {
                        holder.dashText.setText("");
                        holder.accountIcon.setVisibility(View.VISIBLE);
                        holder.accountIcon.setImageResource(R.drawable.transmitt1);
                        holder.accountIcon.setScaleType(ImageView.ScaleType.CENTER);
                    }
                }
            }

            // Background and right padding in pixels are set per level: level 0 gets 0, level 1
            // gets 50 and level 2 gets 80; deeper levels keep whatever the recycled view had.
            if (item.level == 0) {
                rowView.setBackgroundColor(list.getResources().getColor(R.color.more_item_background_color));
                rowView.setPadding(0, 0, 0, 0);
            } else if (item.level == 1) {
                rowView.setPadding(0, 0, 50, 0);
                rowView.setBackgroundColor(list.getResources().getColor(R.color.account_row_cell_sec_back_color));
            } else if (item.level == 2) {
                rowView.setPadding(0, 0, 80, 0);
                rowView.setBackgroundColor(list.getResources().getColor(R.color.more_item_background_color));
            }

        } catch (Exception ex) {
            Log.d("az inja" , "0");
            ex.printStackTrace();
            Log.d("injakardarim" ,"" + ex.getStackTrace());


        }

        return rowView;
    }
}
