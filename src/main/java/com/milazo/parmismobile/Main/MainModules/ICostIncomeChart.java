/*
 * Marker type for the cost/income chart module, inheriting only getView.
 */
package com.milazo.parmismobile.Main.MainModules;

public interface ICostIncomeChart extends IBaseItemView{
}
