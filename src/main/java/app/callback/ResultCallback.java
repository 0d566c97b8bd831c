/*
 * Declares a callback that receives a tagged result Bundle.
 */
package app.callback;

import android.os.Bundle;

public interface ResultCallback {

    void deliverResult(String tag, Bundle result);
}
