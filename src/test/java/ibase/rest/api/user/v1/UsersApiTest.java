/*
 * Starts the application in a Jersey test container and checks the users endpoints over HTTP:
 * listing and filtering, single-user lookup, GIF photos, avatar links that carry a token, and
 * localized error messages. Error bodies are read as JSON maps whose "message" key holds the text.
 */
package ibase.rest.api.user.v1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Application;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.test.JerseyTest;
import org.junit.jupiter.api.Test;

/**
 * The API as web.xml joins it, with the host's stand-ins from stubs/.
 * 
 */
public class UsersApiTest extends JerseyTest {

	/**
	 * The anonymous subclass keeps the full generic type, so the client can decode a JSON array
	 * into a list of maps.
	 */
	private static final GenericType<List<Map<String, Object>>> USERS = new GenericType<List<Map<String, Object>>>() {
	};

	@Override
	protected Application configure() {
		// Scanning the whole ibase package registers RequestFilter along with the resources, so
		// every test request passes through it.
		return new ResourceConfig().packages("ibase");
	}

	/**
	 * Asserts the status first, so a wrong status fails here rather than showing up later as a
	 * wrong message.
	 */
	private static String message( Response response, int status ) {
		assertEquals(status, response.getStatus());
		return (String) response.readEntity(Map.class).get("message");
	}

	private byte[] photo() throws Exception {
		// The path is relative to the working directory, so the tests must run from the project
		// root.
		return Files.readAllBytes(Paths.get("stubs/resources/users/2.gif"));
	}

	@Test
	public void listsUsersWithRolesAndAvatars() {
		List<Map<String, Object>> users = target("users").request().get(USERS);
		assertEquals(4, users.size());
		assertEquals(Arrays.asList("admin"), users.get(0).get("roles"));
		assertNull(users.get(0).get("avatar"));
		assertEquals(Arrays.asList("guest"), users.get(1).get("roles"));
		assertEquals("https://example.org/photos/maria.gif", users.get(2).get("avatar"));
	}

	@Test
	public void filtersOnNameOrLoginIgnoringCase() {
		List<Map<String, Object>> byName = target("users").queryParam("filter", "LIMA").request().get(USERS);
		assertEquals(1, byName.size());
		assertEquals("visitor", byName.get(0).get("login"));
		List<Map<String, Object>> byLogin = target("users").queryParam("filter", "joao").request().get(USERS);
		assertEquals(1, byLogin.size());
		assertEquals("João Souza", byLogin.get(0).get("name"));
		// A blank filter must return the full list, the same as giving no filter at all.
		assertEquals(4, target("users").queryParam("filter", " ").request().get(USERS).size());
	}

	@Test
	public void getsOneUserOr404() {
		assertEquals("Maria Silva", target("users/3").request().get(Map.class).get("name"));
		// Id 9 is not in the data, so the response is 404 and the message names that id.
		assertEquals("User 9 was not found", message(target("users/9").request().get(), 404));
	}

	@Test
	public void photoIsTheGifOrAnError() throws Exception {
		Response response = target("users/2/photo").request().get();
		assertEquals("image/gif", response.getMediaType().toString());
		assertArrayEquals(photo(), response.readEntity(byte[].class));
		// An unknown user on the photo route gives 400, while 404 here means that the user exists
		// but has no photo.
		assertEquals("Invalid user ID", message(target("users/9/photo").request().get(), 400));
		assertEquals("The user has no photo", message(target("users/4/photo").request().get(), 404));
	}

	@Test
	public void avatarLinkGivesThePhotoAndBadTokenIs403() throws Exception {
		String avatar = (String) target("users/2").request().get(Map.class).get("avatar");
		// The avatar is an absolute URL, so it is fetched with client() rather than target(),
		// which would resolve it against the test base.
		assertArrayEquals(photo(), client().target(avatar).request().get(byte[].class));
		// A token that fails parsing gives 403.
		assertEquals("Invalid or expired token", message(target("links/avatar/bad").request().get(), 403));
	}

	@Test
	public void localePicksBrazilianPortuguese() {
		// The underscore form here and the hyphen form below both select the same Brazilian
		// Portuguese messages.
		assertEquals("Usuário 9 não encontrado", message(target("users/9").queryParam("locale", "pt_BR").request().get(), 404));
		assertEquals("Token inválido ou expirado", message(target("links/avatar/bad").queryParam("locale", "pt-BR").request().get(), 403));
	}
}
