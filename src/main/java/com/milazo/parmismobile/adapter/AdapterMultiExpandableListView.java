/*
 * Binds a flat list of ExpEntity account rows, each carrying a depth level, into a ListView and
 * handles the actions on those rows. getView reuses rows through a ViewHolder stored as the row
 * tag. It then sets indentation, expand arrow, icon, pin, favourite and popup-menu state from the
 * entity's level, its flags and database lookups. Pin, favourite and delete actions write through
 * the shared DBContext, change the same objects list the adapter reads from, and call
 * notifyDataSetChanged to redraw. Edit and add actions start activities for result on the hosting
 * context, which is cast to MultilevelTreeListView and so must be one.
 */
package com.milazo.parmismobile.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Accounts.AddLeafaccountsActivity;
import com.milazo.parmismobile.Accounts.AddMembersActivity;
import com.milazo.parmismobile.Accounts.AddPersonActivity;
import com.milazo.parmismobile.Accounts.AddSubaccountsActivity;
import com.milazo.parmismobile.Accounts.EditSubAccountsActivity;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Accounts.OnFavListChange;
import com.milazo.parmismobile.Class.Components.StateButton;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Class.Helper.PicAccounts;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.CustomTypeFaceSpan;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.ExpEntity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.ToastKt;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The adapter reads the caller's objects list directly and identifies rows only by position. Every
 * structural change made here, such as a pin move or a delete, is therefore visible to whoever
 * else holds that list.
 */
public class AdapterMultiExpandableListView extends BaseAdapter {
    /**
     * When 0, a level-0 or level-1 row with no subaccounts in the database shows no expand arrow.
     * Any other value skips that database check, so the arrow then depends only on the parent-id
     * tests.
     */
    public int checkFromSlider = 0;
    int visList;
    LayoutInflater layoutInflator;
    Context contx;
    View rowView = null;
    ArrayList<ExpEntity> objects;
    /**
     * When true, pin and favourite buttons are dimmed to half opacity and disabled on every row
     * bound afterwards. The field is public and only read in getView, so a change shows only after
     * the list redraws.
     */
    public boolean searchMode = false;
    /**
     * When true, getView never makes the favourite star visible; it is set once by the
     * constructor.
     */
    Boolean fromSlider = false;
    /**
     * Callback told when a row is added to or removed from favourites, after the database column
     * has been written.
     */
    private OnFavListChange onFavListChange;
    /**
     * Shared database access used for pin, favourite, subaccount counts, edit lookups and deletes.
     */
    DBContext db;

    /**
     * Stores a reference to the given list rather than a copy. mViewResourceId is not used,
     * because the row layout is fixed to row_cell_multilevel.
     */
    public AdapterMultiExpandableListView(Context c, int mViewResourceId, ArrayList<ExpEntity> objects, OnFavListChange onFavListChange, Boolean fromSlider) {
        this.objects = objects;
        this.contx = c;
        new Localize(c).setCurrentLocale();
        this.layoutInflator = LayoutInflater.from(contx);
        this.db = new DBContext(c);
        rowView = layoutInflator.inflate(R.layout.row_cell_multilevel, null);
        this.onFavListChange = onFavListChange;
        this.fromSlider = fromSlider;

    }

