/*
 * Lists the delivery states of a ticket answer, coded 0 to 3 in declaration order.
 */
package com.milazo.parmismobile.Model.Json.Response;

public enum AnswerTicketSendingStatus {

    NoAnswer(0),SentFromServer(1), ReceivedByConsumer(2), SeenByConsumer(3);

    int Value;
    AnswerTicketSendingStatus(int value) {
        Value = value;
    }
    /**
     * Looks up constants by position, so valueOf(2) gives ReceivedByConsumer; an index outside 0
     * to 3 throws.
     */
    public AnswerTicketSendingStatus valueOf(int type) {
        return AnswerTicketSendingStatus.class.getEnumConstants()[type];
    }

    public int getValue() {
        return Value;
    }
}
