/*
 * Declares storage for asset transaction items; insert and update report through OperationResult
 * while delete returns nothing, and filtering takes a where-clause string.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem;

import java.util.List;

import app.result.OperationResult;

public interface IAssetsTransactionItemGateway {

    OperationResult insert(AssetsTransactionItem item);

    void delete(int id);

    OperationResult update(AssetsTransactionItem item);

    AssetsTransactionItem getById(int id);

    List<AssetsTransactionItem> getAll();

    List<AssetsTransactionItem> getObjectsWithFilter(String whereClause);
}
