/*
 * Declares another abstract AnimationEvaluator subclass with an empty body and no members.
 */
package app.base;

import animation.AnimationEvaluator;

public abstract class ReportBase extends AnimationEvaluator {
}
