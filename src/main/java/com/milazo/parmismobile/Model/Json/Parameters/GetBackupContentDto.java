/*
 * Carries a single long in a field named Content, with a getter and setter.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class GetBackupContentDto {
    long Content;

    public long getContent() {
        return Content;
    }

    public void setContent(long content) {
        Content = content;
    }
}
