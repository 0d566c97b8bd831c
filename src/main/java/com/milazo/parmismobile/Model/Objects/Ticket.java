/*
 * Holds one ticket as public fields with no methods; its type, priority, content type and backup
 * are typed by nested TicketDto classes.
 */
package com.milazo.parmismobile.Model.Objects;

import com.milazo.parmismobile.Model.Json.Response.TicketDto;

import java.io.Serializable;

public class Ticket implements Serializable {
    public long ID;
    public String title;
    public TicketDto.TicketType type;
    public TicketDto.TicketPriority priority;
    public String message;
    public TicketDto.TicketContentType contentType;
    /**
     * parentID and backupID are plain longs, 0 when unset.
     */
    public long parentID;
    public long backupID;
    public String dataTime;
    public String language;
    public TicketDto.TicketBackup backup;
    public int answer;
}
