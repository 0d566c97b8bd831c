/*
 * Marker type for the tools module, inheriting only getView.
 */
package com.milazo.parmismobile.Main.MainModules;

public interface IToolsView extends IBaseItemView{
}
