/*
 * Lets a caller fetch a ProfileArchives entry without knowing its source.
 */
package app.cache;

public interface EntryProvider {

    ProfileArchives getEntry();
}
