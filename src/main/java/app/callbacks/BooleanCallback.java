package app.callbacks;

import android.widget.CompoundButton;

/** What a checkbox row does when it is checked or unchecked. */
public interface BooleanCallback {

    void invoke(CompoundButton buttonView, boolean isChecked);
}
