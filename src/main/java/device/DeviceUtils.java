package device;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The push-message token that sign-in and registration send as the device's id: the home screen
 * asks for it at start (init/initialize), and it stays empty until the token arrives.
 */
public final class DeviceUtils {

    private static volatile String token = "";

    private DeviceUtils() {
    }

    public static void init(Context context) {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(result -> {
            if (result != null) {
                token = result;
            }
        });
    }

    public static void initialize(Context context) {
        init(context);
    }

    public static String getDeviceId() {
        return token;
    }

    public static String deviceId() {
        return token;
    }
}
