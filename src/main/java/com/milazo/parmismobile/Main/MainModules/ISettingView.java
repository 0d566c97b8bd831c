/*
 * Marker for the setting module; it declares no members beyond getView.
 */
package com.milazo.parmismobile.Main.MainModules;

public interface ISettingView extends IBaseItemView{
}
