/*
 * Routes a click on an action to a PointBuyAdapter by the action's ID. Both registration actions
 * open registration, the software offer shows the feature dialog, and any other ID does nothing.
 */
package com.milazo.parmismobile.adapter;

import android.view.View;

import com.milazo.parmismobile.Model.Json.Response.ActionDto;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;

    public final PointBuyAdapter handler;

    public final ActionDto action;

    /**
     * The kind, handler and action are fixed at construction. The action must be non-null, since
     * onClick reads its ID.
     */
    public ActionClickListener(PointBuyAdapter handler, ActionDto action, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // The switch has only a default branch, so every kind value takes the same ID dispatch.
        switch(kind) {

            default:
                PointBuyAdapter pointBuyAdapter = this.handler;
                ActionDto actionDto = this.action;

                if (actionDto.getID() == PointTransactionAction.RegisterWithReagent.getID()) {
                    pointBuyAdapter.openRegistration();
                } else if (actionDto.getID() == PointTransactionAction.RegisterWithoutReagent.getID()) {
                    pointBuyAdapter.openRegistration();
                } else if (actionDto.getID() == PointTransactionAction.OfferSoftware.getID()) {
                    pointBuyAdapter.showFeatureDialog();
                }
        }
    }

}
