/*
 * Declares no members; the only requirement is getView from IBaseItemView.
 */
package com.milazo.parmismobile.MainPage;

public interface IPatternsView extends IBaseItemView {
}
