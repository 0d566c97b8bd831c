/*
 * Immutable, serializable value holding an image resource id, a title and a description.
 */
package com.milazo.parmismobile.Model.Objects

import java.io.Serializable

data class OnboardingItem(val imageRes: Int, val title: String, val description: String) :
    Serializable
