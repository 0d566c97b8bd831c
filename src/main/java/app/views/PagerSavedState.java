/*
 * Saved pager state chained onto the parent's state, holding a position and an adapter's own
 * Parcelable state.
 */
package app.views;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.savedstate.ChainedSavedState;

public final class PagerSavedState extends ChainedSavedState {
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new ParcelCreator(4);
    public int position;
    public Parcelable adapterState;
    public ClassLoader loader;

    public PagerSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FragmentPager.SavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" position=");
        return androidx.privacysandbox.ads.adservices.java.internal.TextSteps.finish(sb, this.position, "}");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Fields are written after the parent's state in the order position, adapterState; the
        // Parcel constructor reads them in that same order, which must stay matched.
        parcel.writeInt(this.position);
        parcel.writeParcelable(this.adapterState, flags);
    }

    public PagerSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // A null loader falls back to this class's loader; it reads adapterState and is kept in
        // loader.
        classLoader = classLoader == null ? PagerSavedState.class.getClassLoader() : classLoader;
        this.position = parcel.readInt();
        this.adapterState = parcel.readParcelable(classLoader);
        this.loader = classLoader;
    }
}
