/*
 * Stores one tutorial per language, fa with id 1 and en with id 2, and expects getAll to return
 * only one of them. getByID still finds id 2 directly. For an unknown id it returns an object
 * whose id is -1 rather than null.
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Tutorials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Tutorials: stored from the service and listed for the app's language. */
@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    @Test
    public void tutorialIsStoredAndListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        TutorialsGateway tutorials = new TutorialsGateway(context);
        for (String language : new String[]{"fa", "en"}) {
            Tutorials t = new Tutorials();
            // The two rows get different ids, 1 and 2, so the second insert does not collide with
            // the first.
            t.setId(language.equals("fa") ? 1 : 2);
            t.setSubject("Start " + language);
            t.setVideoLink("v");
            t.setImageLink("i");
            t.setLanguage(language);
            t.setOrder(1);
            tutorials.insert(t);
        }
        List<Tutorials> all = tutorials.getAll();
        assertEquals(1, all.size());
        assertEquals(2, tutorials.getByID(2).getId());
        assertEquals(-1, tutorials.getByID(9).getId());
    }
}
