/*
 * Builds list rows for several screens from one ArrayAdapter, picking a layout and its binding by
 * the rowType fixed at construction. getView switches on rowType. It casts each element of items
 * to the type that screen supplies (Account, Tag, String, Ticket, File or Tutorials) and casts
 * host to the activity or Context that gives a LayoutInflater. Cases 0, 1 and 5 to 7 and the
 * default reuse convertView, and cases 5 to 7 and the default keep a holder in the view tag; cases
 * 2, 3 and 4 inflate a fresh row on every call. Rows pass clicks to listeners built with this
 * adapter, the position or item, and a numeric code that tells the screens apart.
 */
package com.milazo.parmismobile.Reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.gms.internal.measurement.AmountText;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Accounts.BankSelectPageActivity;
import com.milazo.parmismobile.Accounts.MultiRoleDelegate;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.TutorialsGateway;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.Ticket;
import com.milazo.parmismobile.Model.Objects.Tutorials;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.BankNameHolder;
import com.milazo.parmismobile.adapter.ClickDispatcher;
import com.milazo.parmismobile.adapter.FileOptionsClickListener;
import com.milazo.parmismobile.adapter.CardHolder;
import com.milazo.parmismobile.adapter.ImageTextViewHolder;
import com.milazo.parmismobile.adapter.TwoTextViewHolder;
import app.listeners.DateHelper;
import app.listeners.ItemClickListener;

import java.io.File;
import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * getView reads rows from the items field directly rather than through ArrayAdapter's getItem.
 */
public final class ReportListAdapter extends ArrayAdapter
{
    /**
     * Selects the case in getView. Values 0 to 7 pick a screen's row, and any other value, such as
     * the 8 set by the tutorials constructor, falls to the default tutorial row.
     */
    public final int rowType;
    /**
     * Raw list that each case casts element by element, so it must hold only the type the current
     * rowType expects or getView throws ClassCastException.
     */
    public List items;
    /**
     * Raw Object so one field can hold whichever activity, Context or delegate a screen passes.
     * getView casts it per case, and a host of the wrong type throws ClassCastException when the
     * row is built.
     */
    public Object host;


    /**
     * Sets rowType and hands the layout to ArrayAdapter but does not assign items or host. getView
     * reads items in every case and host in cases 0, 1, 2, 4, 5, 6 and 7.
     */
    public ReportListAdapter(@NonNull Context context, int resource, List list, int type)
    {
        super(context, resource, list);
        rowType = type;
    }


    /**
     * Stores the host and the list for getView. The simple_list_item_1 layout goes only to
     * ArrayAdapter; getView never calls the superclass, so each row comes from the layout its case
     * inflates.
     */
    public ReportListAdapter(Object host, @NonNull Context context, List list, int type)
    {
        super(context, android.R.layout.simple_list_item_1, list);
        rowType = type;
        this.host = host;
        this.items=list;


    }


    /**
     * Fixes rowType at 8, which has no case of its own and is served by default. Resource 0 is
     * passed because getView inflates tutorials_row itself. host becomes a MultiRoleDelegate built
     * on a TutorialsGateway and the same row type.
     */
    public ReportListAdapter(@NonNull Context context, List tutorials) {
        super(context,0, tutorials);
        this.items=tutorials;
        rowType=8;
        DBContext dbContext = new DBContext(getContext());
        TutorialsGateway tutorialGw = new TutorialsGateway(getContext());
        host = new MultiRoleDelegate(tutorialGw,rowType);

    }


