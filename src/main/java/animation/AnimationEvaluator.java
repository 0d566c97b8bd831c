/*
 * Abstract TypeEvaluator base that declares no members of its own.
 */
package animation;

import android.animation.TypeEvaluator;

public abstract class AnimationEvaluator implements TypeEvaluator {}
