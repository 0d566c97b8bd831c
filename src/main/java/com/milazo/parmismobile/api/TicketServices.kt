/*
 * Groups the ticket calls: sending a new ticket or a reply, and reading a ticket's details, its
 * backup and new tickets. Each call posts the caller's params string to a fixed endpoint through a
 * new ServiceClient.
 */
package com.milazo.parmismobile.api

import android.content.Context

import com.milazo.parmismobile.api.utils.JsonListener
import com.milazo.parmismobile.api.utils.ServiceClient

class TicketServices(val context: Context) {

    fun sendNewTicket(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Ticket/TicketService.svc/SendNewTicket", params, listener)
    }

    fun ticketDetails(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Ticket/TicketService.svc/GetTicketDetails", params, listener)
    }

    /**
     * Results come back only through the listener; the method itself returns nothing.
     */
    fun ticketBackUp(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Ticket/TicketService.svc/GetTicketBackUp", params, listener)
    }

    fun replyTicket(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Ticket/TicketService.svc/SendReplyTicket", params, listener)
    }

    fun getNewTickets(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Ticket/TicketService.svc/GetNewTickets", params, listener)
    }

    /**
     * This call posts to the point service rather than the ticket service, so it shares a backend
     * with PointServices even though it lives in this class.
     */
    fun activeFeatures(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Point/PointService.svc/SetActiveFeatures", params, listener)
    }
}
