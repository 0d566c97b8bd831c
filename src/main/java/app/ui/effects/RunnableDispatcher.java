package app.ui.effects;

import app.clicks.MultiTypeHolder;

import app.tasks.PendingTask;

import app.apiclient.ApiConnection;
import app.apiclient.ApiConnectionManager;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.activity.ComponentActivity;
import androidx.core.view.W_2;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.I_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.p_2;

import com.bumptech.glide.n_2;
import com.google.common.util.concurrent.w_2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hb.views.PinnedSectionListView;
import com.milazo.parmismobile.Class.Components.BarView;
import com.milazo.parmismobile.Class.Components.LineView;
import com.milazo.parmismobile.Class.Components.PieView;
import com.milazo.parmismobile.Class.Components.arc;
import com.smarteist.autoimageslider.SliderPager;
import com.smarteist.autoimageslider.SliderView;

import app.rpc.RpcConnection;
import app.rpc.RpcListener;
import app.rpc.ServiceCompletionCallback;

import app.drawable.AnimatedDrawable;

import app.budget.indicator.GaugeSegment;
import app.budget.indicator.IndicatorCounts;

import app.power.TimeoutWakeLock;

import app.scroll.EdgeAutoScroller;
import app.scroll.ScrollRamp;

import app.view.StateController;

import app.picker.PickerFormatter;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import net.simonvt.numberpicker.NumberPicker;

import org.achartengine.GraphicalView;

import app.emoji.EmojiMetadata;

