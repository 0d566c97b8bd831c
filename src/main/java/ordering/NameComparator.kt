package ordering

import com.milazo.parmismobile.Model.Objects.Country

/**
 * Orders countries by their English name (the country list's order outside Persian). kind is the
 * ordering's number as its callers pass it; countries without a name sort first.
 */
class NameComparator(val kind: Int) : Comparator<Country> {
    override fun compare(a: Country, b: Country): Int = compareValues(a.name, b.name)
}
