package ibase.common;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Helpers shared by the REST services: locale, messages and error responses.
 * 
 */
public final class ServiceUtil {

	/**
	 * Gives the messages of a bundle, with their {0} placeholders filled.
	 */
	public interface Translator {

		/**
		 * @param key message key
		 * @param args values of the placeholders
		 * @return the message
		 */
		String message( String key, Object... args );
	}

	private ServiceUtil() {
	}

	/**
	 * @param locale a locale such as pt_BR or pt-BR, or <b>null</b>
	 * @return that locale, or the root locale (default messages) when none is given
	 */
	public static Locale getLocale( String locale ) {
		// Null and empty both fall back to the root bundle.
		if (locale == null || locale.isEmpty()) {
			return Locale.ROOT;
		}
		// forLanguageTag reads only hyphenated tags, so "pt_BR" becomes "pt-BR" first.
		return Locale.forLanguageTag(locale.replace('_', '-'));
	}

	/**
	 * @param bundle the messages
	 * @return a translator for them
	 */
	public static Translator getTranslator( ResourceBundle bundle ) {
		// An unknown key throws MissingResourceException. MessageFormat treats single quotes as
		// escapes, so apostrophes in bundles must be doubled.
		return ( key, args ) -> MessageFormat.format(bundle.getString(key), args);
	}

	/**
	 * Logs the message and builds an error response that carries it as JSON.
	 * @param status response status
	 * @param logger where the message is logged
	 * @param message the message
	 * @return the response
	 */
	public static Response buildException( Response.Status status, Logger logger, String message ) {
		logger.warning(message);
		// The body is {"message": text}, the shape the tests read back.
		return Response.status(status).entity(Collections.singletonMap("message", message)).type(MediaType.APPLICATION_JSON_TYPE).build();
	}
}
