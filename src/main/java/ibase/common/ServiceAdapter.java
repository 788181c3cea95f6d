package ibase.common;

import java.util.ServiceLoader;

/**
 * A service that the program loading this API (ibase or ibase-plugin) implements and hands in.
 * 
 */
public interface ServiceAdapter {

	/**
	 * Returns the implementation of an adapter type, as registered in META-INF/services.
	 * @param type the adapter type
	 * @param locale locale of the request
	 * @return the implementation
	 */
	static ServiceAdapter getInstance( Class<? extends ServiceAdapter> type, String locale ) {
		// The locale argument is ignored. The first registered implementation wins. With none
		// registered, next() throws NoSuchElementException.
		return ServiceLoader.load(type).iterator().next();
	}

	/**
	 * @return base URI of the request being served, with no trailing slash
	 */
	static String getURI() {
		// Null on a thread that no request filter has touched.
		return RequestFilter.BASE_URI.get();
	}

	/**
	 * @return login of the request's user, or <b>null</b> if nobody signed in
	 */
	static String getCurrenUser() {
		return RequestFilter.CURRENT_USER.get();
	}
}
