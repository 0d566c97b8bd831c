/*
 * Opens the report account picker with a title extra and waits for it to fill its adapter. One
 * test searches, picks a sub-account and checks that it is returned with its parent; the other
 * opens a row and rebinds its holder to another position. Each wait sleeps 25 ms and idles the
 * main looper, up to 200 rounds, about five seconds, so work posted from another thread can land.
 * Rows come from measuring and laying out the RecyclerView at a fixed size, and the sub-accounts
 * sit in a nested RecyclerView inside each parent row.
 */
package com.milazo.parmismobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Model.ModelSelectReportAccount;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account picker of the reports, as the summary opens it: search, pick a sub-account, submit. */
@RunWith(RobolectricTestRunner.class)
public class SelectReportAccountsTest {

    /** Waits for the worker's search to replace the listed accounts. */
    private static void waitForNewList(SelectReportAccounts picker, Object shown) throws InterruptedException {
        // Compares by identity: the loop ends as soon as the adapter holds a different list
        // object, even one with the same contents, or after 200 rounds.
        for (int i = 0; i < 200 && picker.adapter.accounts == shown; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchedSubAccountIsReturnedWithItsParent() throws Exception {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        db.repairDataBase();
        // addAccount gives back a long id; it is cast to int to match the ids the picker returns.
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        SelectReportAccounts picker = Robolectric.buildActivity(SelectReportAccounts.class,
                new Intent().putExtra("title", "Summary")).setup().get();
        for (int i = 0; i < 200 && picker.adapter.accounts.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Keeps the current list object so the wait below can tell when the search has swapped it
        // out.
        Object whole = picker.adapter.accounts;
        ((EditText) picker.findViewById(R.id.search_box)).setText("Food");
        waitForNewList(picker, whole);
        ModelSelectReportAccount root = (ModelSelectReportAccount) picker.adapter.accounts.get(0);
        RecyclerView rows = picker.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        // A parent's children are shown in a nested RecyclerView inside its row, which is laid out
        // together with the outer one.
        RecyclerView children = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler);
        View foodRow = children.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Food", ((TextView) foodRow.findViewById(R.id.title)).getText().toString());
        RadioButton pick = foodRow.findViewById(R.id.check);
        pick.setPressed(true);
        pick.performClick();

        picker.submitButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The result holds three slots: the parent, the picked sub-account, and an empty third
        // slot carried as id -1 and an empty name.
        assertArrayEquals(new int[]{root.getId(), food, -1}, result.getIntArrayExtra("ids"));
        assertArrayEquals(new String[]{root.getName(), "Food", ""}, result.getStringArrayExtra("accounts"));
    }

    @Test
    public void anOpenedRowReusedForAnotherAccountShowsItsArrowClosed() throws Exception {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        SelectReportAccounts picker = Robolectric.buildActivity(SelectReportAccounts.class,
                new Intent().putExtra("title", "Summary")).setup().get();
        for (int i = 0; i < 200 && picker.adapter.accounts.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView rows = picker.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        holder.itemView.findViewById(R.id.ly_more).performClick();
        // Tapping the more area of the first row turns its arrow to -90 degrees.
        assertEquals(-90f, holder.itemView.findViewById(R.id.more).getRotation(), 0f);

        // Binding the same holder to position 1 acts as the RecyclerView reusing it for another
        // account; the arrow must be reset to 0 rather than keep the -90 of the opened row.
        picker.adapter.onBindViewHolder(holder, 1);
        assertEquals(0f, holder.itemView.findViewById(R.id.more).getRotation(), 0f);
    }
}
