package app.ui

import android.util.Log
import android.view.View
import app.cache.Factory
import app.views.PageTransformer
import com.milazo.parmismobile.Model.Objects.Tutorials
import org.json.JSONObject

/**
 * One object serves every interface listed; mode picks the behaviour in transformPage, and the
 * other members ignore it.
 */
open class AppCallbacks(@JvmField val mode: Int) : Factory, PageTransformer, androidx.profileinstaller.ProfileInstallCallback {
	companion object {
		@JvmField
		@Volatile
		var sInstance: AppCallbacks? = null

		@JvmField
		var sFallback: AppCallbacks? = null

		@JvmStatic
		fun parseTutorial(json: JSONObject): Tutorials {
			val tutorials = Tutorials()

			// Fields are filled in order, so a missing or mistyped key stops at that field: later
			// fields keep their defaults and the partly filled object is still returned.
			try {
				tutorials.id = json.getInt("id")
				tutorials.subject = json.getString("subject")
				tutorials.videoLink = json.getString("videoLink")
				tutorials.tag = json.getInt("tag")
				tutorials.order = json.getInt("order")
				tutorials.status = json.getInt("status")
				// The JSON key is imgLink, not imageLink.
				tutorials.imageLink = json.getString("imgLink")
				tutorials.language = json.getString("language")

			} catch (e: Exception) {
				Log.d("jsonparser", "error")
			}

			return tutorials
		}
	}

	override fun create(): Any {
		return ArrayList<Any>()
	}
	
	
	
