/*
 * Adds nothing to IBaseItemView; implementers need only provide getView.
 */
package com.milazo.parmismobile.MainPage;

public interface IAccountChart extends IBaseItemView {
}
