package androidx.profileinstaller;

/**
 * What the profile installer's asset writer reports (TemplatesPanel.library-roles.txt keeps
 * it): onProfileCompressed for a compressed asset, onResultReceived with results.
 */
public interface ProfileInstallCallback {
    void onProfileCompressed();

    void onResultReceived(int code, Object data);
}
