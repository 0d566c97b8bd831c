/*
 * Holds a version block, general messages and splash entries, each paired with a Show flag, plus
 * ad-trace settings, a customer-service string and SendLastBackup.
 */
package com.milazo.parmismobile.Model.Json.Response;

import java.util.List;

public class ResponseInitializeDTO {

    public VersionDTO Version ;
    public boolean ShowVersion;
    public List<GeneralMessgaeDTO> GeneralMessages;
    public boolean ShowGeneralMessage;
    public List<SpalshDTO> Splashes;
    public boolean ShowSplash;
    public boolean EnableAdTrace;
    public String AdTraceEvents;
    public String BillCustomerService;
    public boolean  SendLastBackup;

    public static class VersionDTO{
        public String VersionName;
        public int  VersionCode;
        public String ChangeLogs;
        public String VersionTitle;
        public long ReleaseDateTime;
    }
    /**
     * GeneralMessgaeDTO and SpalshDTO are non-static inner classes, unlike the static VersionDTO,
     * so creating one in code needs an outer ResponseInitializeDTO instance.
     */
    public class GeneralMessgaeDTO{

        public String Title;
        public String Content;
        public long CreatedDateTime;
    }
    public class SpalshDTO{

        public String ImageAddress;
        public long CreatedDateTime;
        public String Link;



    }

}
