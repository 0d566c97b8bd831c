/*
 * Marker type for the account chart module, inheriting only getView.
 */
package com.milazo.parmismobile.Main.MainModules;

public interface IAccountChart extends IBaseItemView{
}
