/*
 * Saved state for a text input layout, adding an error text and an error flag to AbsSavedState's
 * parent state. The parcel holds the parent state, then the error written by TextUtils, then the
 * flag as 1 or 0. The parcel constructor reads them back in that same order.
 */
package app.textinput;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.savedstate.AbsSavedState;

import creators.StateCreator;

public final class SavedState extends AbsSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new StateCreator(6);
    public CharSequence error;
    public boolean hasError;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.error = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.hasError = parcel.readInt() == 1;
    }

    /**
     * Leaves error null and hasError false until the caller sets them.
     */
    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public final String toString() {
        return "TextInputLayout.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " error=" + this.error + "}";
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        TextUtils.writeToParcel(this.error, parcel, flags);
        parcel.writeInt(this.hasError ? 1 : 0);
    }
}
