/*
 * Implements each T0_2 method by calling the same method on a wrapped T0_2 with the same arguments
 * and returning its result unchanged, adding no behaviour of its own.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.T0_2;

import java.util.List;
import java.util.Map;

/**
 * Gets its T0_2 type through the empty MeasurementServiceBase rather than implementing the
 * interface directly.
 */
public final class MeasurementDelegate extends MeasurementServiceBase {
    /**
     * Receives every call; it is set once in the constructor and never checked, so a null delegate
     * throws NullPointerException on the first forwarded call.
     */
    public final T0_2 delegate;

    public MeasurementDelegate(final T0_2 delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final void a(final String s, final String s2, final Bundle bundle) {
        this.delegate.a(s, s2, bundle);
    }

    @Override
    public final long b() {
        return this.delegate.b();
    }

    @Override
    public final void c(final String s, final String s2, final Bundle bundle) {
        this.delegate.c(s, s2, bundle);
    }

    @Override
    public final String d() {
        return this.delegate.d();
    }

    @Override
    public final String e() {
        return this.delegate.e();
    }

    @Override
    public final List f(final String s, final String s2) {
        return this.delegate.f(s, s2);
    }

    @Override
    public final void g(final Bundle bundle) {
        this.delegate.g(bundle);
    }

    @Override
    public final int h(final String s) {
        return this.delegate.h(s);
    }

    @Override
    public final String i() {
        return this.delegate.i();
    }

    @Override
    public final void j(final String s) {
        this.delegate.j(s);
    }

    @Override
    public final String k() {
        return this.delegate.k();
    }

    @Override
    public final Map l(final String s, final String s2, final boolean b) {
        return this.delegate.l(s, s2, b);
    }

    @Override
    public final void m(final String s) {
        this.delegate.m(s);
    }
}
