/*
 * Base for fragments that restores the saved locale settings, inflates the layout the subclass
 * names, calls initViews, then sets the root's direction: left-to-right for EnglishUS,
 * right-to-left for every other locale type.
 */
package com.milazo.parmismobile.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.notify.AppHelper
import com.milazo.parmismobile.Class.Localize.LocaleTypes

abstract class BaseFragment : Fragment() {

    lateinit var root: View

    abstract fun getLayoutResId(): Int
    abstract fun initViews()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        context?.let {
            AppHelper(4, it).restoreLocaleSettings()
        }

        root = inflater.inflate(getLayoutResId(), container, false)

        // root is assigned before this call, so initViews can look up views in it; the direction
        // is applied only afterwards.
        initViews()
        if (AppHelper.getLocaleType() == LocaleTypes.EnglishUS) {
            root.layoutDirection = View.LAYOUT_DIRECTION_LTR
        } else {
            root.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        return root
    }
}
