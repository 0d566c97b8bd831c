/*
 * Declares create, read, update and delete for asset transactions; writes return an
 * OperationResult, and reads go by id, all rows or a where-clause string.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction;

import java.util.List;

import app.result.OperationResult;

public interface IAssetsTransactionGateway {
    OperationResult insert(AssetsTransaction item);
    OperationResult delete(int id);
    OperationResult update(AssetsTransaction newAssetsTransaction);
    AssetsTransaction getById(int id);
    List<AssetsTransaction> getAll();
    List<AssetsTransaction> getObjectsWithFilter(String whereClause);
}
