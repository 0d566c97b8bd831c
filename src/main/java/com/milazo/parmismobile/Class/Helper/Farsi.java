/*
 * Shapes Persian and Arabic text for display: Convert replaces each base letter with the
 * presentation-form glyph that fits whether its neighbours join to it, merges lam followed by alef
 * into a single ligature glyph, and then reorders runs of left-to-right and right-to-left
 * characters. ConvertBackToRealFarsi maps shaped glyphs and ligatures back to base letters. Both
 * use the arrStruc table built in the static blocks, and Convert also uses the joining sets in
 * isFromTheSet1 and isFromTheSet2. Both are switched off by the shared static
 * isFarsiConversionNeeded flag. GetFarsiFont separately caches one Typeface loaded from the app
 * assets.
 */
package com.milazo.parmismobile.Class.Helper;

import android.content.Context;
import android.graphics.Typeface;

public final class Farsi
{
    /**
     * Global switch read at the start of Convert and ConvertBackToRealFarsi; when false both
     * return their input untouched, so setting it affects every later call in the process.
     */
    public static boolean isFarsiConversionNeeded = true;
    /**
     * Cache for GetFarsiFont; stays null until the first call and then keeps that font for as long
     * as the class is loaded.
     */
    private static Typeface typeface;

    // Special characters
    private static final String szLamAndAlef;
    private static final String szLamStickAndAlef;
    private static final String szLa;
    private static final String szLaStick;

    /**
     * The same four strings written in the codes of arrStrucWoosim: its lam initial or medial code
     * followed by its alef end code, and its ligature code.
     */
    private static final String szLamAndAlefWoosim;
    private static final String szLamStickAndAlefWoosim;
    private static final String szLaWoosim;
    private static final String szLaStickWoosim;

    static
    {

        szLamAndAlef = Character.toString('\ufedf') + "\ufe8e";
        szLamStickAndAlef = Character.toString('\ufee0') + "\ufe8e";

        szLa = Character.toString('\ufefb');
        szLaStick = Character.toString('\ufefc');
        szLamAndAlefWoosim = Character.toString('\u00e1') + "\u00bb";
        szLamStickAndAlefWoosim = Character.toString('\u0090') + "\u00bb";
        szLaWoosim = Character.toString('\u00d9');
        // Both ligature strings hold the same single char here, unlike the pair above.
        szLaStickWoosim = Character.toString('\u00d9');

    }

    /**
     * One row of the glyph table: a base letter and its four positional glyphs. Convert picks
     * isoGlyph when the letter joins neither neighbour, iniGlyph when it joins only the next one,
     * endGlyph when it joins only the previous one and midGlyph when it joins both.
     */
    private final static class struc
    {
        public struc(char character, char endGlyph, char iniGlyph, char midGlyph, char isoGlyph)
        {
            this.character = character;
            this.endGlyph = endGlyph;
            this.iniGlyph = iniGlyph;
            this.midGlyph = midGlyph;
            this.isoGlyph = isoGlyph;
        }

        public char character;
        public char endGlyph;
        public char iniGlyph;
        public char midGlyph;
        public char isoGlyph;
    }

    // count of characters saved in arrStruc and arrStrucWoosim
    private static final int N_DISTINCT_CHARACTERS = 43;
    /**
     * All 43 slots are filled by the static block below, and Convert dereferences rows while
     * scanning up to N_DISTINCT_CHARACTERS, so an empty slot would throw. Adding a letter means
     * raising the count, adding a row, and adding the letter to a joining set and to the range
     * test in Convert.
     */
    static struc arrStruc[] = new struc[N_DISTINCT_CHARACTERS];
    /**
     * Parallel table holding the same 43 letters in the same order as arrStruc, so an index found
     * in one names the same letter in the other; only the glyph codes differ.
     */
    static struc arrStrucWoosim[] = new struc[N_DISTINCT_CHARACTERS];

