package ibase.authentication;

/**
 * Thrown when a token can't be issued for the current user.
 */
public class UnauthorizedException extends Exception {
}
