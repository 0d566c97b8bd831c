/*
 * Extends IBaseItemView without adding members; implementers supply only getView.
 */
package com.milazo.parmismobile.MainPage;

public interface IAccountBalance extends IBaseItemView{
}
