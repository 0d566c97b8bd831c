/*
 * Holds a currency's ISO and numeric codes, minor unit, country code and localized names and
 * symbols, and builds per-language display text.
 */
package com.milazo.parmismobile.Model.Objects

data class Currency(
    var id: Long = 0,
    var isoCode: String? = null,
    var numericCode: Int? = null,
    var minorUnit: Int? = null,
    var countryIso2: String? = null,
    var nameEn: String? = null,
    var nameFa: String? = null,
    var nameAr: String? = null,
    var symbolEn: String? = null,
    var symbolFa: String? = null,
    var symbolAr: String? = null
) {
    /**
     * Only null falls through to the next choice here, so an empty nameFa is returned as is.
     * Unknown languages use the fa order.
     */
    fun getDisplayName(language: String = "fa"): String {
        return when (language.lowercase()) {
            "en" -> nameEn ?: isoCode ?: ""
            "ar" -> nameAr ?: nameEn ?: isoCode ?: ""
            else -> nameFa ?: nameEn ?: isoCode ?: ""
        }
    }

    fun getSymbol(language: String = "fa"): String {
        return when (language.lowercase()) {
            "en" -> symbolEn ?: isoCode ?: ""
            "ar" -> symbolAr ?: symbolEn ?: isoCode ?: ""
            else -> symbolFa ?: symbolEn ?: isoCode ?: ""
        }
    }

    /**
     * With no names set, the display name falls back to isoCode, so the code appears twice, e.g.
     * "EUR - EUR".
     */
    fun getFullDisplay(language: String = "fa"): String {
        return "$isoCode - ${getDisplayName(language)}"
    }
}
