/*
 * Declares an abstract class implementing T0_2 that supplies none of its methods itself.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.T0_2;

public abstract class MeasurementServiceBase implements T0_2 {
}
