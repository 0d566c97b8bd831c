package kotlin.reflect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.milazo.parmismobile.Class.Helper.ImageHelper;

/**
 * Two picture steps of the app's screens under a shrinker's name: a drawable resource (vector
 * drawables included) for a context, and a picture with rounded corners.
 */
public final class v_2 {

    private v_2() {
    }

    public static Drawable s(int drawableRes, Context context) {
        return AppCompatResources.getDrawable(context, drawableRes);
    }

    public static Bitmap J(Bitmap bitmap, int radius) {
        return ImageHelper.getRoundedCornerBitmap(bitmap, radius);
    }
}
