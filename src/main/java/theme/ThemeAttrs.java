/*
 * Holds one shared public array of fifteen attribute resource ids; the abstract class is not
 * instantiated here, and every caller reads the same array instance.
 */
package theme;

public abstract class ThemeAttrs {

    // Attribute resource ids of a styleable
    public static final int[] attrs = {
            2130968628,
            2130968669,
            2130968708,
            2130969139,
            2130969140,
            2130969253,
            2130969254,
            2130969383,
            2130969899,
            2130969900,
            2130969902,
            2130969903,
            2130969904,
            2130970014,
            2130970312
    };
}
