package ibase.rest.api.user.v1.adapter;

import ibase.common.ServiceAdapter;

import java.io.File;
import java.util.List;

/**
 * This interface make a contract between implementation (ibase or ibase-plugin) and UsersApi service.
 * 
 */
public interface UserService extends ServiceAdapter {

	/**
	 * Return a list with all registered users
	 * @return list of users
	 */
	List < User > getAllUsers();

	/**
	 * Return the user file photo.
	 * @param userId user UUID
	 * @return a image file
	 */
	File getUserPhotoFile( String userId );

	/**
	 * Returns a user according with specified UUID.
	 * @param userId user UUID
	 * @return a user that matching with the parameter or <b>null</b> if not found it.
	 */
	User getUser( String userId );

}
