/*
 * Models a support ticket for Gson: its type, status, content type, priority and detail list, plus
 * nested shapes for a new ticket, timestamp-based requests and a reply. Enums with SerializedName
 * are matched in JSON by that text. Enums without it, such as TicketStatus, are matched by
 * constant name. TicketType, TicketStatus and TicketPriority also offer a valueOf(int) that
 * indexes constants by code minus one.
 */
package com.milazo.parmismobile.Model.Json.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class  TicketDto {
  public enum TicketType implements Serializable
  {

     /**
      * JSON "1" to "3" map to Private, Public and GroupTicket, the same as their getValue codes.
      */
     @SerializedName("1")
     Private(1),
     @SerializedName("2")
     Public(2),
     @SerializedName("3")
     GroupTicket(3);

     int Value;
    TicketType(int value) {
        Value = value;
    }
    /**
     * Subtracts one because codes start at 1 while positions start at 0: valueOf(3) gives
     * GroupTicket, and 0 or anything above 3 throws.
     */
    public TicketType valueOf(int type) {
      return TicketType.class.getEnumConstants()[type - 1];
    }

    public int getValue() {
        return Value;
    }
  }
  /**
   * Has no SerializedName, so Gson writes and reads these by constant name, such as "Answered",
   * and not by the numeric Value.
   */
  public enum TicketStatus {
        New(1), Answered(2), ConsumerReply(3);
        int Value;

        TicketStatus(int value) {
            Value = value;
        }
      public TicketStatus valueOf(int type) {
          return TicketStatus.class.getEnumConstants()[type - 1];
      }

        public int getValue() {
            return Value;
        }
    }

  /**
   * The JSON text "1" to "6" equals each constant's Value; unlike most ticket enums here, no
   * valueOf(int) is offered.
   */
  public enum TicketContentType {

           @SerializedName("1")
           IdeaAndComment(1),
           @SerializedName("2")
           ErrorReport(2),
           @SerializedName("3")
           HelpAndSupport(3) ,
           @SerializedName("4")
           Consultant(4),
           @SerializedName("5")
           CompanyManagement(5),
           @SerializedName("6")
           BankingSMS(6);

        int Value;
        TicketContentType(int Value) {
            this.Value = Value;
        }
        public int getValue() {
            return Value;
        }

    }

  public enum TicketBackup {

        /**
         * Codes start at 0 here, so they equal positions, yet no int lookup is defined.
         */
        @SerializedName("0")
        NotBackup(0),
        @SerializedName("1")
        HasBackup(1),
        @SerializedName("2")
        BackupDownloaded(2);

        int value;

        TicketBackup(int Type) {
            value = Type;
        }

        public int getValue() {
            return value;
        }

  }

    public enum TicketPriority {

        @SerializedName("1")
        Low(1),
        @SerializedName("2")
        Moderate(2),
        @SerializedName("3")
        High(3);

        int Value;
        TicketPriority(int value) {
            Value = value;
        }
        /**
         * valueOf(1) gives Low; 0 or any value above 3 throws.
         */
        public TicketPriority valueOf(int type) {
          return TicketPriority.class.getEnumConstants()[type - 1];
        }
        public int getValue() {
            return Value;
        }
    }
    public long ID;
    public String Title;
    public int  ConsumerID;
    /**
     * Sent and read as "TicketType". Named apart from the enum, since a field named TicketType
     * would hide the enum in every TicketDto.TicketType expression.
     */
    @SerializedName("TicketType")
    public TicketType ticketType;
    public  TicketStatus Status;
    public  TicketContentType ContentType;
    public long CreatedDateTime;
    /**
     * Each entry is a TicketDetailDto, a non-static inner class, so building one in code needs a
     * TicketDto instance.
     */
    public List<TicketDetailDto> TicketDetails;
    public TicketPriority Priority;


    /**
     * BackupContent is raw bytes here, while the new-ticket and reply DTOs carry their backup as
     * int arrays.
     */
    public class TicketBackUpDto
    {
        public long TicketID;
        public long TicketDetailID;
        public byte[] BackupContent;
    }

    public class TicketDetailDto {
        public long ID;
        public long TicketID;
        public String Content;
        public long CreatedDateTime;
        public boolean IsAnswer;
        public int  UserID;
        public boolean  HasBackup;
        /**
         * Uses AnswerTicketSendingStatus, which has no SerializedName, so the JSON holds the
         * constant name.
         */
        public AnswerTicketSendingStatus AnswerStatus;
        public byte [] BackupContent;
    }

        /**
         * Static, so it is built without a TicketDto; Type, ContentType and Priority are written
         * as their SerializedName text, for example Public as "2".
         */
        public static class NewTicketDto {
        public String Title;
        public int  ConsumerID;
        public TicketType  Type;
        public String  Content;
         public int[] BackupContent;
         public TicketContentType ContentType;
         public TicketPriority Priority;
    }

    /**
     * Carries a long LastTicketDateTime with a consumer and a ticket type;
     * RequestNewTicketDetailsDto pairs the same timestamp field with a TicketID instead.
     */
    public static class RequestNewTicketsDto{
        public long LastTicketDateTime;
        public int  ConsumerID;
        public TicketType Type;
    }

    public static class RequestNewTicketDetailsDto{
        public long LastTicketDateTime;
        public long TicketID;
    }

    public class ResponseTicketDto {
        public long ID;
        public long CreatedDateTime;
    }

    /**
     * Names the ticket by ID and Type, and adds reply Content with backup data as an int array.
     */
    public static class ReplyTicketDto {
        public long ID;
        public TicketType Type;
        public String Content;
        public  int[] BackupContent;

    }
}
