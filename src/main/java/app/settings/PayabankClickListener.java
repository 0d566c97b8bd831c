/*
 * Passes a click to one of two PayabankSetting checkbox handlers: index 0 goes to checkBoxListener
 * and any other index goes to sendNotiCheckBoxListener.
 */
package app.settings;

import android.view.View;

import com.milazo.parmismobile.Settings.PayabankSetting;

public final class PayabankClickListener implements View.OnClickListener {
    public final PayabankSetting setting;
    public final int index;

    public PayabankClickListener(final PayabankSetting setting, final int index) {
        this.index = index;
        this.setting = setting;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0: {
                this.setting.checkBoxListener(view);
                break;
            }
            // Any index other than 0 reaches this handler.
            default: {
                this.setting.sendNotiCheckBoxListener(view);
                break;
            }
        }
    }
}
