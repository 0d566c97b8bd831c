/*
 * Converts colors to and from CAM16-style appearance values. fromArgb runs the forward model on an
 * ARGB int, and fromJch builds an instance straight from J, C and h. toXyz runs the inverse and
 * returns the int from XyzConversion.argbFromXyz. Both factories use ItemCountTextWatcher.DEFAULT
 * with AppNotifier's matrices, while toXyz takes its conditions as an argument, so a round trip
 * shares conditions only when DEFAULT is passed.
 */
package app.color;

import android.graphics.Color;

import app.colorspace.XyzConversion;

public final class Cam16 {
    public final float hue;
    public final float chroma;
    public final float lightness;
    /**
     * Both factories fill the last three slots with 1.7J/(0.007J+1) and the cosine and sine parts
     * of M* from fromArgb, so read these fields as those values.
     */
    public final float brightness;
    public final float colorfulness;
    public final float saturation;

    public Cam16(float hue, float chroma, float lightness, float brightness, float colorfulness, float saturation) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
    }

    public static Cam16 fromArgb(int argb) {
        ItemCountTextWatcher vc = ItemCountTextWatcher.DEFAULT;
        // Each 8-bit channel is linearized. AppNotifier.SRGB_TO_XYZ then gives XYZ, XYZ_TO_CONE
        // gives cone responses, and vc.whitePoint scales each channel.
        float r = AppNotifier.linearize(Color.red(argb));
        float g = AppNotifier.linearize(Color.green(argb));
        float b = AppNotifier.linearize(Color.blue(argb));
        float[][] m = AppNotifier.SRGB_TO_XYZ;
        float x = m[0][0] * r + m[0][1] * g + m[0][2] * b;
        float y = m[1][0] * r + m[1][1] * g + m[1][2] * b;
        float z = m[2][0] * r + m[2][1] * g + m[2][2] * b;
        float[][] coneMat = AppNotifier.XYZ_TO_CONE;
        float rA = coneMat[0][0] * x + coneMat[0][1] * y + coneMat[0][2] * z;
        float gA = coneMat[1][0] * x + coneMat[1][1] * y + coneMat[1][2] * z;
        float bA = coneMat[2][0] * x + coneMat[2][1] * y + coneMat[2][2] * z;
        float rC = vc.whitePoint[0] * rA;
        float gC = vc.whitePoint[1] * gA;
        float bC = vc.whitePoint[2] * bA;
        float rF = vc.fl;
        // The magnitude is raised to 0.42 while signum restores direction in the 400x/(27.13+x)
        // step, so negative cone responses stay negative.
        float rF2 = (float) Math.pow(((rF * Math.abs(rC)) / 100.0d), 0.42d);
        float gF = (float) Math.pow(((rF * Math.abs(gC)) / 100.0d), 0.42d);
        float bF = (float) Math.pow(((rF * Math.abs(bC)) / 100.0d), 0.42d);
        float rP = ((Math.signum(rC) * 400.0f) * rF2) / (27.13f + rF2);
        float gP = ((Math.signum(gC) * 400.0f) * gF) / (27.13f + gF);
        float bP = ((Math.signum(bC) * 400.0f) * bF) / (27.13f + bF);
        float a = ((float) ((11.0d * rP) + (-12.0d * gP) + (double) bP)) / 11.0f;
        float b2 = ((float) ((rP + gP) - (bP * 2.0d))) / 9.0f;
        float h = (((20.0f * rP) + (20.0f * gP)) + (21.0f * bP)) / 20.0f;
        float u = (((40.0f * rP) + (20.0f * gP)) + bP) / 20.0f;
        // Hue in degrees is wrapped into [0, 360): an atan2 result of -90 becomes 270.
        float h2 = ((float) Math.atan2(b2, a)) * 180.0f / 3.1415927f;
        if (h2 < 0.0f) {
            h2 += 360.0f;
        } else if (h2 >= 360.0f) {
            h2 -= 360.0f;
        }
        float hR = (h2 * 3.1415927f) / 180.0f;
        // Lightness J is 100 times (u * vc.nbb / vc.aw) raised to vc.z times vc.c.
        float j = 100.0f * ((float) Math.pow((u * vc.nbb) / vc.aw, vc.z * vc.c));
        Math.sqrt(j / 100.0f);
        // Hues below 20.14 are taken as h+360 for the cosine term, so h=10 uses 370 degrees;
        // chroma then scales t^0.9 by the square root of J/100.
        float t = (float) (Math.cos((h2 < 20.14d ? 360.0f + h2 : h2) * 3.141592653589793d / 180.0d + 2.0d) + 3.8d)
                * 0.25f * 3846.1538f * vc.ncb * vc.nc * (float) Math.sqrt(b2 * b2 + a * a) / (h + 0.305f);
        float alpha = (float) Math.pow(1.64d - Math.pow(0.29d, vc.n), 0.73d) * (float) Math.pow(t, 0.9d);
        float c = alpha * ((float) Math.sqrt(j / 100.0d));
        Math.sqrt(alpha * vc.c / (vc.aw + 4.0f));
        float m2 = c * vc.flRoot;
        // M* = ln(1+0.0228M)*43.85965; M=0 gives 0, so both trailing components come out 0.
        float mstar = ((float) Math.log(0.0228f * m2 + 1.0f)) * 43.85965f;
        // For J=50, the brightness slot gets 85/1.35, about 62.96.
        return new Cam16(h2, c, j, 1.7f * j / (0.007f * j + 1.0f), mstar * ((float) Math.cos(hR)), mstar * ((float) Math.sin(hR)));
    }

    /**
     * Takes J, C and h as given, with no range checks, and uses ItemCountTextWatcher.DEFAULT. M is
     * vc.flRoot times C, compressed the same way as in fromArgb.
     */
    public static Cam16 fromJch(float j, float c, float h) {
        ItemCountTextWatcher vc = ItemCountTextWatcher.DEFAULT;
        double jRatio = j / 100.0d;
        Math.sqrt(jRatio);
        float awPlus4 = vc.aw + 4.0f;
        float m = vc.flRoot * c;
        Math.sqrt(c / (float) Math.sqrt(jRatio) * vc.c / awPlus4);
        float mstar = ((float) Math.log(m * 0.0228d + 1.0d)) * 43.85965f;
        double hR = 3.1415927f * h / 180.0f;
        float astar = mstar * ((float) Math.cos(hR));
        float bstar = mstar * ((float) Math.sin(hR));
        return new Cam16(h, c, j, 1.7f * j / (0.007f * j + 1.0f), astar, bstar);
    }

    /**
     * Inverts fromArgb under the supplied conditions. It rebuilds cone responses from hue, chroma
     * and lightness, undoes the compression and white-point scaling, then applies
     * AppNotifier.CONE_TO_XYZ.
     */
    public int toXyz(ItemCountTextWatcher vc) {
        // Zero chroma or lightness yields alpha 0 rather than dividing by sqrt(0).
        float alpha = (this.chroma == 0.0f || this.lightness == 0.0f) ? 0.0f : this.chroma / ((float) Math.sqrt(this.lightness / 100.0d));
        // The 1/0.9 power undoes the t^0.9 applied in fromArgb.
        float t = (float) Math.pow(alpha / Math.pow(1.64d - Math.pow(0.29d, vc.n), 0.73d), 1.1111111111111112d);
        float hRad = (3.1415927f * this.hue) / 180.0f;
        float eHue = ((float) (Math.cos(2.0d + hRad) + 3.8d)) * 0.25f;
        float ac = vc.aw * ((float) Math.pow(this.lightness / 100.0d, 1.0d / ((double) vc.c) / ((double) vc.z)));
        float p1 = eHue * 3846.1538f * vc.ncb * vc.nc;
        float p2 = ac / vc.nbb;
        float hSin = (float) Math.sin((double) hRad);
        float hCos = (float) Math.cos((double) hRad);
        float gamma = (23.0f * (0.305f + p2) * t) / ((23.0f * p1) + (11.0f * t * hCos) + (108.0f * t * hSin));
        float a = gamma * hCos;
        float b = gamma * hSin;
        // These weights over 1403 turn the term p2 and the opponent pair a, b back into the three
        // compressed cone responses.
        float rA = ((451.0f * a) + (460.0f * p2) + (288.0f * b)) / 1403.0f;
        float gA = ((460.0f * p2) - (891.0f * a) - (261.0f * b)) / 1403.0f;
        float bA = ((460.0f * p2) - (220.0f * a) - (6300.0f * b)) / 1403.0f;
        // 2.380952 is 1/0.42, reversing the forward compression; max(0, …) keeps the base
        // non-negative before the fractional power, and signum reapplies the sign.
        float rCBase = (float) Math.max(0.0d, ((Math.abs(rA) * 27.13d) / (400.0d - Math.abs(rA))));
        float rC = Math.signum(rA) * (100.0f / vc.fl) * ((float) Math.pow(rCBase, 2.380952380952381d));
        float gCBase = (float) Math.max(0.0d, ((Math.abs(gA) * 27.13d) / (400.0d - Math.abs(gA))));
        float gC = Math.signum(gA) * (100.0f / vc.fl) * ((float) Math.pow(gCBase, 2.380952380952381d));
        float bCBase = (float) Math.max(0.0d, ((Math.abs(bA) * 27.13d) / (400.0d - Math.abs(bA))));
        float bC = Math.signum(bA) * (100.0f / vc.fl) * ((float) Math.pow(bCBase, 2.380952380952381d));
        // Dividing by vc.whitePoint reverses the per-channel multiplication done in fromArgb.
        float rCFinal = rC / vc.whitePoint[0];
        float gCFinal = gC / vc.whitePoint[1];
        float bCFinal = bC / vc.whitePoint[2];
        float[][] coneMat = AppNotifier.CONE_TO_XYZ;
        float x = (coneMat[0][0] * rCFinal) + (coneMat[0][1] * gCFinal) + (coneMat[0][2] * bCFinal);
        float y = (coneMat[1][0] * rCFinal) + (coneMat[1][1] * gCFinal) + (coneMat[1][2] * bCFinal);
        float z = (coneMat[2][0] * rCFinal) + (coneMat[2][1] * gCFinal) + (coneMat[2][2] * bCFinal);
        return XyzConversion.argbFromXyz(x, y, z);
    }
}
