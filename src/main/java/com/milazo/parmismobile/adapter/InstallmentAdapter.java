/*
 * Shows installment plans in a RecyclerView, reversing their order and inserting a date separator
 * row ahead of each run of plans that share a receive date. A separator is an InstallmentMaster
 * with ID 0, which getItemViewType turns into view type 1; onCreateViewHolder then inflates the
 * separator layout and fills only the date views, while type 0 gets the full plan layout. Binding
 * a plan row reads the remaining amount, detail count, paid count and nearest unpaid detail from
 * DBContext, and uses them to pick the paid or unpaid block and the bar color. selectionMode
 * decides whether rows show a checkbox.
 */
package com.milazo.parmismobile.adapter;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicks.MultiTypeHolder;
import app.listeners.DateHelper;
import app.listeners.StoragePaths;
import app.notify.AppHelper;
import singleton.MessageUtils;
import ui.clicks.ActionClickListener;

import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InstallmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public InstallmentActivity activity;
    public DBContext dbContext;
    /**
     * Groups thousands and keeps at most two decimals, so 1234.567 shows as 1,234.57, using the
     * default locale's separators.
     */
    public DecimalFormat amountFormat;

    public ArrayList items;
    public int lastPosition;

    //Selection
    public boolean selectionMode;
    public MultiTypeHolder selectListener;
    private static final String LOG_TAG = "item";

    /**
     * The rows are a copy of the given installments, grouped under date separators; the given
     * list itself is left in its order.
     */
    public InstallmentAdapter(List installments, InstallmentActivity activity, MultiTypeHolder selectListener) {
        this.activity = activity;
        this.selectListener = selectListener;
        this.dbContext = new DBContext(activity);
        this.amountFormat = new DecimalFormat("###,###.##");
        // Must exist before setItems runs, because setItems clears and refills this list.
        this.items = new ArrayList();
        setItems(new ArrayList(installments));
    }

    // Setter
    public final void setItems(List items) {
        // Reverse the order of the items
        Collections.reverse(items);
        // setItems reverses its argument in place before copying it here.
        this.items.clear();
        this.items.addAll(items); // Add the new items

        // Insert a date separator before each new date
        String lastDate = "";
        // The loop runs over the growing list. An insert at i moves the current plan to i+1, where
        // the next pass finds its date equal to lastDate and moves on. Example: plans A and B on
        // one date, then C on another, become separator, A, B, separator, C.
        for (int i = 0; i < this.items.size(); i++) {
            InstallmentMaster item = (InstallmentMaster) this.items.get(i);
            // A plan with no receive date is only logged. It gets no separator and leaves lastDate
            // as it was, so it stays under the previous separator.
            if (item.getDateRecive() != null) {
                if (!item.getDateRecive().equals(lastDate)) {
                    InstallmentMaster buff = new InstallmentMaster();
                    buff.setID(0);
                    lastDate = item.getDateRecive();
                    buff.setDateRecive(lastDate);
                    if (((InstallmentMaster) this.items.get(i)).getID() == 0
                            && ((InstallmentMaster) items.get(i)).getDateRecive() == lastDate) {
                        continue;
                    } else this.items.add(i, buff);
                }
            } else Log.i(LOG_TAG, item.getTitle());
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Any row with ID 0 is drawn as a separator, so a real plan must have a nonzero ID.
        if (((InstallmentMaster)items.get(position)).getID() == 0)
            return 1;
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InstallmentViewHolder viewHolder = (InstallmentViewHolder) holder;
        DBContext db = dbContext;
        //Language
        new AppHelper(4, activity)
                .restoreLocaleSettings();

        InstallmentMaster data = (InstallmentMaster) items.get(position);
        if (getItemViewType(position) == 1) {
            String dateReceive = com.google.firebase.DateConversions.toLocaleDate(data.getDateRecive());
            String dayOfTheWeek = com.google.firebase.DateConversions.getDayName(activity, dateReceive);
            // The shown date is year/month/day: index 0 (the year) ends the title and index 2 (the
            // day) leads it. A non-numeric part throws NumberFormatException.
            int dayOfMonth = Integer.parseInt(dateReceive.split("/")[0]);
            int year = Integer.parseInt(dateReceive.split("/")[2]);
            String month = com.google.firebase.DateConversions.getMonthName(activity, dateReceive);

            // With the parts as read above, the title reads day, month name, then year.
            String dateTitle = year + " " + month + " " + dayOfMonth;

            viewHolder.dateTitle.setText(dateTitle);
            viewHolder.dateText.setText(dayOfTheWeek);
        } else {

            View view = viewHolder.itemView;
            LinearLayout viewPaid = viewHolder.paidLayout;
            LinearLayout viewUnpaid = viewHolder.unpaidLayout;
            LinearLayout viewBack = viewHolder.barLayout;
            ImageView viewImage = viewHolder.picView;
            CheckBox checkBox = viewHolder.checkBox;

            // Listeners are set on every bind because a recycled view still carries the ones from
            // the plan it showed before.
            view.setOnLongClickListener(new SelectionLongClickListener(this, data, 2));
            view.setOnClickListener(new ActionClickListener(this, 20, viewHolder, data));

            // This plan's checked-change listener is attached only at the end of the bind, so
            // setChecked here does not reach it.
            if (selectionMode) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(data.select);
            } else checkBox.setVisibility(View.GONE);

            // Set currency symbol
            viewHolder.currencyText.setText(AppHelper.getCurrencySymbol());

            // Set show listener
            viewHolder.showContainer.setOnClickListener(new ClickDispatcher(2, this, data));

            String remain = MessageUtils.formatAmount(db.getInstRemainAmount(data.getID()));
            viewHolder.remainText.setText(activity.getString(R.string.remain_title_installment_cash) + remain);
            // The remaining count is all details minus paid ones: 12 details with 5 paid shows 7.
            int intNum = db.getInstallmentDetailCount(data.getID())
                    - db.getInstPayedCount(data.getID());
            viewHolder.countText.setText(activity.getString(R.string.remain_title_installment_count) + intNum);

            viewHolder.amountText.setText(" " + amountFormat.format(data.getAmount()));


            String repeat = "";
            // Any type other than 0, 1 or 2 leaves repeat empty, so the period text is blank.
            switch (data.getPeriodTimeType()) {
                case 0:
                    if (data.getRepeat() > 1) repeat += data.getRepeat();
                    // The count appears only when it is above 1. Repeat 3 with 15 as the third
                    // part of the locale begin date reads 15, of, each, 3, month; with repeat 1
                    // the number is dropped. Integer.valueOf removes a leading zero from that
                    // part.
                    repeat = Integer.valueOf(com.google.firebase.DateConversions.toLocaleDate(data.getDateBegin()).split("/")[2]) + " " + activity.getString(R.string.of_) + " " +
                            activity.getString(R.string.each) + repeat + activity.getString(R.string.month);
                    break;
                case 1:
                    String day = "";
                    if (data.getRepeat() > 1) day += data.getRepeat();
                    DateHelper dateConverter = new
                            DateHelper();
                    // Unlike case 0, this case splits the raw stored begin date and passes its
                    // three parts to the helper in order.
                    dateConverter.setDate(Integer.parseInt(data.getDateBegin().split("/")[0]),
                            Integer.parseInt(data.getDateBegin().split("/")[1]),
                            Integer.parseInt(data.getDateBegin().split("/")[2]));
                    dateConverter.getDayName(activity);
                    repeat = " " + dateConverter.getDayName(activity) + " " + activity.getString(R.string.every) + " " + day + activity.getString(R.string.weeks);
                    break;
                case 2:
                    // Here the count is always printed, even when it is 1.
                    repeat = activity.getString(R.string.every) + data.getRepeat() + activity.getString(R.string.day);
                    break;
            }

            String period = repeat;

            viewHolder.periodText.setText(period);
            viewHolder.titleText.setText(data.getTitle());

            String imageName = data.getPic();

            // Check if night mode on and change icon to dark mod
            int uiMode;
            try {
                uiMode = activity.getResources().getConfiguration().uiMode;

                //Night Mode
                if ((uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES) {

                    // Night mode drops .png and adds _dark, so car.png becomes car_dark and gets
                    // .png back below.
                    imageName = imageName.replace(".png", "");


                    imageName += "_dark";
                }


                try {
                    String extension = "";
                    if (!imageName.contains(".png"))
                        extension = ".png";

                    java.io.InputStream ims = activity.getAssets().open("image/icon/" + imageName + extension);
                    viewImage.setImageDrawable(Drawable.createFromStream(ims, null));
                    ims.close();

                } catch (IOException ex) {
                    // An asset miss falls back to a file under imagesPath, using the name as built
                    // with no extension added, rounded with radius 500. Anything thrown here or
                    // earlier, such as by a null picture name, lands in the outer catch and shows
                    // defaultpic.
                    viewImage.setImageBitmap(kotlin.reflect.ImageUtils.
                            roundCorners(BitmapFactory.decodeFile(StoragePaths.imagesPath + imageName), 500));
                }
            } catch (Exception exception) {
                viewImage.setImageResource(R.drawable.defaultpic);
            }


            String dateTo = new DateHelper().getToday().toString();
            // A plan whose details are all paid has no nearest unpaid detail, and no date.
            InstallmentDetail nearest = db.getNearsetInstDetail(data.getID());
            String dateFrom = nearest == null ? null : nearest.getDate();
            int difference = 0;

            // With no nearest detail the difference stays 0, which takes the red branch below
            // unless every detail is paid and there is at least one.
            if (dateFrom != null)
                difference = (int) DateHelper.daysBetween(dateFrom, dateTo);
            int completed = db.getInstPayedCount(data.getID());
            int remains = db.getInstallmentDetailCount(data.getID());

            // remains holds the total detail count, so equality means every detail is paid; a plan
            // with no details also matches and shows the paid block.
            if (completed == remains) {
                viewPaid.setVisibility(View.VISIBLE);
                viewUnpaid.setVisibility(View.GONE);
            } else {
                viewPaid.setVisibility(View.GONE);
                viewUnpaid.setVisibility(View.VISIBLE);
            }
            // Green needs at least one detail, so a plan with no details falls through to the date
            // check.
            if (completed == remains && completed != 0) {
                viewBack.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
            } else if (difference < 0) {
                viewBack.setBackgroundResource(R.drawable.square_rounded_top_down_right);
            } else {
                viewBack.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
            }
            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(3, this, data));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Language
        new AppHelper(4, activity)
                .restoreLocaleSettings();
        View view;
        if (viewType == 1) {
            // Inflated without a parent, so the layout parameters of the XML root are not applied.
            view = LayoutInflater.from(activity).inflate(R.layout.all_installment_sep, null, false);
        } else
            view = LayoutInflater.from(activity).inflate(R.layout.installment_lis_item_new_2,
                    null, false);

        // Create holder object
        InstallmentViewHolder mainViewHolder;
        mainViewHolder = new InstallmentViewHolder(view);

        // This sets the holder's own itemView field, which hides the superclass field of the same
        // name. Both now refer to the same view, and onBindViewHolder reads this one.
        mainViewHolder.itemView = view;
        // Separator holders get only the two date views and plan holders get everything else, so a
        // holder may only be bound with the view type it was created for.
        if (viewType == 1) {
            mainViewHolder.dateTitle = view.findViewById(R.id.text1);
            mainViewHolder.dateText = view.findViewById(R.id.text2);
            return mainViewHolder;
        } else {
            mainViewHolder.picView = view.findViewById(R.id.inst_pic);
            mainViewHolder.checkBox = view.findViewById(R.id.tick);
            mainViewHolder.amountText = view.findViewById(R.id.inst_amount);
            mainViewHolder.paidLayout = view.findViewById(R.id.tasvie);
            mainViewHolder.unpaidLayout = view.findViewById(R.id.nottasvie);
            mainViewHolder.remainText = view.findViewById(R.id.bagimandeh);
            mainViewHolder.periodText = view.findViewById(R.id.inst_period);
            mainViewHolder.titleText = view.findViewById(R.id.inst_title);
            mainViewHolder.countText = view.findViewById(R.id.count_installment);
            TextView amountTextAvg = view.findViewById(R.id.inst_amount_avg);
            mainViewHolder.showContainer = view.findViewById(R.id.ins_show);
            TextView remainTextAmount = view.findViewById(R.id.inst_remain_amount);
            TextView remainTextInfoData = view.findViewById(R.id.inst_info);
            TextView remainTextRemainData = view.findViewById(R.id.inst_about);
            mainViewHolder.currencyText = view.findViewById(R.id.type_money);
            LinearLayout linearLayout_main = view.findViewById(R.id.ll1);
            mainViewHolder.barLayout = view.findViewById(R.id.bar);
            LinearLayout infoLayout = view.findViewById(R.id.infoLL);
        }
        return mainViewHolder;
    }
}