    /**
     * Static initialization of parameters
     */
    static
    {
        // (char)0x0621 is Hamze
        arrStruc[0] = new struc('\u0630', '\ufeac', '\ufeab', '\ufeac', '\ufeab');
        arrStruc[1] = new struc('\u062f', '\ufeaa', '\ufea9', '\ufeaa', '\ufea9');
        arrStruc[2] = new struc('\u062c', '\ufe9e', '\ufe9f', '\ufea0', '\ufe9d');
        arrStruc[3] = new struc('\u062d', '\ufea2', '\ufea3', '\ufea4', '\ufea1');
        arrStruc[4] = new struc('\u062e', '\ufea6', '\ufea7', '\ufea8', '\ufea5');
        arrStruc[5] = new struc('\u0647', '\ufeea', '\ufeeb', '\ufeec', '\ufee9');
        arrStruc[6] = new struc('\u0639', '\ufeca', '\ufecb', '\ufecc', '\ufec9');
        arrStruc[7] = new struc('\u063a', '\ufece', '\ufecf', '\ufed0', '\ufecd');
        arrStruc[8] = new struc('\u0641', '\ufed2', '\ufed3', '\ufed4', '\ufed1');
        arrStruc[9] = new struc('\u0642', '\ufed6', '\ufed7', '\ufed8', '\ufed5');
        arrStruc[10] = new struc('\u062b', '\ufe9a', '\ufe9b', '\ufe9c', '\ufe99');
        arrStruc[11] = new struc('\u0635', '\ufeba', '\ufebb', '\ufebc', '\ufeb9');
        arrStruc[12] = new struc('\u0636', '\ufebe', '\ufebf', '\ufec0', '\ufebd');
        arrStruc[13] = new struc('\u0637', '\ufec2', '\ufec3', '\ufec4', '\ufec1');
        arrStruc[14] = new struc('\u0643', '\ufeda', '\ufedb', '\ufedc', '\ufed9');
        arrStruc[15] = new struc('\u0645', '\ufee2', '\ufee3', '\ufee4', '\ufee1');
        arrStruc[16] = new struc('\u0646', '\ufee6', '\ufee7', '\ufee8', '\ufee5');
        arrStruc[17] = new struc('\u062a', '\ufe96', '\ufe97', '\ufe98', '\ufe95');
        arrStruc[18] = new struc('\u0627', '\ufe8e', '\ufe8d', '\ufe8e', '\ufe8d');
        arrStruc[19] = new struc('\u0644', '\ufede', '\ufedf', '\ufee0', '\ufedd');
        arrStruc[20] = new struc('\u0628', '\ufe90', '\ufe91', '\ufe92', '\ufe8f');
        arrStruc[21] = new struc('\u064a', '\ufef2', '\ufef3', '\ufef4', '\ufef1');
        arrStruc[22] = new struc('\u0633', '\ufeb2', '\ufeb3', '\ufeb4', '\ufeb1');
        arrStruc[23] = new struc('\u0634', '\ufeb6', '\ufeb7', '\ufeb8', '\ufeb5');
        arrStruc[24] = new struc('\u0638', '\ufec6', '\ufec7', '\ufec8', '\ufec5');
        arrStruc[25] = new struc('\u0632', '\ufeb0', '\ufeaf', '\ufeb0', '\ufeaf');
        arrStruc[26] = new struc('\u0648', '\ufeee', '\ufeed', '\ufeee', '\ufeed');
        arrStruc[27] = new struc('\u0629', '\ufe94', '\ufe93', '\ufe94', '\ufe93');
        arrStruc[28] = new struc('\u0649', '\ufef0', '\ufeef', '\ufef0', '\ufeef');
        arrStruc[29] = new struc('\u0631', '\ufeae', '\ufead', '\ufeae', '\ufead');
        arrStruc[30] = new struc('\u0624', '\ufe86', '\ufe85', '\ufe86', '\ufe85');
        arrStruc[31] = new struc('\u0621', '\ufe80', '\ufe80', '\ufe80', '\ufe80');
        arrStruc[32] = new struc('\u0626', '\ufe8a', '\ufe8b', '\ufe8c', '\ufe89');
        arrStruc[33] = new struc('\u0623', '\ufe84', '\ufe83', '\ufe84', '\ufe83');
        arrStruc[34] = new struc('\u0622', '\ufe82', '\ufe81', '\ufe82', '\ufe81');
        arrStruc[35] = new struc('\u0625', '\ufe88', '\ufe87', '\ufe88', '\ufe87');
        arrStruc[36] = new struc('\u067e', '\ufb57', '\ufb58', '\ufb59', '\ufb56');
        arrStruc[37] = new struc('\u0686', '\ufb7b', '\ufb7c', '\ufb7d', '\ufb7a');
        arrStruc[38] = new struc('\u0698', '\ufb8b', '\ufb8a', '\ufb8b', '\ufb8a');
        arrStruc[39] = new struc('\u06a9', '\ufb8f', '\ufb90', '\ufb91', '\ufb8e');
        arrStruc[40] = new struc('\u06af', '\ufb93', '\ufb94', '\ufb95', '\ufb92');
        arrStruc[41] = new struc('\u06cc', '\ufbfd', '\ufbfe', '\ufbff', '\ufbfc');
        arrStruc[42] = new struc('\u06c0', '\ufba5', '\ufba4', '\ufba5', '\ufba4');
    }

