/*
 * Extends the generic gateway for SMS records with a count of those not yet submitted.
 */
package com.milazo.parmismobile.GatewayInterfaces;

import com.milazo.parmismobile.Objects.SMSObject;

public interface ISMSBaseGateway extends IBaseGateWay<SMSObject> {
    int numberOFNotSubmittedSMS();
}
