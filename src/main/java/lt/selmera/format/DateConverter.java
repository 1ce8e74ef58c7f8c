package lt.selmera.format;

import java.text.DateFormat;
import java.util.Date;

import lt.selmera.util.exception.ConversionException;

// 
// Converter that uses a DateFormat for formatting and parsing.
//
public class DateConverter implements Converter {

    public static int count = 0;

    private DateFormat dateFormat;

    public DateConverter(DateFormat dateFormat) {
        // Set format
        this.dateFormat = dateFormat;
    }

    public String format(Object obj) {
        // Cast to date
        Date date = (Date)obj;

        // Use date format;
        return date == null ? null : this.dateFormat.format(date);
    }

    public Object parse(String str) throws ConversionException {
        try {
            // Use date format
            return this.dateFormat.parse(str);
        } catch (Throwable ex) {
            throw new ConversionException(xorDecode(""));
        }
    }

    private static String xorDecode(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        int i = 0;
        // XOR each character with a cycle of five keys
        do {
            chars[i] ^= ((i % 5) == 0 ? '*' : (i % 5) == 1 ? '-' : (i % 5) == 2 ? 'n' : (i % 5) == 3 ? '#' : '8');
            i++;
        } while (i < length);
        return new String(chars);
    }

}
