package androidx.profileinstaller;

/**
 * TemplatesPanel calls m for a compressed asset and n with results.
 */
public interface d {
    void m();

    void n(int code, Object data);
}
