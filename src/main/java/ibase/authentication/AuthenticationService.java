package ibase.authentication;

import ibase.common.ServiceAdapter;

import java.util.Date;
import java.util.Map;

/**
 * The token service of the program that loads this API (ibase).
 */
public interface AuthenticationService extends ServiceAdapter {

	/**
	 * Issues a signed token.
	 * @param currentUser login of the user that asks for it, or <b>null</b>
	 * @param attributes what the token carries
	 * @param expiration when the token stops being valid
	 * @return the token
	 * @throws UnauthorizedException if no token can be issued for this user
	 */
	String createToken( String currentUser, Map<String, Object> attributes, Date expiration ) throws UnauthorizedException;

	/**
	 * Checks a token and reads what it carries.
	 * @param token a token made by {@link #createToken}
	 * @param attributes filled with the token's attributes
	 * @throws ParseException if the token is malformed, altered or expired
	 */
	void parserToken( String token, Map<String, Object> attributes ) throws ParseException;
}