    /**
     * Static initialization of parameters
     */
    static
    {
        // (char)0x0621 is Hamze
        arrStrucWoosim[0] = new struc('\u0630', '\u00b5', '\u0082', '\u00b5', '\u0082');
        arrStrucWoosim[1] = new struc('\u062f', '\u00b4', '\u0081', '\u00b4', '\u0081');
        arrStrucWoosim[2] = new struc('\u062c', '\u009b', '\u00b1', '\u00f9', '\u00bf');
        arrStrucWoosim[3] = new struc('\u062d', '\u009c', '\u00b2', '\u00fa', '\u00c0');
        arrStrucWoosim[4] = new struc('\u062e', '\u009d', '\u00b3', '\u00fe', '\u00c1');
        arrStrucWoosim[5] = new struc('\u0647', '\u00ac', '\u00e4', '\u0093', '\u00d5');
        arrStrucWoosim[6] = new struc('\u0639', '\u00c9', '\u00d3', '\u008b', '\u00a4');
        arrStrucWoosim[7] = new struc('\u063a', '\u00ca', '\u00dd', '\u008c', '\u00a5');
        arrStrucWoosim[8] = new struc('\u0641', '\u00a6', '\u00de', '\u008d', '\u00cc');
        arrStrucWoosim[9] = new struc('\u0642', '\u00a7', '\u00df', '\u008e', '\u00ce');
        arrStrucWoosim[10] = new struc('\u062b', '\u00bd', '\u00af', '\u00ea', '\u0099');
        arrStrucWoosim[11] = new struc('\u0635', '\u00c4', '\u00c8', '\u0087', '\u00a0');
        arrStrucWoosim[12] = new struc('\u0636', '\u00c5', '\u00cb', '\u0088', '\u00a1');
        arrStrucWoosim[13] = new struc('\u0637', '\u00c6', '\u00cd', '\u00cd', '\u00a2');
        arrStrucWoosim[14] = new struc('\u0643', '\u00cf', '\u00e0', '\u008f', '\u00a8');
        arrStrucWoosim[15] = new struc('\u0645', '\u00d2', '\u00e2', '\u0091', '\u00aa');
        arrStrucWoosim[16] = new struc('\u0646', '\u00d4', '\u00e3', '\u0092', '\u00ab');
        arrStrucWoosim[17] = new struc('\u062a', '\u00bd', '\u00af', '\u00ea', '\u0099');
        arrStrucWoosim[18] = new struc('\u0627', '\u00bb', '\u0080', '\u00bb', '\u0080');
        arrStrucWoosim[19] = new struc('\u0644', '\u00d1', '\u00e1', '\u0090', '\u00a9');
        arrStrucWoosim[20] = new struc('\u0628', '\u00bc', '\u00ae', '\u00e9', '\u0098');
        arrStrucWoosim[21] = new struc('\u064a', '\u00dc', '\u00e6', '\u0095', '\u00dc');
        arrStrucWoosim[22] = new struc('\u0633', '\u00c2', '\u00b8', '\u00b8', '\u009e');
        arrStrucWoosim[23] = new struc('\u0634', '\u00c3', '\u00b9', '\u00b9', '\u009f');
        arrStrucWoosim[24] = new struc('\u0638', '\u00c7', '\u00cd', '\u00cd', '\u00c7');
        arrStrucWoosim[25] = new struc('\u0632', '\u00b7', '\u00b7', '\u00b7', '\u00b7');
        arrStrucWoosim[26] = new struc('\u0648', '\u0094', '\u0094', '\u0094', '\u0094');
        arrStrucWoosim[27] = new struc('\u0629', '\u00da', '\u00da', '\u00da', '\u00da');
        arrStrucWoosim[28] = new struc('\u0649', '\u00dc', '\u00e6', '\u0095', '\u00dc');
        arrStrucWoosim[29] = new struc('\u0631', '\u00b6', '\u00b6', '\u00b6', '\u00b6');
        arrStrucWoosim[30] = new struc('\u0624', '\u00e7', '\u00e7', '\u00e7', '\u00e7');
        arrStrucWoosim[31] = new struc('\u0621', '\u00ba', '\u00ba', '\u00ba', '\u00ba');
        arrStrucWoosim[32] = new struc('\u0626', '\u00d7', '\u00e8', '\u0097', '\u00d7');
        arrStrucWoosim[33] = new struc('\u0623', '\u0080', '\u0080', '\u0080', '\u0080');
        arrStrucWoosim[34] = new struc('\u0622', '\u0080', '\u0080', '\u0080', '\u0080');
        arrStrucWoosim[35] = new struc('\u0625', '\u0080', '\u0080', '\u0080', '\u0080');
        arrStrucWoosim[36] = new struc('\u067e', '\u00bc', '\u00ae', '\u00e9', '\u0098');
        arrStrucWoosim[37] = new struc('\u0686', '\u009b', '\u00b1', '\u00f9', '\u00bf');
        arrStrucWoosim[38] = new struc('\u0698', '\u00b7', '\u00b7', '\u00b7', '\u00b7');
        arrStrucWoosim[39] = new struc('\u06a9', '\u00cf', '\u00e0', '\u008f', '\u00a8');
        arrStrucWoosim[40] = new struc('\u06af', '\u00cf', '\u00e0', '\u008f', '\u00a8');
        arrStrucWoosim[41] = new struc('\u06cc', '\u00dc', '\u00e6', '\u0095', '\u00dc');
        arrStrucWoosim[42] = new struc('\u06c0', '\u00ac', '\u00e4', '\u0093', '\u00d5');
    }

