package ibase.stub;

import ibase.authentication.AuthenticationService;
import ibase.authentication.ParseException;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;

/**
 * Stand-in for the token service of the program that loads this API (ibase): JWTs signed with a key
 * made at start-up, whose claims carry the attributes.
 * 
 */
public class JwtAuthenticationService implements AuthenticationService {

	private static final Algorithm ALGORITHM = Algorithm.HMAC256(UUID.randomUUID().toString());

	@Override
	public String createToken( String currentUser, Map<String, Object> attributes, Date expiration ) {
		return JWT.create().withSubject(currentUser).withPayload(attributes).withExpiresAt(expiration).sign(ALGORITHM);
	}

	@Override
	public void parserToken( String token, Map<String, Object> attributes ) throws ParseException {
		try {
			JWT.require(ALGORITHM).build().verify(token).getClaims().forEach(( name, claim ) -> attributes.put(name, claim.as(Object.class)));
		} catch (JWTVerificationException e) {
			throw new ParseException(e);
		}
	}
}
