/*
 * Pairs a consumer ID with a list of PointTransactionAction values.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction;

import java.util.List;

public class ActiveFeaturesDto {
    int ConsumerID;
    /**
     * Stays null until setFeatures is called; the getter returns the stored list itself, so
     * callers share one list.
     */
    List<PointTransactionAction> Features;

    public int getConsumerID() {
        return ConsumerID;
    }

    public List<PointTransactionAction> getFeatures() {
        return Features;
    }

    public void setConsumerID(int consumerID) {
        ConsumerID = consumerID;
    }

    public void setFeatures(List<PointTransactionAction> features) {
        Features = features;
    }
}
