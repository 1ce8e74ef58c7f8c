package lt.selmera.format;

import lt.selmera.util.exception.ConversionException;

// 
// An interface for parsing string to objects.
//
public interface Parser {

    // Parse a string into object
    //
    // @param str the string to convert
    // @return the object created from the string
    // @throws ConversionException if the string cannot be parsed into an object
    public Object parse(String str) throws ConversionException;

}
