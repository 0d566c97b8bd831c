/*
 * Declares an abstract, empty subclass of AnimationEvaluator that adds no members.
 */
package app.wrapper2;

import animation.AnimationEvaluator;

public abstract class AbstractWrapperBase extends AnimationEvaluator {}
