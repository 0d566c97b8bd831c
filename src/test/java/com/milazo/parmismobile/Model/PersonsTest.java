/*
 * Has two cases. The first adds a person through AddPerson, which returns the id of an account
 * placed under the persons root account. It then checks duplicate detection by full name, the
 * listed fields, and the account title built from name and family, and deletes the person found
 * through that account. The second writes a person holding a bitmap picture through Java object
 * streams and expects the name and picture to come back.
 */
package com.milazo.parmismobile.Model;

import static org.junit.Assert.*;

import android.content.Context;
import com.milazo.parmismobile.Model.Objects.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Persons: saved with an account under the persons root, listed, deleted with the account. */
@RunWith(RobolectricTestRunner.class)
public class PersonsTest {

    @Test
    public void personIsSavedWithAnAccount() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        db.repairDataBase();
        Person person = new Person();
        person.setName("Ali");
        person.setFamily("Rezaei");
        person.setPhoneNo("0912");
        // The returned value is an account id, not a person id; getPersonByAccID maps it back
        // before the delete.
        long accountId = db.AddPerson(person, "", 0.0, "1");
        assertTrue(accountId > 0);
        assertEquals(db.GetPersonsAccount(), db.getParentIDAccount((int) accountId));
        // The duplicate check matches name and family joined by one space.
        assertTrue(db.checkDuplicatePerson("Ali Rezaei"));
        List<Person> persons = db.getPersons();
        assertEquals(1, persons.size());
        assertEquals("Rezaei", persons.get(0).getFamily());
        assertEquals("0912", persons.get(0).getPhoneNo());
        assertEquals("Ali Rezaei", persons.get(0).getAccounts().getTitle());
        // the account tree deletes a person by its account
        db.deletePerson((int) db.getPersonByAccID(accountId));
        assertTrue(db.getPersons().isEmpty());
        // After the delete the same full name no longer counts as a duplicate.
        assertFalse(db.checkDuplicatePerson("Ali Rezaei"));
    }

    /** A person with a picture goes to the edit screen as an extra, so it must serialize. */
    @Test
    public void personWithAPictureIsPassedOn() throws Exception {
        Person person = new Person();
        person.setName("Ali");
        // A 4 x 4 ARGB bitmap is enough to put a picture through the object streams.
        person.setPic(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        new java.io.ObjectOutputStream(bytes).writeObject(person);
        Person copy = (Person) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Ali", copy.getName());
        assertNotNull(copy.getPic());
    }
}
