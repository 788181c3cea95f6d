package ibase.stub;

import ibase.rest.api.user.v1.adapter.User;
import ibase.rest.api.user.v1.adapter.UserService;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the user store of the program that loads this API (ibase): reads the users from
 * users/users.tsv on the class path, and their GIF photos, named by user id, from the same folder.
 * 
 */
public class FileUserService implements UserService {

	private File getFolder() {
		try {
			return new File(getClass().getResource("/users").toURI());
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public List<User> getAllUsers() {
		try {
			return Files.readAllLines(new File(getFolder(), "users.tsv").toPath()).stream()
					.filter(line -> !line.startsWith("#"))
					.map(line -> new FileUser(line.split("\t", -1)))
					.collect(Collectors.toList());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public File getUserPhotoFile( String userId ) {
		File photo = new File(getFolder(), userId + ".gif");
		return photo.isFile() ? photo : null;
	}

	@Override
	public User getUser( String userId ) {
		return getAllUsers().stream().filter(user -> user.getId().equals(userId)).findFirst().orElse(null);
	}

	/**
	 * A line of users.tsv: id, login, name, admin, roles (comma-separated), photo link.
	 */
	private static class FileUser implements User {

		private final String[] fields;

		FileUser( String[] fields ) {
			this.fields = fields;
		}

		@Override
		public String getId() {
			return fields[0];
		}

		@Override
		public String getLogin() {
			return fields[1];
		}

		@Override
		public String getName() {
			return fields[2];
		}

		@Override
		public boolean isAdmin() {
			return Boolean.parseBoolean(fields[3]);
		}

		@Override
		public boolean isGuest() {
			return Arrays.asList(fields[4].split(",")).contains(GUEST_ROLE);
		}

		@Override
		public String getPhotoLink() {
			return fields[5].isEmpty() ? null : fields[5];
		}
	}
}
