package app.views;

import android.view.View;

import kotlin.comparisons.ComparisonsKt;

import com.milazo.parmismobile.Model.Objects.Country;

import java.util.Comparator;

/**
 * kind selects the ordering, and each kind casts its arguments to its own type. LONG_COMPARATOR is
 * kind 4. The library's own kinds (1, 2, 7-9, 11, 12 and the z-order default) are kept in
 * SortComparator.library-roles.txt; kind 14 is now also the default.
 */
public final class SortComparator implements Comparator {
    public static final SortComparator LONG_COMPARATOR = new SortComparator(4);
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public boolean equals(Object obj) {
        switch (this.kind) {
            default:
                return super.equals(obj);
        }
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((PositionRecord) obj).index - ((PositionRecord) obj2).index;
            case 3:
                return ((Comparable) obj).compareTo((Comparable) obj2);
            case 4:
                // Long.compare is used because a subtracted long difference cannot be returned as
                // an int.
                return Long.compare(((Long) obj).longValue(), ((Long) obj2).longValue());
            case 5:
                return ((View) obj).getTop() - ((View) obj2).getTop();
            case 6:
                return ((Comparable) obj).compareTo((Comparable) obj2);
            case 10:
                return ((int[]) obj)[0] - ((int[]) obj2)[0];
            case 13:
                return ((byte[]) obj).length - ((byte[]) obj2).length;
            case 14:
            default:
                return ComparisonsKt.compareValues(((Country) obj).getId(), ((Country) obj2).getId());
        }
    }
}
