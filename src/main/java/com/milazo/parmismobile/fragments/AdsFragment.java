/*
 * Shows a sponsored splash image in a fragment, loaded from a file named by a SplashObject, and
 * hides the host activity's rl4 container when tapped. getInstance must supply the SplashObject
 * and Context before the fragment is shown, because onCreateView and getBitmap read both fields.
 * Tapping the image also opens the object's URL in an ACTION_VIEW activity. Tapping the
 * surrounding layout only hides the container.
 */
package com.milazo.parmismobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.milazo.parmismobile.Class.Helper.Path;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.logger;
import com.milazo.parmismobile.Model.Objects.SplashObject;
import com.milazo.parmismobile.R;

import java.io.File;

public class AdsFragment extends Fragment {

    SplashObject obj;
    Context context;
    public AdsFragment() {
        Log.d("ok","fragment instance");
    }
    /**
     * Always builds a new fragment; it is not kept in a static field. The splash object and context
     * are kept in plain fields, not in the arguments bundle.
     */
    public static AdsFragment getInstance(SplashObject splashObject,Context context){
        AdsFragment fragment = new AdsFragment();
        fragment.obj=splashObject;
        fragment.context=context;
        return fragment;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (getContext() != null) {
            Localize localize = new Localize(getContext());
            localize.setCurrentLocale();
        }
        // The context field is only set by getInstance, so an instance made any other way (such as
        // through the no-argument constructor) returns no view here.
        if(context==null){
            return null;
        }
        View v=inflater.inflate(R.layout.ads_activity,container,false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        // rl4 is looked up in the hosting activity, not in this fragment's view, so the host
        // layout must contain it or the click handlers will fail.
        final RelativeLayout rl4 = getActivity().findViewById(R.id.rl4);
        final RelativeLayout layout1 = v.findViewById(R.id.rel);
        final ImageView image1=v.findViewById(R.id.imageView1_splash);

        // The container is hidden before the browser intent starts, so the ad is gone when the
        // user returns.
        image1.setOnClickListener((view)->{
            rl4.setVisibility(View.GONE);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.getUrl()));
            startActivity(i);
        });

        layout1.setOnClickListener((view)-> rl4.setVisibility(View.GONE));

        image1.setImageBitmap(getBitmap());
        return v;
    }


    /**
     * Decodes the image at IMAGES_DIRECTORY_PATH plus the object's file name and returns it when
     * decoding succeeds. If decoding yields null (the file is missing or unreadable), it makes
     * sure the directory and a def1.png file exist. It then falls back to the bundled splash_trans
     * drawable. Any exception in that branch still returns the same drawable, so the result comes
     * from the file or the resource.
     */
    private Bitmap getBitmap() {
        logger log = logger.g();
        Bitmap bmp = BitmapFactory.decodeFile(Path.combine(Path.IMAGES_DIRECTORY_PATH, obj.getFileName()));
        if (bmp == null) {
            try {
                log.w("bitmap null");
                File dir = new File(Path.IMAGES_DIRECTORY_PATH);
                File file = new File(Path.combine(Path.IMAGES_DIRECTORY_PATH, "def1.png"));
                dir.mkdirs();
                if (!file.exists())
                    file.createNewFile();

                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.splash_trans);

                log.w("file copied");
                Log.d("splash activity", " default file copied");
                return bmp;
            } catch (Exception e) {
                Log.d("splash activity", e.getMessage());
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.splash_trans);
                log.w("default bitmap used");
                return bmp;
            }
        } else
            return bmp;

    }
}
