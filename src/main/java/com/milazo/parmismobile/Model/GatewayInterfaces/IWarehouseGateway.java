/*
 * Declares warehouse storage: table creation, writes reporting through OperationResult, and reads
 * by id, all rows or a where-clause string.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.assetmanagement.model.Warehouse;

import java.util.List;

import app.result.OperationResult;

public interface IWarehouseGateway{

    void create();
    OperationResult insert(Warehouse warehouse);
    OperationResult delete(int id);
    OperationResult update(Warehouse warehouse);
    Warehouse getById(int id);
    List<Warehouse> getAll();
    List<Warehouse> getObjectsWithWhereClause(String whereClause);

}
