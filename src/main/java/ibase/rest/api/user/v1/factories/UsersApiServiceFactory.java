/*
 * Creates one UsersApiServiceImpl when the class is initialized and hands that same instance to
 * every caller.
 */
package ibase.rest.api.user.v1.factories;

import ibase.rest.api.user.v1.UsersApiService;
import ibase.rest.api.user.v1.impl.UsersApiServiceImpl;

public class UsersApiServiceFactory {
    private final static UsersApiService service = new UsersApiServiceImpl();

    public static UsersApiService getUsersApi()
    {
        return service;
    }
}
