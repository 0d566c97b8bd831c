/*
 * Declares no members of its own; getView comes from IBaseItemView.
 */
package com.milazo.parmismobile.MainPage;

public interface IBalanceSheetItemView extends IBaseItemView{
}
