/*
 * Adds fiscal-year queries: ids of the review, open and minimum year, and whether any review year
 * exists.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Objects.FiscalYearObject;

public interface IFiscalYearBaseGateway extends IBaseGateWay<FiscalYearObject>{

    int returnReviewFiscalYearId();

    int returnOpenFiscalYearId();

    int returnMinFiscalYearId();

    boolean doesAnyReviewFiscalYearExist();
}
