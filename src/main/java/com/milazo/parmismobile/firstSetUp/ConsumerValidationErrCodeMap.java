/*
 * Lookup table that turns a ConsumerValidationErrCode into a small case number, indexed by the
 * constant's ordinal and filled once when the class loads.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Response.ConsumerValidationErrCode;

public abstract class ConsumerValidationErrCodeMap
{
    /**
     * Holds 1 for EmailAndMobileNumberIsExist, 2 for EmailIsExist, 3 for MobileNumberIsExist and 4
     * for None; any other ordinal reads 0.
     */
    public static final int[] $SwitchMap$com$milazo$parmismobile$Model$Json$Response$ConsumerValidationErrCode;

    // Maps each error code's ordinal to its case index for switch statements
    static
    {
        int[] map = new int[ConsumerValidationErrCode.values().length];
        // Each entry has its own try, so a constant missing at runtime leaves its slot at 0 and
        // the other entries are still filled.
        try
        {
            map[ConsumerValidationErrCode.EmailAndMobileNumberIsExist.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            map[ConsumerValidationErrCode.EmailIsExist.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            map[ConsumerValidationErrCode.MobileNumberIsExist.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            map[ConsumerValidationErrCode.None.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        $SwitchMap$com$milazo$parmismobile$Model$Json$Response$ConsumerValidationErrCode = map;
    }
}
