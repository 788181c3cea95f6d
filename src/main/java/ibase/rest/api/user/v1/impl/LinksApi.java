/*
 * Serves avatar images at /links/avatar/{token}, so a photo can be fetched through an opaque token
 * instead of a user ID. The token is parsed by the AuthenticationService into an attribute map,
 * the userId attribute is read from it, and the photo request is delegated to UsersApiServiceImpl.
 * Tokens of this form are produced by UsersApiServiceImpl.buildAvatarLink, which stores the user
 * ID under the same attribute key.
 */
package ibase.rest.api.user.v1.impl;

import ibase.authentication.AuthenticationService;
import ibase.authentication.ParseException;
import ibase.common.ServiceAdapter;
import ibase.common.ServiceUtil;
import ibase.rest.api.user.v1.UsersApiService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

@Path("/links")
@Produces({ "application/json;" })
public class LinksApi {

	public static final String RESOURCE_BUNDLE = "language.LinksApi";
	private static final Logger logger = Logger.getLogger("LinksApi");

	// Turns the locale string into a Locale and loads the language.LinksApi bundle with this
	// class's loader, so the messages are resolved from this module's resources.
	private ResourceBundle getBundle( String localeString ) {
		Locale locale = ServiceUtil.getLocale(localeString);
		return ResourceBundle.getBundle(RESOURCE_BUNDLE, locale, getClass().getClassLoader());
	}

	@GET
	@Path("/avatar/{token}")
	@Produces({ "image/gif" })

	public Response linksTokenAvatarGet(
			@PathParam("token") String token,
			@QueryParam("locale") String locale,
			@Context SecurityContext securityContext ) {

		try {

			AuthenticationService authenticationService = (AuthenticationService) ServiceAdapter.getInstance(AuthenticationService.class, locale);
			Map<String, Object> attributes = new HashMap<>();
			// Fills attributes with the values embedded in the token; a token that cannot be
			// parsed raises ParseException, which is answered with 403.
			authenticationService.parserToken(token, attributes);

			// If the token carries no userId attribute, get returns null and toString throws,
			// which ends in the Throwable branch as a 500.
			String userId = attributes.get(UsersApiServiceImpl.ATTRIBUTE_USER_ID).toString();
			// A fresh instance behaves like the factory's shared one because UsersApiServiceImpl
			// holds only static fields.
			UsersApiService service = new UsersApiServiceImpl();
			return service.usersUserIdPhotoGet(userId, locale, securityContext);

		} catch (ParseException e) {
			return ServiceUtil.buildException(Response.Status.FORBIDDEN, logger, ServiceUtil.getTranslator(getBundle(locale)).message("links.token.invalid"));
		} catch (Throwable e) {
			// Every other failure, including the NotFoundException declared by
			// usersUserIdPhotoGet, is turned into a 500 response.
			throw new InternalServerErrorException(e);
		}

	}
}
