/*
 * Implements the user operations by fetching a UserService adapter for each request and mapping
 * its User objects onto the REST model User, with roles and an avatar link. For the avatar, a
 * stored photo link wins; otherwise, if a photo file exists, a token link pointing at LinksApi is
 * generated. Invalid input becomes a status Response built by ServiceUtil.buildException, while
 * any unexpected Throwable is logged and rethrown as a 500. All log and error texts come from the
 * language.UsersApi bundle for the requested locale.
 */
package ibase.rest.api.user.v1.impl;

import ibase.authentication.AuthenticationService;
import ibase.authentication.UnauthorizedException;
import ibase.common.ServiceAdapter;
import ibase.common.ServiceUtil;
import ibase.rest.api.user.v1.NotFoundException;
import ibase.rest.api.user.v1.UsersApiService;
import ibase.rest.api.user.v1.adapter.User;
import ibase.rest.api.user.v1.adapter.UserService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.StreamingOutput;

public class UsersApiServiceImpl extends UsersApiService {

	public static final String RESOURCE_BUNDLE = "language.UsersApi";
	/**
	 * Attribute key shared with LinksApi, which reads the user ID back from a parsed avatar token.
	 */
	public static final String ATTRIBUTE_USER_ID = "userId";
	/**
	 * Role strings placed in the REST user's roles list; they differ from the adapter's GUEST_ROLE
	 * constant.
	 */
	public static final String ADMIN_ROLE = "admin";
	public static final String GUEST_ROLE = "guest";
	private static final Logger logger = Logger.getLogger("UsersApi");

	private ResourceBundle getBundle( String localeString ) {
		Locale locale = ServiceUtil.getLocale(localeString);
		return ResourceBundle.getBundle(RESOURCE_BUNDLE, locale, getClass().getClassLoader());
	}

	/**
	 * Builds a URL of the form base URI + "/links/avatar/" + token, where the token carries the
	 * user ID, is created for the current user and expires ten years after now. Token creation
	 * failures surface as UnauthorizedException.
	 */
	private String buildAvatarLink( Object userId, String locale ) throws UnauthorizedException {

		AuthenticationService authenticationService = (AuthenticationService) ServiceAdapter.getInstance(AuthenticationService.class, locale);
		Map<String, Object> attributes = new HashMap<>();
		attributes.put(ATTRIBUTE_USER_ID, userId);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, 10);

		StringBuilder builder = new StringBuilder();
		builder.append(ServiceAdapter.getURI());
		builder.append("/links/avatar/");
		builder.append(authenticationService.createToken(ServiceAdapter.getCurrenUser(), attributes, c.getTime()));

