/*
 * Robolectric test that repair loads the country and currency tables. It finds the country whose
 * iso3 is IRN and checks its Persian title. It checks that the first array from getCountryList
 * holds one entry per country. It checks that searching currencies by that country's title returns
 * its two currencies in a fixed order.
 */
package com.milazo.parmismobile.Model;

import static org.junit.Assert.*;

import android.content.Context;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;
import com.milazo.parmismobile.Model.Objects.Country;
import com.milazo.parmismobile.Model.Objects.Currency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Countries and currencies: loaded on first start and read as the first-run screen reads them. */
@RunWith(RobolectricTestRunner.class)
public class CountriesCurrenciesTest {

    @Test
    public void countriesAndCurrenciesAreLoadedAndFound() {
        Context context = RuntimeEnvironment.getApplication();
        DBContext db = new DBContext(context);
        db.repairDataBase();
        List<Country> countries = db.getAllCountries();
        Country iran = null;
        for (Country c : countries) if ("IRN".equals(c.getIso3())) iran = c;
        assertEquals("ایران", iran.getTitleFa());
        // The first array that getCountryList returns has the same length as the country list.
        assertEquals(countries.size(), new UserInfoGateway(context).getCountryList().get(0).length);
        assertFalse(db.getAllCurrencies().isEmpty());
        // a currency is found by the name of its country too
        List<Currency> found = db.searchCurrencies("ایران");
        // The search matches the country title as well as currency fields. The order IRR then IRT
        // is part of the assertion.
        assertEquals(2, found.size());
        assertEquals("IRR", found.get(0).getIsoCode());
        assertEquals("IRT", found.get(1).getIsoCode());
    }
}
