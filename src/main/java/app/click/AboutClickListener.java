/*
 * Routes a click to one of the About screen's actions, chosen by the action code fixed at
 * construction. Codes 0 to 7 each call one About method with the clicked view. Any other code
 * falls through to About.openUrl with a fixed market details URI.
 */
package app.click;

import android.view.View;

import com.milazo.parmismobile.About;

public final class AboutClickListener
implements View.OnClickListener {
    public final int action;
    public final About about;

    public AboutClickListener(About about, int action) {
        this.action = action;
        this.about = about;
    }

    public final void onClick(View view) {
        // Each matched case returns at once, so only unmatched codes reach the openUrl call below.
        switch (this.action) {
            case 7: {
                this.about.goPhone(view);
                return;
            }
            case 6: {
                this.about.goTicket(view);
                return;
            }
            case 5: {
                this.about.goWeb(view);
                return;
            }
            case 4: {
                this.about.goMail(view);
                return;
            }
            case 3: {
                this.about.goShop(view);
                return;
            }
            case 2: {
                this.about.goCompany(view);
                return;
            }
            case 1: {
                this.about.goManufactoring(view);
                return;
            }
            case 0: {
                this.about.goErp(view);
                return;
            }
            default: 
        }
        this.about.openUrl("market://details?id=com.milazo.parmismobile");
    }
}
