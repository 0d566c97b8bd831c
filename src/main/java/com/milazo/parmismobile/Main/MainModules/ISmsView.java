/*
 * Marker type for the SMS module, inheriting only getView.
 */
package com.milazo.parmismobile.Main.MainModules;

public interface ISmsView extends IBaseItemView{
}
