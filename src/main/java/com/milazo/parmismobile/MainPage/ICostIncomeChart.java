/*
 * Adds no members to IBaseItemView, so implementers need only getView.
 */
package com.milazo.parmismobile.MainPage;

public interface ICostIncomeChart extends IBaseItemView{
}
