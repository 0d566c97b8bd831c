/*
 * Requires implementers to supply a MixedUtilityHelper in addition to what H_2 requires.
 */
package app.viewmodel;

import androidx.lifecycle.H_2;

import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;

public interface UtilityHolder extends H_2 {
    MixedUtilityHelper getUtility();
}
