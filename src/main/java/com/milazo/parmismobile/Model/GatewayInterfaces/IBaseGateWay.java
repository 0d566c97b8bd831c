/*
 * Generic per-table gateway for record type T, extended by several gateways here: table creation,
 * insert, update, delete by id or all, and reads by id, all rows or where clause.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import java.util.List;

public interface IBaseGateWay<T> {
    void create();

    String getTableName();

    T insert(T item) throws IllegalArgumentException, IllegalAccessException;

    void delete(int id);

    void deleteAll();

    boolean update(T item) throws IllegalArgumentException, IllegalAccessException;

    T getByID(int id);

    List<T> getAll();

    List<T> getObjectsWithWhereClause(String whereClause);

    List<Integer> getAllDistinctIconTemplates();
}
