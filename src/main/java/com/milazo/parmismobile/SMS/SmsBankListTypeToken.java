package com.milazo.parmismobile.SMS;

import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;

import java.util.List;

import reflect.GsonTypeToken;

// Captures the List<SMSBank> type for JSON deserialization
class SmsBankListTypeToken extends GsonTypeToken<List<SMSBank>> {
    /**
     * Subclassing keeps List<SMSBank> in the class signature, which a plain List.class would lose
     * to erasure.
     */
    public SmsBankListTypeToken() {}
}
