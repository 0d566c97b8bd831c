/*
 * Shows a bottom-sheet calendar for Iranian dates, in single-date or start/end range mode, and
 * hands the chosen text back through Action. The string startDate is the cursor for the shown
 * month. The month buttons, the month picker and day taps rewrite it with setShDateFormat, and the
 * getShYear-style getters parse it back on every redraw. A day tap writes the cursor into the
 * field that entertv points at, then moves entry to the end field. updateRecyclerDay rebuilds the
 * seven-column day grid, and updateDate refreshes the month title and the submit button state.
 */
package com.milazo.parmismobile.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.Model.ModelDayDatePicker;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.YearMonthDatePikerBS;
import com.milazo.parmismobile.adapter.AdapterDayDatePicker;

import java.util.ArrayList;
import java.util.List;

public class DatePickerBS extends BottomSheetDialogFragment {
    List<ModelDayDatePicker> items;
    AdapterDayDatePicker adapter;
    View root;

    ConstraintLayout borderStart,borderEnd;
    TextView start,end;
    FontAwesome2 icStart,icEnd;

    RecyclerView recycler;
    TextView monthtv;

    LinearLayout lyDate;
    AppCompatImageView btnNext,btnBack;

    /**
     * startDate is the calendar cursor as "year/month/day". current holds today and is compared
     * against the padded form from shDateFormat. endDate stays null except in the range
     * constructor.
     */
    String startDate="",endDate,current="";

    GridLayoutManager manager;
    RelativeLayout today, submit;
    LinearLayout back;
    boolean isOneDate=false;

    /**
     * The field, start or end, that the next day tap fills. setEntertv sets it, and it is null
     * until onCreateView selects start.
     */
    TextView entertv;

    Action action;

    public DatePickerBS() {
    }

    public DatePickerBS(Action action){
        this.action = action;
    }
    /**
     * Range mode: both values prefill their fields when the view is built; an empty one leaves its
     * field blank with the arrow icon.
     */
    public DatePickerBS(Action action, String startDate, String endDate) {
        this.action = action;
        this.startDate = startDate;
        this.endDate = endDate;
        this.isOneDate = false;

    }
    /**
     * Single-date mode: the date only seeds the cursor and is not written into the start field,
     * since prefilling needs a non-null endDate.
     */
    public DatePickerBS(Action action, String date) {
        this.action = action;
        this.startDate = date;
        this.isOneDate = true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.date_picker_bs, container, false);

        items = new ArrayList<>();

