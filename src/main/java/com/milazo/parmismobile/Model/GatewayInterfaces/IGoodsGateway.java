/*
 * Declares storage for goods, with OperationResult-returning writes and reads by id, all rows, a
 * category and warehouse id pair, or a title.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.assetmanagement.model.Goods;

import java.util.List;

import app.result.OperationResult;

public interface IGoodsGateway {
    void create();
    OperationResult insert(Goods goods);
    OperationResult delete(int id);
    OperationResult update(Goods goods);
    Goods getById(int id);
    List<Goods> getAll();
    List<Goods> getObjectsWithFilter(int categoryId,int warehouseId);
    List<Goods> getObjectsWithTitle(String title);
}
