/*
 * Declares ticket storage: adding, listing public and private tickets, details under a parent id,
 * two long time values, and clearing the table.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.Objects.Ticket;

import java.util.List;

public interface ITicketGateway {

    boolean addTicket(Ticket ticket);

    List<Ticket> allTicketPublicAndPrivate();

    List<Ticket> getDataFromTicketDetailsWithParentID(long parentID);

    long dataTimeTicket();

    long dataTimeAnswerTicketWithParentID(long parentID);

    boolean clearTicketTable();
}