    /**
     * returns the text REVERSED, while runs of digits keep their original
     * order, e.g. 123X+5555Y will be returned as Y5555+X123
     */
    private final static String ArabicReverse(String pszSource)
    {
        try
        {
            // The whole string is reversed first, and the loop below then reverses each digit run
            // a second time so those runs come out in their original order.
            pszSource = MakeReverse(pszSource);
            int nLength = pszSource.length();
            String pszReplaceChar;
            char[] tPersian = new char[nLength];
            char[] src = pszSource.toCharArray();
            String aOldArray = "";
            int nIndex = 0;

            if (!pszSource.equals(""))
            {
                while (nIndex < nLength)
                {
                    // A run must start with a digit; after that, digits and '/' are collected
                    // together, so 12/3 stays one unit.
                    if ((src[nIndex] >= '0' && src[nIndex] <= '9'))
                    {
                        pszReplaceChar = "";
                        while (nIndex < nLength && (src[nIndex] >= '0' && src[nIndex] <= '9' || src[nIndex] == '/'))
                        {
                            pszReplaceChar += src[nIndex];
                            nIndex++;
                        }
                        // Example: input 12/3ab is reversed to ba3/21, the run 3/21 is reversed
                        // back to 12/3, and the result is ba12/3.
                        pszReplaceChar = MakeReverse(pszReplaceChar);
                        aOldArray += pszReplaceChar;
                    }
                    else
                    {
                        aOldArray += src[nIndex];
                        nIndex++;
                    }
                }
                return (aOldArray);
            }
            else
            {
                return ("");
            }
        } catch (Exception ex)
        {
            // A null input makes MakeReverse throw, and null is returned; for a failure after the
            // first step, the already reversed string is returned.
            return pszSource;
        }
    }

