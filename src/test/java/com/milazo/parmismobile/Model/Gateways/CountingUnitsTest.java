/*
 * Robolectric test of counting units, whose gateway methods are Kotlin suspend functions.
 * BuildersKt.runBlocking calls them from Java and blocks until each result arrives. Adding "kg"
 * with 3 decimal digits succeeds the first time and returns ErrorState the second time. getAll
 * then holds the shipped unit plus "kg".
 */
package com.milazo.parmismobile.Model.Gateways;

import static org.junit.Assert.*;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.assetmanagement.model.CountingUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.result.ErrorState;
import app.result.OperationResult;
import app.result.OperationSuccess;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Counting units: the shipped one, a new one with decimals (its title unique), read back. */
@RunWith(RobolectricTestRunner.class)
public class CountingUnitsTest {

    @Test
    public void countingUnitIsAddedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new DBContext(context).repairDataBase();
        CountingUnitsGateway units = new CountingUnitsGateway(context);
        CountingUnit kilo = new CountingUnit(0, "kg", 3, true);
        // The lambda gets the coroutine scope and a continuation and passes the continuation on to
        // the suspend insert.
        OperationResult<?> first = BuildersKt.<OperationResult<?>>runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> units.insert(kilo, c));
        OperationResult<?> again = BuildersKt.<OperationResult<?>>runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> units.insert(kilo, c));
        assertTrue(first instanceof OperationSuccess);
        assertTrue(again instanceof ErrorState);
        List<CountingUnit> all = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> units.getAll(c));
        // Two units means the repeated insert added nothing. The shipped unit comes first and "kg"
        // second.
        assertEquals(2, all.size());
        assertEquals("kg", all.get(1).getTitle());
        assertEquals(3, all.get(1).getNumDigitFP());
    }
}
