/*
 * Holds border drawing settings fixed at construction: a color, stroke, dash and inset widths, and
 * eight corner radius slots built from four per-corner values.
 */
package app.ui.effects;

public final class BorderSpec {
    /**
     * Each corner radius fills two adjacent slots, clockwise from top-left; for example
     * topLeftRadius 6 sets radii[0] and radii[1] to 6f.
     */
    public final float[] radii = new float[8];
    public final int color;
    public final int strokeWidth;
    public final int dashWidth;
    public final int dashGap;
    public final int insetWidth;

    public BorderSpec(int color, int topLeftRadius, int topRightRadius, int bottomRightRadius,
                   int bottomLeftRadius, int strokeWidth, int dashWidth, int dashGap, int insetWidth) {
        this.color = color;
        this.radii[0] = topLeftRadius;
        this.radii[1] = topLeftRadius;
        this.radii[2] = topRightRadius;
        this.radii[3] = topRightRadius;
        this.radii[4] = bottomRightRadius;
        this.radii[5] = bottomRightRadius;
        this.radii[6] = bottomLeftRadius;
        this.radii[7] = bottomLeftRadius;
        this.strokeWidth = strokeWidth;
        this.dashWidth = dashWidth;
        this.dashGap = dashGap;
        this.insetWidth = insetWidth;
    }
}