    /**
     * Linear scan of the 28 letters that connect to the following letter. Convert uses it to
     * decide whether the previous letter reaches into the current one and whether the next letter
     * can be joined. Hamza (0x0621) is in neither set, so a letter before it takes a form that
     * does not join forward.
     */
    private final static boolean isFromTheSet1(char cCharacterToCheck)
    {
        // Characters which join to the next character
        char[] tCharactersOfSet1 = {0x062c, 0x062d, 0x062e, 0x0647, 0x0639, 0x063a, 0x0641, 0x0642, 0x062b, 0x0635, 0x0636, 0x0637, 0x0643, 0x0645,
                0x0646, 0x062a, 0x0644, 0x0628, 0x064a, 0x0633, 0x0634, 0x0638, 0x067e, 0x0686, 0x06a9, 0x06af, 0x06cc, 0x0626};
        boolean bScan = false;
        for (int nCounter = 0; nCounter < tCharactersOfSet1.length; nCounter++)
        {
            if (cCharacterToCheck == tCharactersOfSet1[nCounter])
            {
                bScan = true;
                break;
            }
        }
        return bScan;
    }

    /**
     * Linear scan of the 14 letters that connect only to the preceding letter. Convert accepts
     * them as a next letter to join to, but never as a previous letter that joins forward.
     */
    private final static boolean isFromTheSet2(char cCharacterToCheck)
    {
        // Characters which do not join to the next character
        char tCharactersOfSet2[] = {0x0627, 0x0623, 0x0625, 0x0622, 0x062f, 0x0630, 0x0631, 0x0632, 0x0648, 0x0624, 0x0629, 0x0649, 0x0698, 0x06c0};
        boolean bScan = false;
        for (int nCounter = 0; nCounter < tCharactersOfSet2.length; nCounter++)
        {
            if (cCharacterToCheck == tCharactersOfSet2[nCounter])
            {
                bScan = true;
                break;
            }
        }
        return bScan;
    }

    /**
     * Builds the reversed copy one char at a time, from the last index down to 0. An empty string
     * yields an empty string, and null throws NullPointerException.
     */
    private final static String MakeReverse(String pszSource)
    {
        int nLength = pszSource.length();

        String szResult = "";

        char[] tDest = new char[nLength];

        char[] tReversed = pszSource.toCharArray();

        for (int i = nLength - 1; i >= 0; i--)
        {
            szResult += tReversed[i];
        }
        return szResult;
    }