    /**
     * view stays null until a case assigns it, and each case does, so the method returns a row for
     * any rowType.
     */
    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = null;
        switch (rowType)
        {
            case 0:
            {
                // Case 0, balance rows: host must be a BalanceReportPageActivity, since it
                // supplies the inflater, the income and expense strings and the colors.
                BalanceReportPageActivity act = (BalanceReportPageActivity) host;
                View vi = convertView;
                // Inflates only when no recycled view is given. The three lookups below run on
                // either view, as no holder is kept.
                if (convertView == null) {
                    LayoutInflater vi1 = (LayoutInflater) act.getSystemService(act.LAYOUT_INFLATER_SERVICE);

                    // Passing the parent with attachToRoot false applies the root's layout params
                    // from the parent while leaving the list to add the row itself.
                    vi = vi1.inflate(R.layout.rep_balance, parent, false);
                }
                ImageView imageView;
                TextView textView_amount, textView_name;
                imageView = vi.findViewById(R.id.rep_balance_acc_image_row);
                textView_amount = vi.findViewById(R.id.rep_balance_acc_amount_row);
                textView_name = vi.findViewById(R.id.rep_balance_acc_name_row);

                Account acc = (Account) items.get(position);
                // A ReportExporter is built for each row, here only to map the account title to an
                // icon resource.
                ReportExporter reportExporter = new ReportExporter(5, this.getContext());
                imageView.setBackgroundResource(reportExporter.getTitleIconResId(acc.getTitle()));
                textView_name.setText(acc.getTitle());
                // Sign and title together choose text and color. An income title with a negative
                // total shows its magnitude in green. An expense title with a total of zero or
                // more drops the leading space and shows in red.
                if (acc.getTotalBalance() < 0) {
                    if (acc.getTitle().equals(act.getString(R.string.income))) {
                        // With no explicit negative pattern, DecimalFormat puts the minus before
                        // the literal leading space. Under comma grouping, -1234.5 formats as "-
                        // 1,234.5" and substring(1) leaves " 1,234.5", the magnitude with the
                        // space kept.
                        textView_amount.setText(new DecimalFormat(" ###,###.##").format(acc.getTotalBalance()).substring(1) + "");
                        textView_amount.setTextColor(act.getResources().getColor(R.color.Green_amount));
                    } else {
                        // In this branch the total is below zero, so the color expression below
                        // always resolves to Red_amount.
                        textView_amount.setText(AmountText.format(acc.getTotalBalance()));
                        textView_amount.setTextColor(acc.getTotalBalance() > 0 ? this.getContext().getResources().getColor(R.color.Green_amount) : acc.getTotalBalance() < 0 ? this.getContext().getResources().getColor(R.color.Red_amount) : this.getContext().getResources().getColor(R.color.amount_color));
                    }
                } else {
                    if (acc.getTitle().equals(act.getString(R.string.expense))) {
                        // For a total of zero or more the leading space is the first character, so
                        // 1234.5 formats as " 1,234.5" and substring(1) gives "1,234.5".
                        textView_amount.setText(new DecimalFormat(" ###,###.##").format(acc.getTotalBalance()).substring(1) + "");
                        textView_amount.setTextColor(act.getResources().getColor(R.color.Red_amount));
                    } else {
                        textView_amount.setText(new DecimalFormat(" ###,###.##").format(acc.getTotalBalance()) + "");
                        // Here the total is zero or more: green above zero, amount_color at
                        // exactly zero.
                        textView_amount.setTextColor(acc.getTotalBalance() > 0 ? this.getContext().getResources().getColor(R.color.Green_amount) : acc.getTotalBalance() < 0 ? this.getContext().getResources().getColor(R.color.Red_amount) : this.getContext().getResources().getColor(R.color.amount_color));
                    }
                }
                // Click code 4 and the row position go to ItemClickListener along with this
                // adapter.
                vi.setOnClickListener(new ItemClickListener(this, position,4));
                // The click listener makes the row take the touch; long-clickable, its long press
                // still goes on to the list's long-click listener.
                vi.setLongClickable(true);
                view = vi;
                break;
            }
            case 1:
            {
                // Case 1, balance-sheet rows for BalanceSheetActivity: the row is inflated only
                // when no recycled view is given.
                View vi = convertView;

                if (convertView == null) {
                    LayoutInflater vi1 = (LayoutInflater) ((BalanceSheetActivity) host).getSystemService(((BalanceSheetActivity) host).LAYOUT_INFLATER_SERVICE);

                    vi = vi1.inflate(R.layout.balance_sheet_firtpage_row, parent, false);
                }

                TextView t1, t2, t3;
                t1 = vi.findViewById(R.id.balancesheet_row_name);
                t2 = vi.findViewById(R.id.balancesheet_row_bedehkar);
                t3 = vi.findViewById(R.id.balancesheet_row_bestankar);


                Account acc = (Account) items.get(position);
                t1.setText(acc.getTitle());
                // Splits the balance across two columns. A negative total goes into t2 as its
                // magnitude and t3 gets "0"; otherwise t3 gets the total and t2 "0". For -500, t2
                // shows " 500", with the pattern's leading space, and t3 shows "0".
                if (acc.getTotalBalance() < 0) {
                    t2.setText(new DecimalFormat(" ###,###.##").format(acc.getTotalBalance() * (-1)) + "");
                    new DecimalFormat(" ###,###.##").format(acc.getTotalBalance() * (-1));
                    t3.setText(0 + "");
                } else {
                    t3.setText(new DecimalFormat(" ###,###.##").format(acc.getTotalBalance()) + "");
                    t2.setText(0 + "");
                }

                view = vi;
                break;
            }
            case 2: {

                // Case 2, tag rows for ReportPage: always inflates anew with no parent, so
                // convertView is ignored and the root's layout params from XML are not applied.
                LayoutInflater vi = (LayoutInflater) ((ReportPage) host).getSystemService(((ReportPage) host).LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.memberselctorrow, null);
                TextView memberName = view.findViewById(R.id.memberselector_name);
                Tag selected = (Tag) items.get(position);
                memberName.setText(selected.getName());
                // Click code 8 tells these rows apart from the otherwise identical case 3.
                view.setOnClickListener(new ItemClickListener(this, position,8));
                break;
            }
            case 3:{

                // Same layout and binding as case 2, but the inflater comes from the adapter's own
                // Context, so host is not read. The click code is 9.
                LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.memberselctorrow, null);
                TextView memberName = view.findViewById(R.id.memberselector_name);
                Tag selected = (Tag) items.get(position);
                memberName.setText(selected.getName());
                view.setOnClickListener(new ItemClickListener(this, position,9));
                break;
            }
            case 4:{
                // Case 4, tag-report rows for TagReportActivity: same layout and views as case 0,
                // but inflated fresh on every call, with its own formats and colors.
                TagReportActivity act = (TagReportActivity) host;
                LayoutInflater vi = (LayoutInflater) act.getSystemService(act.LAYOUT_INFLATER_SERVICE);

                // No convertView check here, so a recycled row is never reused.
                view = vi.inflate(R.layout.rep_balance, parent, false);
                ImageView imageView;
                TextView textView_amount, textView_name;
                imageView = view.findViewById(R.id.rep_balance_acc_image_row);
                textView_amount = view.findViewById(R.id.rep_balance_acc_amount_row);
                textView_name = view.findViewById(R.id.rep_balance_acc_name_row);


                Account acc = (Account) items.get(position);
                ReportExporter reportExporter = new ReportExporter(5, this.getContext());
                imageView.setBackgroundResource(reportExporter.getTitleIconResId(acc.getTitle()));
                textView_name.setText(acc.getTitle());
                if (acc.getTotalBalance() < 0) {
                    if (acc.getTitle().equals(act.getString(R.string.income))) {
                        // The pattern wraps the number in "( " and " )", and the default negative
                        // form puts the minus before that prefix. So -1234.5 gives "-( 1,234.5 )"
                        // and substring(1) leaves "( 1,234.5 )".
                        textView_amount.setText(new DecimalFormat("( ###,###.## )").format(acc.getTotalBalance()).substring(1) + "");
                        textView_amount.setTextColor(act.getResources().getColor(R.color.rep_member_item_text_color));
                    } else {
                        // Negative totals under other titles keep the minus, e.g. "- 1,234.5 "
                        // with the pattern's trailing space, shown in Black.
                        textView_amount.setText(new DecimalFormat(" ###,###.## ").format(acc.getTotalBalance()) + "");
                        textView_amount.setTextColor(act.getResources().getColor(R.color.Black));

                    }
                } else {
                    // Totals of zero or more use the same pattern, green above zero and
                    // amount_color at zero.
                    textView_amount.setText(new DecimalFormat(" ###,###.## ").format(acc.getTotalBalance()) + "");
                    textView_amount.setTextColor(acc.getTotalBalance() > 0 ? act.getResources().getColor(R.color.Green_amount) : acc.getTotalBalance() < 0 ? act.getResources().getColor(R.color.Red_amount) : act.getResources().getColor(R.color.amount_color));
                }
                // Click code 10 marks taps from the tag-report list.
                view.setOnClickListener(new ItemClickListener(this, position,10));
                break;
            }
            case 5: {
                // Case 5, bank chooser for BankSelectPageActivity: items must hold Strings, each a
                // bank name.
                List<String> bankModel = (List<String>) items;

                // The first inflation stores a BankNameHolder in the view tag, and a recycled row
                // gives it back, so reused rows run no findViewById.
                if (convertView == null) {
                    LayoutInflater vi = (LayoutInflater) ((BankSelectPageActivity) host).getSystemService(
                            ((BankSelectPageActivity) host).LAYOUT_INFLATER_SERVICE);

                    view = vi.inflate(R.layout.banklistrows, null);
                    BankNameHolder BankNameHolder = new BankNameHolder();
                    BankNameHolder.textView = (TextView) view.findViewById(R.id.bank_butt);
                    BankNameHolder.imageView = (ImageView) view.findViewById(R.id.banklistrow_bankicon);
                    view.setTag(BankNameHolder);

                } else {
                    view = convertView;

                }


                // Each fixed name below is compared with exact equals, so branch order does not
                // decide a match. A matching name selects its bank's drawable as the icon
                // background.
                BankNameHolder BankNameHolder = (BankNameHolder) view.getTag();
                if (bankModel.get(position).equals("\u0622\u06cc\u0646\u062f\u0647")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.ayande);

                } else if (bankModel.get(position).equals("\u0627\u0642\u062a\u0635\u0627\u062f \u0646\u0648\u06cc\u0646")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.eghtesadnovin);
                } else if (bankModel.get(position).equals("\u0627\u064a\u0631\u0627\u0646 \u0632\u0645\u064a\u0646")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.iranzamin);
                } else if (bankModel.get(position).equals("\u0627\u0646\u0635\u0627\u0631")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.ansar);
                } else if (bankModel.get(position).equals("\u0645\u0633\u06a9\u0646")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.maskan);
                } else if (bankModel.get(position).equals("\u062f\u06cc")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.dey);
                } else if (bankModel.get(position).equals("\u0645\u0644\u06cc")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.melli);
                } else if (bankModel.get(position).equals("\u0645\u0644\u062a")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.mellat);
                } else if (bankModel.get(position).equals("\u067e\u0627\u0633\u0627\u0631\u06af\u0627\u062f")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.paasrgad);
                } else if (bankModel.get(position).equals("\u067e\u0627\u0631\u0633\u06cc\u0627\u0646")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.parsian);
                } else if (bankModel.get(position).equals("\u0634\u0647\u0631")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.shahr);
                } else if (bankModel.get(position).equals("\u0633\u0627\u0645\u0627\u0646")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.saman);
                } else if (bankModel.get(position).equals("\u062a\u062c\u0627\u0631\u062a")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.tejarat);
                } else if (bankModel.get(position).equals("\u0635\u0627\u062f\u0631\u0627\u062a")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.saderat);
                } else if (bankModel.get(position).equals("\u0633\u067e\u0647")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.sepah);
                } else if (bankModel.get(position).equals("\u0633\u06cc\u0646\u0627")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.sina);
                } else if (bankModel.get(position).equals("\u06a9\u0634\u0627\u0648\u0631\u0632\u06cc")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.keshavarzi);
                } else if (bankModel.get(position).equals("\u0645\u0647\u0631")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.mehr);
                } else if (bankModel.get(position).equals("\u067e\u0633\u062a \u0628\u0627\u0646\u06a9")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.postbank);
                } else if (bankModel.get(position).equals("\u0635\u0646\u0639\u062a \u0648 \u0645\u0639\u062f\u0646")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.sanatomadan);
                } else if (bankModel.get(position).equals("\u062a\u0648\u0633\u0639\u0647 \u062a\u0639\u0627\u0648\u0646")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.tosetaavoon);
                } else if (bankModel.get(position).equals("\u06a9\u0627\u0631\u0627\u0641\u0631\u064a\u0646")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.karafarin);
                } else if (bankModel.get(position).equals("\u0633\u0631\u0645\u0627\u064a\u0647")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.sarmaye);
                } else if (bankModel.get(position).equals("\u0631\u0641\u0627\u0647 \u06a9\u0627\u0631\u06af\u0631\u0627\u0646")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.refah);
                } else if (bankModel.get(position).equals("\u062d\u06a9\u0645\u062a \u0627\u064a\u0631\u0627\u0646\u064a\u0627\u0646")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.hekmatiranean);
                } else if (bankModel.get(position).equals("\u06af\u0631\u062f\u0634\u06af\u0631\u06cc")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.gardeshgary);
                } else if (bankModel.get(position).equals("\u0642\u0648\u0627\u0645\u064a\u0646")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.ghavamin);
                } else if (bankModel.get(position).equals("\u062e\u0627\u0648\u0631\u0645\u064a\u0627\u0646\u0647")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.khavarmiane);
                } else if (bankModel.get(position).equals("\u0631\u0633\u0627\u0644\u062a")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.resalat);
                } else if (bankModel.get(position).equals("\u0645\u0647\u0631 \u0627\u0642\u062a\u0635\u0627\u062f")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.mehreghtesad);
                } else if (bankModel.get(position).equals("\u06a9\u0648\u062b\u0631")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.kosar);
                } else if (bankModel.get(position).equals("\u062b\u0627\u0645\u0646 \u0627\u0644\u062d\u062c\u062c")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.hojaj);
                } else if (bankModel.get(position).equals("\u062b\u0627\u0645\u0646")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.samen);
                } else if (bankModel.get(position).equals("\u0646\u0648\u0631")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.noor);
                } else if (bankModel.get(position).equals("\u062a\u0648\u0633\u0639\u0647")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.tosee);
                } else if (bankModel.get(position).equals("\u0645\u0644\u0644")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.askarie);
                } else if (bankModel.get(position).equals("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.blu);
                } else if (bankModel.get(position).equals("\u0633\u0631\u0632\u0645\u06cc\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \u067e\u0627\u062f")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.pod);
                }else if (bankModel.get(position).equals("\u062a\u062c\u0627\u0631\u062a \u0627\u0644\u06a9\u062a\u0631\u0648\u0646\u06cc\u06a9 \u067e\u0627\u0631\u0633\u06cc\u0627\u0646(\u062a\u0627\u067e)")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.topb);
                }  else if (bankModel.get(position).equals("\u0641\u0631\u062f\u0627 \u0628\u0627\u0646\u06a9")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.fardabank);
                }
                else if (bankModel.get(position).equals("\u062a\u0648\u0633\u0639\u0647 \u0635\u0627\u062f\u0631\u0627\u062a")) {
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.tsaderat);
                }
                 else {
                    // A name outside the fixed set gets the generic user_bank icon and has its
                    // text made visible.
                    BankNameHolder.imageView.setBackgroundResource(R.drawable.user_bank);
                    BankNameHolder.textView.setVisibility(View.VISIBLE);
                }
                // The name text is set for every row, matched or not.
                BankNameHolder.textView.setText(bankModel.get(position));
                break;
            }
            case 6:{
                // Case 6, ticket rows: host must be a Context to supply the inflater, which is
                // fetched even when a recycled view is reused.
                LayoutInflater vi = (LayoutInflater) ((Context)host).getSystemService(((Context)host).LAYOUT_INFLATER_SERVICE);

                TwoTextViewHolder h;
                // TwoTextViewHolder is stored in the view tag on inflation and read back for
                // recycled rows.
                if(convertView == null) {
                    h = new TwoTextViewHolder();

                    convertView = vi.inflate(R.layout.question_list_row, parent, false);
                    h.firstText = (TextView) convertView.findViewById(R.id.question_title);
                    h.secondText = (TextView) convertView.findViewById(R.id.question_date);
                    convertView.setTag(h);
                }else{
                    h = (TwoTextViewHolder) convertView.getTag();
                }
                final Ticket ticket = (Ticket) items.get(position);
                try {

                    // Long.valueOf throws if dataTime is not numeric. The catch below then shows
                    // the title only and clears the date text.
                    String dataTime = DateConversions.localeDateTimeFromTicks(Long.valueOf(ticket.dataTime));
                    // The text must contain " - " so that st[1] exists. Otherwise the index error
                    // is caught, the title is set and the date text is cleared.
                    String st[] = dataTime.split(" - ");
                    String date = st[0];
                    String time = st[1];
                    String shortDate = DateConversions.toLocaleDate(date);
                    // Drops the last three characters of the time, so "14:05:30" becomes "14:05".
                    // A time shorter than three characters throws, and the catch blanks the date.
                    String shortTime = time.substring(0, time.length() - 3);
                    // Drops the first two characters of the short date and joins it to the time
                    // with " - ", the same separator that was split on above.
                    String dt = shortDate.substring(2) + " - " + shortTime;

                    h.firstText.setText(ticket.title);
                    h.secondText.setText(dt);
                }catch (Exception e){
                    h.firstText.setText(ticket.title);
                    h.secondText.setText("");
                }
                // ClickDispatcher gets code 1 and the Ticket itself rather than the position.
                convertView.setOnClickListener(new ClickDispatcher(1, this, ticket));
                view = convertView;
                break;
            }
            case 7:
            {
                // Case 7, backup-file rows: items must be an ArrayList of File, and host a Context
                // for inflation.
                final File file = (File)((ArrayList)items).get(position);
                CardHolder h;

                View v = convertView;
                if(convertView == null) {
                    h = new CardHolder();
                    LayoutInflater vi = (LayoutInflater) ((Context)host).getSystemService(((Context)host).LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.restore_page_row, parent, false);
                    h.titleText = (TextView) v.findViewById(R.id.restore_rows_name);
                    h.subtitleText = v.findViewById(R.id.restore_rows_date);
                    h.cardView = v.findViewById(R.id.click);
                    v.setTag(h);
                }else{
                    h = (CardHolder) convertView.getTag();
                }

                // File.lastModified gives milliseconds since the epoch, or 0 when the file does
                // not exist or cannot be read.
                long lastModified = file.lastModified();
                Date dt=new Date(lastModified);
                final Calendar cal = Calendar.getInstance();
                cal.setTime(dt);
                int y = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so a file changed in March passes 2 to
                // DateHelper.setDate.
                int m = cal.get(Calendar.MONTH);
                int d = cal.get(Calendar.DAY_OF_MONTH);

                DateHelper dateHelper = new DateHelper(0);
                dateHelper.setDate(y, m, d);

                String fileName = file.getName();
                // replace removes every occurrence anywhere in the name, so "backup.par" shows as
                // "backup" and "a.sqlite.par" as "a".
                fileName = fileName.replace(".par", "");
                fileName = fileName.replace(".sqlite", "");
                h.titleText.setText(fileName);
                h.subtitleText.setText(""+dateHelper.getFormattedDate());
                // The listener is set on the card view rather than the whole row, and gets the
                // position and holder.
                h.cardView.setOnClickListener(new FileOptionsClickListener(this, position, h));
                view = v;
                break;
            }
            default: {
                // Serves rowType 8 and any other value without a case. A new holder is built on
                // each call, but it is replaced by the tagged one when convertView is reused.
                ImageTextViewHolder h = new ImageTextViewHolder();
                final Tutorials item;
                if(convertView == null){
                    LayoutInflater vi = LayoutInflater.from(getContext());
                    // Inflated with no parent, so the root's XML layout params are not applied.
                    convertView = vi.inflate(R.layout.tutorials_row,null,false);
                    h.image = (ImageView) convertView.findViewById(R.id.tutorial_pic);
                    h.titleText = (TextView) convertView.findViewById(R.id.tutorial_title);
                    h.subtitleText = convertView.findViewById(R.id.newTag);
                    h.container = (LinearLayout)convertView.findViewById(R.id.liner);
                    convertView.setTag(h);
                }else{
                    h = (ImageTextViewHolder)convertView.getTag();
                }
                item=(Tutorials)items.get(position);
                // ClickDispatcher gets code 9 and the Tutorials item.
                convertView.setOnClickListener(new ClickDispatcher(9, this, item));

                // Every tutorial row shows the same video icon.
                h.image.setImageResource(R.drawable.ic_video);
                // Tag 1 marks a tutorial as unseen, with a yellow background and the unseen label.
                // Any other value gets green and the displayed label.
                if(item.getTag()==1){
                    h.container.setBackgroundResource(R.drawable.learning_yellow);
                    h.subtitleText.setText(getContext().getResources().getString(R.string.unseen));
                }
                else{
                    h.container.setBackgroundResource(R.drawable.learning_green);
                    h.subtitleText.setText(getContext().getResources().getString(R.string.displayed));
                }
                h.titleText.setText(item.getSubject());

                view=convertView;
                break;
            }
        }
        return view;
    }

}
