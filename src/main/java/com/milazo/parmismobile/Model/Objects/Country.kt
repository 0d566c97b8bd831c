/*
 * Holds a country's codes, phone code, localized titles, flag and currency list, and picks a
 * display title for a language code.
 */
package com.milazo.parmismobile.Model.Objects

data class Country(
    var id: Int = 0,
    var iso: String? = null,
    var name: String? = null,
    var nicename: String? = null,
    var iso3: String? = null,
    var numcode: Int? = null,
    var phonecode: Int? = null,
    var titleEn: String? = null,
    var titleFa: String? = null,
    var titleAr: String? = null,
    var flag: String? = null,
    var currencies: List<Currency> = emptyList()
) {
    /**
     * The language is matched case-insensitively, and any code other than en or ar uses the
     * Persian order. Titles and name are skipped when null or empty, while iso is returned even if
     * empty. For example, with titleFa "" and titleEn "Iran", getTitle() gives "Iran".
     */
    fun getTitle(language: String = "fa"): String {
        return when (language.lowercase()) {
            "en" -> titleEn?.takeIf { it.isNotEmpty() }
                ?: titleFa?.takeIf { it.isNotEmpty() }
                ?: name?.takeIf { it.isNotEmpty() }
                ?: iso
                ?: ""
            "ar" -> titleAr?.takeIf { it.isNotEmpty() }
                ?: titleEn?.takeIf { it.isNotEmpty() }
                ?: name?.takeIf { it.isNotEmpty() }
                ?: iso
                ?: ""
            else -> titleFa?.takeIf { it.isNotEmpty() }
                ?: titleEn?.takeIf { it.isNotEmpty() }
                ?: name?.takeIf { it.isNotEmpty() }
                ?: iso
                ?: ""
        }
    }
}
