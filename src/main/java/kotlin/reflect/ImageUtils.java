package kotlin.reflect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.milazo.parmismobile.Class.Helper.ImageHelper;

/**
 * Two picture steps of the app's screens: a drawable resource (vector
 * drawables included) for a context, and a picture with rounded corners.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static Drawable getDrawable(int drawableRes, Context context) {
        return AppCompatResources.getDrawable(context, drawableRes);
    }

    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        return ImageHelper.getRoundedCornerBitmap(bitmap, radius);
    }
}
