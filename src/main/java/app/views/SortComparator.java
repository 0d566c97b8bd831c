package app.views;

import android.view.View;

import androidx.core.view.M_2;
import androidx.core.view.W_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.r_2;

import app.ordering.OrderedEntry;
import app.pager.PageEntry;
import app.ranking.RankedEntry;
import kotlin.comparisons.ComparisonsKt;

import com.milazo.parmismobile.Model.Objects.Country;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * kind selects the ordering, and each kind casts its arguments to its own type. LONG_COMPARATOR is
 * kind 4.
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
            case 7:
                return obj == this;
            default:
                return super.equals(obj);
        }
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((PositionRecord) obj).index - ((PositionRecord) obj2).index;
            case 1:
                PagerLayoutParams leftParams = (PagerLayoutParams) ((View) obj).getLayoutParams();
                PagerLayoutParams rightParams = (PagerLayoutParams) ((View) obj2).getLayoutParams();
                boolean leftDecor = leftParams.isDecor;
                // Decor views sort after non-decor views. Within each group, views sort by
                // ascending position.
                if (leftDecor != rightParams.isDecor) {
                    return leftDecor ? 1 : -1;
                }
                return leftParams.position - rightParams.position;
            case 2:
                r_2 leftTask = (r_2) obj;
                r_2 rightTask = (r_2) obj2;
                RecyclerView recyclerView = leftTask.d;
                // Entries with a null d sort last. Then those with a set to true come first, then
                // larger b first, then smaller c first. Example: b of 5 against 3 gives -2, so the
                // 5 sorts first.
                if ((recyclerView == null) != (rightTask.d == null)) {
                    return recyclerView == null ? 1 : -1;
                }
                boolean leftFlag = leftTask.a;
                if (leftFlag != rightTask.a) {
                    return !leftFlag ? 1 : -1;
                }
                int firstDiff = rightTask.b - leftTask.b;
                if (firstDiff != 0) {
                    return firstDiff;
                }
                int secondDiff = leftTask.c - rightTask.c;
                if (secondDiff != 0) {
                    return secondDiff;
                }
                return 0;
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
            case 7:
                // Identical references compare as 0. Any other pair ends in ClassCastException, so
                // sorting two distinct elements with kind 7 fails.
                if (obj == obj2) {
                    return 0;
                }
                com.google.firebase.b_2.K(false);
                com.google.firebase.b_2.K(false);
                if (obj == null) {
                    obj2.getClass();
                    throw new ClassCastException();
                }
                throw new ClassCastException();
            case 8:
                return ((PageEntry) obj).position - ((PageEntry) obj2).position;
            case 9:
                return ComparisonsKt.compareValues(((okio.internal.e_2) obj).a, ((okio.internal.e_2) obj2).a);
            case 10:
                return ((int[]) obj)[0] - ((int[]) obj2)[0];
            case 11:
                return ((RankedEntry) obj).rank - ((RankedEntry) obj2).rank;
            case 12:
                // Integer.compare keeps the sign correct for any pair of order values.
                return Integer.compare(((OrderedEntry) obj).order, ((OrderedEntry) obj2).order);
            case 13:
                return ((byte[]) obj).length - ((byte[]) obj2).length;
            case 14:
                return ComparisonsKt.compareValues(((Country) obj).getId(), ((Country) obj2).getId());
            default:
                Method method = W_2.a;
                // Sorts by descending M_2.g value: the larger comes first. If either value is NaN,
                // both tests fail and the result is 0.
                float leftZ = M_2.g((View) obj);
                float rightZ = M_2.g((View) obj2);
                if (leftZ > rightZ) {
                    return -1;
                }
                return leftZ < rightZ ? 1 : 0;
        }
    }
}
