/*
 * Builds one collapsible main-page panel that lists either cost (type 1) or income (type 2)
 * transactions for a chosen day or week, with a total and a pie chart. The constructor inflates
 * the layout, and makeView() binds the widgets, loads today's rows through ActivityTableModule and
 * installs the click handlers. Every navigation path re-queries rows, appends a placeholder row
 * when any exist, and then calls updateListData(), which refreshes the sum, the adapter, the pie
 * and the empty-state panel. The fields today, startWeekDate and dailyOrWeekly hold the shared
 * navigation state, and chart visibility is stored per panel kind in SharedPreferences.
 */
package com.milazo.parmismobile.MainPage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Adapter.AdapterMainPageTransactions;
import com.milazo.parmismobile.AddOutcomeTransaction;
import com.milazo.parmismobile.AddTransaction;
import com.milazo.parmismobile.DateTimeData;
import com.milazo.parmismobile.Gateways.ActivityGateway;
import com.milazo.parmismobile.Helper.AmountTextColor;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.MainPageSetting;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.components.PieHelper;
import com.milazo.parmismobile.components.PieView;
import com.milazo.parmismobile.dt.Transaction;
import com.milazo.parmismobile.utility.utility;

import java.util.ArrayList;
import java.util.List;

public class TransactionsListView implements ITransactionsListView{

    private final Context _context;
    private View _view;
    LayoutInflater _inflater;
    ViewGroup _parent;
    /**
     * Selects the panel kind: 1 for cost, 2 for income. It drives the labels, colours, filter
     * column, the name fields used for pie titles, and which add screen opens.
     */
    int type;
    String titleText;
    ListView transactionList;
    ImageView collapse;
    ImageView costIncomeIcon;
    ImageView showChart;
    TextView title;
    TextView sumText;
    RelativeLayout rlEmpty;
    RelativeLayout rlChart;
    boolean collapsed=false;
    /**
     * Rows for the period on screen. When non-empty, its last element is the placeholder from
     * add(), so size()==0 means the query found nothing.
     */
    List<Transaction> rootList;
    /**
     * SQL filter fragment such as "Act_pay_Root_id=1". Every query joins it with an act_date
     * condition using " AND ".
     */
    String _type;
    TextView date_title;
    LinearLayout footerLayout;
    LinearLayout headerLayout;
    PieView pieView;
    String accountTitle;
    /**
     * True while the pie area is meant to be visible. showAlertEmpty() and the collapse handler
     * read it to restore rlChart.
     */
    boolean chartShown;
    /**
     * 0 means daily navigation and 1 means weekly. dateForward() and dateBackward() branch on it.
     */
    int dailyOrWeekly=0;
    Button daily;
    Button weekly;
    /**
     * The day shown in daily mode, moved one day at a time by the arrows.
     */
    DateTimeData today;
    /**
     * First day of the week shown in weekly mode. The weekly click sets it before dailyOrWeekly
     * can become 1, so the weekly arrow branches always find it set.
     */
    DateTimeData startWeekDate;
    RelativeLayout sepShowChart;
    TextView textView;
    JavaDateFormatter jdf=new JavaDateFormatter();
    SharedPreferences _pref;

    /**
     * Only type 1 or 2 sets titleText and _type. makeView() runs at once, so the panel is fully
     * wired and loaded when construction returns.
     */
    public TransactionsListView(LayoutInflater inflater, ViewGroup parent, Context context,int type) {
        _view = inflater.inflate(R.layout.costincomelistview,parent,false);
        _context = context;
        _inflater = inflater;
        _parent = parent;
        this.type = type;
        if (type==1){
            titleText=_context.getString(R.string.transaction_cost);
            _type = "Act_pay_Root_id=" + String.valueOf(type);
        }
        else if (type==2){
            titleText=_context.getString(R.string.transaction_income);
            _type = "Act_rec_Root_id=" + String.valueOf(type);
        }
        makeView();

    }

