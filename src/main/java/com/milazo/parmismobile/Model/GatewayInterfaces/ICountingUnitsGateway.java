package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.assetmanagement.model.CountingUnit;

import kotlin.coroutines.Continuation;

/**
 * Each call takes a Continuation and returns Object, in the form of Kotlin suspend functions. Java
 * callers must supply the continuation.
 */
public interface ICountingUnitsGateway {

    void create();
    Object insert(CountingUnit item, Continuation continuation);
    Object delete(int id, Continuation continuation);
    Object update(CountingUnit newCountingUnit, Continuation continuation);
    Object getById(int id, Continuation continuation);
    Object getAll(Continuation continuation);
    Object getObjectsWithWhereClause(String whereClause, Continuation continuation);

}
