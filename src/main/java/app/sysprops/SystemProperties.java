/*
 * Caches the file.encoding and file.separator system properties once, at class initialization;
 * each is null if unset.
 */
package app.sysprops;

public interface SystemProperties {
    public static final String fileEncoding = System.getProperty("file.encoding");
    public static final String fileSeparator = System.getProperty("file.separator");
}