    @Override
    public View getView() {
        // Inflates and wires a fresh layout only when no view is held; otherwise the same view
        // object is returned each time.
        if (_view == null){
            _view = _inflater.inflate(R.layout.costincomelistview,_parent,false);
            makeView();
        }
        return _view;
    }

    private void makeView() {
        transactionList=(ListView)_view.findViewById(R.id.transactionslist);
        collapse=(ImageView)_view.findViewById(R.id.collapse);
        showChart=(ImageView) _view.findViewById(R.id.showChart);
        title=(TextView)_view.findViewById(R.id.titleText);
        title.setText(titleText);
        sumText = (TextView)_view.findViewById(R.id.sum);
        pieView = (PieView) _view.findViewById(R.id.pie_view);
        footerLayout = (LinearLayout) _view.findViewById(R.id.footer);
        headerLayout = (LinearLayout) _view.findViewById(R.id.header);
        sepShowChart = (RelativeLayout) _view.findViewById(R.id.sepShowChart);
        rlEmpty = (RelativeLayout) _view.findViewById(R.id.rlEmpty);
        rlChart = (RelativeLayout) _view.findViewById(R.id.chart);
        TextView titleEmpty = (TextView) _view.findViewById(R.id.titleEmpty);
        TextView alertEmpty = (TextView) _view.findViewById(R.id.alertEmpty);
        costIncomeIcon = (ImageView) _view.findViewById(R.id.balanceImage);
        RelativeLayout back_view = (RelativeLayout) _view.findViewById(R.id.back_view);
        // Picks the icon, empty-state texts and header colour per panel kind, matching the
        // branches in the constructor.
        if (type == 1) {
            costIncomeIcon.setImageResource(R.drawable.costmain);
            titleEmpty.setText(R.string.no_expenses);
            alertEmpty.setText(R.string.click_add_expense);
            back_view.setBackgroundColor(Color.parseColor("#4F2772"));
        } else
            if (type == 2) {
            costIncomeIcon.setImageResource(R.drawable.incomemain);
            titleEmpty.setText(R.string.no_income);
            alertEmpty.setText(R.string.click_add_income);
            back_view.setBackgroundColor(Color.parseColor("#0F6A02"));

        }
        today = jdf.getIranianDateData();
        // Initial load is for the current day only: the filter becomes, for example,
        // Act_pay_Root_id=1 AND act_date='<today>'.
        rootList=new ActivityTableModule(new ActivityGateway(_context)).getObjectsWithWhereClause(_type+" AND act_date='"+ today.toString() + "'");
        // The placeholder row is appended only to a non-empty result, so an empty day keeps size 0
        // and shows the empty panel.
        if(rootList.size()>0){
            rootList.add(add());
        }
        accountTitle = getAcconutTitle();
        // The preference key is "piechart" plus "cost" or "income", so each panel kind remembers
        // its own chart state.
        _pref =_context.getSharedPreferences("parmisPreference",_context.MODE_PRIVATE);
        chartShown=_pref.getBoolean("piechart"+accountTitle,false);
        // showChart() toggles, so the panel starts in the opposite of the stored flag. The toggle
        // stores true when it hides the chart and false when it shows it, so the panel reopens in
        // the state the user last chose.
        showChart();
        // Runs after showChart() so that showAlertEmpty() can hide the chart again when the day
        // has no rows.
        updateListData();
        showChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showChart();
                }
        });
        date_title=(TextView)_view.findViewById(R.id.date_title);
        ImageView settings = (ImageView) _view.findViewById(R.id.settings);
        ImageView backward = (ImageView) _view.findViewById(R.id.back);
        ImageView forward = (ImageView) _view.findViewById(R.id.forward);
        daily = (Button) _view.findViewById(R.id.daily);
        weekly = (Button) _view.findViewById(R.id.weekly);
        // The view always starts in daily mode, matching the today-only query above.
        dailyOrWeekly=0;
        setColorSelectedButton();
        daily.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dailyOrWeekly = 0;
                setColorSelectedButton();
                today = jdf.getIranianDateData();
                rootList = new ActivityTableModule(new ActivityGateway(_context)).getObjectsWithWhereClause(_type+" AND act_date='"+ today.toString() + "'");
                if(rootList.size()>0){
                    rootList.add(add());
                }
                String date = dateFormatter.convertLocaleDate(_context, today.toString());
                date_title.setText(date);
                updateListData();
            }
        });
        weekly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dailyOrWeekly = 1;
                setColorSelectedButton();
                today = new JavaDateFormatter().getIranianDateData();
                // The start-of-week string is split at the first and last '/' into three integers
                // to rebuild a DateTimeData. For a string a/b/c, the parts a, b and c become the
                // constructor's three arguments in that order.
                String startOfWeek = jdf.getStartOfWeek(today); // get start date of current week
                int first = startOfWeek.indexOf("/");
                int last = startOfWeek.lastIndexOf("/");
                startWeekDate=new DateTimeData(Integer.parseInt(startOfWeek.substring(0, first)), Integer.parseInt(startOfWeek.substring(first+1, last)), Integer.parseInt(startOfWeek.substring(last +1, startOfWeek.length())));
                String endOfWeek = jdf.getEndOfWeek(startWeekDate); // get last date of current week
                // The week range is half-open: rows on the start date are included, and rows on
                // the date getEndOfWeek returns are excluded.
                rootList = new ActivityTableModule(new ActivityGateway(_context)).getObjectsWithWhereClause(_type+" AND act_date<'"+ endOfWeek + "' AND act_date>='"+ startWeekDate.toString() + "'");
                if (rootList.size()>0){
                    rootList.add(add());
                }
                String sWeek = dateFormatter.convertLocaleDate(_context, startOfWeek);
                String eWeek = dateFormatter.convertLocaleDate(_context, endOfWeek);
                date_title.setText(sWeek + " - " + eWeek);
                updateListData();
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dateForward();
            }
        });
        backward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               dateBackward();
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Dialog dialog = new Dialog(_context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.settingmenufirstpage);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button settings = (Button) dialog.findViewById(R.id.settings);
                Button add = (Button) dialog.findViewById(R.id.add);
                Button hide = (Button) dialog.findViewById(R.id.hide);
                settings.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(_context, MainPageSetting.class);
                        _context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                add.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                hide.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                    }
                });
                dialog.show();
            }
        });
        // Collapsing hides every content part. Expanding restores the list, header and footer,
        // shows the chart only if chartShown is set, and brings back the empty panel when rootList
        // has no rows.
        collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!collapsed) {
                    transactionList.setVisibility(View.GONE);
                    collapse.setImageResource(R.drawable.down);
                    rlChart.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.GONE);
                    collapsed = true;
                } else {
                    transactionList.setVisibility(View.VISIBLE);
                    footerLayout.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.VISIBLE);
                    collapse.setImageResource(R.drawable.top);
                    if(!chartShown){
                        rlChart.setVisibility(View.GONE);
                    }else{
                        rlChart.setVisibility(View.VISIBLE);
                    }
                    if(rootList.size()==0){
                        showAlertEmpty(true);
                    }
                    collapsed = false;
                }

            }
        });
        textView=(TextView)_view.findViewById(R.id.textView);
        RelativeLayout add=(RelativeLayout)_view.findViewById(R.id.addTransaction);
        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                addTransaction();
            }
        });
    }

    private void setColorSelectedButton() {
        // Exactly one of the two buttons is drawn as selected: white text on selected_button,
        // while the other gets black text on border_button.
        daily.setBackgroundResource(dailyOrWeekly==0 ? R.drawable.selected_button : R.drawable.border_button);
        daily.setTextColor(dailyOrWeekly==0 ? Color.WHITE : Color.BLACK);
        weekly.setBackgroundResource(dailyOrWeekly==1 ? R.drawable.selected_button : R.drawable.border_button);
        weekly.setTextColor(dailyOrWeekly==1 ? Color.WHITE : Color.BLACK);
    }

    private String getAcconutTitle() {
        String accountTitle="cost";
        if(type==2){
            accountTitle="income";
        }
        return accountTitle;
    }

    /**
     * Adds absolute amounts, so negative stored amounts still raise the total. The placeholder row
     * has amount 0 and leaves the sum unchanged.
     */
    private void setSum(List<Transaction> rootList) {
        Double sum=0.0d;
        for (int i=0;i<rootList.size();i++){
            sum =sum+Math.abs (rootList.get(i).getAmount())  ;
        }
        String sumAmount=utility.digitGroupAmount(sum);
        // Income totals are wrapped in parentheses only when non-zero. A zero income total shows
        // the plain grouped zero.
        if (type == 2 && sum != 0)
            sumAmount = "(" + sumAmount + ")";
        sumText.setText(sumAmount);
        sumText.setTextColor(new AmountTextColor(_context).getAmountColor(sum));
    }

     /**
      * Daily mode moves today back one day. Weekly mode steps back from the current week's start
      * and snaps to the start of that earlier week before querying the half-open range.
      */
     public void dateBackward(){
         if(dailyOrWeekly==0){
                 today=new JavaDateFormatter().getPreviousDay(today);
                 rootList=new ActivityTableModule(new ActivityGateway(_context)).getObjectsWithWhereClause(_type+" AND act_date='"+ today.toString() + "'");
                 if(rootList.size()>0){
                     rootList.add(add());
                 }
                 String date = dateFormatter.convertLocaleDate(_context, today.toString());
                 date_title.setText(date);
                 updateListData();
         }else{
             // Taking the previous day from the week start lands inside the prior week, and
             // getStartOfWeek then returns that week's first day.
             startWeekDate=new JavaDateFormatter().getPreviousDayForWeek(startWeekDate);
             String startOfWeek = jdf.getStartOfWeek(startWeekDate); // get start date of current week
             int first = startOfWeek.indexOf("/");
             int last = startOfWeek.lastIndexOf("/");
             startWeekDate=new DateTimeData(Integer.parseInt(startOfWeek.substring(0, first)), Integer.parseInt(startOfWeek.substring(first+1, last)), Integer.parseInt(startOfWeek.substring(last +1, startOfWeek.length())));
             String endOfWeek = jdf.getEndOfWeek(startWeekDate); // get last date of current week
             rootList = new ActivityTableModule(new ActivityGateway(_context)).getObjectsWithWhereClause(_type+" AND act_date<'"+ endOfWeek + "' AND act_date>='"+ startWeekDate.toString() + "'");
             if (rootList.size()>0){
                 rootList.add(add());
             }
             String sWeek = dateFormatter.convertLocaleDate(_context, startOfWeek);
             String eWeek = dateFormatter.convertLocaleDate(_context, endOfWeek);
             date_title.setText(sWeek + " - " + eWeek);
             updateListData();
         }
     }

    /**
     * Mirror of dateBackward(). Daily mode advances one day, and weekly mode moves to the next
     * week.
     */
    public void dateForward(){
        if(dailyOrWeekly==0){
            today=new JavaDateFormatter().getNextDay(today);
            rootList=new ActivityTableModule(new ActivityGateway(_context)).getObjectsWithWhereClause(_type+" AND act_date='"+ today.toString() + "'");
            if(rootList.size()>0){
                rootList.add(add());
            }
            String date = dateFormatter.convertLocaleDate(_context, today.toString());
            date_title.setText(date);
            updateListData();
        }else{
            // The exclusive end of the current week is the next week's first day, so it becomes
            // the new startWeekDate and is also shown as the new start label.
            String startOfWeek = jdf.getEndOfWeek(startWeekDate); // get start date of next week
            int first = startOfWeek.indexOf("/");
            int last = startOfWeek.lastIndexOf("/");
            startWeekDate=new DateTimeData(Integer.parseInt(startOfWeek.substring(0, first)), Integer.parseInt(startOfWeek.substring(first+1, last)), Integer.parseInt(startOfWeek.substring(last +1, startOfWeek.length())));
            String endOfWeek = jdf.getEndOfWeek(startWeekDate); // get last date of current week
            rootList = new ActivityTableModule(new ActivityGateway(_context)).getObjectsWithWhereClause(_type+" AND act_date<'"+ endOfWeek + "' AND act_date>='"+ startWeekDate.toString() + "'");
            if (rootList.size()>0){
                rootList.add(add());
            }
            String sWeek = dateFormatter.convertLocaleDate(_context, startOfWeek);
            String eWeek = dateFormatter.convertLocaleDate(_context, endOfWeek);
            date_title.setText(sWeek + " - " + eWeek);
            updateListData();
        }
    }

    /**
     * Rebuilds derived state from rootList in this order: the total text, a new adapter, the pie
     * slices, then empty-state visibility. Callers must assign rootList before calling it.
     */
    private  void updateListData(){
        setSum(rootList);
        AdapterMainPageTransactions adapter = new AdapterMainPageTransactions(_context, android.R.layout.simple_list_item_1, rootList, type);
        transactionList.setAdapter(adapter);
        set(pieView, rootList);
        if (rootList.size()==0) {
            showAlertEmpty(true);
        }else{
            showAlertEmpty(false);
        }
    }

    /**
     * The empty panel and the chart never show together. Leaving the empty state shows rlChart
     * again only if chartShown is set.
     */
    private void showAlertEmpty(boolean show){
        if(show){
            rlEmpty.setVisibility(View.VISIBLE);
            rlChart.setVisibility(View.GONE);
            showChart.setVisibility(View.GONE);
            sepShowChart.setVisibility(View.GONE);
        }else {
            rlEmpty.setVisibility(View.GONE);
            showChart.setVisibility(View.VISIBLE);
            sepShowChart.setVisibility(View.VISIBLE);
            if (chartShown) {
                rlChart.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Flips chartShown, swaps the icon and commits a flag synchronously to the per-kind preference
     * key read in makeView().
     */
    private void showChart() {
        if(!chartShown) {
            rlChart.setVisibility(View.VISIBLE);
            showChart.setImageResource(R.drawable.piechartmainon);
            chartShown=true;
            _pref.edit().putBoolean("piechart"+accountTitle,false).commit();
        }else{
            rlChart.setVisibility(View.GONE);
            showChart.setImageResource(R.drawable.piechartmain);
            chartShown=false;
            _pref.edit().putBoolean("piechart"+accountTitle,true).commit();
        }
    }

    /**
     * Builds pie slices from the rows, grouped by title. A title is the pay name for costs or the
     * receive name for income, and falls back to the sub-account name when that name is empty.
     */
    private void set(PieView pieView, List<Transaction> transactions){
        ArrayList<PieHelper> pieHelperArrayList=new ArrayList<>();
        ArrayList<String> countedTitles=new ArrayList<>();
        float other=0f;
        double sum=0d;
        // The total uses absolute amounts, while group amounts below are signed. The final abs on
        // the percentage keeps slices positive.
        for (int i=0;i<transactions.size();i++){
            sum+=Math.abs(transactions.get(i).getAmount());
        }
        for (int i=0;i<transactions.size();i++){
            Double amount=0.0d;
            Transaction transaction=transactions.get(i);
            String title;
            if(type==1){
                if(transaction.getPayName().equals("")){
                    title  =  transaction.getPaySubaccName();
                }else {
                    title = transaction.getPayName();
                }
            }else{
                if((transaction.getRecName()).equals("")){
                    title  =  transaction.getRecSubaccName();
                }else {
                    title = transaction.getRecName();
                }
            }
            // Only the first row with a given title collects the group's total. A later row with
            // the same title keeps amount 0 and adds 0 to other.
            if(!countedTitles.contains(title)) {
                countedTitles.add(title);
                // Scans forward from the first occurrence only, since earlier rows cannot share a
                // title that is not yet counted.
                for (int j = i; j < transactions.size(); j++) {
                    // Skips the placeholder row, whose id is -1 or -2, so its label never adds an
                    // amount to a group.
                    if (transactions.get(j).getId() > 0) {
                    String secTitle;
                    if(type==1){
                        if (transactions.get(j).getPayName().equals("")) {
                            secTitle = transactions.get(j).getPaySubaccName();
                        } else {
                            secTitle = transactions.get(j).getPayName();
                        }
                    }else{
                        if(transactions.get(j).getRecName().equals("")){
                            secTitle  =  transactions.get(j).getRecSubaccName();
                        }else {
                            secTitle = transactions.get(j).getRecName();
                        }
                    }
                    if (secTitle.equals(title)) {
                        amount += transactions.get(j).getAmount();
                    }
                }
            }
        // Example: rows A 40, B 55, C 3, D 2 give sum 100. A is 40%, B is 55%, and C and D fall
        // under 5%, so they go to other.
        float percent=Math.abs(((float)(amount/sum))*100);

            // Groups at 5% or more get their own slice. Smaller groups add to other; in the
            // example above, other becomes 5 and gets one combined slice.
            if(percent>=5f) {
                pieHelperArrayList.add(new PieHelper(percent, title));
            }
            else{
                other+=percent;
            }
        }
    }
        // The combined slice is added last, after all named slices, so it is the final position in
        // the list.
        if (other>0){
            pieHelperArrayList.add(new PieHelper(other,_context.getString(R.string.other)));
        }
        // With no rows or an all-zero total, a single 100% "no data" slice is shown instead of an
        // empty pie.
        if (sum==0){
            pieHelperArrayList.add(new PieHelper(100f,_context.getString(R.string.does_not_data)));
        }
        pieView.setDate(pieHelperArrayList);
        // The clicked position indexes pieHelperArrayList in insertion order. A pos of -999 clears
        // the label.
        pieView.setOnPieClickListener(new PieView.OnPieClickListener(){
            @Override
            public void onPieClick(int pos) {
                if(pos!=-999) {
                    textView.setText(pieHelperArrayList.get(pos).getTitle());
                }else{
                    textView.setText("");
                }
            }
        });
    }

    /**
     * Linear scan comparing each slice title with equals; returns true at the first match, false
     * for an empty list.
     */
    private boolean isTitleDuplicate(ArrayList<PieHelper> pieHelperArrayList, String title) {
        for(PieHelper pieHelper : pieHelperArrayList){
            if (pieHelper.getTitle().equals(title)){
                return true;
            }
        }
        return false;
    }
    /**
     * Builds the trailing placeholder row: both names carry the localized add label, the amount is
     * 0, and the id is -1 for cost or -2 for income. That id is how set() tells it apart from real
     * rows.
     */
    private Transaction add(){
        Transaction temp = new Transaction();
        temp.setPayName(_context.getString(R.string.add));
        temp.setRecName(_context.getString(R.string.add));
        temp.setAmount(0d);
        if(type==1){
            temp.setId(-1);
        }else{
            temp.setId(-2);
        }
        return temp;
    }
    /**
     * Any type other than 1 opens AddTransaction. The extra fromModule=1 is passed to whichever
     * screen starts.
     */
    public void addTransaction() {
        Intent intent;
        if(type==1) {
            intent = new Intent(_context, AddOutcomeTransaction.class);
        }else{
            intent = new Intent(_context, AddTransaction.class);
        }
            intent.putExtra("fromModule",1);
            _context.startActivity(intent);
    }

}
