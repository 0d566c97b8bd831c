/*
 * Wraps a target and an integer kind in a Runnable whose run() performs one UI action on that
 * target: a relayout, a pinned-shadow rebuild, a slider update, a redraw, or one tick of a chart
 * animation. The chart kinds 13, 14 and 15 move values a step toward their targets, invalidate the
 * view, and re-post this same instance with postDelayed while anything still moves, so one
 * dispatcher drives a whole animation. Both fields are final, so an instance always runs the same
 * branch.
 */
package app.ui.effects;

import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import app.budget.indicator.GaugeSegment;
import app.budget.indicator.IndicatorCounts;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hb.views.PinnedSectionListView;
import com.milazo.parmismobile.Class.Components.BarView;
import com.milazo.parmismobile.Class.Components.LineView;
import com.milazo.parmismobile.Class.Components.PieView;
import com.milazo.parmismobile.Class.Components.arc;
import com.smarteist.autoimageslider.SliderPager;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.Iterator;

import org.achartengine.GraphicalView;

// Runs one of several posted tasks on its target, chosen by kind.
public final class RunnableDispatcher implements Runnable {
    /**
     * Selects the branch run() takes; any value without its own case does nothing. The target is
     * cast to the type that branch expects, so a mismatched kind and target throws
     * ClassCastException. The library's own kinds are kept in RunnableDispatcher.library-roles.txt.
     */
    public final int kind;
    /**
     * Held as Object and cast per kind in run(); the dispatcher keeps this reference for as long
     * as it stays posted.
     */
    public final Object target;

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((PullToRefreshBase<?>) target).requestLayout();
                break;
            case 3:
                ((PinnedSectionListView) target).recreatePinnedShadow();
                break;
            case 4:
                ((SliderPager) target).setScrollState(0);
                ((SliderPager) target).p();
                break;
            case 5: {
                SliderView slider = (SliderView) target;
                Handler handler = slider.c;
                // Removing pending posts of the slider first leaves a single scheduled run, p
                // milliseconds out, so repeated dispatches restart the delay instead of stacking
                // runs.
                handler.removeCallbacks(slider);
                handler.postDelayed(slider, slider.p);
                break;
            }
            case 12:
                ((GraphicalView) target).invalidate();
                break;
            case 13: {
                BarView barView = (BarView) target;
                boolean needsUpdate = false;

                // Each bar fraction moves 0.02 toward its value and snaps once within 0.02; e.g.
                // 0.50 toward 0.55 goes to 0.52, then 0.54 and snaps to 0.55. The loop is bounded
                // by valueList, so barFractions needs at least that many entries.
                for (int i = 0; i < barView.valueList.size(); i++) {
                    if (((Float) barView.barFractions.get(i)).floatValue() < ((Float) barView.valueList.get(i)).floatValue()) {
                        barView.barFractions.set(i, Float.valueOf(((Float) barView.barFractions.get(i)).floatValue() + 0.02f));
                        needsUpdate = true;
                    } else if (((Float) barView.barFractions.get(i)).floatValue() > ((Float) barView.valueList.get(i)).floatValue()) {
                        barView.barFractions.set(i, Float.valueOf(((Float) barView.barFractions.get(i)).floatValue() - 0.02f));
                        needsUpdate = true;
                    }
                    if (Math.abs(((Float) barView.valueList.get(i)).floatValue() - ((Float) barView.barFractions.get(i)).floatValue()) < 0.02f) {
                        barView.barFractions.set(i, (Float) barView.valueList.get(i));
                    }
                }

                // needsUpdate is set before the snap, so one further tick runs after the last bar
                // lands and then stops; ticks are 20 ms apart.
                if (needsUpdate) {
                    barView.postDelayed(this, 20);
                }
                barView.invalidate();
                break;
            }
            case 14: {
                LineView lineView = (LineView) target;
                boolean needsUpdate = false;

                // pointLists is a list of point lists; every point of every list is stepped on
                // each tick.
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
                        // e.g. first 10, fourth 17, seventh 3: the first tick gives 13, the second
                        // 16, which is within 3 and snaps to 17. seventh must be positive for this
                        // to converge; at 0 an off-target point never moves and ticks keep being
                        // posted.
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

                        // Checked after snapping, so the tick that lands the last point is the
                        // final one.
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

                // Each drawn slice's currentAngle and targetAngle step toward the start and end
                // angles that setDate stored in startAngle and offset.
                Iterator<?> segmentsIterator = pieView.slices.iterator();
                while (segmentsIterator.hasNext()) {
                    GaugeSegment segment = (GaugeSegment) segmentsIterator.next();

                    float startTarget = segment.startAngle;
                    float endTarget = segment.offset;

                    // The stepTowards results are compared with exact equality below, so ticks end
                    // only when both ends reach startTarget and endTarget exactly.
                    segment.currentAngle = GaugeSegment.stepTowards(segment.currentAngle, startTarget);
                    segment.targetAngle = GaugeSegment.stepTowards(segment.targetAngle, endTarget);
                    // sweepAngle is recomputed from the stepped ends, so it always matches them.
                    segment.sweepAngle = segment.targetAngle - segment.currentAngle;

                    if (segment.currentAngle != startTarget || segment.targetAngle != endTarget) {
                        needsUpdate = true;
                    }
                }

                if (needsUpdate) {
                    // A 1 ms delay queues the next tick almost at once on the view's message
                    // queue.
                    pieView.postDelayed(this, 1);
                }
                pieView.invalidate();
                break;
            }
            case 16: {
                // Held as a plain View; exceptions from invalidate() are discarded so draw() still
                // runs, onto a new Canvas created for this one call.
                View view = (arc) target;
                try {
                    view.invalidate();
                } catch (Exception ignored) {
                }
                view.draw(new Canvas());
                break;
            }
        }
    }

    /**
     * Takes the target before the kind, the reverse of the field order.
     */
    public RunnableDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
