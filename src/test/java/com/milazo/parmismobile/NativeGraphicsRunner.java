package com.milazo.parmismobile;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test with Robolectric's native graphics. Those take their fonts from the first "fonts/" folder on
 * the class path, and the app's own package "fonts" comes first there: this runner's sandbox finds
 * "fonts/" in Robolectric's native runtime instead, and everything else as before.
 */
public class NativeGraphicsRunner extends RobolectricTestRunner {

    public NativeGraphicsRunner(Class<?> test) throws InitializationError {
        super(test);
    }

    @Override
    public void run(RunNotifier notifier) {
        Thread thread = Thread.currentThread();
        ClassLoader before = thread.getContextClassLoader();
        List<URL> all = new ArrayList<>();
        List<URL> runtime = new ArrayList<>();
        try {
            for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
                URL url = new File(path).toURI().toURL();
                all.add(url);
                if (path.contains("nativeruntime-dist-compat")) {
                    runtime.add(url);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        URLClassLoader fonts = new URLClassLoader(runtime.toArray(new URL[0]), null);
        // Robolectric's sandbox takes its class path from this thread's class loader
        thread.setContextClassLoader(new URLClassLoader(all.toArray(new URL[0]), before) {
            @Override
            public URL getResource(String name) {
                URL url = name.startsWith("fonts/") ? fonts.getResource(name) : null;
                return url != null ? url : super.getResource(name);
            }

            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                return name.startsWith("fonts/") && fonts.getResource(name) != null
                        ? fonts.getResources(name) : super.getResources(name);
            }
        });
        try {
            super.run(notifier);
        } finally {
            thread.setContextClassLoader(before);
        }
    }
}
