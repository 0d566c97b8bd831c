/*
 * Marker for the account balance module; adds nothing to getView.
 */
package com.milazo.parmismobile.Main.MainModules;

public interface IAccountBalance extends IBaseItemView{
}
