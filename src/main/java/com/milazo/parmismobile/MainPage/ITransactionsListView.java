/*
 * Extends IBaseItemView with nothing added; implementers supply only getView.
 */
package com.milazo.parmismobile.MainPage;

public interface ITransactionsListView extends IBaseItemView{
}
