/*
 * Shows each installment plan as an expandable list row and wires the row's buttons and popup menu
 * to the installment screens. getView binds the cached row views: it builds the repeat-period text
 * from the plan's begin date, fills counts and amounts from DBContext queries, loads the picture,
 * and picks a colour for the side bar. The vis field is set in getView and set again in more
 * before the popup's full-payment item is shown. remove deletes the plan's linked activities,
 * accounts, detail rows and master row, then reloads the shared list in place and redraws it.
 */
package com.milazo.parmismobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.utility.utility;
import com.milazo.parmismobile.CustomTypeFaceSpan;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Installment.AddInstallmentActivity;
import com.milazo.parmismobile.Installment.InstDetailsActivity;
import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.Installment.InstallmentTransactionActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

/**
 * List adapter over installment masters that opens the details, payment, edit and full-payment
 * screens for results from the hosting InstallmentActivity; every such call casts getContext() to
 * that activity.
 */
public class AdapterInstallments extends ArrayAdapter<InstallmentMaster> {
    /**
     * The same list handed to the superclass, so remove can clear and refill it and then call
     * notifyDataSetChanged to redraw the rows.
     */
    List<InstallmentMaster> objects = null;
    /**
     * One DBContext per adapter, queried several times for each row bound in getView.
     */
    DBContext db;

    public AdapterInstallments(Context context, int resource, List<InstallmentMaster> objects) {
        super(context,resource,objects);
        this.objects = objects;
        db = new DBContext(getContext());
    }


