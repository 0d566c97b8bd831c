/*
 * Turns an incoming bank SMS into a stored SMSObject in two steps. First, matchBanks normalizes
 * the sender number, loads the bank pattern list as JSON from SmsPatternStore and keeps each bank
 * with a number matching the sender, then wraps the body and those banks in a MultiRoleHelper held
 * in matchResult. Next, buildSmsObject must be called on that result. It sets the amount unit from
 * saved preferences, tries each bank's transaction types in a strict pass, and then falls back to
 * a chain of per-bank rules. Finally it converts the digits and returns what SMSGateway.insert
 * gives back.
 */
package com.milazo.parmismobile.SMS;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.measurement.internal.MultiRoleHelper;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Objects.Currency;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.SMS.SMSEntities.SMSBank;
import com.milazo.parmismobile.SMS.SMSEntities.TransactionType;

import digits.DigitConverter;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class SmsBankParser {
    /**
     * Holds the MultiRoleHelper built by matchBanks; it is typed as Object and cast back in
     * buildSmsObject.
     */
    public Object matchResult;
    // The SMS settings screen that lists unsaved banks; its switches read it back through the adapter.
    public Object activity;

    public static SmsBankParser matchBanks(String smsBody, String Address, com.google.android.gms.measurement.internal.SmsPatternStore smsUtility) {
        // The sender is normalized and its +98 prefix stripped so it compares with bank numbers
        // treated the same way.
        Address = SMSBank.normalizeNumber(Address).replace("+98", "").trim();

        ArrayList<SMSBank> banks = new ArrayList<>();
        List<SMSBank> smsBanks = new ArrayList<>();
        // If loading or parsing throws, the stack trace is printed and smsBanks keeps its empty
        // list, so no bank matches.
        try {
            String json = com.google.android.gms.measurement.internal.SmsPatternStore.bankPatterns();
            Type t = new SmsBankListTypeToken().getType();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            smsBanks = (List<SMSBank>) gson.fromJson(json, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A bank is added once for each of its numbers that matches, so the list can hold the same
        // bank more than once.
        for (SMSBank bank : smsBanks) {
            for (String b_number : bank.getNumbers()) {
                b_number = SMSBank.normalizeNumber(b_number).replace("+98", "").trim();
                // Arabic-Indic and Persian digits in the sender are mapped to ASCII before
                // comparing.
                String newAddrss = Address.replace("٠", "0").replace("١", "1").replace("٢", "2").replace("٣", "3").replace("٤", "4")
                        .replace("٥", "5").replace("٦", "6").replace("٧", "7").replace("٨", "8").replace("٩", "9")
                        .replace("۰", "0").replace("۱", "1").replace("۲", "2").replace("۳", "3").replace("۴", "4")
                        .replace("۵", "5").replace("۶", "6").replace("۷", "7").replace("۸", "8").replace("۹", "9");
                // Only trailing digits are compared. A 12-character sender checked against a
                // 4-digit bank number is cut to its last 4 characters.
                if (newAddrss.length() > b_number.length())
                    newAddrss = newAddrss.substring(newAddrss.length() - b_number.length());

                if (b_number.equals(newAddrss)) {
                    // this sender number is shared by several banks, so the body decides
                    if (b_number.equals("989999987641")) {
                        Log.i("saaalaaam", b_number+ "|" + bank.getName()+ "|" + smsBody);
                        if (smsBody.contains("سامان") && bank.getName().equals("سامان"))
                            banks.add(bank);

                        if ((smsBody.contains("بلوبانک") || smsBody.contains("بلو بانک")) && bank.getName().equals("بلوبانک"))
                            banks.add(bank);
                    }else{
                        banks.add(bank);
                    }
                }
            }
        }
        // Code 7, the body and the matched banks go into the helper. buildSmsObject reads the
        // banks back from its extra field and the body from source.
        MultiRoleHelper match = new MultiRoleHelper(7, smsBody, banks);
        SmsBankParser result = new SmsBankParser();
        result.matchResult = match;
        return result;
    }

    /**
     * Needs matchResult from matchBanks, and returns whatever SMSGateway.insert returns for the
     * chosen object.
     */
    public SMSObject buildSmsObject(Context context) {
        MultiRoleHelper match = (MultiRoleHelper) matchResult;
        ArrayList<SMSBank> banks = (ArrayList<SMSBank>) match.extra;

        SharedPreferences pref =
                context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // currencyID defaults to 10 when unset; 20 is the value tested below.
        int currencyId = pref.getInt("currencyID", 10);
        String currencyObject = pref.getString("currency_object","");
        boolean isToman = false;
        // set once the stored currency object has decided the unit
        boolean decided = false;
        // A stored currency with an ISO code decides the unit: IRT means toman, and so does IRR
        // when currencyID is 20. For example, IRR with currencyID 10 gives rial. Parse errors are
        // ignored and fall through to the currencyID check.
        if(!currencyObject.isEmpty()) {
            try {
                Currency currency = new com.google.gson.Gson().fromJson(currencyObject, Currency.class);
                if (currency != null && currency.getIsoCode() != null) {
                    isToman = "IRT".equalsIgnoreCase(currency.getIsoCode()) || ("IRR".equalsIgnoreCase(currency.getIsoCode()) && currencyId == 20);
                    decided = true;
                }
            }catch (Exception e){}
        }
        // This applies only when no usable currency object exists, e.g. no object with currencyID
        // 20 gives toman.
        if(!decided && currencyId == 20)
            isToman = true;
        // The unit label is set on the helper before any pattern is applied.
        match.amountFormat = isToman ? "تومان" : "ریال";

        SMSObject sms = null;
        // First pass: banks are tried in list order and their transaction types in declared order.
        // The first result with an ID above 4, MultiRoleHelper.isPasswordSms false and an account number wins.
        for (SMSBank item : banks){
            if (item == null) continue;
            String bank_Name = item.getName();
            for (TransactionType item2 : item.getTransactionTypes()){
                sms = match.createSMSObjectByPattern(item2, item.getName());
                if (sms.getID() > 4 && !MultiRoleHelper.isPasswordSms(sms) && sms.getAccountNumber() != null) {
                    break;
                } else {
                    sms = null;
                }
            }

            if (sms != null) {
                break;
            }
        }

        // The fallback pass runs only when the strict pass accepted nothing. Date and time default
        // to now, formatted as dd-MM-yyyy and HH:mm and passed through replaceEnglishNumber.
        if (sms == null) {
            String date = MultiRoleHelper.replaceEnglishNumber(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()));
            String time = MultiRoleHelper.replaceEnglishNumber(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
            // The first rule that accepts a parse leaves this labelled block with sms set. A
            // rejected parse is simply replaced on the next iteration.
            loop:
            {
                for (SMSBank item : banks) {
                    if (item == null) continue;
                    String bank_Name = item.getName();
                    for (TransactionType item2 : item.getTransactionTypes()) {
                        sms = match.createSMSObjectByPattern(item2, item.getName());
                        String cont = sms.getContent();;
                        // For this bank, any ID above 0 is accepted when the content holds one of
                        // the three phrases, and a missing account number becomes empty instead of
                        // rejecting the parse.
                        if (sms.getID() > 0 && item.getName().equals("سرزمین هوشمند پاد") && !MultiRoleHelper.isPasswordSms(sms) && (cont.contains("موجودی حساب دیجیتال پاد") || cont.contains("واریز") || cont.contains("خرید"))) {
                            Log.i("RETURN_DATE", sms.getDate() + " ");
                            if (sms.getAccountNumber() == null) {
                                sms.setAccountNumber("");
                            }
                            break loop;
                        }else if (sms.getID() == 4 && !MultiRoleHelper.isPasswordSms(sms) && item.getName().equals("ملت") && DateFormatter.normalize((String) match.source).contains(DateFormatter.normalize("مبلغ"))) {
                            if (sms.getDate() == null)
                                sms.setDate(date);

                            if (sms.getTime() == null)
                                sms.setTime(time);

                            if (sms.getAccountNumber() != null)
                                break loop;
                        }else if (sms.getID() == 4 && !MultiRoleHelper.isPasswordSms(sms) && item.getName().equals("سپه") && sms.getContent().contains("واريز گروهي")) {
                            if (sms.getDate() == null)
                                sms.setDate(date);

                            if (sms.getTime() == null)
                                sms.setTime(time);

                            if (sms.getAccountNumber() != null)
                                break loop;
                        }else if (sms.getID() == 4 && !MultiRoleHelper.isPasswordSms(sms) && item.getName().equals("بلوبانک")) {
                            if (sms.getAccountNumber() == null)
                                sms.setAccountNumber("");
                            break loop;
                        }else if ((sms.getID() == 4 || sms.getID() == 3) && !MultiRoleHelper.isPasswordSms(sms) && (item.getName().equals("سرزمین هوشمند پاد") || item.getName().equals("فردا بانک"))) {
                            if (sms.getAccountNumber() != null) {
                                if (sms.getDate() == null)
                                    sms.setDate(date);

                                if (sms.getTime() == null)
                                    sms.setTime(time);

                                break loop;
                            } else if (sms.getAccountNumber() == null && item.getName().equals("سرزمین هوشمند پاد")) {
                                sms.setAccountNumber("");
                                break loop;
                            }
                        }else if ((item.getName().equals("بلوبانک") || item.getName().equals("سینا") ) && !MultiRoleHelper.isPasswordSms(sms) && sms.getID() == 3) {
                            if (sms.getAccountNumber() != null) {
                                if (sms.getDate() == null)
                                    sms.setDate(date);

                                if (sms.getTime() == null)
                                    sms.setTime(time);

                                break loop;
                            } else if (sms.getAccountNumber() == null && item.getName().equals("بلوبانک")) {
                                sms.setAccountNumber("");
                                break loop;
                            }
                        }else if (item.getName().equals("سرزمین هوشمند پاد") && !MultiRoleHelper.isPasswordSms(sms) && sms.getID() == 2) {
                            if (sms.getAccountNumber() == null)
                                sms.setAccountNumber("");
                            break loop;
                        } else if (sms.getID() >= 3 && !MultiRoleHelper.isPasswordSms(sms) && sms.getAccountNumber() != null && sms.getAmount() != null) {
                            if (sms.getDate() == null)
                                sms.setDate(date);

                            if (sms.getTime() == null)
                                sms.setTime(time);

                            break loop;
                        }
                    }
                }
                // no transaction type matched
                sms = null;
            }
        }

        SMSGateway gateway = new SMSGateway(context);
        try {
            // Date, time, amount and account number go through DigitConverter.convert before the
            // insert. Any exception here is ignored and the insert still runs.
            if (sms.getDate() != null)
                sms.setDate(DigitConverter.convert(sms.getDate()));
            if (sms.getTime() != null)
                sms.setTime(DigitConverter.convert(sms.getTime()));
            if (sms.getAmount() != null)
                sms.setAmount(DigitConverter.convert(sms.getAmount()));
            if (sms.getAccountNumber() != null)
                sms.setAccountNumber(DigitConverter.convert(sms.getAccountNumber()));
        } catch (Exception e) {
        }
        return gateway.insert(sms);
    }
}
