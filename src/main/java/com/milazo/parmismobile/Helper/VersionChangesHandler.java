/*
 * On construction, runs version-specific work: for version code 16 it calls getPersons on a new
 * DBContext, and for any other code it only creates the DBContext.
 */
package com.milazo.parmismobile.Helper;

import android.content.Context;

public class VersionChangesHandler {

    public VersionChangesHandler(Context context ,int versionCode){
        DBContext db = new DBContext(context);
        switch (versionCode){
            case 16 :
              db.getPersons();
                break;
        }

    }

}
