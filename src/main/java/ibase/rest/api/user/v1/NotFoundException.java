/*
 * Checked exception with no message or cause; its type is the only signal.
 */
package ibase.rest.api.user.v1;

public class NotFoundException extends Exception {
}
