/*
 * Shows installment plans in a list, with a date header row inserted ahead of each run of plans
 * that share a receive date. addDateList inserts the headers into the same list the adapter
 * displays and marks them with the uniDate ID. getView uses that ID to pick between a header
 * layout and a plan layout, and reuses a view only when its holder is of the matching kind. Plan
 * rows read the remaining amount, counts and nearest detail from DBContext on every bind. A long
 * press starts a selection mode shared by all rows; checks then update each plan's select flag and
 * countSelect, which is reported through ActionAdapter.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Components.newComponents.BoldTitleMain;
import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.utility;
import com.milazo.parmismobile.CustomTypeFaceSpan;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Installment.DetailsInstallment;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

public class AdapterInstallments2 extends ArrayAdapter<InstallmentMaster> {

    /**
     * Selection mode for the whole list: once a long press sets it, every plan row shows its tick
     * box and plain clicks toggle it. Nothing in this class sets it back to false.
     */
    public boolean select = false;
    /**
     * Running count kept by the long press and by manageCheck and sent to
     * ActionAdapter.selectCount. It is adjusted one step at a time, unlike getCountSelect, which
     * recounts the select flags.
     */
    int countSelect = 0;
    // ID given to the date separator rows
    int uniDate = 26398130;
    /**
     * The rows being shown, plan rows mixed with header rows. After the constructor it is the same
     * list given to super, so ArrayAdapter's count matches it only while it is changed in place.
     */
    List<InstallmentMaster> objects;
    DBContext db;
    Activity activity;
    ActionAdapter action;

    public void setObjects(List<InstallmentMaster> object) {
        // The list is modified in place and its rows are copied into the list the constructor
        // handed to super, so the adapter's count includes the separators.
        List<InstallmentMaster> shown = objects;
        // addDateList switches objects to the argument, so the old reference is captured first;
        // when the caller passes the list already held, the headers are inserted in place and no
        // copy is needed.
        addDateList(object);
        if (shown != object) {
            shown.clear();
            shown.addAll(object);
            objects = shown;
        }
        notifyDataSetChanged();
    }

    public AdapterInstallments2(Context context, int resource, List<InstallmentMaster> objects, Activity activity, ActionAdapter actionAdapter) {
        super(context, resource, objects);
        addDateList(objects);
        this.db = new DBContext(getContext());
        this.activity = activity;
        this.action = actionAdapter;
    }

    /**
     * Resets only the counter and reports 0; the rows' select flags are left as they are.
     */
    public void clearCountSelect() {
        this.countSelect = 0;
        this.action.selectCount(0);
    }

    /**
     * Walks the list and inserts a header before the first row of each run of equal dateRecive
     * values, so rows must already be grouped by date to get one header per date. Example: dates
     * A, A, B become header A, A, A, header B, B. Inserting at i shifts the current row to i+1,
     * where its date now matches lastDate, so the loop moves on without inserting again. A list
     * that already holds headers gets a second header before each one.
     */
    public void addDateList(List<InstallmentMaster> object) {
        String lastDate = "";
        for (int i = 0; i < object.size(); i++) {
            InstallmentMaster installmentMaster = object.get(i);
            if (!installmentMaster.getDateRecive().equals(lastDate)) {
                lastDate = installmentMaster.getDateRecive();
                InstallmentMaster dateSep = new InstallmentMaster();
                dateSep.setID(uniDate);
                dateSep.setDateRecive(lastDate);
                // The header is skipped only when the row's ID is 0 and the second test is false;
                // != compares String references here, not contents.
                if (object.get(i).getID() != 0 || object.get(i).getDateRecive() != lastDate)
                    object.add(i, dateSep);
            }
        }
        this.objects = object;
    }

    @Override
    public View getView(final int position, View ConvertView, ViewGroup parent) {

        final String format = ".png";
        // This fresh holder is kept only when a new view is inflated; otherwise it is replaced by
        // the recycled view's tag.
        viewHolder holder = new viewHolder();
        View v = ConvertView;
        InstallmentMaster inst = objects.get(position);
        // Inflates a new view when there is nothing to recycle or when the recycled view is of the
        // other kind. A header holder has tvDate set and a plan holder leaves it null, so the two
        // sides of == are equal exactly when the kinds differ.
        if (ConvertView == null || (inst.getID() == uniDate) == (((viewHolder) ConvertView.getTag()).tvDate == null)) {
            if (inst.getID() == uniDate) {
                v = LayoutInflater.from(getContext()).inflate(
                        R.layout.all_installment_sep, null, false);

                holder.tvDate = v.findViewById(R.IdResources.text1);
                holder.tvDay = v.findViewById(R.IdResources.text2);

                v.setTag(holder);


            } else {
                v = LayoutInflater.from(getContext()).inflate(
                        R.layout.installment_lis_item_new_2, null, false);
                holder.pic = v.findViewById(R.IdResources.inst_pic);
                holder.tick = v.findViewById(R.IdResources.tick);
                holder.inst_amount = v.findViewById(R.IdResources.inst_amount);
                holder.tasvie = v.findViewById(R.IdResources.tasvie);
                holder.nottasvie = v.findViewById(R.IdResources.nottasvie);
                holder.mande = v.findViewById(R.IdResources.bagimandeh);
                holder.inst_period = v.findViewById(R.IdResources.inst_period);
                holder.inst_title = v.findViewById(R.IdResources.inst_title);
                holder.countInstallment = v.findViewById(R.IdResources.count_installment);
                holder.inst_amount_avg = v.findViewById(R.IdResources.inst_amount_avg);
                holder.btnDetails = v.findViewById(R.IdResources.ins_show);
                holder.inst_remain_amount = v.findViewById(R.IdResources.inst_remain_amount);
                holder.inst_info = v.findViewById(R.IdResources.inst_info);
                holder.inst_about = v.findViewById(R.IdResources.inst_about);
                holder.typeMoney = v.findViewById(R.IdResources.type_money);
                holder.ll1 = v.findViewById(R.IdResources.ll1);
                holder.bar = v.findViewById(R.IdResources.bar);
                holder.infoLL = v.findViewById(R.IdResources.infoLL);
                holder.isOpen = false;
                v.setTag(holder);
            }
        } else {
            holder = (viewHolder) v.getTag();
        }

        if (inst.getID() == uniDate) {

            // dateRecive is split on '/' as year/month/day. Integer.parseInt drops leading zeros,
            // so a day part of "09" prints as 9, followed by the month name and the year.
            String date = inst.getDateRecive();
            String[] parts = date.split("/");
            String day = DateFormatter.getDayName(activity, date);
            int sal = Integer.parseInt(parts[0]);
            int rooz = Integer.parseInt(parts[2]);
            String mah = DateFormatter.getMonthName(activity, date);
            String month = rooz + " " + mah + " " + sal;

            holder.tvDate.setText(month);
            holder.tvDay.setText(day);


        } else {

            // Listeners are set again on every bind so that a recycled view acts on the plan now
            // at this position.
            v.setOnLongClickListener (new View.OnLongClickListener() {

                // When user clicks the list item for long time
                @Override
                public boolean onLongClick(final View v) {

                    select = true;
                    // The count rises only if the plan was not already selected, so a second long
                    // press on the same row does not count twice. notifyDataSetChanged then
                    // redraws every row so all tick boxes appear.
                    if (!inst.select)
                        countSelect++;
                    inst.select = true;
                    notifyDataSetChanged();
                    action.selectAll(true);
                    action.selectCount(countSelect);
                    return true;
                }
            });

            final viewHolder holder1 = holder;
            v.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside selection mode a plain row click does nothing; opening the details
                    // is left to the details button.
                    if (select) {
                        holder1.tick.setChecked(!holder1.tick.isChecked());
                        manageCheck(inst,holder1.tick.isChecked());
                    }
                }
            });

            if (select) {
                holder.tick.setVisibility(CheckBox.VISIBLE);
                // This setChecked runs while the tick box still holds the listener from the row
                // this view last showed. The isPressed test in that listener keeps the call from
                // reaching manageCheck.
                holder.tick.setChecked(inst.select);

            } else
                holder.tick.setVisibility(CheckBox.GONE);


            holder.typeMoney.setText(Localize.getCurrency().getTitle());


            holder.btnDetails.setOnClickListener (new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, DetailsInstallment.class);
                    // Only the plan ID is passed, under the "installment" extra.
                    intent.putExtra("installment", inst.getID());
                    activity.startActivity(intent);

                }

            });

            // Groups thousands and keeps at most two decimals with no trailing zeros, using the
            // default locale's separators: 1234567.5 shows as 1,234,567.5.
            final DecimalFormat formatter = new DecimalFormat("###,###.##");

            String mandeS = formatter.format(db.getInstRemainAmount(inst.getID()));

            holder.mande.setText(mandeS);

            // Remaining installments are all detail rows of the plan minus the paid ones. For
            // example, 12 details with 5 paid gives 7.
            int rem = db.getInstallmentDetailCount(inst.getID()) - db.getInstPayedCount(inst.getID());

            String k = "اقساط باقیمانده : " + rem;

            holder.countInstallment.setText(k);


            holder.inst_amount.setText(" " + formatter.format(inst.getAmount()));

            int periodTimeType = inst.getPeriodTimeType();
            String period = "";
            // Type 1 names the weekday of dateBegin with the repeat count, type 2 joins the repeat
            // count with the day string, and type 0 uses the day of month of dateBegin with the
            // month string. Any other value leaves the period empty.
            switch (periodTimeType) {
                case 1:
                    String repeat = "";
                    // The repeat count is printed only above 1, so a repeat of 1 shows no number
                    // and a repeat of 3 shows 3.
                    if (inst.getRepeat() > 1) {
                        repeat = "" + inst.getRepeat();
                    }
                    JavaDateFormatter dt = new JavaDateFormatter();
                    // dateBegin is parsed as year/month/day into JavaDateFormatter to get the
                    // weekday name.
                    dt.setIranianDate(Integer.parseInt(inst.getDateBegin().split("/")[0]), Integer.parseInt(inst.getDateBegin().split("/")[1]), Integer.parseInt(inst.getDateBegin().split("/")[2]));
                    dt.getIranianDayOFWeekName(getContext());
                    period = " " + dt.getIranianDayOFWeekName(getContext()) + " " + getContext().getString(R.string.every) + " " + repeat + getContext().getString(R.string.weeks);
                    break;
                case 2:
                    period = getContext().getString(R.string.every) + inst.getRepeat() + getContext().getString(R.string.day);
                    break;
                case 0:
                    String repeat_m = "";
                    if (inst.getRepeat() > 1) {
                        repeat_m = "" + inst.getRepeat();
                    }
                    // Integer.valueOf drops leading zeros from the day part, so "05" is shown as
                    // 5.
                    period = Integer.valueOf(inst.getDateBegin().split("/")[2]) + " " + getContext().getString(R.string.of_) + " " + getContext().getString(R.string.each) + repeat_m + getContext().getString(R.string.month);
                    break;
                default:
                    period = "";
                    break;
            }

            holder.inst_period.setText(period);

            holder.inst_title.setText(inst.getTitle());


            String instpicName = inst.getPic();
            try {
                try {

                    // ".png" is added unless the name already contains it, so both "car" and
                    // "car.png" open image/icon/car.png.
                    String suffix = instpicName.contains(format) ? "" : format;
                    InputStream ims = getContext().getAssets().open(
                            "image/icon/" + instpicName + suffix);
                    holder.pic.setImageDrawable(Drawable.createFromStream(ims, null));
                    ims.close();
                } catch (IOException e) {
                    // If no asset matches, the same name is read as a file from the icon directory
                    // and drawn with rounded corners of radius 500.
                    String path = DirectoryHelper.DIRECTORY_ICON + instpicName;
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    holder.pic.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bitmap, 500));
                }
            } catch (Exception e) {
                // Any other failure in either path shows the default picture. A null picture name
                // ends up here, because contains throws before any file is opened.
                holder.pic.setImageResource(R.drawable.defaultpic);
            }

            InstallmentDetail nearest = db.getNearsetInstDetail(inst.getID());
            // With no nearest detail, a null date is passed to DateCompare.
            String nearestDateForInstallment = nearest == null ? null : nearest.getDate();
            JavaDateFormatter iranianDateFormatted = new JavaDateFormatter();
            String v1 = iranianDateFormatted.getIranianDateFormatted();

            int c = JavaDateFormatter.DateCompare(nearestDateForInstallment, v1);
            int tedadPardakhti = db.getInstPayedCount(inst.getID());
            int kolDore = db.getInstallmentDetailCount(inst.getID());


            // The settled block shows when every detail is paid. A plan with no details counts as
            // settled here, since 0 equals 0, but the next test still gives it a non-green bar.
            if (tedadPardakhti == kolDore) {
                holder.tasvie.setVisibility(LinearLayout.VISIBLE);
                holder.nottasvie.setVisibility(LinearLayout.GONE);
            } else {
                holder.tasvie.setVisibility(LinearLayout.GONE);
                holder.nottasvie.setVisibility(LinearLayout.VISIBLE);
            }

            if ((tedadPardakhti == kolDore) && (tedadPardakhti != 0)) {
                holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
            } else {
                // c <= 0 && c != 0 holds only for a negative result, which gets the plain bar;
                // zero or a positive result gets the red bar.
                if (c <= 0 && c != 0)
                    holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right);
                else
                    holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);

            }




            holder.tick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a touch on the box itself counts. setChecked calls made while binding
                    // leave isPressed false and are ignored.
                    if (buttonView.isPressed())
                        manageCheck(inst,isChecked);
                }
            });

        }
        return v;
    }

    /**
     * Unchecking lowers the count with no floor at zero. The counter follows check changes rather
     * than recounting the flags.
     */
    public void manageCheck(InstallmentMaster inst, boolean checked) {
        inst.select = checked;
        if (checked)
            countSelect++;
        else
            countSelect--;
        action.selectCount(countSelect);
    }

    public int getCountSelect() {

        // Headers are counted too if selectAll has set their flag.
        int count = 0;
        for (InstallmentMaster inst : objects)
            if (inst.select)
                count++;

        return count;
    }

    /**
     * Sets the flag on every row, headers included. countSelect and the visible tick boxes are
     * left unchanged.
     */
    public void selectAll(boolean select) {
        for (InstallmentMaster inst : objects)
            inst.select = select;
    }

    /**
     * Callbacks to the hosting screen: selectAll(true) when a long press starts selection, and
     * selectCount with the running count after each change.
     */
    public interface ActionAdapter {

        void selectAll(boolean isSelect);

        void selectCount(int data);

    }

    /**
     * Holds one row's views. Header views fill only tvDate and tvDay, plan views fill the rest,
     * and getView tells the two apart by whether tvDate is null.
     */
    public class viewHolder {
        public CheckBox tick;
        public ImageView pic;
        public TextView inst_amount;
        public TextView mande;
        public LinearLayout tasvie;
        public LinearLayout nottasvie;
        public TextView inst_period;
        public TextView inst_title;
        public TextView countInstallment;
        public TextView inst_amount_avg;
        public Button btnDetails;
        public TextView inst_remain_amount;
        public TextView inst_info;
        public TextView inst_about;
        public TextView typeMoney;
        public LinearLayout ll1;
        public LinearLayout bar;
        public LinearLayout infoLL;

        public FontAwesome more;

        public boolean isOpen;

        public BoldTitleMain tvDate;
        public BoldTitleMain tvDay;
    }

    //applying the custom font
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANYekanMobileMedium.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // The span runs from 0 to the title's length, so the whole title uses the asset font in
        // black.
        mNewTitle.setSpan(new CustomTypeFaceSpan("", font, Color.BLACK), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Shows a yes/no dialog. The yes handler deletes the plan and the records linked to it, then
     * rebuilds the list from the database.
     */
    public void remove(final Context context, final InstallmentMaster inst) {

        CustomDialog.makeQuestionDialog(context,
                context.getString(R.string.parmis),
                context.getString(R.string.alert_delete_laon),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Activity deletes come first because their subqueries read
                        // transaction IDs from the detail and master rows. Those rows are deleted
                        // further down, so running them earlier would leave the Activity rows
                        // behind.
                        DBContext db = new DBContext(context);

                        //remove all Activity Transaction details items
                        db.execSQL("DELETE FROM Activity WHERE act_id IN(SELECT details_transactionid_pay FROM " + InstallmentDetail.tableName + " WHERE details_instid=?)", new String[]{inst.getID() + ""});
                        db.execSQL("DELETE FROM Activity WHERE act_id IN(SELECT details_transactionid_fine FROM " + InstallmentDetail.tableName + " WHERE details_instid=?)", new String[]{inst.getID() + ""});

                        //remove Activity of Transaction header Items
                        db.execSQL("DELETE FROM Activity WHERE act_id IN( SELECT inst_transactionId_loan FROM " + InstallmentMaster.tableName + " WHERE inst_id=?)", new String[]{inst.getID() + ""});
                        db.execSQL("DELETE FROM Activity WHERE act_id IN( SELECT inst_transactionId_profit FROM " + InstallmentMaster.tableName + " WHERE inst_id=?)", new String[]{inst.getID() + ""});
                        db.execSQL("DELETE FROM Activity WHERE act_id IN( SELECT details_transactionid_profit FROM " + InstallmentDetail.tableName + " WHERE details_instid=?)", new String[]{inst.getID() + ""});

                        //Delete All Accounts Concerned to the Transaction
                        String[] params = new String[]{db.getInstallmentAccount(inst.getTitle()) + ""};
                        // Each account ID is looked up from the plan's title and bound as a text
                        // parameter.
                        db.execSQL("DELETE FROM accounts WHERE ac_id=?", params);
                        params = new String[]{db.getInstallmentProfitAccount(inst.getTitle()) + ""};
                        db.execSQL("DELETE FROM accounts WHERE ac_id=?", params);
                        params = new String[]{db.getInstallmentBahreAccount(inst.getTitle()) + ""};
                        db.execSQL("DELETE FROM accounts WHERE ac_id=?", params);
                        params = new String[]{db.getInstallmentFineAccount(inst.getTitle()) + ""};
                        db.execSQL("DELETE FROM accounts WHERE ac_id=?", params);

                        //Delete From Transaction Detail
                        params = new String[]{inst.getID() + ""};
                        // Details go before the master row, and only after every query above that
                        // reads them.
                        db.execSQL("DELETE FROM " + InstallmentDetail.tableName + " WHERE details_instid=?", params);


                        //Delete From Transaction Header
                        params = new String[]{inst.getID() + ""};
                        db.execSQL("DELETE FROM " + InstallmentMaster.tableName + " WHERE inst_id=? ", params);


                        //Recalculate Accounts Amount
                        int idp = db.getIncomeInstAccount().getId();
                        // Balances are recalculated only after all deletes, for the income
                        // installment account and for subaccount 8.
                        db.recalculateSubaccountBalance(idp);
                        db.recalculateSubaccountBalance(8);


                        ToastKt.showToast(context, context.getResources().getString(R.string.success_delete_laon));

                        CustomDialog.dialog.dismiss();
                        // The list is refilled in place so ArrayAdapter keeps seeing the same
                        // list. Headers are added again because clear removed them.
                        objects.clear();
                        objects.addAll(db.getInstallments());
                        addDateList(objects);
                        notifyDataSetChanged();
                        utility.updateBadge(context);

                        db.getFineAccount();

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancel only closes the shared dialog; nothing is deleted.
                        CustomDialog.dialog.dismiss();
                    }
                });

    }
}
