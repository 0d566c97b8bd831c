/*
 * Marker for the news module; adds nothing beyond IBaseItemView's getView.
 */
package com.milazo.parmismobile.Main.MainModules;

public interface INewsView extends IBaseItemView{
}
