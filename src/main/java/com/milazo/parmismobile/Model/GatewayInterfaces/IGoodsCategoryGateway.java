/*
 * Declares storage for goods categories: table creation, writes that report through
 * OperationResult, and reads by id, all rows or a where-clause string.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.assetmanagement.model.GoodsCategory;

import java.util.List;

import app.result.OperationResult;

public interface IGoodsCategoryGateway {

    void create();

    OperationResult insert(GoodsCategory item);

    OperationResult delete(int id);

    OperationResult update(GoodsCategory item);

    GoodsCategory getById(int id);

    List<GoodsCategory> getAll();

    List<GoodsCategory> getObjectsWithWhereClause(String whereClause);


}
