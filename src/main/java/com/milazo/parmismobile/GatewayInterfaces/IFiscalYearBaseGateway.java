/*
 * Extends the generic gateway for fiscal years with a lookup of the open year's id and a check for
 * any year under review.
 */
package com.milazo.parmismobile.GatewayInterfaces;

import com.milazo.parmismobile.Objects.FiscalYearObject;

public interface IFiscalYearBaseGateway extends IBaseGateWay<FiscalYearObject> {
    int returnOpenFiscalYearId();

    boolean doesAnyReviewFiscalYearExist();
}