    /**
     * Reads only the night bits of the current configuration and returns true only for
     * UI_MODE_NIGHT_YES. Undefined or any other value counts as light mode.
     */
    private boolean getIsDarkMode() {
        int uiMode = contx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
        }
        return false;
    }

    @SuppressLint("LongLogTag")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;

        try {
            // Reapplies the locale before any string resource is read during this bind.
            new Localize(contx).setCurrentLocale();
            final ExpEntity temp = getItem(position);
            // A recycled row already carries its ViewHolder as tag from the else branch, so the
            // view lookups are skipped.
            if (convertView != null) {
                new Localize(contx).setCurrentLocale();
                viewHolder = (ViewHolder) rowView.getTag();
            } else {
                new Localize(contx).setCurrentLocale();
                rowView = View.inflate(contx, R.layout.row_cell_multilevel, null);
                viewHolder = new ViewHolder();
                viewHolder.txtName = (TextView) rowView.findViewById(R.id.row_cell_text_multilevel);
                viewHolder.tvDummy = (TextView) rowView.findViewById(R.id.row_cell_text_dummy_multilevel);
                viewHolder.btn = (StateButton) rowView.findViewById(R.id.row_cell_btn_multilevel);
                viewHolder.accImage = (ImageView) rowView.findViewById(R.id.acc_pic);
                viewHolder.arrowImage = (TextView) rowView.findViewById(R.id.arrow_imageView);
                viewHolder.clickable = (LinearLayout) rowView.findViewById(R.id.clickable);
                viewHolder.pin = rowView.findViewById(R.id.pin);
                viewHolder.fav = rowView.findViewById(R.id.fav);
                viewHolder.moreImageView = rowView.findViewById(R.id.more_imageButton);
                // This tag is what lets the recycled branch above recover these views.
                rowView.setTag(viewHolder);
            }


            // Reset on each bind because the transfer row below switches the scale type to CENTER,
            // and the view may later be reused for another row.
            viewHolder.accImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewHolder.fav.setVisibility(View.GONE);
            if (!fromSlider) {
                viewHolder.fav.setVisibility(View.VISIBLE);
                viewHolder.fav.setImageResource(temp.isFav ? R.drawable.ic_star_fill : R.drawable.ic_star_empty);
            }

            // Both branches set alpha and enabled, so a recycled row never keeps the dimmed state
            // from a previous search.
            if (searchMode) {
                viewHolder.pin.setAlpha(0.5f);
                viewHolder.pin.setEnabled(false);
                viewHolder.fav.setAlpha(0.5f);
                viewHolder.fav.setEnabled(false);
            } else {
                viewHolder.pin.setAlpha(1f);
                viewHolder.pin.setEnabled(true);
                viewHolder.fav.setAlpha(1f);
                viewHolder.fav.setEnabled(true);
            }

            // Pinning moves the row: it is inserted just before the first level-1 row, then the
            // original, now shifted one index down, is removed. Example: pinning position 5 with
            // the first level-1 row at index 1 inserts at 1, pushes the original to 6 and removes
            // index 6. If no level-1 row exists, the insert goes to index 0. Unpinning only clears
            // the column and leaves the row in place.
            viewHolder.pin.setOnClickListener(view -> {
                if (!temp.isPin) {
                    db.setPinAccountColumn(temp.ACC.getId(), true);
                    int i = 0;
                    for (int j = 0; j < objects.size(); j++) {
                        ExpEntity element = objects.get(j);
                        if (element.level == 1) {
                            i = j;
                            break;
                        }
                    }
                    objects.add(i, temp);
                    objects.remove(position + 1);
                } else
                    db.setPinAccountColumn(temp.ACC.getId(), false);

                temp.isPin = !temp.isPin;
                notifyDataSetChanged();
            });
            // Toggling writes the database column, tells onFavListChange, flips isFav and redraws.
            // The star image is also set at once, so the tapped row changes before the redraw.
            viewHolder.fav.setOnClickListener(view -> {
                new Localize(contx).setCurrentLocale();
                if (temp.isFav) {
                    viewHolder.fav.setImageResource(R.drawable.ic_star_empty);
                    db.setFavAccountColumn(temp.ACC.getId(),
                            false);
                    onFavListChange.onDeleteFav(temp);
                    temp.isFav = false;
                    notifyDataSetChanged();
                } else {
                    // At most 8 favourites: with 7 stored, the add goes through and makes 8; with
                    // 8 stored, only the toast is shown and nothing is written.
                    if (db.getFavCount() < 8) {
                        viewHolder.fav.setImageResource(R.drawable.ic_star_fill);
                        db.setFavAccountColumn(temp.ACC.getId(),
                                true);
                        // In this branch isFav was false, so the flip makes it true before
                        // onAddFav sees the entity; the assignment after the call keeps it true.
                        temp.isFav = !temp.isFav;
                        onFavListChange.onAddFav(temp);
                        temp.isFav = true;
                        notifyDataSetChanged();
                    } else {
                        ToastKt.showToast(contx, contx.getResources().getString(R.string.fav_count_error));
                    }
                }
            });
            // Builds a themed popup for this row, gives every item title the custom font, and
            // routes the chosen item to editItem or deleteItem with this row's position and
            // entity.
            viewHolder.moreImageView.setOnClickListener(view -> {
                new Localize(contx).setCurrentLocale();
                ContextThemeWrapper listViewWrapper =
                        new ContextThemeWrapper(contx, R.style.MyPopMenuStyle);
                PopupMenu popup = new PopupMenu(listViewWrapper, viewHolder.moreImageView);
                popup.getMenuInflater().inflate(R.menu.poupup_account, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.update) {
                        editItem(position, temp);
                    } else if (item.getItemId() == R.id.delete) {
                        deleteItem(position, temp);
                    }
                    // Returning true marks the click as handled for every item, including ids that
                    // match neither branch.
                    return true;
                });
                Menu popupMenu = popup.getMenu();
                for (int i = 0; i < popupMenu.size(); i++) {
                    MenuItem item = popupMenu.getItem(i);
                    applyFontToMenuItem(item);
                }
                popup.show();
            });

            // show/hide button state indicator:
            if (temp.level < 2) {
                // create sub level optimization and remove button
                if ((checkFromSlider == 0 && db.getSubAccountCount(temp.ACC.getId()) == 0) ||
                        temp.ACC.getParentId() == 4 ||
                        temp.ACC.getParentId() == 9 ||
                        temp.ACC.getParentId() == db.GetPersonsAccount()) {
                    // The arrow is hidden for rows that cannot expand. These are rows with no
                    // subaccounts in the database (checked only when checkFromSlider is 0), or
                    // rows whose parent id is 4, 9 or the persons account. Outside the slider,
                    // such rows show the star instead.
                    viewHolder.arrowImage.setVisibility(View.INVISIBLE);
                    if (!fromSlider)
                        viewHolder.fav.setVisibility(View.VISIBLE);
                } else {
                    // An expandable row shows the arrow and hides the star, which keeps its space
                    // because it is INVISIBLE.
                    viewHolder.arrowImage.setVisibility(View.VISIBLE);
                    viewHolder.fav.setVisibility(View.INVISIBLE);
                }
                // if not expanded, show down angle
                if (!temp.isOpened) {
                    // Collapsed glyph. In English it is turned 270 degrees; in other languages the
                    // rotation is left as the view already had it.
                    viewHolder.arrowImage.setText("\ue910");
                    if ("en".equals(Localize.getLanguage())) {
                        viewHolder.arrowImage.setRotation(270.0f);
                    }
                    viewHolder.btn.Close();
                }
                // ... otherwise show up angle
                else {
                    // Opened rows reset the rotation to 0, so a rotated arrow from a recycled
                    // collapsed row does not carry over.
                    viewHolder.arrowImage.setText("\ue913");
                    viewHolder.arrowImage.setRotation(0f);
                    viewHolder.btn.expand();
                }

                // if there is at least one child, set state button to not disabled:
                viewHolder.btn.setEnabled(true);
            } else {

                // if there is no child, turn off state button and set state to disabled:
                viewHolder.arrowImage.setVisibility(View.INVISIBLE);
                if (!fromSlider)
                    viewHolder.fav.setVisibility(View.VISIBLE);
                // Rows at level 2 or deeper never expand: the state button is put into its
                // no-state mode and disabled.
                viewHolder.btn.noState();
                viewHolder.btn.setEnabled(false);

            }
            // A tap on the row body is handed to the host activity. The cast means this adapter
            // works only inside a MultilevelTreeListView.
            viewHolder.clickable.setOnClickListener(view -> ((MultilevelTreeListView) contx).CellButtonClick(view, false));
            // The host reads the position back from these tags to find which entity was tapped.
            viewHolder.btn.setPositionTag(position);
            viewHolder.txtName.setTag(position);
            viewHolder.txtName.setText(temp.Name);
            String marginSpace = "";
            // Indentation is a string of level × 3 dashes in the dummy text view: level 0 gives an
            // empty string, level 2 gives six dashes.
            for (int i = 0; i < temp.level * 3; i++) {
                marginSpace += "-";
            }
            viewHolder.tvDummy.setText(marginSpace + "");

            // Special rows are recognised by their displayed text matching the localized add or
            // transfer-to-people strings. They get no popup menu and no arrow.
            if ((viewHolder.txtName.getText().toString().equals(contx
                    .getString(R.string.add)))) {
                viewHolder.moreImageView.setVisibility(View.INVISIBLE);
                viewHolder.arrowImage.setVisibility(View.GONE);
            } else if ((viewHolder.txtName.getText().toString().equals(contx
                    .getString(R.string.transfer_to_people_account)))) {
                viewHolder.moreImageView.setVisibility(View.INVISIBLE);
                viewHolder.arrowImage.setVisibility(View.GONE);
            } else {
                viewHolder.moreImageView.setVisibility(View.VISIBLE);
            }
            // Top-level rows never get the popup menu, whatever their name.
            if (temp.level == 0) {
                viewHolder.moreImageView.setVisibility(View.INVISIBLE);
            }

            boolean isDark = getIsDarkMode();

            // Per-level visuals. A level outside 0 to 2 keeps whatever images and visibilities the
            // recycled view already had.
            switch (temp.level) {
                case 0:
                    // Level 0 rows show no pin or star, and their icon is chosen by PicAccounts
                    // from the row text.
                    viewHolder.pin.setVisibility(View.GONE);
                    viewHolder.fav.setVisibility(View.GONE);
                    viewHolder.accImage.setVisibility(View.VISIBLE);
                    if (viewHolder.txtName.getText().toString().equals(contx
                            .getString(R.string.add))) {
                        viewHolder.tvDummy.setText("");
                        viewHolder.accImage.setImageResource(R.drawable.circle_add);
                    } else {
                        PicAccounts picAccounts = new PicAccounts(contx);
                        viewHolder.accImage.setImageResource(picAccounts.getIconAccount(viewHolder.txtName.getText().toString()));
                    }
                    break;
                case 1:
                    // Level 1 is the only level where getView makes the pin visible, with its
                    // image reflecting isPin.
                    viewHolder.pin.setImageResource(temp.isPin ?
                            R.drawable.ic_baseline_push_pin_perpel :
                            R.drawable.ic_baseline_push_pin_24);
                    viewHolder.pin.setVisibility(View.VISIBLE);
                    viewHolder.accImage.setVisibility(View.VISIBLE);
                    try {
                        try {
                            // Builds the icon path. In dark mode any ".png" is stripped and
                            // "_dark" appended, then ".png" is added back if absent. Example:
                            // "bank.png" in dark mode becomes "image/icon/bank_dark.png", and
                            // "bank" in light mode becomes "image/icon/bank.png".
                            String acc = temp.ACC.getIcon();
                            if (isDark)
                                acc = acc.replace(".png", "") + "_dark";
                            String isPng = acc.contains(".png") ? "" : ".png";

                            // try-with-resources closes the asset stream once the drawable is
                            // built.
                            try (InputStream is = contx.getAssets().open("image/icon/"
                                    + acc + isPng)) {
                                Drawable d = Drawable.createFromStream(is, null);
                                viewHolder.accImage.setImageDrawable(d);
                            }
                        } catch (IOException ex) {
                            // If the asset is missing, falls back to a file in the icon directory.
                            // The file uses the original icon name without the dark suffix and is
                            // drawn with a corner radius of 500.
                            Bitmap bitmap = BitmapFactory.decodeFile(DirectoryHelper.DIRECTORY_ICON + temp.ACC.getIcon());
                            viewHolder.accImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bitmap, 500));
                        }

                    } catch (Exception ex) {
                        // Any other failure, such as a null icon name, shows the default picture.
                        ex.printStackTrace();
                        logger.g().ws(ex.getStackTrace(), "input stream error");
                        viewHolder.accImage.setImageResource(R.drawable.defaultpic);
                    }

                    // Runs after the icon load, so for the add row it overrides that icon and
                    // hides pin and star.
                    if (viewHolder.txtName.getText().toString().equals(contx
                            .getString(R.string.add))) {
                        viewHolder.tvDummy.setText("");
                        viewHolder.accImage.setVisibility(View.VISIBLE);
                        viewHolder.accImage.setImageResource(R.drawable.circle_add);
                        viewHolder.pin.setVisibility(View.GONE);
                        viewHolder.fav.setVisibility(View.GONE);
                    }
                    if (viewHolder.txtName.getText().toString().equals(contx
                            .getString(R.string.transfer_to_people_account))) {
                        viewHolder.tvDummy.setText("");
                        viewHolder.accImage.setVisibility(View.VISIBLE);
                        // The transfer row's icon is centered without scaling; the scale type is
                        // reset at the start of every bind.
                        viewHolder.accImage.setImageResource(R.drawable.transmitt1);
                        viewHolder.accImage.setScaleType(ImageView.ScaleType.CENTER);
                    }
                    break;
                case 2:
                    // third level
                    viewHolder.pin.setVisibility(View.GONE);

                    try {
                        try {
                            // An icon of "defaultpic" means no picture at level 2: the image is
                            // hidden but keeps its space.
                            if (!temp.ACC.getIcon().equals("defaultpic")) {
                                String acc = temp.ACC.getIcon();
                                if (isDark)
                                    acc = acc.replace(".png", "") + "_dark";

                                String isPng = acc.contains(".png") ? "" : ".png";

                                try (InputStream is = contx.getAssets()
                                        .open("image/icon/" + acc + isPng)) {
                                    Drawable d = Drawable.createFromStream(is, null);
                                    viewHolder.accImage.setImageDrawable(d);
                                }
                                viewHolder.accImage.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.accImage.setVisibility(View.INVISIBLE);
                            }
                        } catch (IOException ex) {
                            // Same file fallback as level 1 when the asset is missing.
                            Bitmap bitmap = BitmapFactory.decodeFile(DirectoryHelper.DIRECTORY_ICON + temp.ACC.getIcon());
                            viewHolder.accImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bitmap, 500));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        logger.g().ws(ex.getStackTrace(), "input stream error");
                        // On failure the default picture is also made visible, because the
                        // hidden-image branch may have left this recycled view INVISIBLE.
                        viewHolder.accImage.setImageResource(R.drawable.defaultpic);
                        viewHolder.accImage.setVisibility(View.VISIBLE);
                    }

                    if (viewHolder.txtName.getText().toString().equals(contx
                            .getString(R.string.add))) {
                        viewHolder.tvDummy.setText("");
                        viewHolder.accImage.setVisibility(View.VISIBLE);
                        viewHolder.accImage.setImageResource(R.drawable.circle_add);
                        viewHolder.pin.setVisibility(View.GONE);
                        viewHolder.fav.setVisibility(View.GONE);
                    } else if (viewHolder.txtName.getText().toString().equals(contx
                            .getString(R.string.transfer_to_people_account))) {
                        viewHolder.tvDummy.setText("");
                        viewHolder.accImage.setVisibility(View.VISIBLE);
                        viewHolder.accImage.setImageResource(R.drawable.transmitt1);
                        viewHolder.accImage.setScaleType(ImageView.ScaleType.CENTER);
                    }


                    break;

            }

            // Background and right padding step with depth: level 0 has no padding, level 1 has 50
            // px and level 2 has 80 px. Levels 0 and 2 share one color, and level 1 uses another.
            if (temp.level == 0) {
                rowView.setBackgroundColor(contx.getResources().getColor(R.color.more_item_background_color));
                rowView.setPadding(0, 0, 0, 0);
            } else if (temp.level == 1) {
                rowView.setPadding(0, 0, 50, 0);

                rowView.setBackgroundColor(contx.getResources().getColor(R.color.account_row_cell_sec_back_color));
            } else if (temp.level == 2) {
                rowView.setPadding(0, 0, 80, 0);

                rowView.setBackgroundColor(contx.getResources().getColor(R.color.more_item_background_color));
            }
        } catch (Exception e) {
            // Any failure while binding is only logged; the row is still returned in whatever
            // state binding reached.
            Log.d("az inja", "0");
            e.printStackTrace();
            Log.d("injakardarim", "" + e.getStackTrace());
        }
        return rowView;
    }

    /**
     * Holds the views of one inflated row, so rebinding a recycled row needs no findViewById; it
     * is stored as the row's tag.
     */
    static class ViewHolder {
        TextView txtName, tvDummy;
        LinearLayout clickable;
        StateButton btn;
        ImageView accImage;
        TextView arrowImage;
        AppCompatImageView pin;
        AppCompatImageView fav;
        TextView moreImageView;
    }

    /**
     * Opens the editor that matches the account's parent: parent id 4, the persons account, 9, or
     * else the generic subaccount editor. Each passes position and accId, and the request codes
     * are 3000 for bank and person, 6000 for members and 5000 for subaccounts. The static
     * addOrEdit is set to 0 here and to 1 in addClick, which tells the two apart for whoever reads
     * it.
     */
    private void editItem(int position, ExpEntity temp) {
        MultilevelTreeListView.addOrEdit = 0;
        new Localize(contx).setCurrentLocale();

        if (temp.ACC.getParentId() == 4) {// if this account is from banking account then startActivity on bankingAccounts:
            new Localize(contx).setCurrentLocale();
            Intent intent = new Intent(contx, AddBankAccountsActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("hasResult", "yes");
            intent.putExtra("accId", temp.ACC.getId());
            // The bank editor receives the bank record looked up by account id.
            intent.putExtra("bank object", db.getBankAccountByAccID(temp.ACC.getId()));
            ((MultilevelTreeListView) contx).startActivityForResult(intent, 3000);
        } else if (temp.ACC.getParentId() == db.GetPersonsAccount()) {
            new Localize(contx).setCurrentLocale();
            Intent intent = new Intent(contx, AddPersonActivity.class);
            intent.putExtra("hasResult", true);
            intent.putExtra("position", position);
            intent.putExtra("accId", temp.ACC.getId());
            // The person editor receives the person record looked up by account id through
            // getPersonByAccID2.
            intent.putExtra("person_to_edit", db.getPersonByAccID2(temp.ACC.getId()));
            ((MultilevelTreeListView) contx).startActivityForResult(intent, 3000);
        } else if (temp.ACC.getParentId() == 9) {// if this account is from members account then startActivity on members accounts:

            new Localize(contx).setCurrentLocale();
            Intent intent = new Intent(contx, AddMembersActivity.class);
            intent.putExtra("hasResult", true);
            intent.putExtra("position", position);
            intent.putExtra("accId", temp.ACC.getId());
            // The members editor receives the account object itself rather than a database lookup.
            intent.putExtra("Members field", temp.ACC);
            ((MultilevelTreeListView) contx).startActivityForResult(intent, 6000);

        } else {
            new Localize(contx).setCurrentLocale();

            // An issystematic value of 2 blocks editing with a toast, and no activity is started.
            if (temp.ACC.getIssystematic() == 2) {
                ToastKt.showToast((Activity) contx,contx.getResources().getString(R.string.this_account_info_do_not_editable));
            } else {
                new Localize(contx).setCurrentLocale();
                Intent intent = new Intent(contx, EditSubAccountsActivity.class);

                // MustReturn carries the parent id as a string, while parentID carries it as an
                // int.
                intent.putExtra("MustReturn", temp.ACC.getParentId() + "");
                intent.putExtra("SubAccountName", temp.ACC.getTitle());
                intent.putExtra("parentID", temp.ACC.getParentId());
                intent.putExtra("Ac_isLeaf", temp.ACC.getIsleaf());
                intent.putExtra("accId", temp.ACC.getId());
                intent.putExtra("position", position);
                ((MultilevelTreeListView) contx).startActivityForResult(intent, 5000);
            }
        }
    }

    /**
     * Deletion passes three gates before asking the user. Accounts with issystematic 2 are
     * refused, then two fiscal-year validations must both pass, each failure showing its own error
     * dialog. Only after the user confirms does the delete for that account type run.
     */
    private void deleteItem(int position, ExpEntity temp) {
        new Localize(contx).setCurrentLocale();

        if (temp.ACC.getIssystematic() == 2) {
            ToastKt.showToast((Activity) contx,contx.getResources().getString(R.string.this_account_info_do_not_deletable));

        } else {
            FiscalYearsTableModule fytm = new FiscalYearsTableModule(new FiscalYearsGateway(contx), contx);

            if (!fytm.deleteAccountValidation()) {
                CustomDialog.makeErrorDialog(contx, contx.getString(R.string.error),
                        contx.getString(R.string.could_not_edit_info_review_fiscal));
            } else {
                if (!fytm.deleteAccountValidationInFiscal()) {
                    CustomDialog.makeErrorDialog(contx, contx.getString(R.string.error),
                            contx.getString(R.string.remainedـdoـnotـeditable));
                } else {
                    CustomDialog.makeQuestionDialog(contx, contx.getString(R.string.parmis),
                            contx.getString(R.string.do_you_want_to_delete_this_account), (View.OnClickListener) view -> {
                                // On confirm, the branch is again chosen by parent id. Each branch
                                // removes the row from objects only when its database delete went
                                // ahead, so a refused delete leaves the list unchanged.
                                int parent = temp.ACC.getParentId();
                                int id = temp.ACC.getId();
                                Log.d("current ID:", "" + id);

                                if (parent == db.GetPersonsAccount()) {

                                    if (!db.hasTransaction(id)) {
                                        // Persons are deleted through their person record id, and
                                        // only when the account has no transactions.
                                        db.deletePerson((int) db.getPersonByAccID(id));
                                        objects.remove(position);
                                    } else {
                                        CustomDialog.makeErrorDialog(contx, contx.getString(R.string.parmis), contx.getString(R.string.this_account_has_transaction));
                                    }

                                } else if (parent == 4) {// Bank Account
                                    // deleteBankAccount returns an empty string on success and an
                                    // error message otherwise, which is shown as it is.
                                    String res = db.deleteBankAccount(contx, id);
                                    if (!res.equals("")) {
                                        CustomDialog.makeErrorDialog(contx, contx.getString(R.string.parmis), res);
                                    } else {
                                        ToastKt.showToast((Activity) contx, contx.getResources().getString(R.string.alert_deleted_bank_account));
                                        objects.remove(position);
                                    }
                                } else if (parent == 9) {// Members Account
                                    // Members are deleted only when checkMemberToDelete allows it.
                                    if (db.checkMemberToDelete(id)) {
                                        db.deleteAccount(id);
                                        objects.remove(position);
                                    } else {
                                        ToastKt.showToast((Activity) contx,contx.getResources().getString(R.string.this_account_has_transaction));
                                    }
                                } else {
                                    // SubAccount
                                    Log.d("SubAccount Delete", "id is : " + id);

                                    if (!db.hasTransaction(id)) {

                                        // A subaccount must have neither transactions nor
                                        // children. After it is deleted, updateIsleaf is called
                                        // with 1 for the parent and the parent's balance is
                                        // recalculated.
                                        if (!db.hasChild(id)) { // This Subaccount has no child
                                            db.deleteAccount(id);
                                            db.updateIsleaf(1, parent);
                                            new MyDatabaseHelper(contx);
                                            db.recalculateSubaccountBalance(parent);
                                            // Removes by the object found at position, which is
                                            // the same row as removing by index.
                                            objects.remove(objects.get(position));
                                        } else {
                                            CustomDialog.makeErrorDialog(contx, contx.getString(R.string.parmis), contx.getString(R.string.this_account_has_subaccounts));
                                        }
                                    } else {
                                        CustomDialog.makeErrorDialog(contx, contx.getString(R.string.parmis), contx.getString(R.string.this_account_has_transaction));
                                    }

                                }
                                // The dialog is dismissed and the list redrawn on every confirm
                                // path, whether the delete went ahead or not.
                                CustomDialog.dismiss();
                                notifyDataSetChanged();

                            },

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.dismiss();
                                }
                            });
                }
            }
        }
    }

    /**
     * Builds a click listener that starts the matching add screen for the row, first setting
     * addOrEdit to 1. At level 1, parent id picks a subaccount, bank account, member or person
     * screen. At level 2, a leaf-account screen opens only when the grandparent id is none of 4, 9
     * or the persons account. Other levels do nothing.
     */
    private View.OnClickListener addClick(final ExpEntity temp, final DBContext db, final int position) {


        return view -> {
            MultilevelTreeListView.addOrEdit = 1;
            new Localize(contx).setCurrentLocale();
            switch (temp.level) {
                case 1:
                    if (temp.ACC.getParentId() != 4 &&
                            temp.ACC.getParentId() != 9 && temp.ACC.getParentId() != db.GetPersonsAccount()) {

                        // create subAccount's only in Groups and subGroups
                        Intent intent = new Intent(contx,
                                AddSubaccountsActivity.class);

                        // NO_HISTORY keeps the subaccount screen off the back stack once it is
                        // left. CLEAR_TOP brings an existing instance forward by finishing the
                        // activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("MustReturn", temp.ACC.getParentId() + "");
                        intent.putExtra("position", position);
                        intent.putExtra("fromTransaction", false);
                        ((MultilevelTreeListView) contx).startActivityForResult(intent, 2000);
                    } else if (temp.ACC.getParentId() == 4) {// create BankAccounts's in BankAccount and subBankaccount

                        Intent intent = new Intent(contx,
                                AddBankAccountsActivity.class);
                        intent.putExtra("position", position);
                        ((MultilevelTreeListView) contx).startActivityForResult(intent, 3000);
                    } else if (temp.ACC.getParentId() == 9) {
                        // create MemberAccount's in MemberAccount and sub_memberAccount
                        Intent intent = new Intent(contx,
                                AddMembersActivity.class);
                        intent.putExtra("position", position);
                        ((MultilevelTreeListView) contx).startActivityForResult(intent, 6000);
                    } else if (temp.ACC.getParentId() == db.GetPersonsAccount()) {
                        //create Person
                        Intent intent = new Intent(contx,
                                AddPersonActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("hasResult", true);
                        ((MultilevelTreeListView) contx).startActivityForResult(intent, 4000);
                    }
                    break;

                case 2:
                    // open AddLeafaccountsActivity

                    if (temp.parentParentId != 4 && temp.parentParentId != 9 &&
                            temp.parentParentId != db.GetPersonsAccount()) {
                        Intent intent = new Intent(contx,
                                AddLeafaccountsActivity.class);
                        intent.putExtra("MustReturn",
                                temp.parentParentId + "");
                        // parentName is the title of this row's parent account, read from the
                        // database, while MustReturn carries the grandparent id.
                        intent.putExtra("parentName", db.getAccount(temp.ACC.getParentId()).getTitle());
                        Log.d("parent name", db.getAccount(temp.ACC.getParentId()).getTitle());
                        intent.putExtra("position", position);
                        ((MultilevelTreeListView) contx).startActivityForResult(intent, 5000);
                    }
                    break;
                default:
                    break;
            }
        };

    }

    /**
     * A null list counts as empty, so no rows are requested.
     */
    @Override
    public int getCount() {
        if (objects == null)
            return 0;
        return objects.size();
    }

    @Override
    public ExpEntity getItem(int position) {
        if (objects == null)
            return null;
        return objects.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart; the code here uses positions instead.
     */
    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Wraps the whole title in a span with the bundled font and black color. The font is loaded
     * from assets on every call, which means once per menu item each time the popup opens.
     */
    private void applyFontToMenuItem(MenuItem menuItem) {
        new Localize(contx).setCurrentLocale();
        Typeface font = Typeface.createFromAsset(contx.getAssets(), "fonts/IRANYekanMobileMedium.ttf");
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        CustomTypeFaceSpan mref = new CustomTypeFaceSpan("", font, contx.getResources().getColor(R.color.Black));
        mNewTitle.setSpan(mref, 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);
    }
}
