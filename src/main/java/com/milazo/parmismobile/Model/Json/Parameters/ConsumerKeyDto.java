/*
 * Carries one consumer key string in the private Content field.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class ConsumerKeyDto {
    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
