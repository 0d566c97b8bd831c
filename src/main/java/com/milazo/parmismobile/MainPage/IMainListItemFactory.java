/*
 * Builds an item view for a type key, using the given parent, inflater and context to inflate it.
 */
package com.milazo.parmismobile.MainPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface IMainListItemFactory {
    IBaseItemView make(String organType, ViewGroup parent, LayoutInflater inflater, Context context);
}
