package kotlin.reflect;

import android.graphics.Bitmap;

/**
 * The app's image scaling: scaleDown shrinks a picture so that its longer
 * side is at most maxSize pixels, keeping its aspect; a smaller picture is returned as it is.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap scaleDown(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        float ratio = Math.min((float) maxSize / width, (float) maxSize / height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)),
                Math.max(1, Math.round(height * ratio)), true);
    }
}
