/*
 * Carries one consumer ID as a long, in a field named Content.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class ConsumerIdDto {
    long Content;

    public long getContent() {
        return Content;
    }

    public void setContent(long content) {
        Content = content;
    }
}
