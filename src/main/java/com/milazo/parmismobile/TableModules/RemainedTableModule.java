/*
 * Thin wrapper over a gateway for remained rows. It adds exception handling to add and update and
 * passes delete, deleteAll and where-clause queries straight through.
 */
package com.milazo.parmismobile.TableModules;

import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Model.Objects.RemainedObject;

import java.util.List;

public class RemainedTableModule{

    IBaseGateWay<RemainedObject> remainedGateway;

    public RemainedTableModule(IBaseGateWay<RemainedObject> _remainedGateway) {
        this.remainedGateway = _remainedGateway;
    }

    /**
     * Reports true whenever insert returns without throwing, and false only after printing a
     * thrown exception.
     */
    public boolean add(RemainedObject remainedObject) {
        try {
            this.remainedGateway.insert(remainedObject);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The gateway's own result is returned, with a thrown exception printed and mapped to false.
     */
    public boolean update(RemainedObject remainedObject) {
        try {
            return this.remainedGateway.update(remainedObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void delete(int id) {
        this.remainedGateway.delete(id);
    }

    public void deleteAll() {
        this.remainedGateway.deleteAll();
    }


    public List<RemainedObject> getObjectsWithWhereClause(String whereClause) {
        return this.remainedGateway.getObjectsWithWhereClause(whereClause);
    }

}
