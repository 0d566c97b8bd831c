// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (the SlidingMenu library, not served
// by a registry): a layout with a menu view behind and a content view above. Showing the menu
// slides the content aside (to the right for LEFT mode, to the left for RIGHT) so that the menu is
// seen, less the behind offset; showing the content slides it back. No drag gestures.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    /** A static the app was built against under this short name; the stand-in does not use it. */
    public static int f;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final CustomViewBehind behind;
    private final CustomViewAbove above;
    private int mode = LEFT;
    private int behindOffset;
    private float fadeDegree;
    private boolean fadeEnabled;
    private boolean menuShowing;
    private OnOpenedListener onOpenedListener;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        behind = new CustomViewBehind(context);
        above = new CustomViewAbove(context);
        above.F = behind;
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(INVISIBLE);
    }

    public void setContent(int res) {
        setContent(LayoutInflater.from(getContext()).inflate(res, null));
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showContent(false);
    }

    public View getContent() {
        return above.getChildCount() > 0 ? above.getChildAt(0) : null;
    }

    public void setMenu(int res) {
        setMenu(LayoutInflater.from(getContext()).inflate(res, null));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return behind.getChildCount() > 0 ? behind.getChildAt(0) : null;
    }

    public void setMode(int mode) {
        // Only LEFT and RIGHT are accepted, unlike the library, which also has LEFT_RIGHT with a
        // menu on each side.
        if (mode != LEFT && mode != RIGHT) throw new IllegalStateException("SlidingMenu mode must be LEFT or RIGHT");
        this.mode = mode;
        place();
    }

    public int getMode() {
        return mode;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        place();
    }

    /**
     * Shadow settings are ignored, unlike the library, which draws a shadow beside the content.
     */
    public void setShadowWidth(int width) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setTouchModeBehind(int mode) {
    }

    public void setSelectorEnabled(boolean enabled) {
    }

    public void setFadeEnabled(boolean enabled) {
        // The fade here is only the menu view's alpha, set while the menu is closed; the library
        // draws its fade over the menu as the content slides.
        fadeEnabled = enabled;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /**
     * The animate flag is ignored: the content jumps into place where the library scrolls it
     * there.
     */
    public void showMenu(boolean animate) {
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        behind.setChildrenEnabled(true);
        place();
        if (onOpenedListener != null) onOpenedListener.onOpened();
    }

    public void showContent(boolean animate) {
        boolean wasShowing = menuShowing;
        menuShowing = false;
        behind.setChildrenEnabled(false);
        place();
        behind.setVisibility(INVISIBLE);
        if (wasShowing && onClosedListener != null) onClosedListener.onClosed();
    }

    public void toggle(boolean animate) {
        if (menuShowing) showContent(animate); else showMenu(animate);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    private void place() {
        float shift = menuShowing ? Math.max(0, getWidth() - behindOffset) : 0;
        above.setTranslationX(mode == LEFT ? shift : -shift);
        behind.setAlpha(fadeEnabled && !menuShowing ? 1 - fadeDegree : 1);
    }
}
