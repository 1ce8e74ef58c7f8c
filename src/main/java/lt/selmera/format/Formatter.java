package lt.selmera.format;

// 
// An interface for converting objects to strings.
//
public interface Formatter {

    // Format an object into a string
    //
    // @param obj the object to convert
    // @return the formatted object
    public String format(Object obj);

}