    @Override
    public View getView(int position,  View convertView,  ViewGroup parent) {
        // A new holder is used only when a row is inflated; a recycled row swaps it for the holder
        // stored in its tag.
        viewHolder holder = new viewHolder();
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.installment_list_item_new,null,false);
            holder.pic = convertView.findViewById(R.id.inst_pic);
            holder.inst_amount = convertView.findViewById(R.id.inst_amount);
            holder.inst_period = convertView.findViewById(R.id.inst_period);
            holder.inst_title = convertView.findViewById(R.id.inst_title);
            holder.inst_payed_count = convertView.findViewById(R.id.inst_payed_count);
            holder.inst_detail_count = convertView.findViewById(R.id.inst_detail_count);
            holder.inst_amount_avg  = convertView.findViewById(R.id.inst_amount_avg);
            holder.inst_remain_amount = convertView.findViewById(R.id.inst_remain_amount);
            holder.inst_info = convertView.findViewById(R.id.inst_info);
            holder.more = convertView.findViewById(R.id.more);
            holder.inst_about = convertView.findViewById(R.id.inst_about);
            holder.inst_pay = convertView.findViewById(R.id.inst_pay);
            holder.inst_details=convertView.findViewById(R.id.inst_details);
            holder.ll1 = convertView.findViewById(R.id.ll1);
            holder.bar = convertView.findViewById(R.id.bar);
            holder.infoLL = convertView.findViewById(R.id.infoLL);
            // Newly inflated rows start collapsed; recycled rows keep the isOpen value stored in
            // their holder.
            holder.isOpen=false;
            convertView.setTag(holder);
        }
        else{
            holder = (viewHolder) convertView.getTag();
        }

        InstallmentMaster master = objects.get(position);
        // The listener is set again on every bind, so it always refers to this position's master.
        // Each click toggles the ll1 section and stores the holder back as the tag. Opening shows
        // infoLL only when the description is non-empty; closing leaves infoLL as it is.
        convertView.setOnClickListener((v) -> {
            viewHolder holder1 = (viewHolder) v.getTag();
            if(holder1.isOpen) {
                holder1.ll1.setVisibility(View.GONE);
                holder1.isOpen = false;
            }else{
                holder1.ll1.setVisibility(View.VISIBLE);
                holder1.isOpen=true;
                if(master.getDescription().length() > 0){
                    holder1.infoLL.setVisibility(View.VISIBLE);
                }
            }

            Log.e("logrecin", master.getDateRecive());
            v.setTag(holder1);

        });
        // && binds tighter than ||, so infoLL is shown when the row is open with a description, or
        // when the sum from getInstallmentsSum(id, false) is below the plan amount. For example,
        // amount 1,000,000 against a sum of 900,000 shows it whatever the open state.
        if(master.getDescription().length() > 0 && holder.isOpen || db.getInstallmentsSum(master.getID(), false) < master.getAmount())
            holder.infoLL.setVisibility(View.VISIBLE);
        else holder.infoLL.setVisibility(View.GONE);

        // The pattern groups thousands and keeps at most two fraction digits, so 1234567.5 is
        // shown as " 1,234,567.5".
        holder.inst_amount.setText(" " +new DecimalFormat("###,###.##").format(master.getAmount()));
        String period = "";
        // The string resources used below mark type 0 as a monthly repeat, 1 as weekly and 2 as
        // daily. Any other value leaves period empty.
        switch (master.getPeriodTimeType()){

            case 0:
                String repeat = "";
                // The repeat count appears only when it is above 1, so a repeat of 1 reads as
                // "each month" and a repeat of 3 puts "3" directly before the unit text.
                if(master.getRepeat() > 1){
                    repeat += master.getRepeat();
                }

                // getDateBegin is split on "/", and the third field is taken as the day of the
                // month that the monthly text shows.
                int firstDay = Integer.valueOf(master.getDateBegin().split("/")[2]);
                period  = firstDay +" "+getContext().getString(R.string.of_)+" "  + getContext().getString(R.string.each)+ repeat + getContext().getString(R.string.month);
                break;
            case 1:

                repeat = "";
                if(master.getRepeat() > 1){
                    repeat += master.getRepeat();
                }

                // For the weekly case, the begin date is parsed as year/month/day and passed to
                // JavaDateFormatter, which returns the Iranian weekday name shown before the
                // repeat text.
                String firstIranianDate = master.getDateBegin();

                int year = Integer.parseInt(firstIranianDate.split("/")[0]);
                int month = Integer.parseInt(firstIranianDate.split("/")[1]);
                int day = Integer.parseInt(firstIranianDate.split("/")[2]);

                JavaDateFormatter dateFormatter = new JavaDateFormatter();
                dateFormatter.setIranianDate(year,month,day);

                String dayName = dateFormatter.getIranianDayOFWeekName(getContext());
                period = " " +dayName+ " " + getContext().getString(R.string.every) + " " + repeat+ getContext().getString(R.string.weeks);

                break;
            case 2:

                repeat = "";
                if(master.getRepeat() > 1){
                    repeat += master.getRepeat();
                }

                period   = getContext().getString(R.string.every) + repeat +  getContext().getString(R.string.day);
                break;
        }

        holder.inst_period.setText(period);
        holder.inst_title.setText(master.getTitle());
        // These counts are set as text and compared as text further down to decide the pay button
        // state and the bar colour.
        holder.inst_detail_count.setText(db.getInstallmentDetailCount(master.getID()) + "");
        holder.inst_payed_count.setText(db.getInstPayedCount(master.getID()) + "");
        holder.inst_amount_avg.setText("" + new DecimalFormat("###,###.##").format(db.getAvgInstallmentAmount(master.getID())));
        holder.inst_remain_amount.setText("" + new DecimalFormat("###,###.##").format(db.getInstRemainAmount(master.getID())));
        // When the scheduled installments add up to less than the plan amount, a warning is shown,
        // and inst_info is hidden only if the description is empty. In the else branch only the
        // text is set, and the view keeps its earlier visibility.
        if(db.getInstallmentsSum(master.getID(), false) < master.getAmount()) {
            holder.inst_about.setText(getContext().getString(R.string.sum_of_installments_lesser_warning));
            holder.inst_about.setVisibility(View.VISIBLE);
             if(master.getDescription().equals("")){
                 holder.inst_info.setVisibility(View.GONE);
             }else  holder.inst_info.setVisibility(View.VISIBLE);
             holder.inst_info.setText(master.getDescription());
        }
        else {
            holder.inst_about.setVisibility(View.GONE);
            holder.inst_info.setText(master.getDescription());
        }

        String photoPath = master.getPic();
        // load from assets first, then from the icon directory, else the default picture
        try{
            // Names without ".png" get the extension added, so "car" becomes "image/icon/car.png",
            // while "car.png" is used as it is.
            String formatAddressOfAsset = "image/icon/"+photoPath +".png";
            if(photoPath.contains(".png"))
                formatAddressOfAsset = "image/icon/"+photoPath ;
            try{
                // The bundled asset is tried first. An IOException falls back to decoding the file
                // from the icon directory with rounded corners (radius 500). Any other exception,
                // such as a NullPointerException from contains when photoPath is null, shows the
                // default picture.
                InputStream is = getContext().getAssets().open(formatAddressOfAsset);
                Drawable d = Drawable.createFromStream(is,null);
                is.close();
                holder.pic.setImageDrawable(d);
            }catch (IOException e){
                Bitmap myBitmap = BitmapFactory.decodeFile(DirectoryHelper.DIRECTORY_ICON +photoPath);
                Bitmap bitmap = ImageHelper.getRoundedCornerBitmap(myBitmap,500);
                holder.pic.setImageBitmap(bitmap);
            }
        }catch (Exception e){
            holder.pic.setImageResource(R.drawable.defaultpic);
        }

        // Opens the details screen in edit mode with the period type, repeat count and master id,
        // under request code 3000.
        holder.inst_details.setOnClickListener((view1 -> {
            Intent intent = new Intent(getContext(),InstDetailsActivity.class);
            intent.putExtra("sarResidType",master.getPeriodTimeType());
            intent.putExtra("sarResidCount",master.getRepeat());
            // The id is turned into a long by going through its string form.
            intent.putExtra("masterID",Long.parseLong(master.getID()+""));
            intent.putExtra("EditMode",true);
            ((InstallmentActivity)getContext()).startActivityForResult(intent,3000);
        }));

        // When every detail row counts as paid, the pay button is disabled. Otherwise vis also
        // needs the saved fiscal year, which defaults to 1, to match the plan's fiscal id.
        if(holder.inst_detail_count.getText().equals(holder.inst_payed_count.getText())) {
            holder.inst_pay.setEnabled(false);
            vis = false;
        }
        else {
            SharedPreferences prefs = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            int fiscalyearId = prefs.getInt("fiscalId", 1);
            holder.inst_pay.setEnabled(true);
            if(fiscalyearId == master.getFiscalId())
                vis = true;
            else
                vis = false;
        }
        // Pays the nearest installment detail returned by the database under request code 4000, or
        // shows a toast and stops when there is none.
        holder.inst_pay.setOnClickListener((View.OnClickListener) view -> {

            //1.1. get nearest instDetail
            InstallmentDetail instd = db.getNearsetInstDetail(master.getID());
            if(instd == null){
                ToastKt.showToast(getContext(),getContext().getResources().getString(R.string.the_installment_does_not_exist));
                return;
            }
            Intent intent = new Intent(getContext(), InstallmentTransactionActivity.class);
            intent.putExtra("instd",instd);
            ((InstallmentActivity)getContext()).startActivityForResult(intent,4000);
        });


        // The lambda needs an effectively final copy, because holder may have been reassigned from
        // the tag above.
        viewHolder currentHolder = holder;
        holder.more.setOnClickListener(view -> more(getContext(),view,currentHolder,master));

        JavaDateFormatter date =new JavaDateFormatter();
        // nearest may be null, and in that case null is passed to DateCompare as the first date.
        InstallmentDetail nearest = db.getNearsetInstDetail(master.getID());
        String mostDate = nearest == null ? null : nearest.getDate();
        int inst = date.DateCompare(mostDate,date.getIranianDateFormatted());
        // The bar turns green when the detail and paid counts match. Otherwise it uses the plain
        // drawable when DateCompare returns a negative value and the red one for zero or positive.
        if(holder.inst_detail_count.getText().equals(holder.inst_payed_count.getText()) && !holder.inst_payed_count.getText().equals(0)){
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
        }else if(inst < 0){
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right);
        }else {
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
        }
        return convertView;
    }

    /**
     * Written by getView and by more. The popup's click listener reads it at click time, so it
     * holds whichever value was written last.
     */
    boolean vis;

    /**
     * Loads the font from assets on every call and spans it over the whole item title.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANYekanMobileMedium.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypeFaceSpan("", font, -16777216), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Recomputes vis for this row with the same rule as getView, then shows or hides and enables
     * or disables the full-payment item before the menu appears. Delete goes to remove. Edit is
     * allowed only in the plan's own fiscal year and otherwise shows an error dialog. Full payment
     * sends the remaining amount and the three payment account ids under request code 8000.
     */
    @SuppressLint("RestrictedApi")
    public void more(Context context, View view, viewHolder holder,
                     InstallmentMaster master){


        if(holder.inst_detail_count.getText().equals(holder.inst_payed_count.getText()))
            vis = false;
        else {
            SharedPreferences prefs = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            int fiscalyearId = prefs.getInt("fiscalId", 1);
            if(fiscalyearId == master.getFiscalId())
                vis = true;
            else
                vis = false;
        }

        PopupMenu menu = new PopupMenu(getContext(),  view);
        menu.getMenuInflater().inflate(R.menu.poupup_installments,  menu.getMenu());
        Menu men =menu.getMenu();
        men.findItem(R.id.inst_full_pay).setVisible( vis);
        men.findItem(R.id.inst_full_pay).setEnabled(vis);
        menu.setOnMenuItemClickListener(menuItem -> {
            men.findItem(R.id.inst_full_pay).setVisible( vis);
            men.findItem(R.id.inst_full_pay).setEnabled(vis);

            // The delete check stands apart from the edit/full-pay chain, which works only because
            // the item ids differ.
            if(menuItem.getItemId() == R.id.inst_del ) {
                remove(getContext(), master);
            }

            if(menuItem.getItemId() == R.id.inst_edit  ) {
                SharedPreferences prefs = getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                int fiscalyearId = prefs.getInt("fiscalId", 1);

                if(fiscalyearId == master.getFiscalId()) {
                    Intent intent = new Intent(getContext(),AddInstallmentActivity.class);
                    intent.putExtra("EditMode",true);
                    long masterId =master.getID();
                    intent.putExtra("instm",master);
                    ((InstallmentActivity)getContext()).startActivityForResult(intent,6000);
                }else {
                    CustomDialog.makeErrorDialog(getContext(),getContext().getString(R.string.error),getContext().getString(R.string.this_info_in_fiscal_do_not_editable));
                }
            }else if(menuItem.getItemId() == R.id.inst_full_pay  ) {
                Intent intent = new Intent(getContext(),InstallmentTransactionActivity.class);
                double remain =db.getInstRemainAmount(master.getID());
                intent.putExtra("FullPayMode",true);
                intent.putExtra("ids", new int[]{ master.getPayAccParentId(), master.getPayAccChildId(), master.getPayAccSubChildId()});
                intent.putExtra("masterID", master.getID());
                intent.putExtra("amount",remain);
                ((InstallmentActivity)getContext()).startActivityForResult(intent,8000);
            }
            return true;
        });

        // Fonts are applied to every item before show so the popup opens already styled.
        Menu m = menu.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            applyFontToMenuItem(mi);
        }

        menu.show();
    }

    /**
     * Asks for confirmation first; only the positive button runs the deletes. The Activity deletes
     * read transaction ids through subqueries on the detail and master rows, so they must run
     * before those rows are removed, or the linked activities could no longer be found.
     */
    public void remove(final Context context,final InstallmentMaster master){
        CustomDialog.makeQuestionDialog(context, context.getString(R.string.parmis), context.getString(R.string.alert_delete_laon),
                (v->{
                    // A separate DBContext built from the dialog's context performs this whole
                    // deletion.
                    DBContext db = new DBContext(context);
                    // delete instdetail transaction
                    //1.Delete installment detail activities pay
                    db.execSQL("DELETE FROM Activity WHERE act_id IN" +
                            "(SELECT details_transactionid_pay FROM " + InstallmentDetail.tableName + " WHERE details_instid=?)",new String[]{master.getID() + ""});
                    //2. installment detail activities fine
                    db.execSQL("DELETE FROM Activity WHERE act_id IN" +
                            "(SELECT details_transactionid_fine FROM " + InstallmentDetail.tableName + " WHERE details_instid=?)",new String[]{master.getID() + ""});
                    //3. installment loan and profit activities
                    db.execSQL("DELETE FROM Activity WHERE act_id IN" +
                            "( SELECT inst_transactionId_loan FROM " + InstallmentMaster.tableName + " WHERE inst_id=?)",new String[]{master.getID() + ""});

                    // Removes the activity linked to the master's profit transaction, still using
                    // the master row before it is deleted.
                    db.execSQL("DELETE FROM Activity WHERE act_id IN" +
                            "( SELECT inst_transactionId_profit FROM " + InstallmentMaster.tableName + " WHERE inst_id=?)",new String[]{master.getID() + ""});
                    //4. instdetails profit
                    db.execSQL("DELETE FROM Activity WHERE act_id IN" +
                            "( SELECT details_transactionid_profit FROM " + InstallmentDetail.tableName + " WHERE details_instid=?)",new String[]{master.getID() + ""});


                    //delete installment Account tanzil
                    db.execSQL("DELETE FROM accounts WHERE ac_id=?",new String[]{db.getInstallmentAccount(master.getTitle()) + ""});

                    //delete installment profit Account daryafti
                    db.execSQL("DELETE FROM accounts WHERE ac_id=?",new String[]{db.getInstallmentProfitAccount(master.getTitle()) + ""});

                    //delete installment profit Account bahre
                    db.execSQL("DELETE FROM accounts WHERE ac_id=?",new String[]{db.getInstallmentBahreAccount(master.getTitle()) + ""});

                    //delete installment Account fine dastmozd
                    db.execSQL("DELETE FROM accounts WHERE ac_id=?", new String[]{db.getInstallmentFineAccount(master.getTitle())+""});



                    // Detail rows go before the master row, and both go only after every lookup
                    // that needed them has run.
                    db.execSQL("DELETE FROM " + InstallmentDetail.tableName + " WHERE details_instid=?",new String[]{master.getID() + ""});

                    db.execSQL("DELETE FROM " + InstallmentMaster.tableName + " WHERE inst_id=? ",new String[]{master.getID() + ""});
                    // Balances are recalculated after all deletions so they leave out the removed
                    // activities.
                    db.recalculateSubaccountBalance(db.getIncomeInstAccount().getId());
                    db.recalculateSubaccountBalance(8);
                    ToastKt.showToast(context, context.getResources().getString(R.string.success_delete_laon));
                    CustomDialog.dialog.dismiss();
                    // Refills the list shared with the superclass from the database, so the
                    // deleted plan disappears once notifyDataSetChanged runs.
                    objects.clear();
                    objects.addAll(db.getInstallments());
                    notifyDataSetChanged();
                    utility.updateBadge(context);

                    db.getFineAccount();

                }),
                (view -> CustomDialog.dialog.dismiss()));
    }

    /**
     * Holds the views found once per inflated row, plus isOpen, the expanded state that the row
     * click toggles.
     */
    public class viewHolder{
        public ImageView pic;
        public FontAwesome more;
        public TextView inst_period,inst_detail_count,inst_title,inst_info,inst_payed_count,inst_amount_avg,inst_remain_amount, inst_about;
        public TextView inst_amount;
        public Button inst_pay;
        public Button inst_details;
        public LinearLayout ll1;
        public LinearLayout bar;
        public LinearLayout infoLL;
        public boolean  isOpen;
    }
}
