/*
 * Shows one onboarding page by inflating a fixed layout and, once the view exists, filling its
 * image, title and description from an OnboardingItem passed in the arguments under the key
 * "item".
 */
package com.milazo.parmismobile.firstSetUp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Model.Objects.OnboardingItem

class OnboardingFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument, or one of another type, becomes null through the safe cast, and the
        // page then stays as inflated.
        val item = (arguments?.getSerializable("item")) as? OnboardingItem
        item?: return

        view.findViewById<ImageView>(R.id.imageView).setImageResource(item.imageRes)
        view.findViewById<TextView>(R.id.titleTextView).text = item.title
        view.findViewById<TextView>(R.id.descriptionTextView).text = item.description
    }
}