	private fun noopTransform(view: View, position: Float) {
	}
	
	
	override fun transformPage(view: View, position: Float) {
		when (mode) {
			15 -> {
				// Setting translationX to minus width times position cancels the pager's own
				// slide, keeping every page in place; the effect comes from scale, rotation and
				// visibility alone.
				val pageWidth = view.width
				view.translationX = -pageWidth * position
				// Only pages within half a page of centre show, shrinking as they move: at
				// position 0.25 the scale is 0.75 and the rotation is 90 degrees.
				if (Math.abs(position) <= 0.5) {
					view.visibility = View.VISIBLE
					view.scaleX = 1f - Math.abs(position)
					view.scaleY = 1f - Math.abs(position)
				} else if (Math.abs(position) > 0.5) {
					view.visibility = View.GONE
				}
				if (position < -1) { // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.alpha = 0f
				} else if (position <= 0) { // [-1,0]
					view.alpha = 1f
					view.rotation = 360 * Math.abs(position)
				} else if (position <= 1) { // (0,1]
					view.alpha = 1f
					view.rotation = -360 * Math.abs(position)
				} else { // (1,+Infinity]
					// This page is way off-screen to the right.
					view.alpha = 0f
				}
			}

			16 -> {
				val rotation = 90.0f * Math.abs(position)
				// A large camera distance keeps the rotationY perspective from stretching the page
				// across the screen.
				view.cameraDistance = 20000f
				if (position < -1) { // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.alpha = 0f
				} else if (position <= 0) { // [-1,0]
					view.alpha = 1f
					// The left page turns about its right edge and the right page about its left,
					// so both hinge on the edge they share.
					view.pivotX = view.width.toFloat()
					view.rotationY = rotation
				} else if (position <= 1) { // (0,1]
					view.alpha = 1f
					view.pivotX = 0f
					view.rotationY = -rotation
				} else { // (1,+Infinity]
					// This page is way off-screen to the right.
					view.alpha = 0f
				}
				// Height dips to half at position 0.5 and grows back: 0.3 gives 0.7, 0.8 gives
				// 0.8.
				if (Math.abs(position) <= 0.5) {
					view.scaleY = Math.max(0.4f, 1 - Math.abs(position))
				} else if (Math.abs(position) <= 1) {
					view.scaleY = Math.max(0.4f, Math.abs(position))
				}
			}

			17 -> {
				if (position < -1) { // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.alpha = 0f
				} else if (position <= 0) { // [-1,0]
					view.alpha = 1f
					view.pivotX = view.width.toFloat()
					view.rotationY = -90f * Math.abs(position)
				} else if (position <= 1) { // (0,1]
					view.alpha = 1f
					view.pivotX = 0f
					view.rotationY = 90f * Math.abs(position)
				} else { // (1,+Infinity]
					// This page is way off-screen to the right.
					view.alpha = 0f
				}
				if (Math.abs(position) <= 0.5) {
					view.scaleY = Math.max(0.4f, 1 - Math.abs(position))
				} else if (Math.abs(position) <= 1) {
					view.scaleY = Math.max(0.4f, Math.abs(position))
				}
			}

			18 -> {
				val pageWidth = view.width
				view.translationX = -pageWidth * position
				// Pivot on the left edge at mid-height; pages swing up to 120 degrees at position
				// plus or minus 1.
				view.pivotX = 0f
				view.pivotY = (view.height / 2).toFloat()
				view.cameraDistance = 20000f
				if (position < -1) { // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.alpha = 0f
				} else if (position <= 0) { // [-1,0]
					view.alpha = 1f
					view.rotationY = -120 * Math.abs(position)
				} else if (position <= 1) { // (0,1]
					view.alpha = 1f
					view.rotationY = 120 * Math.abs(position)
				} else { // (1,+Infinity]
					// This page is way off-screen to the right.
					view.alpha = 0f
				}
			}

			19 -> {
				val pageWidth = view.width
				view.translationX = -pageWidth * position
				view.pivotX = 0f
				view.pivotY = 0f
				if (position < -1) { // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.alpha = 0f
				} else if (position <= 0) { // [-1,0]
					// Rotate the page by up to 90 degrees
					val rotation = 90 * Math.abs(position)
					// At position -0.5 the page is turned 45 degrees about its top-left corner and
					// half faded.
					view.rotation = rotation

					// And fade it out at the same time
					view.alpha = 1 - Math.abs(position)
				} else if (position <= 1) { // (0,1]
					// Resetting rotation here clears any angle the page kept from being on the
					// left.
					view.rotation = 0f
					view.alpha = 1f
				} else { // (1,+Infinity]
					// This page is way off-screen to the right.
					view.alpha = 0f
				}
			}

			// Mode 20 leaves the page untouched.
			20 -> {
			}

			else -> {
				val pageWidth = view.width
				view.translationX = -pageWidth * position
				view.cameraDistance = 12000f
				// INVISIBLE, unlike GONE, hides the page but keeps its layout space.
				if (position < 0.5 && position > -0.5) {
					view.visibility = View.VISIBLE
				} else {
					view.visibility = View.INVISIBLE
				}
				if (position < -1) { // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.alpha = 0f
				} else if (position <= 0) { // [-1,0]
					view.alpha = 1f
					// 180 times (2 minus |position|): 360 at centre, looking unturned, and 180 at
					// plus or minus 1, showing the back; -0.25 gives 315.
					view.rotationY = 180 * (1 - Math.abs(position) + 1)
				} else if (position <= 1) { // (0,1]
					view.alpha = 1f
					view.rotationY = -180 * (1 - Math.abs(position) + 1)
				} else { // (1,+Infinity]
					// This page is way off-screen to the right.
					view.alpha = 0f
				}
			}
		}
	}

	
	override fun onProfileCompressed() {
		Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
	}
	
	override fun onResultReceived(resultCode: Int, data: Any?) {
		// Code 9 and unknown codes map to an empty message.
		val diagnosticCode = when (resultCode) {
			1 -> "RESULT_INSTALL_SUCCESS"
			2 -> "RESULT_ALREADY_INSTALLED"
			3 -> "RESULT_UNSUPPORTED_ART_VERSION"
			4 -> "RESULT_NOT_WRITABLE"
			5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
			6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
			7 -> "RESULT_IO_EXCEPTION"
			8 -> "RESULT_PARSE_EXCEPTION"
			10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
			11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
			else -> ""
		}
		// Codes 6 to 8 are failures and carry a Throwable.
		when (resultCode) {
			// For these codes data must be a Throwable or null, otherwise the cast throws.
			6, 7, 8 -> Log.e("ProfileInstaller", diagnosticCode, data as Throwable?)
			else -> Log.d("ProfileInstaller", diagnosticCode)
		}
	}
	
}