       // Seven columns, one per weekday. checkLayoutParams is overridden to force each cell to a
       // seventh of the sheet's width and to accept any params.
       manager = new GridLayoutManager(getContext(), 7, RecyclerView.VERTICAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                lp.width = (int) (root.getWidth()/7);
                return true;
            }
        };

        recycler= root.findViewById(R.id.recyclerView);
        submit= root.findViewById(R.id.submit);
        monthtv = root.findViewById(R.id.month);
        btnBack= root.findViewById(R.id.month_back);
        btnNext= root.findViewById(R.id.month_next);
        lyDate = root.findViewById(R.id.textView21);
        today = root.findViewById(R.id.today);
        back = root.findViewById(R.id.back);
        start = root.findViewById(R.id.start);
        end = root.findViewById(R.id.end);
        borderStart = root.findViewById(R.id.border_start);
        borderEnd = root.findViewById(R.id.border_end);
        icStart = root.findViewById(R.id.ic_start);
        icEnd = root.findViewById(R.id.ic_end);

        // A non-null endDate means the range constructor was used.
        if (endDate != null) {
            start.setText(startDate);
            end.setText(endDate);
            if (!startDate.isEmpty()) setIconClose(icStart);
            if (!endDate.isEmpty()) setIconClose(icEnd);
        }

        if (isOneDate) lyDate.setVisibility(View.GONE);
         else  lyDate.setVisibility(View.VISIBLE);


         btnNext.setOnClickListener(this::clickBtnMonth);
         btnBack.setOnClickListener(this::clickBtnMonth);


         // A day tap sets the cursor to that day of the shown month and copies it unpadded (e.g.
         // 1403/7/5) into the active field. It then turns that field's icon into a clear button
         // and moves entry to end. The grid is not rebuilt; only the title and submit state
         // refresh.
         adapter = new AdapterDayDatePicker(items, getContext(), picker -> {

             setShDateFormat(getShYear(), getShMonth(),picker.getNum());

             entertv.setText(startDate);
             if (entertv==start)setIconClose(icStart);
             else setIconClose(icEnd);
             setEntertv(end);

            updateDate();

         });
         recycler.setLayoutManager(manager);
         recycler.setAdapter(adapter);

         // Only an empty start date falls back to today; current always holds today.
         JavaDateFormatter j = new JavaDateFormatter();
         current=j.getIranianDateData().toString();
         if (startDate.isEmpty()){
             startDate=j.getIranianDateData().toString();
         }

         // Jumps the cursor back to today and redraws, without filling either field.
         today.setOnClickListener(view->{
             startDate=current;
             updateDate();
             updateRecyclerDay();
         });

         monthtv.setOnClickListener(view -> {
             // The month picker is seeded with the cursor. Its result is read as year and month
             // from the first two slash-separated parts, and the current day is kept.
             YearMonthDatePikerBS datePikerBS = new YearMonthDatePikerBS(startDate, new YearMonthDatePikerBS.Action() {
                 @Override
                 public void getDate(String date) {

                     setShDateFormat(Integer.valueOf(date.split("/")[0]),
                             Integer.valueOf(date.split("/")[1]),
                             getShDay());

                     updateRecyclerDay();

                     updateDate();

                 }

                 @Override
                 public void cancel() {

                 }
             });

             datePikerBS.show(getChildFragmentManager(),"");

         });
         back.setOnClickListener(view -> {
             dismiss();
         });
         borderStart.setOnClickListener(view -> {
             setEntertv(start);
         });
         borderEnd.setOnClickListener(view -> {
             setEntertv(end);
         });

         // The close icon doubles as a clear button: it empties the field, restores the arrow and
         // makes that field the target again.
         icStart.setOnClickListener(view -> {
             start.setText("");
             setIconNormal(icStart);
             setEntertv(start);
         });
        icEnd.setOnClickListener(view -> {
            end.setText("");
            setIconNormal(icEnd);
            setEntertv(end);
        });

        submit.setOnClickListener(this::submit);

        checkEnabledButton();
        // This must run before any day tap can happen, since the tap callback writes into entertv.
        setEntertv(start);
        // Runs after startDate gets its fallback and after the adapter exists, because the rebuild
        // parses the cursor and notifies the adapter.
        updateRecyclerDay();
        updateDate();

        return root;
    }

    private void submit(View view) {
        // Passes the two field texts as shown, not the cursor; without an Action the sheet just
        // closes.
        if (action != null) action.getDate(start.getText().toString(),end.getText().toString());
        dismiss();
    }

    /**
     * Moves the cursor one month back or forward and wraps the year: back from month 1 gives month
     * 12 of the previous year, and next from 12 gives month 1 of the next. The day is kept.
     */
    private void clickBtnMonth( View view) {
        int count =getShMonth();
        int year =getShYear();

        int next ;
        if (view.getId()==btnBack.getId()){
            if (count==1){
                next = 12;
                year--;
            }else {
                next = count-1;
            }
        }else {
            if (count==12){
                next = 1;
                year++;
            }else {
                next = count+1;

            }
        }
               setShDateFormat(year,next,getShDay());

        updateRecyclerDay();
        updateDate();
    }


    /**
     * Submit is enabled when both fields hold text, or the start field alone in single-date mode;
     * otherwise it is dimmed to half alpha.
     */
    public void checkEnabledButton(){

        String  s= start.getText().toString();
        String  e= end.getText().toString();
        if (!s.isEmpty() && (isOneDate || !e.isEmpty())) {
            submit.setEnabled(true);
            submit.setAlpha(1.0f);}
        else {
            submit.setEnabled(false);
            submit.setAlpha(0.5f);

        }



    }

    public void updateDate (){
        monthtv.setText(getShMonthName()+"  "+getShYear());

        checkEnabledButton();

    }

    public void updateRecyclerDay(){
        checkEnabledButton();

        int month = getShMonth();
        int day = getShDay();
        int year = getShYear();
        items.clear();
        // Leading cells: the weekday position of the 1st says how many days of the previous month
        // fill the first row. Position 3 with a 31-day previous month adds 29, 30 and 31.
        int shamsiDayFirst = DateFormatter.getDayPos(shDateFormat(year,month,1));
        // Month 1 borrows from month 12, which getCountMonth always counts as 29 days.
        int c=getCountMonth(month == 1 ? 12 : month-1);
        //روز های ماه قبل
        if (shamsiDayFirst!=0){
            for (int i =c-shamsiDayFirst+1; i<=c; i++){
                ModelDayDatePicker item = new ModelDayDatePicker();
                item.setNum(i);
                item.setPreMonth(true);
                items.add(item);
            }
        }

        //روز های ماه جاری
         String now = shDateFormat(getShYear(),getShMonth(),getShDay()).trim();
        int count =getCountMonth(month);

        for (int i=1; i<=count; i++){
            ModelDayDatePicker item = new ModelDayDatePicker();
            item.setNum(i);
            String num =shDateFormat(year, month,item.getNum()).trim();
            // Today's cell is marked only when current matches this zero-padded form exactly.
            if (num.equals(current))item.setCurrent(true);
            items.add(item);
        }
        //روز های ماه بعد
        int shamsiDayLast = DateFormatter.getDayPos(shDateFormat(year,month,count));
        if (shamsiDayLast!=0){
            for (int i=1; i<7-shamsiDayLast; i++){
                ModelDayDatePicker item = new ModelDayDatePicker();
                item.setNum(i);
                item.setPreMonth(true);
                items.add(item);
            }
        }

        // The list was cleared and refilled in place, so the adapter is told to redraw everything.
        adapter.notifyDataSetChanged();
    }

    /**
     * These getters parse startDate, which setShDateFormat writes without zero padding.
     */
    public int getShYear(){
        return DateFormatter.getYear(startDate);
    }
    public int getShMonth(){
        return DateFormatter.getMonth(startDate);
    }
    public int getShDay(){
        return DateFormatter.getDay(startDate);
    }
    public String getShDayName(){
        return DateFormatter.getDayName(getContext(),startDate);
    }
    public String getShMonthName(){
        return DateFormatter.getMonthName(getContext(),startDate);
    }
    /**
     * Writes the cursor unpadded, so (1403, 7, 5) gives "1403/7/5".
     */
    public void setShDateFormat(int year, int month,int day){
        startDate=  year+"/"+month+"/"+day;

    }
    /**
     * Zero-pads month and day for comparison, so (1403, 7, 5) gives "1403/07/05".
     */
    public String shDateFormat(int year,int month, int day){
        String date = year+"/"+(month<=9? "0"+month:month)+"/"+(day<=9? "0"+day:day);
        return date;
    }
    /**
     * Highlights the chosen field's border, resets the other one and makes the chosen field the
     * target for the next day tap.
     */
    public void setEntertv(TextView entertv){
        if (entertv==start){
            borderStart.setBackgroundResource(R.drawable.border_parmis);
            borderEnd.setBackgroundResource(R.drawable.border);
        }else {
            borderStart.setBackgroundResource(R.drawable.border);
            borderEnd.setBackgroundResource(R.drawable.border_parmis);

        }
        this.entertv=entertv;
    }
    public void setIconNormal(FontAwesome2 iconNormal){
        iconNormal.setText(getResources().getString(R.string.arrow2));
        iconNormal.setTextSize(10);
        iconNormal.setTextColor(getResources().getColor(R.color.color_icon_transactionm));
    }
    /**
     * Red close glyph shown once a field holds a date; its click handler clears the field.
     */
    public void setIconClose(FontAwesome2 iconClose){
        iconClose.setText(getResources().getString(R.string.ic_red_close));
        iconClose.setTextColor(getResources().getColor(R.color.red_money));
        iconClose.setTextSize(17);
    }

    /**
     * Fixed month lengths: months 1 to 6 have 31 days, 7 to 11 have 30, and month 12 always has
     * 29.
     */
    private int getCountMonth(int month){
        if (month<=6){
            return 31;
        }else if (month<=11){
            return 30;
        }else {
            return 29;
        }
    }

    /**
     * Result callback: on submit, getDate receives the start and end field texts.
     */
    public interface Action{
       void getDate(String start,String end);
        void cancel();
    }


}
