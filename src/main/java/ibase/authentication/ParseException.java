package ibase.authentication;

/**
 * Thrown when a token is malformed, altered or expired.
 */
public class ParseException extends Exception {

	/**
	 * @param cause why the token was refused
	 */
	public ParseException( Throwable cause ) {
		// Keeps the rejecting library's exception as the cause, so logs show why.
		super(cause);
	}
}
