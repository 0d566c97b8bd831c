// Stand-in for saman.zamani.persiandate.PersianDateFormat (the PersianDate library): formats a
// PersianDate by a pattern whose letters stand for its parts: Y year, y two-digit year, m and n
// month with and without a leading zero, d and j day likewise, H hour, i minute, s second. Other
// characters are copied.
package saman.zamani.persiandate;

public class PersianDateFormat {

    public enum PersianDateNumberCharacter {
        ENGLISH, FARSI
    }

    private final String pattern;

    public PersianDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(PersianDate date) {
        StringBuilder out = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            switch (ch) {
                case 'Y': out.append(date.getShYear()); break;
                case 'y': out.append(two(date.getShYear() % 100)); break;
                case 'm': out.append(two(date.getShMonth())); break;
                case 'n': out.append(date.getShMonth()); break;
                case 'd': out.append(two(date.getShDay())); break;
                case 'j': out.append(date.getShDay()); break;
                case 'H': out.append(two(date.getHour())); break;
                case 'i': out.append(two(date.getMinute())); break;
                case 's': out.append(two(date.getSecond())); break;
                default: out.append(ch);
            }
        }
        return out.toString();
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
