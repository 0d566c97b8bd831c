/*
 * Supplies SMSBank pattern sets, either all of them or those chosen by sender number and message
 * body.
 */
package com.milazo.parmismobile.SMS;

import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;

import java.util.List;

public interface IPatternProvider {
    List<SMSBank> getAll();
    List<SMSBank> getSMSBankByNumber(String number, String body);
}
