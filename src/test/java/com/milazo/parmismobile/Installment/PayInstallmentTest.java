/*
 * Drives the details screen of a stored twelve-installment plan and the payment screen it opens.
 * The first test pays the next installment: a submit without a source account shows an error
 * dialog and pays nothing, and after a source is picked the submit returns RESULT_OK and records
 * one paid row with a 100000 transaction. The second checks that the full-pay date pickers open on
 * the date the screen shows.
 */
package com.milazo.parmismobile.Installment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An installment's details, and paying its next installment as an entry. */
@RunWith(RobolectricTestRunner.class)
public class PayInstallmentTest {

    @Test
    public void theNextInstallmentIsPaidFromTheDetails() {
        int masterId = (int) AddInstallmentTest.addPlan("Car loan");
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        int box = (int) db.addAccount("Salary box", "", 0, 1, 1, 3, 1, "defaultpic");

        DetailsInstallment details = Robolectric.buildActivity(DetailsInstallment.class,
                new Intent().putExtra("installment", masterId)).setup().get();
        assertEquals("Car loan", ((TextView) details.findViewById(R.id.inst_title)).getText().toString());
        // The count text is converted to English digits before it is compared with the label
        // followed by 12.
        assertEquals(details.getString(R.string.title_total_installment) + "12", digits.DigitConverter.toEnglishDigits(((TextView) details.findViewById(R.id.count_all_aqsat)).getText().toString()));

        details.findViewById(R.id.qest).performClick();
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(InstallmentTransactionActivity.class.getName(), pay.getComponent().getClassName());
        // The qest button hands the row to pay in the "instd" extra; its ID is used to read that
        // row back from the database after paying.
        InstallmentDetail first = (InstallmentDetail) pay.getSerializableExtra("instd");

        InstallmentTransactionActivity screen = Robolectric.buildActivity(InstallmentTransactionActivity.class, pay).setup().get();
        screen.findViewById(R.id.submit).performClick();
        // Without a source account the error dialog shows chooseSourceAccount and the paid count
        // stays 0.
        assertEquals(screen.getString(R.string.chooseSourceAccount), ((TextView) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(R.id.error_dialog_textbody)).getText().toString());
        assertEquals(0, db.getInstPayedCount(masterId));

        screen.findViewById(R.id.inst_rec_from).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultilevelTreeListView.class.getName(), pick.getComponent().getClassName());
        // The picker itself is not run; its result carries the box's ID in "data" and display
        // names in "data2".
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("data", new int[]{3, box, -1}).putExtra("data2", new String[]{"Cash", "Salary box", ""}));
        screen.findViewById(R.id.submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, db.getInstPayedCount(masterId));
        InstallmentDetail paid = db.getInstallmentDetailByID(first.getID());
        // Status 1 marks the row as paid, and its transaction is one installment: 1200000 over 12
        // is 100000.
        assertEquals(1, paid.getStatus());
        assertEquals(100000, paid.getTransactionPay(db).getAmount(), 0.001);
    }

    @Test
    public void theFullPayDatePickerOpensOnTheShownPayDate() {
        int masterId = (int) AddInstallmentTest.addPlan("Car loan");
        InstallmentTransactionActivity screen = Robolectric.buildActivity(InstallmentTransactionActivity.class, new Intent()
                .putExtra("FullPayMode", true).putExtra("masterID", masterId).putExtra("amount", 1200000.0)).setup().get();
        // The shown pay date, in English digits, splits on "/" into year, month and day, which the
        // three pickers must hold once the field is tapped.
        String shown = digits.DigitConverter.toEnglishDigits(((TextView) screen.findViewById(R.id.inst_pay_date)).getText().toString());
        screen.findViewById(R.id.inst_pay_date).performClick();
        assertEquals(Integer.parseInt(shown.split("/")[0]), screen.yearPicker.getValue());
        assertEquals(Integer.parseInt(shown.split("/")[1]), screen.monthPicker.getValue());
        assertEquals(Integer.parseInt(shown.split("/")[2]), screen.dayPicker.getValue());
    }
}
