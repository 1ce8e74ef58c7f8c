package lt.selmera.util.exception;

/**
 * Thrown when a string cannot be parsed into an object.
 */
public class ConversionException extends Exception {

  public ConversionException(String message) {
    super(message);
  }
}
