package ibase.rest.api.user.v1.adapter;

/**
 * This interface make a contract between User implementation (ibase or ibase-plugin) and UsersApi service.
 * 
 */
public interface User {

	/**
	 * Role UUID to define visitors
	 */
	public static final String GUEST_ROLE = "VISITOR_ROLE";

	/**
	 * @return user UUID
	 */
	public String getId();

	/**
	 * @return user name
	 */
	public String getName();

	/**
	 * @return user login
	 */
	public String getLogin();

	/**
	 * @return photo link
	 */
	public String getPhotoLink();

	/**
	 * @return <b>true</b> if this user is an ADMIN user</br>
	 * otherwise returns <b>false</b>
	 */
	public boolean isAdmin();

	/**
	 * @return <b>true</b> if this user is a GUEST user</br>
	 * otherwise returns <b>false</b>
	 */
	public boolean isGuest();
}
