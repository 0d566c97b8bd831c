package tasks;

/**
 * Told when the proxy setting has been saved; the result is what the save handed back.
 */
public interface ResultListener {
    void onProxySettingSaved(Object result);
}
