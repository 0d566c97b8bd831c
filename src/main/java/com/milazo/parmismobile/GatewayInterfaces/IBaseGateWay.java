/*
 * Defines the generic table-gateway contract that the typed gateways extend: a table name,
 * creation, insert, update, delete and lookup by id, plus list queries over all rows or a raw
 * where clause.
 */
package com.milazo.parmismobile.GatewayInterfaces;

import java.util.List;

public interface IBaseGateWay<T> {

    String getTableName();
    void create();
    T insert(T object) throws IllegalArgumentException ,IllegalAccessException ;
    boolean update(T object) throws IllegalArgumentException ,IllegalAccessException;
    void delete(int ID);
    T getByID(int ID);
    List<T> getAll();
    List<T> getObjectsWithWhereClause(String whereClause);
    List<Integer> getAllDistinctIconTemplates();
    

}
