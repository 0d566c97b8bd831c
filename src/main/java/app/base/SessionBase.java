/*
 * Declares an abstract AnimationEvaluator subclass with no fields, methods or overrides of its
 * own.
 */
package app.base;

import animation.AnimationEvaluator;

public abstract class SessionBase extends AnimationEvaluator {
}
