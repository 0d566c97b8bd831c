/*
 * Holds one lazily created fragment that getInstance returns for any pos.
 */
package com.milazo.parmismobile.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

public class FirstInfoFragment extends Fragment {

    private static FirstInfoFragment instance = null;

    public static FirstInfoFragment getInstance(int pos) {

        if (instance == null)
            instance=new FirstInfoFragment();
        return instance;
    }




    /**
     * Always returns null instead of the fragment's view.
     */
    @Override
    public View getView() {
        return null;
    }
}
