/*
 * Deletes a saved transaction template when clicked. The template row goes first through
 * TemplateGateway, then the tag patterns stored under the same template id; a success message is
 * then shown and the screen goes back.
 */
package app.transactions.listeners;

import android.view.View;

import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;

import singleton.MessageUtils;

public class TemplateDeleteClickListener implements View.OnClickListener {

    public final AddOutcomeTransaction transaction;
    public final TemplateObject template;

    public TemplateDeleteClickListener(AddOutcomeTransaction transaction, TemplateObject template) {
        this.transaction = transaction;
        this.template = template;
    }

    @Override
    public void onClick(View v) {

        IBaseGateWay<TemplateObject> templateGateWay = new TemplateGateway(this.transaction);
        // If this delete throws, the tag removal, message and navigation below are all skipped.
        templateGateWay.delete(this.template.getID());
        this.transaction.tagGateway.deleteTagsPattern(this.template.getID());
        MessageUtils.showMessage(this.transaction, this.transaction.getResources().getString(R.string.success_deleted_pattern));
        this.transaction.goBack();
    }
}