    /**
     * This function gets a compiled string of Arabic/Persian which is shown on
     * screen and decompiles it to its original string.
     *
     * In Arabian / Persian Language which use ligature, becase of some language
     * specific features which is derived from it's nature, some of the
     * characters will change base on relation with previous or next character.
     * <p>
     * This concept explain why all same alphabets in a same word haven't
     * identical form/glyph. In comparison with english language which all of
     * same characters look identical.
     * <p>
     * All glyph forms of the characters are saved in {@code arrStruc} and each
     * glyph is mapped back to its character.
     *
     * @param pszSource is compiled target string
     *
     * @return Decompiled Arabian/Persian string
     */
    public static final String ConvertBackToRealFarsi(String pszSource)
    {
        if (!isFarsiConversionNeeded)
        {
            return pszSource;
        }
        StringBuilder pszDest = new StringBuilder();
        char[] tDest = new char[pszSource.length()];
        // pszSource must not be null here, since toCharArray would throw.
        char[] src = pszSource.toCharArray();
        for (int i = 0; i < pszSource.length(); i++)
        {
            for (int index = 0; index < arrStruc.length; index++)
            {
                // The first row with any glyph equal to the char wins, and its base letter is
                // emitted. Base letters are not glyphs in the table, so they, like Latin text and
                // digits, fall through to the branch below and are kept as they are.
                if (src[i] == arrStruc[index].midGlyph
                        || src[i] == arrStruc[index].iniGlyph
                        || src[i] == arrStruc[index].endGlyph
                        || src[i] == arrStruc[index].isoGlyph)
                {
                    tDest[i] = arrStruc[index].character;
                    pszDest.append(arrStruc[index].character);
                    break;
                }
                // Reached only after the last row fails to match, because a match breaks out
                // first, so each unmatched char is appended exactly once.
                if (index == arrStruc.length - 1)
                {
                    pszDest.append(src[i]);
                    tDest[i] = src[i];
                }
            }
        }
        String pszTemp = pszDest.toString();
        // Ligatures are expanded after the per-char pass because they are not in arrStruc and
        // passed through it unchanged; both become lam followed by alef. Character order is left
        // as given.
        pszTemp = pszTemp.replace(szLa, "\u0644\u0627");

        // Lam+Stick+Alef special character is also converted back to Lam+Alef
        pszTemp = pszTemp.replace(szLaStick, "\u0644\u0627");

        return pszTemp;
    }

    /**
     * This will get source text and convert it to proper arabic shape glyph.
     *
     * In Arabian / Persian Language which use ligature, becase of some language
     * specific features which is derived from it's nature, some of the
     * characters will change base on relation with previous or next character.
     * <p>
     * This concept explain why all same alphabets in a same word haven't
     * identical form/glyph. In comparison with english language which all of
     * same characters look identical.
     * <p>
     * All glyph forms of the characters are saved in {@code arrStruc} and the
     * best matched glyph is chosen based on its relation with other parts of
     * the word.
     *
     * @param pszSource this string is source and needs to be converted
     *
     * @return {@code Convert} is returns converted value
     */
    public static final String Convert(String pszSource)
    {
        // The flag is checked before the null test, so with conversion off a null input comes back
        // as null rather than an empty string.
        if (!isFarsiConversionNeeded)
        {
            return pszSource;
        }
        String pszDest = "";
        if (pszSource == null)
        {
            return ("");
        }

        String pszTemp = "";
        char[] tDest = new char[pszSource.length()];
        char[] src = pszSource.toCharArray();
        char[] pszSource_1_2 = new char[pszSource.length()];

        for (int i = 0; i < pszSource.length(); i++)
        {
            if (pszSource.charAt(i) >= '\u0621'
                    && pszSource.charAt(i) <= '\u064a'
                    || pszSource.charAt(i) == '\u067e'
                    || pszSource.charAt(i) == '\u0686'
                    || pszSource.charAt(i) == '\u0698'
                    || pszSource.charAt(i) == '\u06a9'
                    || pszSource.charAt(i) == '\u06af'
                    || pszSource.charAt(i) == '\u06cc'
                    || pszSource.charAt(i) == '\u06c0')
            {
                // Rows are looked up by base letter. A letter inside the range with no row leaves
                // id at -1 and is copied unchanged below.
                int j = 0;
                int id = -1;
                // find index of the character in arrStruc
                for (j = 0; j < N_DISTINCT_CHARACTERS; j++)
                {
                    if (arrStruc[j].character == src[i])
                    {
                        id = j;
                        break;
                    }
                }

                // last character of the text can't join the next character
                boolean canJoinNext = false;

                if (i == pszSource.length() - 1)
                {
                    canJoinNext = false;

                } else
                {
                    // check this character can join next character or not
                    // based on join logic
                    if (isFromTheSet1(src[i + 1]) || isFromTheSet2(src[i + 1]))
                    {
                        canJoinNext = true;
                    }
                }

                // This is not first character
                boolean bCanJoinPrevious = (i != 0) && isFromTheSet1(src[i - 1]);

                if (id >= 0)
                {
                    if (bCanJoinPrevious && canJoinNext)
                    {
                        tDest[i] = arrStruc[id].midGlyph;
                    }
                    if (bCanJoinPrevious && !canJoinNext)
                    {
                        tDest[i] = arrStruc[id].endGlyph;
                    }
                    if (!bCanJoinPrevious && canJoinNext)
                    {
                        tDest[i] = arrStruc[id].iniGlyph;
                    }
                    if (!bCanJoinPrevious && !canJoinNext)
                    {
                        tDest[i] = arrStruc[id].isoGlyph;
                    }
                } else
                {
                    tDest[i] = src[i];
                }
            } else
            {
                tDest[i] = pszSource.charAt(i);
            }
        }
        // tDest holds one output char per input char, so shaping never changes the length before
        // the ligature step.
        for (char tDest_Counter1 : tDest)
        {
            pszDest += tDest_Counter1;
        }

        pszTemp = pszDest.replace('\u200c', ' ');
        // Must run after shaping because it matches shaped glyphs. An initial lam before alef
        // becomes the isolated ligature, and the medial-lam pair below becomes the final ligature,
        // each shortening the string by one char.
        pszTemp = pszTemp.replace(szLamAndAlef, szLa);

        // Lam+Stick+Alef is replaced by its special character too
        pszTemp = pszTemp.replace(szLamStickAndAlef, szLaStick);
        return (reorderWords(pszTemp));
    }

