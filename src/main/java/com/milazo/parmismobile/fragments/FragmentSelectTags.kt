/*
 * Shows a list of tags for selection, with a title picked by `mode` and a submit button. `tags`
 * feeds a TagSelectAdapter. The same adapter instance is handed to the submit button's
 * ClickDispatcher, so the list and the submit action share one adapter. The views are looked up in
 * initViews against `root` and are used right after super.onCreateView, so they must already be
 * bound by the time that call returns. `mode` and `tags` survive recreation through the
 * saved-state bundle.
 */
package com.milazo.parmismobile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Components.newComponents.Button
import com.milazo.parmismobile.R
import com.milazo.parmismobile.adapter.ClickDispatcher
import com.milazo.parmismobile.base.BaseFragment
import app.notify.AppHelper

class FragmentSelectTags(
    var mode: Int = 0,
    private var tags: List<Any> = ArrayList()
) : BaseFragment() {

    lateinit var title: ParmisTextView
    lateinit var recycler: RecyclerView
    lateinit var submit: Button

    // Recreated by the system through the no-argument constructor, the fragment takes back what it
    // was given.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This unchecked cast assumes the list saved in onSaveInstanceState. It holds because that
        // method always stores an ArrayList under "tags".
        savedInstanceState?.let { mode = it.getInt("mode"); tags = it.getSerializable("tags") as List<Any> }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mode", mode)
        // The tags are copied into an ArrayList because putSerializable needs a Serializable
        // value, which the List type does not guarantee.
        outState.putSerializable("tags", ArrayList(tags))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let { AppHelper(4, it).restoreLocaleSettings() }

        super.onCreateView(inflater, container, savedInstanceState)

        val adapter = TagSelectAdapter(tags)
        recycler.adapter = adapter

        // Modes 1 to 3 select the member, event or project title. Any other mode leaves the title
        // text from the layout.
        when (mode) {
            1 -> title.text =
                context?.resources?.getString(R.string.select_member_select)
            2 -> title.text =
                context?.resources?.getString(R.string.select_event_select)
            3 -> title.text =
                context?.resources?.getString(R.string.select_project_select)
        }

        submit.setOnClickListener(ClickDispatcher(20, this, adapter))

        // The image button gets a SwitchClickListener built with this fragment and code 3.
        root.findViewById<AppCompatImageView>(R.id.imageButton4).setOnClickListener(
            SwitchClickListener(this, 3)
        )

        return root
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_select_tags
    }

    override fun initViews() {
        title = root.findViewById(R.id.income_page_title_tv1)
        recycler = root.findViewById(R.id.recycler_view)
        submit = root.findViewById(R.id.submit)
    }
}
