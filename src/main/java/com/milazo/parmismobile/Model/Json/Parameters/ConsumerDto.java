/*
 * Wraps a single ConsumerDataDto and holds no other state or logic.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class ConsumerDto {
    ConsumerDataDto consumerData;

    public ConsumerDataDto getConsumerData() {
        return consumerData;
    }

    public void setConsumerData(ConsumerDataDto consumerData) {
        this.consumerData = consumerData;
    }
}
