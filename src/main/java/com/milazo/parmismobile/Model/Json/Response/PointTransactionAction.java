/*
 * Point transaction actions coded 0 to 13; each code equals the constant's declaration position
 * and is read through getID.
 */
package com.milazo.parmismobile.Model.Json.Response;

public enum PointTransactionAction {

    None(0),RegisterWithReagent(1), OfferSoftware(2), RegisterWithoutReagent(3), BackUpOnline(4), FiveBackUpOnline(5),
    Budget(6),RunPerDay(7),Cheq(8),Loan(9),SMS(10),Task(11),Ticket(12),MultiTransaction(13);

    int actionCode;
    PointTransactionAction(int actionCode) {
        this.actionCode = actionCode;
    }

    public int getID() {
        return actionCode;
    }
    /**
     * Indexes constants by position, so valueOf(10) gives SMS; values outside 0 to 13 throw.
     */
    public PointTransactionAction valueOf(int category) {
        return PointTransactionAction.class.getEnumConstants()[category];
    }

}
