/*
 * Marker for the balance sheet item; it declares no members beyond getView.
 */
package com.milazo.parmismobile.Main.MainModules;

public interface IBalanceSheetItemView extends IBaseItemView {
}
