package converter;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stores a note's edit time as text, to the second, in IST. The one formatter is shared by the DAO threads and the
 * live query thread, so it formats and parses one call at a time.
 */
public final class DateConverter {
    public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US) {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer text, FieldPosition position) {
            return super.format(date, text, position);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition position) {
            return super.parse(text, position);
        }
    };

    static {
        formatter.setTimeZone(TimeZone.getTimeZone("IST"));
    }

    // Null for no time, or for text that is not a stored time.
    public static Date toDate(String value) {
        return value == null ? null : formatter.parse(value, new ParsePosition(0));
    }
}