    /**
     * Splits the text into runs at each change between LTR and RTL chars, then returns the runs in
     * reverse order while keeping the order inside each run. Chars that are neither, such as
     * spaces, stay in the current run. Example: AB followed by a space and then a shaped Persian
     * word gives the runs "AB " and the word, which are returned with the word first and "AB "
     * after it.
     */
    private static final String reorderWords(String input)
    {
        char[] chars = input.toCharArray();
        String currentWord = "";
        String ret = "";

        int v = 0; // 0 - RTL, 1 - LTR
        for (int i = 0; i < chars.length; i++)
        {

            if (charIsLTR(chars[i]) && v != 1)
            {
                // On a direction switch, the finished run is put in front of everything collected
                // so far, which is what reverses the run order; at the start both strings are
                // empty, so the first switch only opens a new run.
                ret = currentWord.concat(ret);
                currentWord = "" + chars[i];
                v = 1;
                continue;
            }
            if (charIsRTL(chars[i]) && v != 0)
            {
                ret = currentWord.concat(ret);
                currentWord = "" + chars[i];
                v = 0;
                continue;
            }

            currentWord = currentWord.concat(chars[i] + "");
        }
        // The last open run goes in front as well.
        return currentWord.concat(ret);
    }

    private static final boolean charIsLTR(char c)
    {
        // Covers the code range 'A' to 'z', which also includes the six ASCII symbols between 'Z'
        // and 'a', plus any char that Character.isDigit accepts. Arabic-Indic digits therefore
        // count as LTR, since this test runs before charIsRTL.
        return (c >= 'A' & c <= 'z') | Character.isDigit(c);
    }

    /**
     * Loads the asset on the first call and returns the same cached instance afterwards; the
     * Context is used only on that first call.
     */
    public static final Typeface GetFarsiFont(Context conte)
    {
        if (typeface == null)
        {

            Typeface font = Typeface.createFromAsset(conte.getAssets(), "TAHOMA.TTF");
            typeface = font;

        }

        return typeface;
    }

    private static final boolean charIsRTL(char c)
    {

        return c >= '\u0621';
    }
}
