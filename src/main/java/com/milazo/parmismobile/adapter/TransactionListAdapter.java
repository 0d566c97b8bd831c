/*
 * Draws income or expense transactions as list rows. getView fills each row from the transactions
 * field: viewMode 1 shows the pay side of a transaction and viewMode 2 the receive side, with the
 * account's image name from DBContext, an icon chosen by day or night mode, and the amount
 * formatted for the locale. A row whose pay name is the localized add string is drawn as an add
 * button instead. The fields are public and not set by the constructor, so callers must set
 * transactions, dbContext, context, viewMode and locale before rows are drawn.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ItemClickListener;

import app.listeners.StoragePaths;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public final class TransactionListAdapter extends ArrayAdapter {
    /**
     * Rows are read from here, while ArrayAdapter counts rows from the list passed to the
     * constructor, so both must hold the same items.
     */
    public List transactions = null;
    public String label;
    public DBContext dbContext;
    public Context context;
    /**
     * 1 for the pay side, 2 for the receive side; any other value leaves the icon name empty and
     * does not set the title.
     */
    public int viewMode;
    public Locale locale;
    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {
        // A new holder is made each call but replaced by the tagged one when the row view is
        // recycled, so views are looked up only on inflate.
        ListItemHolder holder = new ListItemHolder();
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent; the row layout is fixed here, not taken from the resource
            // passed to the constructor.
            convertView = inflater.inflate(R.layout.costincomerow, null, false);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.title = convertView.findViewById(R.id.name);
            holder.subtitle = convertView.findViewById(R.id.amount);
            holder.container = convertView.findViewById(R.id.row);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        final Transaction item = (Transaction) transactions.get(position);
        // The listener is reattached on every bind because a recycled view would otherwise keep
        // the listener of the transaction it showed before.
        convertView.setOnClickListener(new ItemClickListener(29, this, item));

        if (!item.getPayName().equals(getContext().getString(R.string.add))) {
            String catIcon = "";
            if (viewMode == 1) {
                // The account id is used when positive, else the sub-account id; the title falls
                // back to the sub-account name when the pay name is empty.
                if (item.getAccPayId() > 0) {
                    catIcon = dbContext.getImageNameOfAccount(item.getAccPayId());
                } else {
                    catIcon = dbContext.getImageNameOfAccount(item.getPaySubaccId());
                }
                if (item.getPayName().equals("")) {
                    holder.title.setText(item.getPaySubaccName());
                } else {
                    holder.title.setText(item.getPayName());
                }
            } else if (viewMode == 2) {
                // Same choice as above, for the receive side.
                if (item.getAccReciveId() > 0) {
                    catIcon = dbContext.getImageNameOfAccount(item.getAccReciveId());
                } else {
                    catIcon = dbContext.getImageNameOfAccount(item.getRecSubaccId());
                }
                if (item.getRecName().equals("")) {
                    holder.title.setText(item.getRecSubaccName());
                } else {
                    holder.title.setText(item.getRecName());
                }
            }

            InputStream istr = null;
            Bitmap bb = null;
            Bitmap bitmap500 = null;

                String icon = "";
                    try {
                        // Bundled icons come from assets under image/icon. In night mode the _dark
                        // variant is used, so "food" and "food.png" both become "food_dark.png";
                        // day mode and an undefined mode append .png only when it is missing.
                        int num = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (num) {
                            case Configuration.UI_MODE_NIGHT_NO:
                                icon = catIcon;
                                if (!icon.contains(".png"))
                                    icon += ".png";
                                istr = getContext().getAssets().open("image/icon/" + icon);
                                holder.icon.setImageDrawable(Drawable.createFromStream(istr, null));
                                break;
                            case Configuration.UI_MODE_NIGHT_YES:
                                if (!catIcon.contains(".png"))
                                    icon = catIcon + "_dark.png";
                                else {
                                    icon = catIcon.replace(".png", "_dark.png");
                                }
                                istr = getContext().getAssets().open("image/icon/" + icon);
                                holder.icon.setImageDrawable(Drawable.createFromStream(istr, null));
                                break;
                            default:
                                icon = catIcon;
                                if (!icon.contains(".png"))
                                    icon += ".png";
                                istr = getContext().getAssets().open("image/icon/" + icon);
                                holder.icon.setImageDrawable(Drawable.createFromStream(istr, null));
                                break;
                        }

                    } catch (IOException ex) {
                        // not a bundled icon: load the image file stored on the device
                        try {
                            // The device file path always drops _dark again, so night mode loads
                            // the same file as day mode: "food.png" becomes "food_dark.png" and
                            // then "food.png". The bitmap is drawn through roundCorners with 500.
                            int num = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                            switch (num) {
                                case Configuration.UI_MODE_NIGHT_NO:
                                    icon = catIcon;
                                    bb = BitmapFactory.decodeFile(StoragePaths.path + icon);
                                    bitmap500 = kotlin.reflect.ImageUtils.roundCorners(bb, 500);
                                    holder.icon.setImageBitmap(bitmap500);
                                    break;
                                case Configuration.UI_MODE_NIGHT_YES:
                                    if (!catIcon.contains(".png"))
                                        icon = catIcon + "_dark";
                                    else {
                                        icon = catIcon.replace(".png", "_dark.png");
                                    }
                                    bb = BitmapFactory.decodeFile(StoragePaths.path + icon.replace("_dark", ""));
                                    bitmap500 = kotlin.reflect.ImageUtils.roundCorners(bb, 500);
                                    holder.icon.setImageBitmap(bitmap500);
                                    break;
                                default:
                                    icon = catIcon;
                                    bb = BitmapFactory.decodeFile(StoragePaths.path + icon);
                                    bitmap500 = kotlin.reflect.ImageUtils.roundCorners(bb, 500);
                                    holder.icon.setImageBitmap(bitmap500);
                                    break;
                            }
                        } catch (Exception ee) {
                            // Any failure on this path falls back to the default picture.
                            holder.icon.setImageResource(R.drawable.defaultpic);
                        }
                    } catch (Exception ee) {
                        holder.icon.setImageResource(R.drawable.defaultpic);
                    } finally {
                        // The asset stream is closed whichever branch ran; it stays null when
                        // opening the asset failed.
                        if (istr != null) {
                            try {
                                istr.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                    double amount = item.getAmount();
                    Locale locale = this.locale;
                    int formatFlag = DateFormatter.formatFlag;
                    String formattedAmount = "0";
                    try {
                        // At most two fraction digits and no trailing zeros, grouped by three with
                        // the locale's symbols: 1234567.891 shows as 1,234,567.89 with comma
                        // grouping and a dot decimal, and 12.50 as 12.5. If formatting throws, the
                        // text stays "0".
                        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(locale);
                        DecimalFormat formatDecimal = new DecimalFormat("###,###.##", otherSymbols);
                        formattedAmount = formatDecimal.format(amount);
                    } catch (Exception e) {
                    }
                    // Receive rows get the green amount colour, every other mode red.
                    if (viewMode == 2)
                        holder.subtitle.setTextColor(getContext().getResources().getColor(R.color.Green_amount));
                    else
                        holder.subtitle.setTextColor(getContext().getResources().getColor(R.color.Red_amount));
                    // The background is set on every bind because a recycled row may have been an
                    // add row with its other background.
                    holder.container.setBackgroundColor(getContext().getResources().getColor(R.color.main_list_item_background_color));
                    holder.subtitle.setText("" + formattedAmount + "");
        } else {
            // The add row clears the amount and swaps in the add icon, again overwriting whatever
            // a recycled row left behind.
            holder.subtitle.setText("");
            holder.title.setText(item.getPayName());
            holder.icon.setImageResource(R.drawable.circle_add);
            holder.container.setBackgroundColor(getContext().getResources().getColor(R.color.main_list_item_add_layout_background_color));
        }
        return convertView;
    }

    public TransactionListAdapter(Context context, int resource, List list) {
        super(context, resource, list);
    }
}
