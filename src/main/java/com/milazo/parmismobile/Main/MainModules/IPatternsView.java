/*
 * Marker type for the patterns module, inheriting only getView.
 */
package com.milazo.parmismobile.Main.MainModules;

public interface IPatternsView extends IBaseItemView{
}
