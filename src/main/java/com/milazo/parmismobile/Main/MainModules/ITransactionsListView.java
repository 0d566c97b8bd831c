/*
 * Marker for the transactions list module; it declares no members beyond getView.
 */
package com.milazo.parmismobile.Main.MainModules;

public interface ITransactionsListView extends IBaseItemView{
}
