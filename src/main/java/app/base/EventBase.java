/*
 * Declares an abstract subclass of AnimationEvaluator that adds no members of its own.
 */
package app.base;

import animation.AnimationEvaluator;

public abstract class EventBase extends AnimationEvaluator {
}
