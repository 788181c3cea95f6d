/*
 * Runs before each JAX-RS request and stores the request's base URI and signed-in user name in
 * thread-locals, which the static getters of ServiceAdapter read later on the same thread while
 * the request is served.
 */
package ibase.common;

import java.security.Principal;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.ext.Provider;

/**
 * Records the base URI and the user of each request for {@link ServiceAdapter}.
 * 
 */
@Provider
public class RequestFilter implements ContainerRequestFilter {

	/**
	 * Thread-local so that requests served at the same time on different threads never see each
	 * other's values.
	 */
	static final ThreadLocal<String> BASE_URI = new ThreadLocal<>();
	static final ThreadLocal<String> CURRENT_USER = new ThreadLocal<>();

	@Override
	public void filter( ContainerRequestContext requestContext ) {
		// Drops one trailing slash, so a base ending in "/api/" is stored as ending in "/api" and
		// callers can append "/path" directly.
		BASE_URI.set(requestContext.getUriInfo().getBaseUri().toString().replaceAll("/$", ""));
		Principal principal = requestContext.getSecurityContext().getUserPrincipal();
		// Sets null when nobody signed in, so a user left from an earlier request on this thread
		// is not reported.
		CURRENT_USER.set(principal == null ? null : principal.getName());
	}
}
