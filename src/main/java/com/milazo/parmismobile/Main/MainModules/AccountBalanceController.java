/*
 * Builds and refreshes the home-page card that lists fund accounts (kind 3) or bank accounts (kind
 * 4), with their balances, total and pie chart for a chosen time period. The constructor inflates
 * the layout and calls initViews. initViews binds the views, wires the listeners and calls
 * refreshDisplay before applyCollapseState, because applyCollapseState reads the accounts list
 * that refreshDisplay fills. The period mode is kept in the Activity's own preferences under
 * limitPrefKey, while the collapse state and the chart switch are kept in the "parmisPreference"
 * file. MainPageClickListener and TimeFilterClickListener change the date fields and offsets
 * directly and then call refreshDisplay again.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import app.budget.indicator.GaugeSegment;
import app.cheq.listeners.ReminderSettings;
import app.listeners.DateHelper;
import app.listeners.ItemClickListener;
import app.notify.AppHelper;
import com.google.android.gms.internal.measurement.AmountText;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Components.PieView;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.AccountListAdapter;

import java.util.ArrayList;
import java.util.List;

public final class AccountBalanceController implements ViewProvider {
   public final ViewGroup container;
   /**
    * True while the list, chart, header and footer are hidden; set by applyCollapseState and by
    * the collapse click in MainPageClickListener.
    */
   public boolean collapsed;
   /**
    * 3 for funds, 4 for banks; it picks the title, empty-state texts, colours, preference keys and
    * which accounts refreshDisplay loads.
    */
   public final int accountKind;
   public final SharedPreferences preferences;
   public SharedPreferences.Editor prefsEditor;
   public String title;
   /**
    * Period bounds passed to the database query and the list adapter; all-transactions mode uses
    * an empty start and "9999/99/99" as end, and the other modes fill both with converted date
    * strings.
    */
   public String endDate;
   public String startDate;
   /**
    * The month, day and year fields hold the shown period of each mode, with -1 meaning not yet
    * chosen, so refreshDisplay fills them from today on first use.
    */
   public int month;
   public int day;
   public int year;
   /**
    * Steps away from today made with the forward and back arrows; the shown year or month is
    * today's value plus its offset.
    */
   public int yearOffset;
   public int monthOffset;
   public int dayOffset;
   public final String limitPrefKey;
   public String accountType;
   public boolean pieChartEnabled;
   public TextView timeLimitText;
   public TextView sumText;
   public TextView descriptionText;
   public TextView titleText;
   public RelativeLayout chartLayout;
   public ImageView collapseImage;
   public final DateHelper dateProvider;
   public LinearLayout footer;
   public RelativeLayout separatorForward;
   public RelativeLayout separatorBackward;
   public PieView pieView;
   public RelativeLayout emptyLayout;
   public LinearLayout header;
   public DBContext dbContext;
   public View rootView;
   public final Context context;
   public ListView balanceList;
   public ImageView forwardImage;
   public ImageView backwardImage;
   /**
    * Raw list of Account rows set by refreshDisplay; when it holds real accounts, it ends with an
    * extra "add" row.
    */
   public List accounts;
   public final LayoutInflater inflater;


   /**
    * action is stored as accountKind, and only 3 and 4 set a title and colours. The fields set
    * here tolerate a null context, but initViews and refreshDisplay call methods on it and cast it
    * to Activity, so a null or non-Activity context fails there.
    */
   public AccountBalanceController(LayoutInflater inflater, ViewGroup container, Context context, int action) {
      this.collapsed = false;
      this.endDate = "9999/99/99";
      this.startDate = "";
      this.month = -1;
      this.day = -1;
      this.year = -1;
      this.yearOffset = 0;
      this.monthOffset = 0;
      this.dayOffset = 0;
      this.dateProvider = new DateHelper();
      if(context != null) {
         TextSteps.loadFonts(context);
      }

      // rootView must exist before initViews runs at the end of the constructor, because every
      // view lookup goes through it.
      this.rootView = inflater.inflate(R.layout.accountbalances, container, false);
      this.inflater = inflater;
      this.container = container;
      this.context = context;
      this.accountKind = action;
      if(context != null) {
         this.prefsEditor = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit();
      }

      this.preferences = context != null ? context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE) : null;
      String emptyTitle = " ";
      if(action == 3) {
         this.title = context != null ? context.getString(R.string.funds) : emptyTitle;
      } else if(action == 4) {
         this.title = context != null ? context.getString(R.string.banks) : emptyTitle;
      }

      // Any action other than 4 uses the funds key, so each card type keeps its own period mode.
      this.limitPrefKey = action == 4 ? "BanksLimitType" : "FundsLimitType";
      this.initViews();
   }

   @Override
   public final View getView() {
      // The locale is restored on each call. The layout is rebuilt only if rootView has been
      // cleared; otherwise the view built in the constructor is returned again.
      new AppHelper(4, this.context).restoreLocaleSettings();
      if(this.rootView == null) {
         ViewGroup root = this.container;
         this.rootView = this.inflater.inflate(R.layout.accountbalances, root, false);
         this.initViews();
      }

      return this.rootView;
   }

   public final void initViews() {
      Context context = this.context;
      if(context != null) {
         TextSteps.loadFonts(context);
      }

      this.balanceList = this.rootView.findViewById(R.id.balanceList);
      this.collapseImage = this.rootView.findViewById(R.id.collapse);
      this.chartLayout = this.rootView.findViewById(R.id.chart);
      this.titleText = this.rootView.findViewById(R.id.txt_title);
      this.timeLimitText = this.rootView.findViewById(R.id.timeLimit);
      this.forwardImage = this.rootView.findViewById(R.id.forward_image);
      this.backwardImage = this.rootView.findViewById(R.id.backward_image);
      this.sumText = this.rootView.findViewById(R.id.sum);
      this.footer = this.rootView.findViewById(R.id.footer);
      this.descriptionText = this.rootView.findViewById(R.id.textView);
      this.pieView = this.rootView.findViewById(R.id.pie_view);
      this.emptyLayout = this.rootView.findViewById(R.id.rlEmpty);
      this.header = this.rootView.findViewById(R.id.header);
      this.separatorForward = this.rootView.findViewById(R.id.sepForward);
      this.separatorBackward = this.rootView.findViewById(R.id.sepBackward);
      TextView titleEmpty = this.rootView.findViewById(R.id.titleEmpty);
      TextView alertEmpty = this.rootView.findViewById(R.id.alertEmpty);
      View backView = this.rootView.findViewById(R.id.back_view);
      int kind = this.accountKind;
      if(kind == 3) {
         titleEmpty.setText(R.string.no_funds);
         alertEmpty.setText(R.string.click_add_fund);
         // Both kinds give the empty-state back view a click listener and the card colour; a null
         // context gives colour 0.
         backView.setOnClickListener(new ItemClickListener(this, 3, 2));
         backView.setBackgroundColor(context != null
               ? context.getResources().getColor(R.color.main_page_funds_color) : 0);
      }

      if(kind == 4) {
         titleEmpty.setText(R.string.no_banks);
         alertEmpty.setText(R.string.click_add_bank);
         backView.setOnClickListener(new ItemClickListener(this, 4, 2));
         backView.setBackgroundColor(context != null
               ? context.getResources().getColor(R.color.main_page_bank_color) : 0);
      }

      this.titleText.setText(this.title);
      // accountType becomes the suffix of the chart switch key, so the switch is read from
      // "piechartbanks" or "piechartfunds", default off.
      this.accountType = kind == 4?"banks":"funds";
      SharedPreferences sharedPreferences = null;
      if(context != null) {
         sharedPreferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
      }

      if(sharedPreferences != null) {
         this.pieChartEnabled = sharedPreferences.getBoolean("piechart" + this.accountType, false);
      }

      this.dbContext = new DBContext(context);
      // refreshDisplay must run before applyCollapseState, which calls isEmpty on the accounts
      // list that refreshDisplay fills.
      this.refreshDisplay();
      this.timeLimitText.setOnClickListener(new MainPageClickListener(this, 0));
      if(kind == 3) {
         // The localized section title doubles as the preference key for the collapse state.
         this.applyCollapseState(context.getString(R.string.funds));
      } else if(kind == 4) {
         this.applyCollapseState(context.getString(R.string.banks));
      }

      // Listener actions: 0 opens the period dialog, 1 toggles collapse, 2 and 3 step the period
      // forward and back, and 4 starts adding an account.
      this.collapseImage.setOnClickListener(new MainPageClickListener(this, 1));
      this.forwardImage.setOnClickListener(new MainPageClickListener(this, 2));
      this.backwardImage.setOnClickListener(new MainPageClickListener(this, 3));
      ((RelativeLayout)this.rootView.findViewById(R.id.addAccount))
            .setOnClickListener(new MainPageClickListener(this, 4));
   }

   /**
    * Reads the stored state, defaulting to expanded, sets the visibility to match and writes the
    * same value back. Expanding shows the chart only when it is enabled, then lets showEmptyState
    * swap it for the empty layout when there are no accounts. Collapsing hides all content,
    * including the empty layout.
    */
   public final void applyCollapseState(String sectionKey) {
      boolean isExpanded = this.preferences.getBoolean(sectionKey, true);
      SharedPreferences.Editor prefsEditor = this.prefsEditor;
      if(isExpanded) {
         this.balanceList.setVisibility(View.VISIBLE);
         this.footer.setVisibility(View.VISIBLE);
         this.header.setVisibility(View.VISIBLE);
         this.collapseImage.setImageResource(R.drawable.ic_top);
         this.chartLayout.setVisibility(this.pieChartEnabled ? View.VISIBLE : View.GONE);
         if(this.accounts.isEmpty()) {
            this.showEmptyState(true);
         }

         this.collapsed = false;
         prefsEditor.putBoolean(sectionKey, true).apply();
      } else {
         this.balanceList.setVisibility(View.GONE);
         this.chartLayout.setVisibility(View.GONE);
         this.emptyLayout.setVisibility(View.GONE);
         this.footer.setVisibility(View.GONE);
         this.header.setVisibility(View.GONE);
         this.collapseImage.setImageResource(R.drawable.ic_down);
         this.collapsed = true;
         prefsEditor.putBoolean(sectionKey, false).apply();
      }
   }

   /**
    * The non-empty branch shows the chart only when it is enabled and never hides it, so a caller
    * that needs the chart hidden must do so itself.
    */
   public final void showEmptyState(boolean isEmpty) {
      if(isEmpty) {
         this.emptyLayout.setVisibility(View.VISIBLE);
         this.chartLayout.setVisibility(View.GONE);
      } else {
         this.emptyLayout.setVisibility(View.GONE);
         if(this.pieChartEnabled) {
            this.chartLayout.setVisibility(View.VISIBLE);
         }

      }
   }

   // Limit modes: 0 all transactions, 1 year, 2 month, 3 day
   public final void refreshDisplay() {
      // Reads the period mode, then sets the arrows, label and startDate/endDate for that mode,
      // then reloads the accounts, total, list adapter and pie chart. The mode lookup uses the
      // Activity's getPreferences, so context must be an Activity.
      Context context = this.context;
      int limitMode = ((Activity)context).getPreferences(0).getInt(this.limitPrefKey, 0);
      // Today's year, month and day are read once here; every mode measures its period from them.
      String todayString = DateConversions.toLocaleDate(this.dateProvider.getCurrentDate());
      int yearNum = DateConversions.getYear(todayString);
      int monthNum = DateConversions.getMonth(todayString);
      int dayNum = DateConversions.getDay(todayString);
      // A mode outside 0 to 3 leaves the arrows, label and dates as they were and only reloads the
      // data.
      if(limitMode != 0) {
         if(limitMode != 1) {
            if(limitMode != 2) {
               if(limitMode == 3) {
                  this.forwardImage.setVisibility(View.VISIBLE);
                  this.backwardImage.setVisibility(View.VISIBLE);
                  this.separatorForward.setVisibility(View.VISIBLE);
                  this.separatorBackward.setVisibility(View.VISIBLE);
                  // day is filled in only when unset; the shown date itself is built from
                  // dayOffset alone.
                  if(this.day == -1) {
                     this.day = dayNum;
                  }

                  // The day is today moved by dayOffset days, so a step past a month's first or
                  // last day goes on into the month (and year) beside it.
                  DateHelper dayDate = new DateHelper();
                  dayDate.setDate(this.dateProvider.year, this.dateProvider.month, this.dateProvider.day);
                  dayDate.addDays(this.dayOffset);
                  String dayText = DateConversions.toLocaleDate(dayDate.getCurrentDate());
                  // A single day uses the same converted date as both start and end.
                  this.endDate = this.startDate = DateConversions.convertLocaleDateToShamsi(dayText);
                  String dayLabel = DateConversions.getTextDate(dayText);
                  this.timeLimitText.setText(dayLabel);
               }
            } else {
               this.forwardImage.setVisibility(View.VISIBLE);
               this.backwardImage.setVisibility(View.VISIBLE);
               this.separatorForward.setVisibility(View.VISIBLE);
               this.separatorBackward.setVisibility(View.VISIBLE);
               // Month 0 or 13 wraps back into 1 to 12, and monthOffset is reset so that today's
               // month plus the offset gives the new month again. With today in month 3, three
               // back steps give 0, so month becomes 12 and monthOffset 9. One forward step then
               // gives 13, which becomes 1 with monthOffset -2.
               int currentMonth = this.month;
               if(currentMonth == -1) {
                  this.month = monthNum;
               } else if(currentMonth == 0) {
                  this.monthOffset = 12 - monthNum;
                  this.month = 12;
               }

               if(this.month > 12) {
                  this.monthOffset = -monthNum + 1;
                  this.month = 1;
               }

               String startText;
               String endText;
               // The range runs from the first of the month to the first of the next month; for
               // month 12 the end moves to month 01 of yearNum + 1. Both bounds are built from
               // today's year yearNum.
               if(this.month != 12) {
                  StringBuilder startBuilder = SharedSteps.newBuilder(yearNum, "", "/");
                  // %02d pads the month to two digits, so month 3 gives yearNum/03/01.
                  startText = SharedSteps.appendFormattedText("%02d", new Object[]{this.month}, startBuilder, "/01");
                  StringBuilder endBuilder = SharedSteps.newBuilder(yearNum, "", "/");
                  endText = SharedSteps.appendFormattedText("%02d", new Object[]{this.month + 1}, endBuilder, "/01");
               } else {
                  StringBuilder startBuilder = SharedSteps.newBuilder(yearNum, "", "/");
                  startText = SharedSteps.appendFormattedText("%02d", new Object[]{this.month}, startBuilder, "/01");
                  StringBuilder endBuilder = new StringBuilder("").append(yearNum + 1).append("/");
                  endText = SharedSteps.appendFormattedText("%02d", new Object[]{1}, endBuilder, "/01");
               }

               this.startDate = DateConversions.convertLocaleDateToShamsi(startText);
               this.endDate = DateConversions.convertLocaleDateToShamsi(endText);
               String monthLabel = DateConversions.getMonthName(context, startText);
               this.timeLimitText.setText(monthLabel);
            }
         } else {
            this.forwardImage.setVisibility(View.VISIBLE);
            this.backwardImage.setVisibility(View.VISIBLE);
            this.separatorForward.setVisibility(View.VISIBLE);
            this.separatorBackward.setVisibility(View.VISIBLE);
            // Year mode takes the text before the first slash of today's date as the year; the
            // range runs from the first day of that year to the first day of the next.
            String yearText = todayString.substring(0, todayString.indexOf("/"));
            if(this.year == -1) {
               this.year = Integer.valueOf(yearText);
            }

            this.startDate = DateConversions.convertLocaleDateToShamsi(this.year + "/01/01");
            this.endDate = DateConversions.convertLocaleDateToShamsi(this.year + 1 + "/01/01");
            this.timeLimitText.setText(context.getString(R.string.year) + this.year);
         }
      } else {
         // All-transactions mode hides the arrows and widens the range to the empty start and the
         // "9999/99/99" end.
         this.forwardImage.setVisibility(View.INVISIBLE);
         this.backwardImage.setVisibility(View.INVISIBLE);
         this.separatorForward.setVisibility(View.INVISIBLE);
         this.separatorBackward.setVisibility(View.INVISIBLE);
         this.endDate = "9999/99/99";
         this.startDate = "";
         this.timeLimitText.setText(context.getString(R.string.all_transactions));
      }

      // The bank count sets how many bank flags are loaded; each flag array is passed to the query
      // together with the period.
      ArrayList<String> banks = new DBContext(context).getBanks();
      int type = this.accountKind;
      if(type == 3) {
         boolean[] fundFlags = new ReminderSettings(1, context).loadFundsSaveFlags();
         this.accounts = this.dbContext.getSubaccountsOfAccountWithValue(type, this.startDate, this.endDate, fundFlags);
      } else if(type == 4) {
         boolean[] bankFlags = new ReminderSettings(1, context).loadBankFlags(banks.size());
         this.accounts = this.dbContext.getSubaccountsOfAccountWithValue(type, this.startDate, this.endDate, bankFlags);
      }

      // The placeholder "add" row, with id -3 or -4 and zero balances, is appended only when real
      // accounts exist, so an empty result still shows the empty layout. Its zero balance changes
      // neither the sum nor the chart.
      if(!this.accounts.isEmpty()) {
         List accountList = this.accounts;
         Account account = new Account();
         account.setTitle(context.getString(R.string.add));
         account.setBalance(0.0D);
         account.setTotalBalance(0.0D);
         if(type == 3) {
            account.setId(-3);
         } else {
            account.setId(-4);
         }

         accountList.add(account);
      }

      List accountList = this.accounts;
      // The sum adds the signed total balances; its colour is green above zero, red below zero and
      // neutral at zero.
      double total = 0.0D;
      for(int i = 0; i < accountList.size(); i++) {
         total += ((Account)accountList.get(i)).getTotalBalance();
      }

      this.sumText.setText(AmountText.format(Double.valueOf(total)));
      this.sumText.setTextColor(total > 0.0D ? context.getResources().getColor(R.color.Green_amount)
            : total < 0.0D ? context.getResources().getColor(R.color.Red_amount)
            : context.getResources().getColor(R.color.amount_color));
      this.balanceList.setAdapter(new AccountListAdapter(context, this.accounts, this.startDate, this.endDate, 1));
      PieView pie = this.pieView;
      List pieAccounts = this.accounts;
      ArrayList<GaugeSegment> segments = new ArrayList<>();
      // Slices are sized by absolute balance, so accounts of -200 and 200 each get half of the
      // chart.
      double absoluteTotal = 0.0D;
      for(int i = 0; i < pieAccounts.size(); i++) {
         absoluteTotal += Math.abs(((Account)pieAccounts.get(i)).getTotalBalance());
      }

      // slices under 5 percent are merged into "other"
      float otherPercent = 0.0F;
      for(Account account : (List<Account>)pieAccounts) {
         // For balances of 950, 30 and 20 the total is 1000, which gives a 95 percent slice, while
         // 3 and 2 are merged into a 5 percent other slice.
         float percent = Math.abs((float)(account.getTotalBalance() / absoluteTotal) * 100.0F);
         if(percent >= 5.0F) {
            segments.add(new GaugeSegment(percent, account.getTitle()));
            continue;
         }
         otherPercent += percent;
      }

      if(otherPercent > 0.0F) {
         segments.add(new GaugeSegment(otherPercent, context.getString(R.string.other)));
      }

      // When there are no rows or every balance is zero, each percent above is 0/0, which is NaN.
      // NaN fails both comparisons, so this 100 percent no-data slice is the only one.
      if(absoluteTotal == 0.0D) {
         segments.add(new GaugeSegment(100.0F, context.getString(R.string.does_not_data)));
      }

      pie.setDate(segments);
      // Kind 0 makes the callback write the selected slice's label into descriptionText; segments
      // is the same list the chart draws, so the indices match.
      pie.setOnPieClickListener(new SelectionCallback(this, segments, 0));
      this.showEmptyState(this.accounts.isEmpty());
   }
}
