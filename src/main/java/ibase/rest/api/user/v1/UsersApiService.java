/*
 * Abstract contract for the three user operations that UsersApi delegates to; each method returns
 * a ready-built Response, and UsersApiServiceImpl supplies the implementation.
 */
package ibase.rest.api.user.v1;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public abstract class UsersApiService {
      public abstract Response usersGet(String filter,String locale,SecurityContext securityContext) throws NotFoundException;
      public abstract Response usersUserIdGet(String userId, String locale,SecurityContext securityContext) throws NotFoundException;
      public abstract Response usersUserIdPhotoGet(String userId, String locale,SecurityContext securityContext) throws NotFoundException;
}
