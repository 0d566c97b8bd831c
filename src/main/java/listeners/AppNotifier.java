package listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.milazo.parmismobile.Class.Components.newComponents.BorderPinEntryView;

/**
 * Key listener of one box of a BorderPinEntryView. Delete pressed in an empty box moves focus back
 * to the box before it and clears that one, so a code can be erased box by box.
 */
public final class AppNotifier implements View.OnKeyListener {
    public final BorderPinEntryView pinView;
    public final int index;

    public AppNotifier(BorderPinEntryView pinView, int index) {
        this.pinView = pinView;
        this.index = index;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        EditText box = pinView.digitViews.get(index);
        // A box that still holds a digit deletes it the usual way; the first box has none before it.
        if (box.getText().length() > 0 || index == 0) {
            return false;
        }
        EditText previous = pinView.digitViews.get(index - 1);
        previous.requestFocus();
        previous.setText("");
        return true;
    }
}
