/*
 * Mutable holder shared by PointActivationHandler and its dialog listeners. featureId selects the
 * feature whose cost and activation are updated, and adapterHolder.target must be a
 * PointSpendAdapter when an activation succeeds.
 */
package com.milazo.parmismobile.Class.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.internal.RoleHolder;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway;

public final class DialogState {

    public Dialog dialog;
    public Context context;
    public MixedUtilityHelper loader;
    public SharedPreferences preferences;
    public UserInfoGateway userGateway;
    public int featureId;
    public RoleHolder adapterHolder;

}
