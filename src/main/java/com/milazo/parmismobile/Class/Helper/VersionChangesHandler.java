/*
 * Runs upgrade steps from the constructor: a previous version code of 16 triggers
 * DBContext.getPersons, and other codes do nothing.
 */
package com.milazo.parmismobile.Class.Helper;

import android.content.Context;

import com.milazo.parmismobile.Model.DBContext;

public class VersionChangesHandler {

    public VersionChangesHandler(Context mContext,int lastVersionCode)
    {
        DBContext db = new DBContext(mContext);
        switch (lastVersionCode) {
            case 16:
                db.getPersons();
                break;
        }
    }
}
