/*
 * Stores which main accounts appear on the first page as one comma-separated string of "1"/"0"
 * flags, under one key in the private "parmisPreference" file. Reads create the key with its
 * default first, and repairFirstPagePreference resizes a stored list to the fixed account count.
 */
package com.milazo.parmismobile.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    /**
     * Expected flag count, matching the 11 entries in the default string.
     */
    private final int _mainAccountsCount = 11;
    private final Context _context;
    private final SharedPreferences _pref;

    private static final String FirstPageAccountsPrefName = "accountList";

    public PreferenceHelper(Context context) {
        _context = context;
        _pref = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
    }



    /**
     *
     * @return array of boolean (each element correspond with mainAccount)
     */
    public boolean[] getFirstPageAccounts(){
        String defaults = "1,1,1,1,0,0,0,0,0,0,0";
        // Creating the key first means the default passed to getString is used only if the key is
        // absent at read time. Any token other than "1" becomes false, and an empty stored string
        // splits to one empty token, giving [false].
        createFirstPagePreference();
        String[] items = _pref.getString(FirstPageAccountsPrefName,defaults).split(",");
        boolean[] boolItems = new boolean[items.length];

        for (int i=0; i<items.length; i++) {
            if(items[i].equals("1"))
                boolItems[i] = true;
            else
                boolItems[i] = false;
        }
        return boolItems;
    }

    public void setFirstPageAccounts(boolean[] items){
        StringBuilder sb = new StringBuilder();

        for (boolean item :items) {
            if(item)
                sb.append("1,");
            else
                sb.append("0,");
        }
        String str = sb.toString();
        // Drops the trailing comma. An empty array leaves an empty string, and substring then
        // throws StringIndexOutOfBoundsException.
        str = removeLastChar(str);
        _pref.edit().putString(FirstPageAccountsPrefName, str).commit();
    }



    public void createFirstPagePreference(){
        String defaults = "1,1,1,1,0,0,0,0,0,0,0";
        createPreferenceIfNotExist(FirstPageAccountsPrefName, defaults);
    }

    public void repairFirstPagePreference(){
        boolean[] items = getFirstPageAccounts();

        // Rewrites only on a size mismatch: existing flags keep their order, missing positions are
        // padded with "0", and entries past 11 are dropped. For example, "1,0,1" becomes
        // "1,0,1,0,0,0,0,0,0,0,0".
        if(items.length!=_mainAccountsCount){
          String itemsStr = "";
            for (int i=0;i<_mainAccountsCount;i++){
                if(items.length<=i) itemsStr += "0,";
                else itemsStr += items[i]? "1,": "0,";
            }
            itemsStr = removeLastChar(itemsStr);
            _pref.edit().putString(FirstPageAccountsPrefName, itemsStr).commit();
        }
    }

    private String removeLastChar(String itemsStr){
        return itemsStr.substring(0,itemsStr.length()-1);
    }

    private void createPreferenceIfNotExist(String prefName, String defaultValue){
        final SharedPreferences pref = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Writes the default only when the key is absent, so a saved choice is not overwritten.
        if (!pref.contains(prefName)){
            pref.edit().putString(prefName,defaultValue).commit();
        }
    }


}
