/*
 * Checks the home screen's funds and banks modules, built by BalanceModuleTest.homeWith on a
 * screen tall enough to lay out every row, against balances that can be worked out by hand. It
 * reads each module's accounts list, labels and row views directly. It drives the time filter
 * through its dialog and arrow buttons, and it catches the screens the add buttons start through
 * the application shadow. idOf turns an account title into the id that balanceOf then looks up.
 */
package com.milazo.parmismobile.Main.MainModules;

import static com.milazo.parmismobile.Main.MainModules.BalanceModuleTest.balanceOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.Accounts.AddBankAccountsActivity;
import com.milazo.parmismobile.Accounts.AddSubaccountsActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Model.Objects.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.listeners.DateHelper;
import digits.DigitConverter;

/** The home screen's banks and funds modules: each account's balance, their sum, and the add buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp")
public class AccountBalanceControllerTest {

    @Test
    public void banksAndFundsShowBalancesAndOpenTheirAddScreens() throws Exception {
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        // repairDataBase runs before the bank insert and before homeWith, so the bank account with
        // its 5000 is in place when the home screen loads its modules.
        db.repairDataBase();
        db.insertBank_bankaccount("salary", "IR12", "6104", "123", "Main", db.getBankId("\u0645\u0644\u062a"), 5000,
                "\u0645\u0644\u062a", "mellat");
        MainModuleHolder home = BalanceModuleTest.homeWith("banks,funds");

        AccountBalanceController funds = home.fundsModule, banks = home.banksModule;
        // Wallet holds 1500 of salary less 40 of food, which is 1460. The sum label is normalized
        // to Western digits before it is compared.
        assertEquals(1460, balanceOf(funds.accounts, idOf(funds, "Wallet")), 0.001);
        assertEquals("1460", DigitConverter.normalizeNumber(funds.sumText.getText().toString()));
        assertEquals(5000, ((Account) banks.accounts.get(0)).getTotalBalance(), 0.001);
        assertEquals(View.GONE, banks.emptyLayout.getVisibility());

        // getNextStartedActivity hands over one started intent at a time, so each click's intent
        // is read back before the next click.
        funds.rootView.findViewById(R.id.addAccount).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddSubaccountsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("MustReturn"));
        banks.rootView.findViewById(R.id.addAccount).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddBankAccountsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fundsTimeFilterTakesTheYearsEntriesAndStepsBack() throws Exception {
        AccountBalanceController funds = BalanceModuleTest.homeWith("funds").fundsModule;
        // lastYear is the solar year before the current one, as DateHelper gives it. An entry in
        // that year counts under the all filter but not under this year's filter.
        int wallet = idOf(funds, "Wallet"), lastYear = new DateHelper().year - 1;
        MyDatabaseHelper db = new MyDatabaseHelper(funds.context);
        // Adds 200 into Wallet in the middle of lastYear. The all filter then shows 1460 + 200 =
        // 1660, the year filter keeps 1460, and one step back to lastYear leaves only the 200.
        db.addTransaction(db.setTransactionSerial(), 1, 0, -1, wallet, 3, -1, 163, 2, -1, 200, lastYear + "/06/15", "gift",
                " ", "", "3," + wallet + ",-1", "2,163,-1", "10:00");
        funds.timeLimitText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_all).performClick();
        assertEquals(1660, balanceOf(funds.accounts, wallet), 0.001);
        funds.timeLimitText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_year).performClick();
        assertEquals(1460, balanceOf(funds.accounts, wallet), 0.001);
        funds.backwardImage.performClick();
        assertEquals(200, balanceOf(funds.accounts, wallet), 0.001);
        // After the step back, the label reads the year string followed by lastYear.
        assertEquals(funds.context.getString(R.string.year) + lastYear, funds.timeLimitText.getText().toString());
    }

    @Test
    public void fundsDayFilterSteppedBackPastTheFirstGoesToThePreviousMonthsLastDay() throws Exception {
        AccountBalanceController funds = BalanceModuleTest.homeWith("funds").fundsModule;
        funds.timeLimitText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_day).performClick();
        DateHelper day = new DateHelper();
        // Stepping back as many times as today's day of the month passes the first. On day 5, the
        // five steps go to 4, 3, 2, 1 and then to the previous month's last day, which
        // subtractDays(5) also yields.
        int steps = day.day;
        for (int i = 0; i < steps; i++) funds.backwardImage.performClick();
        day.subtractDays(steps);
        // Both sides are normalized so that differing digit forms do not affect the comparison.
        assertEquals(DigitConverter.normalize(day.getDate().toString()), DigitConverter.normalize(funds.startDate));
    }

    @Test
    public void anAccountRowsTapShowsAndHidesItsActions() throws Exception {
        AccountBalanceController funds = BalanceModuleTest.homeWith("funds").fundsModule;
        // The row index follows Wallet's position in the accounts list, which relies on the list
        // view showing its rows in that same order.
        int at = 0;
        while (!((Account) funds.accounts.get(at)).getTitle().equals("Wallet")) at++;
        View wallet = funds.balanceList.getChildAt(at);
        // A first tap shows the row's action menu, and a second tap hides it again.
        wallet.performClick();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.actionmenu).getVisibility());
        wallet.performClick();
        assertEquals(View.GONE, wallet.findViewById(R.id.actionmenu).getVisibility());
    }

    /**
     * Returns the id of the first shown account with exactly this title, or fails the test with an
     * AssertionError that names the title.
     */
    static int idOf(AccountBalanceController module, String title) {
        for (Object a : module.accounts) if (((Account) a).getTitle().equals(title)) return ((Account) a).getId();
        throw new AssertionError(title + " not shown");
    }
}