// Runs one of several posted tasks on its target, chosen by kind.
public final class RunnableDispatcher implements Runnable {
    /**
     * Selects the branch run() takes; any value without its own case falls to the popup branch at
     * the end. The target is cast to the type that branch expects, so a mismatched kind and target
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    /**
     * This constructor always sets kind 8, whose branch in run() throws NullPointerException.
     */
    public RunnableDispatcher(ApiConnectionManager ignored, PendingTask target) {
        this.kind = 8;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                TicketSubmitCallback ripple = (TicketSubmitCallback) target;
                RunnableDispatcher runner = ripple.updater;
                int state = ripple.rippleType;
                // rippleType -1 or 0 animates both the background alpha and the ripple radius.
                // Type 1 animates the radius only. Any other type draws nothing and does not
                // reschedule.
                if (state == -1 || state == 0) {
                    PointF center = ripple.rippleCenter;
                    int scaleDuration = ripple.rippleDuration;
                    int color = ripple.backgroundColor;
                    int alphaDuration = ripple.backgroundDuration;
                    TimeInterpolator exitInterpolator = ripple.outInterpolator;
                    TimeInterpolator enterInterpolator = ripple.inInterpolator;

                    // rippleState 4 is the exit phase; every other state runs the enter phase.
                    if (ripple.rippleState != 4) {
                        // Elapsed time over duration, clamped to 1: with 200 ms and 50 ms elapsed
                        // this gives 0.25. A zero duration gives Infinity once time has passed,
                        // which also clamps to 1.
                        float progress = Math.min(1f, (float) (SystemClock.uptimeMillis() - ripple.startTime) / alphaDuration);
                        // Color.alpha is 0..255, so dividing by 255 gives a 0..1 fraction. For
                        // example, alpha 128 at interpolation 0.5 gives about 0.25.
                        ripple.backgroundAlphaPercent = Color.alpha(color) * enterInterpolator.getInterpolation(progress) / 255f;

                        float scaleProgress = Math.min(1f, (float) (SystemClock.uptimeMillis() - ripple.startTime) / scaleDuration);
                        ripple.rippleAlphaPercent = enterInterpolator.getInterpolation(scaleProgress);
                        ripple.setRippleEffect(center.x, center.y, ripple.maxRippleRadius * enterInterpolator.getInterpolation(scaleProgress));

                        // Both timers must finish before the phase changes. The exact comparison
                        // holds because Math.min returns exactly 1f once clamped. startTime is
                        // restarted so the next phase measures from now. State 1 moves to 2, and
                        // any other state goes straight to exit.
                        if (progress == 1f && scaleProgress == 1f) {
                            ripple.startTime = SystemClock.uptimeMillis();
                            ripple.setRippleState(ripple.rippleState == 1 ? 2 : 4);
                        }
                    } else {
                        float progress = Math.min(1f, (float) (SystemClock.uptimeMillis() - ripple.startTime) / alphaDuration);
                        ripple.backgroundAlphaPercent = Color.alpha(color) * (1f - exitInterpolator.getInterpolation(progress)) / 255f;

                        float scaleProgress = Math.min(1f, (float) (SystemClock.uptimeMillis() - ripple.startTime) / scaleDuration);
                        ripple.rippleAlphaPercent = 1f - exitInterpolator.getInterpolation(scaleProgress);
                        // During exit the radius grows from 1x to 1.5x maxRippleRadius while the
                        // ripple fades out.
                        ripple.setRippleEffect(center.x, center.y, ripple.maxRippleRadius * (1f + exitInterpolator.getInterpolation(scaleProgress) * 0.5f));

                        if (progress == 1f && scaleProgress == 1f) {
                            ripple.setRippleState(0);
                        }
                    }

                    // The next step is scheduled about 16 ms ahead, roughly one frame at 60 fps,
                    // and only while the drawable reports running. Invalidation happens every
                    // time, so the last frame is still drawn.
                    if (ripple.isRunning()) {
                        ripple.scheduleSelf(runner, SystemClock.uptimeMillis() + 16);
                    }
                    ripple.invalidateSelf();
                } else if (state == 1) {
                    PointF center = ripple.rippleCenter;
                    // A single progress value from rippleDuration drives both phases of
                    // radius-only ripples.
                    float progress = Math.min(1f, (float) (SystemClock.uptimeMillis() - ripple.startTime) / ripple.rippleDuration);
                    if (ripple.rippleState != 4) {
                        ripple.setRippleEffect(center.x, center.y, ripple.maxRippleRadius * ripple.inInterpolator.getInterpolation(progress));
                        if (progress == 1f) {
                            ripple.startTime = SystemClock.uptimeMillis();
                            if (ripple.rippleState == 1) {
                                ripple.setRippleState(2);
                            } else {
                                // If the state is not 1 when the enter phase ends, the radius is
                                // reset to 0 before exit begins. Exit then grows it back up to
                                // maxRippleRadius.
                                ripple.setRippleEffect(center.x, center.y, 0f);
                                ripple.setRippleState(4);
                            }
                        }
                    } else {
                        ripple.setRippleEffect(center.x, center.y, ripple.maxRippleRadius * ripple.outInterpolator.getInterpolation(progress));
                        if (progress == 1f) {
                            ripple.setRippleState(0);
                        }
                    }
                    if (ripple.isRunning()) {
                        ripple.scheduleSelf(runner, SystemClock.uptimeMillis() + 16);
                    }
                    ripple.invalidateSelf();
                }
                break;
            }
            case 1:
                ((PullToRefreshBase<?>) target).requestLayout();
                break;
            case 2: {
                // This completes the pending call with a timeout failure. The warning is logged
                // only when fail() returns true.
                IOException timeout = new IOException("TIMEOUT");
                if (((ServiceCompletionCallback) target).fail(timeout)) {
                    Log.w("Rpc", "No response");
                }
                break;
            }
            case 3:
                ((PinnedSectionListView) target).g();
                break;
            case 4:
                ((SliderPager) target).setScrollState(0);
                ((SliderPager) target).p();
                break;
            case 5: {
                SliderView slider = (SliderView) target;
                Handler handler = slider.c;
                // Removing the callback first keeps at most one pending post of the slider on this
                // handler.
                handler.removeCallbacks(slider);
                handler.postDelayed(slider, slider.p);
                break;
            }
            case 6:
                ((ApiConnection) target).resume();
                break;
            case 7: {
                com.google.android.gms.common.api.a_2 client = ((ApiConnection) ((MultiTypeHolder) target).connection).client;
                client.e(client.getClass().getName().concat(" disconnecting because it was signed out."));
                break;
            }
            case 8:
                throw null;
            case 9: {
                EdgeAutoScroller effect = (EdgeAutoScroller) target;
                View view = effect.targetView;
                ScrollRamp scroller = effect.ramp;
                // When the scroller is no longer running, returning without reposting ends the
                // frame loop.
                if (!effect.running) {
                    break;
                }
                // A pending reset restarts the ramp from now. stopTime -1 marks that no stop has
                // been requested.
                if (effect.resetPending) {
                    effect.resetPending = false;
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    scroller.startTime = now;
                    scroller.stopTime = -1;
                    scroller.lastDeltaTime = now;
                    scroller.stopValue = 0.5f;
                }
                // After a stop is requested, scrolling continues until rampDownDuration has also
                // passed.
                if (scroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration) {
                    effect.running = false;
                    break;
                }
                if (!effect.canScroll()) {
                    effect.running = false;
                    break;
                }
                // An ACTION_CANCEL (action 3) is sent once, so the view drops any touch gesture in
                // progress before it is scrolled from code.
                if (effect.cancelPending) {
                    effect.cancelPending = false;
                    long now = SystemClock.uptimeMillis();
                    MotionEvent cancel = MotionEvent.obtain(now, now, 3, 0f, 0f, 0);
                    view.onTouchEvent(cancel);
                    cancel.recycle();
                }

                // A zero lastDeltaTime means the ramp was never started. The reset branch above is
                // what sets it.
                if (scroller.lastDeltaTime == 0) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }

                long now = AnimationUtils.currentAnimationTimeMillis();
                float t = scroller.valueAt(now);
                // q = 4t - 4t² is 0 at t = 0 and t = 1 and peaks at 1 when t = 0.5. For example, t
                // = 0.25 gives 0.75.
                float q = (t * 4f) + (t * t * -4f);
                long elapsed = now - scroller.lastDeltaTime;
                scroller.lastDeltaTime = now;
                // Pixels to scroll are elapsed ms × q × speed, truncated toward zero. For example,
                // 16 ms × 0.75 × 1 gives 12.
                effect.scrollBy((int) (elapsed * q * scroller.speed));
                Method reflectedMethod = W_2.a;
                // Reposting on the next animation frame keeps scrolling until one of the exits
                // above is taken.
                view.postOnAnimation(this);
                break;
            }
            case 10:
                ((StateController) target).setState(0);
                break;
            case 11: {
                NumberPicker picker = (NumberPicker) target;
                PickerFormatter token = NumberPicker.s0;
                picker.p();
                picker.j0 = true;
                break;
            }
            case 12:
                ((GraphicalView) target).invalidate();
                break;
            case 13: {
                BarView barView = (BarView) target;
                boolean needsUpdate = false;

                // Each bar fraction moves 0.02 toward its value per tick, with ticks every 20 ms.
                // Going from 0.5 to 0.9 takes 20 ticks, about 400 ms. barFractions must be at
                // least as long as valueList.
                for (int i = 0; i < barView.valueList.size(); i++) {
                    if (((Float) barView.barFractions.get(i)).floatValue() < ((Float) barView.valueList.get(i)).floatValue()) {
                        barView.barFractions.set(i, Float.valueOf(((Float) barView.barFractions.get(i)).floatValue() + 0.02f));
                        needsUpdate = true;
                    } else if (((Float) barView.barFractions.get(i)).floatValue() > ((Float) barView.valueList.get(i)).floatValue()) {
                        barView.barFractions.set(i, Float.valueOf(((Float) barView.barFractions.get(i)).floatValue() - 0.02f));
                        needsUpdate = true;
                    }
                    // Snapping once within one step stops float drift from oscillating around the
                    // target.
                    if (Math.abs(((Float) barView.valueList.get(i)).floatValue() - ((Float) barView.barFractions.get(i)).floatValue()) < 0.02f) {
                        barView.barFractions.set(i, (Float) barView.valueList.get(i));
                    }
                }

                if (needsUpdate) {
                    barView.postDelayed(this, 20);
                }
                barView.invalidate();
                break;
            }
            case 14: {
                LineView lineView = (LineView) target;
                boolean needsUpdate = false;

                Iterator<?> segmentsIterator = lineView.pointLists.iterator();
                while (segmentsIterator.hasNext()) {
                    Iterator<?> pointsIterator = ((ArrayList) segmentsIterator.next()).iterator();
                    while (pointsIterator.hasNext()) {
                        IndicatorCounts line = (IndicatorCounts) pointsIterator.next();

                        // first (x) moves toward fourth and second (y) toward fifth, both by seventh per
                        // tick. Each snaps to its target once within one step. Ticks repeat every
                        // 25 ms while any point is still off target.
                        if (line.first < line.fourth) {
                            line.first += line.seventh;
                        } else if (line.first > line.fourth) {
                            line.first -= line.seventh;
                        }
                        if (Math.abs(line.fourth - line.first) < line.seventh) {
                            line.first = line.fourth;
                        }

                        if (line.second < line.fifth) {
                            line.second += line.seventh;
                        } else if (line.second > line.fifth) {
                            line.second -= line.seventh;
                        }
                        if (Math.abs(line.fifth - line.second) < line.seventh) {
                            line.second = line.fifth;
                        }

                        if (line.first != line.fourth || line.second != line.fifth) {
                            needsUpdate = true;
                        }
                    }
                }

                if (needsUpdate) {
                    lineView.postDelayed(this, 25);
                }
                lineView.invalidate();
                break;
            }
            case 15: {
                PieView pieView = (PieView) target;
                boolean needsUpdate = false;

                Iterator<?> segmentsIterator = pieView.segments.iterator();
                while (segmentsIterator.hasNext()) {
                    GaugeSegment segment = (GaugeSegment) segmentsIterator.next();

                    float startTarget = segment.targetStart;
                    float endTarget = segment.targetEnd;

                    segment.start = GaugeSegment.stepTowards(segment.start, startTarget);
                    segment.end = GaugeSegment.stepTowards(segment.end, endTarget);
                    // sweep is recomputed from the stepped ends, so it always matches start and
                    // end.
                    segment.sweep = segment.end - segment.start;

                    if (segment.start != startTarget || segment.end != endTarget) {
                        needsUpdate = true;
                    }
                }

                if (needsUpdate) {
                    pieView.postDelayed(this, 1);
                }
                pieView.invalidate();
                break;
            }
            case 16: {
                View view = (arc) target;
                try {
                    view.invalidate();
                } catch (Exception ignored) {
                }
                view.draw(new Canvas());
                break;
            }
            case 17:
                try {
                    // Only these two exact messages are swallowed. Any other IllegalStateException
                    // or NullPointerException is rethrown.
                    ComponentActivity.j((ComponentActivity) target);
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                } catch (NullPointerException e) {
                    if (!TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                }
                break;
            case 18: {
                androidx.fragment.app.g holder = (androidx.fragment.app.g) target;
                holder.d.endViewTransition(holder.f);
                holder.g.e();
                break;
            }
            case 19: {
                DialogFragment dialogFragment = (DialogFragment) target;
                dialogFragment.m0.onDismiss(dialogFragment.u0);
                break;
            }
            case 20:
                ((I_2) target).y(true);
                break;
            case 21: {
                p_2 refreshLayout = (p_2) target;
                ValueAnimator animator = refreshLayout.z;
                int mode = refreshLayout.A;
                // Mode 1 cancels the running animation first. Mode 2 fades out from wherever it
                // is. Any other mode leaves the animator untouched.
                if (mode != 1) {
                    if (mode != 2) {
                        break;
                    }
                } else {
                    animator.cancel();
                }

                refreshLayout.A = 3;
                // The animation runs from the current animated value to 0 over 500 ms.
                // getAnimatedValue must already hold a Float, so the animator must have been given
                // float values before.
                animator.setFloatValues(new float[]{((Float) animator.getAnimatedValue()).floatValue(), 0.0f});
                animator.setDuration(500);
                animator.start();
                break;
            }
            case 22:
                ((StaggeredGridLayoutManager) target).H0();
                break;
            case 23: {
                n_2 requestTracker = (n_2) target;
                requestTracker.f.e(requestTracker);
                break;
            }
            case 24:
                EmojiMetadata metadata = (EmojiMetadata) target;
                metadata.getClass();
                // This never returns, so this kind must run on a thread of its own. It blocks on
                // the reference queue and hands on each cleared reference.
                while (true) {
                    try {
                        metadata.onReferenceCleared((com.bumptech.glide.load.engine.a_2) ((ReferenceQueue) metadata.referenceQueue).remove());
                    } catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 25:
                // Close failures are logged and not propagated. Errors still propagate.
                try {
                    ((Closeable) target).close();
                    break;
                } catch (IOException e2) {
                    w_2.a.log(Level.WARNING, "thrown by close()", e2);
                    break;
                } catch (RuntimeException failure) {
                    w_2.a.log(Level.WARNING, "thrown by close()", failure);
                    break;
                }
            case 26: {
                TimeoutWakeLock wakeLock = (TimeoutWakeLock) target;
                // Holding the wake lock's monitor keeps the held check and the release consistent
                // with other code synchronized on it.
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.releaseAll();
                        // If it is still held after releaseAll, the count is forced to 1 so that a
                        // single release() drops it.
                        if (wakeLock.isHeld()) {
                            wakeLock.count = 1;
                            wakeLock.release();
                        }
                    }
                }
                break;
            }
            case 27:
                // The listener is called while holding the connection's lock.
                synchronized (((RpcConnection) target).lock) {
                    ((RpcListener) ((RpcConnection) target).listener).onDone();
                }
                break;
            case 28: {
                AnimatedDrawable drawable = (AnimatedDrawable) target;
                drawable.update(true);
                drawable.invalidateSelf();
                break;
            }
            default: {
                androidx.appcompat.widget.h_2 popup = (androidx.appcompat.widget.h_2) target;
                View anchor = popup.f;
                // A missing or detached anchor means nothing is shown.
                if (anchor == null || !anchor.isAttachedToWindow()) {
                    break;
                }
                if (popup.f.getCount() <= popup.f.getChildCount()) {
                    break;
                }
                if (popup.f.getChildCount() > popup.A) {
                    break;
                }
                // Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the popup is shown without
                // taking the keyboard.
                popup.O.setInputMethodMode(2);
                popup.c();
                break;
            }
        }
    }

    /**
     * kind and target must match as described for the fields; the branch for kind casts target
     * without checking.
     */
    public RunnableDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
