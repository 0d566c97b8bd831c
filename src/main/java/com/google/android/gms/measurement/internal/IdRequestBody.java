package com.google.android.gms.measurement.internal;

/**
 * The body of a web-service request that carries one id: Gson sends it as
 * {"Content": id} (the point cost of action 20, the backup of a ticket with 21), the same form as
 * the Content DTOs of DialogActiveFeature and AdapterConversation.
 */
public final class IdRequestBody {
    long Content;

    public IdRequestBody(int content) {
        this.Content = content;
    }
}
