/*
 * Passes SMS record operations straight through to the ISMSBaseGateway supplied at construction,
 * which holds the only state. Listing, filtering, deletion, type changes and the not-submitted
 * counts are forwarded unchanged. Only update adds handling, turning a thrown exception into a
 * logged false.
 */
package com.milazo.parmismobile.TableModules;

import android.util.Log;

import com.milazo.parmismobile.Model.GatewayInterfaces.ISMSBaseGateway;
import com.milazo.parmismobile.Model.Objects.SMSObject;

import java.util.List;

public class SMSTableModule {
    ISMSBaseGateway gateWay;

    public SMSTableModule(ISMSBaseGateway gateWay) {
        this.gateWay = gateWay;
    }

    public List<SMSObject> getAll() {
        return gateWay.getAll();
    }

    /**
     * Any exception from the gateway is caught and logged under the "SMSTableModule" tag, so
     * callers only ever see false and never the exception itself.
     */
    public boolean update(SMSObject smsObject) {
        try{
            return gateWay.update(smsObject);
        }catch (Exception ex){
            Log.d("SMSTableModule", "update");
            return false;
        }
    }

    public List<SMSObject> getObjectsWithWhereClause(String whereClause) {
        return gateWay.getObjectsWithWhereClause(whereClause);
    }

    /**
     * Makes the same gateway call as getAll, so both return the same list.
     */
    public List<SMSObject> getAllSms() {
        return gateWay.getAll();
    }

    public void delete(int id) {
        gateWay.delete(id);
    }

    public void clearType(int id) {
        gateWay.clearType(id);
    }

    public void deleteAll(List<Integer> ids) {
        gateWay.deleteAllWithList(ids);
    }

    public int numberDayOFNotSubmittedSMS(){
        return gateWay.numberDayOFNotSubmittedSMS();
    }

    public int numberOFNotSubmittedSMS(){
        return gateWay.numberOFNotSubmittedSMS();

    }

    public boolean updateType(int oldType, int newType){
        return gateWay.updateType(oldType,newType);
    }
}
