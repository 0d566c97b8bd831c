/*
 * Adds to the generic DigitalBill gateway a query for all bills in one State.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Objects.DigitalBill;

import java.util.List;

public interface IDigitalBillGateway extends IBaseGateWay<DigitalBill>{
    List<DigitalBill> getAllByState(DigitalBill.State state);
}
