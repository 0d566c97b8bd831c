/*
 * Connects one SMS body and its sender number to an SMSTextProcessor and stores the parsed result.
 * The factory asks the pattern provider for banks that match the number and body. process then
 * sets the currency from Localize, runs the strict pass and then the fallback, converts fields
 * with NumFa.convertEn, and returns what SMSGateway.insert gives back.
 */
package com.milazo.parmismobile.SMS;

import android.content.Context;

import com.milazo.parmismobile.Class.Localize.CurrencyTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.NumFa;

public class TextTransactionHandler {

    private String _fullText;
    private IPatternProvider _patternProvider;
    private String _number;

    private ITextProcessor<SMSObject> _textProcessor;

    /**
     * The constructor is private, so instances come only from createSMSTransactionHandler.
     */
    private TextTransactionHandler(String fullText, String number, ITextProcessor<SMSObject> textProcessor, IPatternProvider patternProvider)
    {
        _fullText = fullText;
        _number = number;
        _textProcessor = textProcessor;
        _patternProvider = patternProvider;
    }

    public static TextTransactionHandler createSMSTransactionHandler(String fullText, String number, IPatternProvider _patternProvider)
    {

        // The processor gets only the banks that the provider selects for this sender and body,
        // not the full list.
        ITextProcessor<SMSObject> textProcessor =  new SMSTextProcessor(fullText, _patternProvider.getSMSBankByNumber(number, fullText));
        return new TextTransactionHandler(fullText, number, textProcessor, _patternProvider);
    }

    public SMSObject process(Context context)
    {
        // The non-Toman literal is the same string that checkAmount tests for. In Toman mode,
        // therefore, amounts lose their commas and their last character.
        String currency = Localize.getCurrency() == CurrencyTypes.Toman?"\u062a\u0648\u0645\u0627\u0646":"\u0631\u06cc\u0627\u0644";
        _textProcessor.setCurrency(currency);
        // The fallback runs only when the strict pass finds nothing.
        SMSObject result = _textProcessor.compareWithPatterns();
        if(result == null)
            result = _textProcessor.compareWithPatterns2();

        SMSGateway _smsGateway = new SMSGateway(context);
        // Conversions run in order inside one try whose exceptions are ignored. An exception stops
        // the remaining conversions, and the object is still inserted.
        try {
            if (result.getDate() != null)
                result.setDate(NumFa.convertEn(result.getDate()));
            if (result.getTime() != null)
                result.setTime(NumFa.convertEn(result.getTime()));
            if (result.getAmount() != null)
                result.setAmount(NumFa.convertEn(result.getAmount()));
            if (result.getAccountNumber() != null)
                result.setAccountNumber(NumFa.convertEn(result.getAccountNumber()));
        } catch (Exception e) {
        }
        // The value returned to the caller is what SMSGateway.insert gives back, not the parsed
        // object itself.
        SMSObject resultAdd = _smsGateway.insert(result);

        return resultAdd;
    }
}
