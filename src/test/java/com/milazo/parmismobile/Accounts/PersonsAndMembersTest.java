/*
 * Drives the person and family-member entry screens under Robolectric and checks the account rows
 * they leave in the database. Each test first calls repairDataBase. It then either fills a new
 * form and presses submit, or seeds a row through DBContext and reopens it for editing unchanged.
 * Results are read back in two steps: the screen's result code and the id in its result intent,
 * then the account row fetched by that id. Adding checks parent, title, balance and info; editing
 * checks that balance and icon survive a save with no changes.
 */
package com.milazo.parmismobile.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Person;
import com.milazo.parmismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Adding a person and a family member, as the account tree's add rows open the screens. */
@RunWith(RobolectricTestRunner.class)
public class PersonsAndMembersTest {

    @Test
    public void aPersonIsAddedOnceUnderPersons() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        // The same caller intent also opens the second screen below, so both attempts arrive with
        // identical extras and only the typed fields differ.
        Intent caller = new Intent().putExtra("position", 2).putExtra("hasResult", true);
        AddPersonActivity screen = Robolectric.buildActivity(AddPersonActivity.class, caller).setup().get();
        ((EditText) screen.findViewById(R.id.name)).setText("Ali");
        ((EditText) screen.findViewById(R.id.family)).setText("Rezaei");
        ((EditText) screen.findViewById(R.id.mobile)).setText("0912 000 1111");
        // A submit with name, family and mobile must finish with RESULT_OK and hand back the new
        // account's id.
        screen.findViewById(R.id.submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The id comes back as a long extra, with -1 only as the default when the extra is absent.
        // It is narrowed to int because getAccount takes an int.
        long accId = shadowOf(screen).getResultIntent().getLongExtra("accId", -1);
        DBContext db = new DBContext(screen);
        // A new person must sit directly under the account GetPersonsAccount reports, and its
        // title must contain the entered name.
        assertEquals(db.GetPersonsAccount(), db.getAccount((int) accId).getParentId());
        assertTrue(db.getAccount((int) accId).getTitle().contains("Ali"));

        // Same name and family again, with the mobile left empty, must be refused with the
        // duplicate_account_title text. The duplicate check therefore does not depend on the phone
        // number.
        AddPersonActivity again = Robolectric.buildActivity(AddPersonActivity.class, caller).setup().get();
        ((EditText) again.findViewById(R.id.name)).setText("Ali");
        ((EditText) again.findViewById(R.id.family)).setText("Rezaei");
        again.findViewById(R.id.submit).performClick();
        assertEquals(again.getString(R.string.duplicate_account_title), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.error_dialog_textbody)).getText().toString());
    }

    @Test
    public void aCreditorPersonSavedUnchangedKeepsBalanceAndIcon() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        Person person = new Person();
        person.setName("Reza");
        person.setFamily("Karimi");
        person.setPhoneNo("");
        // Seeds the person directly with balance -500.0 and icon "17.png", so only the edit screen
        // below could alter them.
        long accId = db.AddPerson(person, "", -500.0, "17.png");

        // The person_to_edit extra opens the screen in edit mode. Submitting without touching a
        // field must leave the seeded values as they were.
        AddPersonActivity screen = Robolectric.buildActivity(AddPersonActivity.class,
                new Intent().putExtra("person_to_edit", db.getPersonByAccID2(accId))).setup().get();
        screen.findViewById(R.id.submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Compared within 0.001, so -500 must survive the form's round trip with its sign.
        assertEquals(-500, db.getAccount((int) accId).getBalance(), 0.001);
        assertEquals("17.png", db.getAccount((int) accId).getIcon());
    }

    @Test
    public void aMemberIsAddedUnderMembers() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        AddMembersActivity screen = Robolectric.buildActivity(AddMembersActivity.class,
                new Intent().putExtra("position", 4)).setup().get();
        ((EditText) screen.findViewById(R.id.mem_name)).setText("Sara");
        ((EditText) screen.findViewById(R.id.mem_balance)).setText("250");
        ((EditText) screen.findViewById(R.id.mem_info)).setText("Daughter");
        screen.findViewById(R.id.submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Unlike the person screen, the member screen returns its id as an int extra named
        // memberId.
        int accId = shadowOf(screen).getResultIntent().getIntExtra("memberId", -1);
        DBContext db = new DBContext(screen);
        assertEquals("Sara", db.getAccount(accId).getTitle());
        // The new member must sit under parent id 9, the same parent given to the seeded member in
        // the next test.
        assertEquals(9, db.getAccount(accId).getParentId());
        assertEquals(250, db.getAccount(accId).getBalance(), 0.001);
        assertEquals("Daughter", db.getAccount(accId).getInfo());
    }

    @Test
    public void aMemberSavedUnchangedKeepsItsIcon() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        // Seeds a member row with icon "17.png" and parent 9; the long id it returns is narrowed
        // to int.
        int accId = (int) db.addAccount("Sara", "", 250, 1, 1, 9, 2, "17.png");

        // Edit mode receives the id under accId and the account itself under "Members field".
        // Submitting unchanged must keep the icon.
        AddMembersActivity screen = Robolectric.buildActivity(AddMembersActivity.class, new Intent()
                .putExtra("accId", accId).putExtra("Members field", db.getAccount(accId))).setup().get();
        screen.findViewById(R.id.submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("17.png", db.getAccount(accId).getIcon());
    }
}
