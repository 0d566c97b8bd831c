/*
 * Lazily creates one shared logger, picked by class name at run time, and returns it as a
 * DefaultLogger. The first call reads the name, instantiates the class reflectively and stores it
 * in the static instance, and later calls return it without locking. If the class cannot be found,
 * created or accessed, or is not a DefaultLogger, a fresh DefaultLogger is stored instead and logs
 * a warning naming the class that failed.
 */
package app.logging;

import app.logging.defaults.DefaultLogger;
import app.logging.defaults.LoggerDefaults;

import java.security.AccessControlException;

public abstract class LoggerFactory {
    /**
     * Volatile so that the unlocked null check in getLogger sees a fully built object once another
     * thread has assigned it.
     */
    public static volatile LoggerFactory instance;

    // Loads the logger class named by the "logger" system property, falling back to the default logger.
    public static final DefaultLogger getLogger() {
        if (instance == null) {
            synchronized (LoggerFactory.class) {
                // Checked again under the class lock because two threads can both pass the first
                // check, and only the first one to get the lock should create the logger.
                if (instance == null) {
                    // Preset so that the warning still names the default class if getProperty
                    // throws before it assigns.
                    String loggerClass = LoggerDefaults.loggerClassName;
                    try {
                        loggerClass = System.getProperty("logger");
                        if (loggerClass == null) {
                            loggerClass = LoggerDefaults.loggerClassName;
                        }
                        LoggerFactory created = (LoggerFactory) Class.forName(loggerClass).newInstance();
                        // Ensures the stored object is a DefaultLogger, which the cast before the
                        // return depends on.
                        if (created instanceof DefaultLogger) {
                            instance = created;
                        } else {
                            DefaultLogger logger = new DefaultLogger();
                            instance = logger;
                            logger.warn("Could not instantiate logger " + loggerClass + " using default");
                        }
                    } catch (IllegalAccessException e) {
                        DefaultLogger logger = new DefaultLogger();
                        instance = logger;
                        logger.warn("Could not instantiate logger " + loggerClass + " using default");
                    } catch (InstantiationException e) {
                        DefaultLogger logger = new DefaultLogger();
                        instance = logger;
                        logger.warn("Could not instantiate logger " + loggerClass + " using default");
                    } catch (AccessControlException e) {
                        DefaultLogger logger = new DefaultLogger();
                        instance = logger;
                        logger.warn("Could not instantiate logger " + loggerClass + " using default");
                    } catch (ClassNotFoundException e2) {
                        DefaultLogger logger = new DefaultLogger();
                        instance = logger;
                        logger.warn("Could not instantiate logger " + loggerClass + " using default");
                    }
                }
            }
        }
        DefaultLogger logger = (DefaultLogger) instance;
        return logger;
    }
}
