package lt.selmera.format;

import java.io.Serializable;

// 
// Converter is used to convert values to strings and back.
//
public interface Converter extends Formatter, Parser, Serializable {

}
