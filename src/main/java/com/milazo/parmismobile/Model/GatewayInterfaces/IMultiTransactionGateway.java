/*
 * Declares storage for MultiAct entries grouped under a main id and a MultiType: listing with or
 * without tags, ids linked to an activity, single lookups and existence checks, saves and updates
 * in boolean- and long-returning forms, and deletes by entry or main id.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Objects.MultiAct;

import java.util.List;

public interface IMultiTransactionGateway {


    void create();

    List<MultiAct> getTransactions(int main_id, MultiAct.MultiType type);

    List<Integer> getMultiTransactionIds(int activityID);

    List<MultiAct> getTransactionsWithTag(int main_id, MultiAct.MultiType type);

    MultiAct  getMultiTransaction(int multi_id);

    boolean isExistsTransaction(int multi_id);

    boolean saveTransaction(MultiAct obj, MultiAct.MultiType type);

    long saveMultiTransaction(MultiAct obj);

    long saveTransactionWithTag(MultiAct obj, MultiAct.MultiType type);

    boolean updateTransaction(MultiAct obj,MultiAct.MultiType type);

    long updateMultiTransaction(MultiAct obj);

    boolean deleteTransaction(int id);

    boolean deleteMulti(int main_id);

    boolean deleteMultiTransaction(int main_id);

    void addColumnToActivity();
}
