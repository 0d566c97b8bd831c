/*
 * Adapts one page-change callback to three kinds of target chosen by type. For type 0 it drives
 * the auto-slide state of a FragmentLoginOrRegister. For type 1 it calls update(false) on a
 * BooleanCallback. For any other type it treats target as an ArrayList of PageChangeCallback and
 * forwards each event to every element in index order. The no-arg constructor yields such a
 * fan-out dispatcher over an empty list. Each event method switches on type again, so target must
 * hold the class its type expects or the cast throws ClassCastException.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import kotlinx.coroutines.g0_2;

import pager.PageChangeCallback;
import pageradapter.BooleanCallback;

/**
 * Page change callback whose behaviour depends on type:
 * 0 drives the login pager, 1 notifies a boolean callback, 2 forwards to a list of callbacks.
 */
public final class CallbackDispatcher extends PageChangeCallback {
    /**
     * Fixed at construction; every callback switches on it to decide how target is cast.
     */
    public final int type;
    /**
     * Its class must match type: FragmentLoginOrRegister for 0, BooleanCallback for 1, an
     * ArrayList of PageChangeCallback otherwise.
     */
    public final Object target;

    public CallbackDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (this.type) {
            case 0:
                FragmentLoginOrRegister fragmentLoginOrRegister = (FragmentLoginOrRegister) this.target;
                // Only states 0 and 1 act; any other state returns without touching the fragment.
                if (state != 0) {
                    // State 1 stops auto-sliding: it marks sliding stopped, calls b(null) on the
                    // held job if there is one, and clears autoSlideActive.
                    if (state == 1) {
                        fragmentLoginOrRegister.autoSlideStopped = true;
                        g0_2 job = fragmentLoginOrRegister.autoSlideJob;
                        if (job != null) {
                            job.b(null);
                        }
                        fragmentLoginOrRegister.autoSlideActive = false;
                        return;
                    }
                    return;
                }
                // State 0 clears the stopped mark and restarts sliding only if autoSlideActive is
                // still true; a state-1 event clears it, so a state-1 then state-0 sequence alone
                // does not restart sliding.
                fragmentLoginOrRegister.autoSlideStopped = false;
                if (fragmentLoginOrRegister.autoSlideActive) {
                    fragmentLoginOrRegister.startAutoSlide();
                    return;
                }
                return;
            case 1:
                ((BooleanCallback) this.target).update(false);
                return;
            default:
                try {
                    ArrayList arrayList = (ArrayList) this.target;
                    // The size is read once before the loop and elements are fetched by index; a
                    // ConcurrentModificationException thrown during the loop is rethrown wrapped
                    // in IllegalStateException.
                    int size = arrayList.size();
                    for (int index = 0; index < size; index++) {
                        ((PageChangeCallback) arrayList.get(index)).onPageScrollStateChanged(state);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Scroll offsets reach only type 2; types 0, 1 and any other value ignore them, unlike the
        // other two events, where every type besides 0 and 1 fans out.
        switch (this.type) {
            case 2:
                try {
                    ArrayList arrayList = (ArrayList) this.target;
                    int size = arrayList.size();
                    for (int index = 0; index < size; index++) {
                        ((PageChangeCallback) arrayList.get(index)).onPageScrolled(position, offset, offsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.type) {
            case 0:
                ((FragmentLoginOrRegister) this.target).updateIndicator(position);
                return;
            case 1:
                ((BooleanCallback) this.target).update(false);
                return;
            default:
                try {
                    ArrayList arrayList = (ArrayList) this.target;
                    int size = arrayList.size();
                    for (int index = 0; index < size; index++) {
                        ((PageChangeCallback) arrayList.get(index)).onPageSelected(position);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    public CallbackDispatcher() {
        // 3 is only the list's starting capacity; this class never adds callbacks to the list
        // itself.
        this.type = 2;
        this.target = new ArrayList(3);
    }
}