		return builder.toString();
	}

	/**
	 * The two flags are checked independently, so a user can get both roles, one role or an empty
	 * list.
	 */
	private List<String> buildUserRoles( User user ) {
		List<String> roles = new ArrayList<>();

		if (user.isAdmin()) {
			roles.add(ADMIN_ROLE);
		}
		if (user.isGuest()) {
			roles.add(GUEST_ROLE);
		}

		return roles;
	}

	@Override
	public Response usersGet(
			String filter,
			String locale,
			SecurityContext securityContext) {

		try {
			logger.info(ServiceUtil.getTranslator(getBundle(locale)).message("users.get.all.users.info"));
			UserService userService = (UserService) ServiceAdapter.getInstance(UserService.class, locale);
			List<User> allUsers = userService.getAllUsers();
			List<ibase.rest.model.user.v1.User> users = new ArrayList<>();

			for (User user : allUsers) {
				// A null or blank filter keeps every user; otherwise a user matches when the name
				// or login contains the filter, ignoring case. For example, filter "an" matches
				// name "Ana" because "ana".indexOf("an") is 0. Only the blank check trims, so "
				// an" with a leading space must match literally, and a null name or login never
				// matches.
				if (filter == null
						|| (filter != null && (filter.trim().equals("") || (user.getName() != null && user.getName().toLowerCase().indexOf(filter.toLowerCase()) >= 0)
								|| (user.getLogin() != null && user.getLogin().toLowerCase().indexOf(filter.toLowerCase()) >= 0)))) {

					ibase.rest.model.user.v1.User restUser = new ibase.rest.model.user.v1.User();
					restUser.setId(user.getId());
					restUser.setLogin(user.getLogin());
					restUser.setName(user.getName());
					restUser.setRoles(buildUserRoles(user));

					// A stored photo link takes precedence; the photo file is only consulted when
					// there is no link.
					String userPhotoLink = user.getPhotoLink();
					if (user.getPhotoLink() != null) {
						restUser.setAvatar(userPhotoLink);
					} else {
						// The file is used here only to check that a photo exists; its bytes are
						// later served through the token link.
						File userPhotoFile = userService.getUserPhotoFile(user.getId());
						if (userPhotoFile != null) {
							restUser.setAvatar(buildAvatarLink(user.getId(), locale));
						}
					}
					users.add(restUser);
				}
			}

			// An empty list is still returned with 200 when no user matches.
			return Response.ok().entity(users).build();

		} catch (Throwable e) {
			// Also catches UnauthorizedException from buildAvatarLink, so a token failure for one
			// user fails the whole listing with 500.
			logger.log(Level.SEVERE, ServiceUtil.getTranslator(getBundle(locale)).message("user.internal.server.error"), e);
			throw new InternalServerErrorException(e);
		}
	}

	@Override
	public Response usersUserIdPhotoGet(
			String userId,
			String locale,
			SecurityContext securityContext)
					throws NotFoundException {

		try {
			logger.info(ServiceUtil.getTranslator(getBundle(locale)).message("users.get.photo.info", userId));
			UserService userService = (UserService) ServiceAdapter.getInstance(UserService.class, locale);

			// Both a null ID and an unknown user give 400 here, whereas usersUserIdGet answers 404
			// for an unknown user.
			if (userId == null || userService.getUser(userId) == null) {
				return ServiceUtil.buildException(Response.Status.BAD_REQUEST, logger, ServiceUtil.getTranslator(getBundle(locale)).message("users.id.invalid"));
			}

			File file = userService.getUserPhotoFile(userId);
			if (file == null) {
				return ServiceUtil.buildException(Response.Status.NOT_FOUND, logger, ServiceUtil.getTranslator(getBundle(locale)).message("users.photo.not.found"));
			}
			
			// Opening the file before returning means a file that cannot be read fails now, as an
			// IOException leading to 500, instead of after the 200 status has been sent.
			FileInputStream is = new FileInputStream(file);
			
			StreamingOutput output = new StreamingOutput() {
				
				// Runs later, when the container writes the response body; it copies the file in
				// 1024-byte chunks until read returns -1, then flushes and closes the input
				// stream.
				public void write( OutputStream out ) throws IOException {
					
					int length;
					byte[] buffer = new byte[1024];
					while( (length = is.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
					
					out.flush();
					is.close();
				}
			
			};

			return Response.ok(output).build();

		} catch (IOException e) {
			logger.log(Level.SEVERE, ServiceUtil.getTranslator(getBundle(locale)).message("user.internal.server.error"), e);
			throw new InternalServerErrorException(e);
		} catch (Throwable e) {
			logger.log(Level.SEVERE, ServiceUtil.getTranslator(getBundle(locale)).message("user.internal.server.error"), e);
			throw new InternalServerErrorException(e);
		}
	}

	@Override
	public Response usersUserIdGet(
			String userId,
			String locale,
			SecurityContext securityContext) {

		try {
			logger.info(ServiceUtil.getTranslator(getBundle(locale)).message("users.get.id.info", userId));
			UserService userService = (UserService) ServiceAdapter.getInstance(UserService.class, locale);

			// Checked before the lookup so a missing ID gives 400, while an unknown ID gives 404
			// with the ID in the message.
			if (userId == null) {
				return ServiceUtil.buildException(Response.Status.BAD_REQUEST, logger, ServiceUtil.getTranslator(getBundle(locale)).message("users.id.invalid"));
			}

			User user = userService.getUser(userId);
			if (user == null) {
				return ServiceUtil.buildException(Response.Status.NOT_FOUND, logger, ServiceUtil.getTranslator(getBundle(locale)).message("users.id.not.found", userId));
			}

			ibase.rest.model.user.v1.User restUser = new ibase.rest.model.user.v1.User();
			restUser.setId(user.getId().toString());
			restUser.setLogin(user.getLogin());
			restUser.setName(user.getName());
			restUser.setRoles(buildUserRoles(user));

			// Same avatar rule as in usersGet: the photo link first, otherwise a token link, but
			// only when a photo file exists.
			String userPhotoLink = user.getPhotoLink();
			if (user.getPhotoLink() != null) {
				restUser.setAvatar(userPhotoLink);
			} else {
				File userPhotoFile = userService.getUserPhotoFile(user.getId());
				if (userPhotoFile != null) {
					restUser.setAvatar(buildAvatarLink(user.getId(), locale));
				}
			}

			return Response.ok(restUser).build();

		} catch (Throwable e) {
			// Any failure, including token creation in buildAvatarLink, is logged and rethrown as
			// a 500.
			logger.log(Level.SEVERE, ServiceUtil.getTranslator(getBundle(locale)).message("user.internal.server.error"), e);
			throw new InternalServerErrorException(e);
		}
	}

}
