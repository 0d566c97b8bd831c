package com.google.android.gms.measurement.internal;

/**
 * The body of a web-service request that carries one id, under a shrinker's name: Gson sends it as
 * {"Content": id} (the point cost of action 20, the backup of a ticket with 21), the same form as
 * the Content DTOs of DialogActiveFeature and AdapterConversation.
 */
public final class A_2 {
    long Content;

    public A_2(int content) {
        this.Content = content;
    }
}
