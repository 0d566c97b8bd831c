package com.milazo.parmismobile;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric loads every class under "kotlin." from the test's own class loader. The app keeps two
 * of its own helpers in that package (kotlin.reflect.ImageUtils, kotlin.reflect.BitmapUtils) that take
 * and return Android types, so they, like the rest of the app, must come from Robolectric's
 * Android sandbox. Registered in META-INF/services.
 */
public class AppClassesConfigurer extends AndroidConfigurer {

    public AppClassesConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.packagesToNotAcquire.remove("kotlin.");
    }
}
