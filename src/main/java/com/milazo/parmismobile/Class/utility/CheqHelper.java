package com.milazo.parmismobile.Class.utility;

import android.content.Context;

import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqIncome;

import app.cheq.listeners.ReminderSettings;

/**
 * Moves a cheque between its paid-cheque form (Cheq, table cheq) and its income form
 * (CheqIncome), as the expense screen needs, and re-registers the cheque reminders after a
 * cheque changes.
 */
public final class CheqHelper {

    private CheqHelper() {
    }

    public static CheqIncome toCheqIncome(Cheq cheq, Context context) {
        CheqIncome income = new CheqIncome(context);
        income.setId(cheq.getCheqId());
        income.setSerial(cheq.getCheqSerial());
        income.setCheqDate(cheq.getCheqFinalDate());
        income.setAmount(cheq.getCheqAmount());
        income.setBankName(cheq.getBankName());
        income.setCheqState(cheq.getCheqState());
        income.setTransactionId(cheq.getCheqTransactionId());
        income.setActivity_bank_acc_id(cheq.getCheqBankId());
        return income;
    }

    public static Cheq toCheq(CheqIncome income) {
        Cheq cheq = new Cheq();
        cheq.setCheqId(income.getId());
        cheq.setCheqSerial(income.getSerial());
        cheq.setCheqFinalDate(income.getCheqDate());
        cheq.setCheqAmount(income.getAmount());
        cheq.setBankName(income.getBankName());
        cheq.setCheqState(income.getCheqState());
        cheq.setCheqTransactionId(income.getTransactionId());
        cheq.setCheqBankId((int) income.getActivity_bank_acc_id());
        return cheq;
    }

    /**
     * The bank name of an SMS in the form the bank accounts are titled with: Arabic yeh and kaf
     * become the Persian letters.
     */
    public static String toBankCode(String bankName) {
        return bankName == null ? "" : bankName.trim().replace('\u064a', '\u06cc').replace('\u0643', '\u06a9');
    }

    public static void refreshCheqs(Context context) {
        new ReminderSettings(0, context).cancelAllReminders();
    }
}
