/*
 * Persists user display choices in the private "parmisPreference" SharedPreferences file, the same
 * file SideItem and Theme read. Each selection list (funds, first-page accounts, first-page banks)
 * is stored as a comma-joined string of "1"/"0" flags. It is read back into a boolean array whose
 * length is the number of stored flags, not a fixed size. Getters seed missing keys with defaults
 * before reading, and getFirstBanks also resets the bank selection whenever the bank count passed
 * in differs from the stored one. The other entries are a transaction setting flag and two backup
 * date strings.
 */
package com.milazo.parmismobile.Class.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    /**
     * Opened once in the constructor; the private create helpers reopen the same file by name, and
     * within one process both handles return the same shared instance.
     */
    private final SharedPreferences _pref;
    private final Context _context;

    private static final String FundsSavePref = "fundsSavePref";
    private static final String FirstPageAccountsPrefName = "accountList";
    private static final String FirstPageBankPrefName = "bankName";
    private static final String SettingAddTransaction = "SettingAddTransaction";
    private static final String countBankPref = "countBank";
    /**
     * The flag count repairFirstPagePreference forces the account list to, matching the 11 entries
     * of the account default string.
     */
    private final int _mainAccountsCount = 11;

    public PreferenceHelper(Context context) {
        _context = context;
        _pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
    }

    public boolean getSettingsAddTransactions() {
        // Defaults to true when the setting has never been saved.
        return _pref.getBoolean(SettingAddTransaction, true);
    }

    public void setSettingsAddTransactions(boolean check) {
        // commit writes synchronously, so the value is on disk when this returns; the list setters
        // use apply, which writes in the background.
        _pref.edit().putBoolean(SettingAddTransaction, check).commit();
    }

    public boolean[] getFundsList() {
        // Builds the default funds list of 150 flags with only the first 20 selected, ending
        // without a trailing comma after removeLastChar.
        StringBuilder sbDefault = new StringBuilder();
        for (long i = 0; i < 150; i++) {
            if (i < 20) {
                sbDefault.append("1,");
                continue;
            }
            sbDefault.append("0,");
        }
        String defaultValue = removeLastChar(sbDefault.toString());

        boolean[] results;
        // Only seeds the first-page account key; the funds key is not written here, so this
        // default is rebuilt on each read until setFundsList runs.
        createFirstPagePreference();
        String pref = _pref.getString(FundsSavePref, defaultValue);
        // String.split drops trailing empty tokens, so the array length equals the number of
        // stored flags; any token other than "1" reads as false.
        String[] items = pref.split(",");
        results = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            String it = items[i];
            results[i] = it.equals("1");
        }
        return results;
    }

    /**
     * userSelected must be non-empty, because removeLastChar strips the trailing comma and would
     * throw on an empty string.
     */
    public void setFundsList(boolean[] userSelected) {
        StringBuilder sb = new StringBuilder();
        for (boolean flag : userSelected) {
            if (flag) {
                sb.append("1,");
            } else {
                sb.append("0,");
            }
        }
        String fundsList = removeLastChar(sb.toString());
        _pref.edit().putString(FundsSavePref, fundsList).apply();
    }

    public boolean[] getFirstPageAccounts() {
        boolean[] results;
        // Four of eleven accounts selected by default.
        String defaultValue = "1,1,1,1,0,0,0,0,0,0,0";
        createFirstPagePreference();
        String pref = _pref.getString(FirstPageAccountsPrefName, defaultValue);
        String[] items = pref.split(",");
        results = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            String it = items[i];
            results[i] = it.equals("1");
        }
        return results;
    }

    public boolean[] getFirstBanks(int bankCount){
        boolean[] results;
        // Records the bank count on first use so the comparison below has a stored value to check
        // against.
        createPreferenceIfNotExist(countBankPref,bankCount);
        String defaultValue = "";
        // Example: bankCount 3 gives "1,1,1"; bankCount 0 leaves "", which reads back as one false
        // flag because splitting "" yields a single empty token.
        for(int i=1;i<=bankCount;i++){
            if(i == bankCount){defaultValue+="1";}
            else{defaultValue+="1,";}
        }
        createPreferenceIfNotExist(FirstPageBankPrefName,defaultValue);
        int countBank = _pref.getInt(countBankPref,bankCount);
        // A changed bank count resets both count and selection to all selected, e.g. stored count
        // 3 and bankCount 4 gives "1,1,1,1".
        if(countBank != bankCount){
            createPreference(countBankPref,bankCount);
            createPreference(FirstPageBankPrefName,defaultValue);
        }
        // apply updates the in-memory map at once, so this read already sees a reset made just
        // above.
        String pref = _pref.getString(FirstPageBankPrefName,defaultValue);
        String[] items = pref.split(",");
        results = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            String it = items[i];
            results[i] = it.equals("1");
        }
        return results;
    }
    public void setFirstPageAccounts(boolean[] userSelected) {
        StringBuilder sb = new StringBuilder();
        for (boolean flag : userSelected) {
            if (flag) {
                sb.append("1,");
            } else {
                sb.append("0,");
            }
        }
        String accountList = removeLastChar(sb.toString());
        _pref.edit().putString(FirstPageAccountsPrefName, accountList).apply();
    }

    public void setFirstBanks(boolean[] userSelected) {
        StringBuilder sb = new StringBuilder();
        for (boolean flag : userSelected) {
            if (flag) {
                sb.append("1,");
            } else {
                sb.append("0,");
            }
        }
        String bankList = removeLastChar(sb.toString());
        _pref.edit().putString(FirstPageBankPrefName, bankList).apply();
    }

    /**
     * Writes the default only when the key is absent, so an existing selection is never
     * overwritten.
     */
    public void createFirstPagePreference() {
        String defaultPreference = "1,1,1,1,0,0,0,0,0,0,0";
        createPreferenceIfNotExist(FirstPageAccountsPrefName, defaultPreference);
    }

    public void repairFirstPagePreference() {
        boolean[] prefs = getFirstPageAccounts();
        // Example: stored "1,0,1" is padded to "1,0,1,0,0,0,0,0,0,0,0"; a list of 13 flags keeps
        // only its first 11.
        if (prefs.length != _mainAccountsCount) {
            String correctPref = "";
            for (int i = 0; i < _mainAccountsCount; i++) {
                if (prefs.length <= i) {
                    correctPref += "0,";
                } else {
                    correctPref += prefs[i] ? "1" : "0";
                    correctPref += ",";
                }
            }
            String fixedPref = removeLastChar(correctPref);
            _pref.edit().putString(FirstPageAccountsPrefName, fixedPref).commit();
        }
    }

    /**
     * Callers pass strings ending in a comma; an empty string would make substring throw.
     */
    private String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }

    private void createPreference(String key, String data) {
        _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit().putString(key, data).apply();
    }

    private void createPreference(String key, int data) {
        _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit().putInt(key, data).apply();
    }

    /**
     * Leaves an existing value untouched, which is what lets getFirstBanks tell a first run from a
     * changed bank count.
     */
    private void createPreferenceIfNotExist(String key, String data) {
        SharedPreferences sPreferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        if (!sPreferences.contains(key)) {
            sPreferences.edit().putString(key, data).apply();
        }
    }

    private void createPreferenceIfNotExist(String key, int data) {
        SharedPreferences sPreferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        if (!sPreferences.contains(key)) {
            sPreferences.edit().putInt(key, data).apply();
        }
    }
    /**
     * Stores the date string from JavaDateFormatter with commit; getLastBackupOffline returns ""
     * until this has run once.
     */
    public void saveLastBackupOffline(){
        String d = new JavaDateFormatter().getIranianDate();
        _pref.edit().putString("saveLastBackupOffline",d).commit();
    }
    public String getLastBackupOffline(){
        String d = _pref.getString("saveLastBackupOffline","");
        return d;
    }
    /**
     * Same scheme as the offline backup date, under its own key.
     */
    public void saveLastBackupOnline(){
        String d = new JavaDateFormatter().getIranianDate();
        _pref.edit().putString("saveLastBackupOnline",d).commit();
    }
    public String getLastBackupOnline(){
        String d = _pref.getString("saveLastBackupOnline","");
        return d;
    }
}
