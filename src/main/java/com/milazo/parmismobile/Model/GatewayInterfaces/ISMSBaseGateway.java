package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Objects.SMSObject;

import java.util.List;

public interface ISMSBaseGateway extends IBaseGateWay<SMSObject> {

    int numberOFNotSubmittedSMS();

    int numberDayOFNotSubmittedSMS();

    void clearType(int type);

    boolean updateType(int id, int type);

    /**
     * Deletes by a list of ids, unlike the single-id delete inherited from the base gateway.
     */
    void deleteAllWithList(List<Integer> tmp_id);
}
