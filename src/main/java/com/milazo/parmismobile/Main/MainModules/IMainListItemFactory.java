/*
 * Contract for building a main-page module from a string key, given its parent, inflater, context
 * and fragment manager.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

public interface IMainListItemFactory {
    IBaseItemView make(String key, ViewGroup parent, LayoutInflater inflater, Context context, FragmentManager supportFragmentManager);
}
