/*
 * Routes a click to one of three actions on the given profile sign-up activity, chosen by the mode
 * fixed at construction.
 */
package com.milazo.parmismobile.firstSetUp

import android.content.Intent
import android.net.Uri
import android.view.View

class SetUpClickListener(
    val activity: SingUpProfileActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.finish()
            }

            1 -> {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://vendor.example/support/channel/edu-mobile/item/1485")
                )
                // startActivity throws ActivityNotFoundException when no installed app can open
                // the web link.
                activity.startActivity(intent)
            }

            else -> {
                val fragment = activity
                fragment.nameInputLayout.error = "name ..."
            }
        }
    }
}
