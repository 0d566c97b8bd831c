/*
 * Adds to the generic gateway for dictionary entries a listing and a count filtered by a type
 * string.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Objects.DigitalBillDictionary;

import java.util.List;

public interface IDigitalBillDictionaryGateway extends IBaseGateWay<DigitalBillDictionary> {

    List<DigitalBillDictionary> getAllByType(String type);

    int getCountByType(String type);
}
