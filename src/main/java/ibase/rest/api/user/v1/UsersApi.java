/*
 * Exposes the user operations as JSON and image GET endpoints under /users and hands each request
 * to a shared UsersApiService delegate. Every handler forwards its path and query parameters and
 * the injected SecurityContext unchanged, and returns whatever Response the delegate builds.
 * Because the handlers add no logic of their own, status codes and bodies are decided entirely by
 * the delegate. The Swagger annotations only describe the endpoints for generated documentation
 * and do not change request handling.
 */
package ibase.rest.api.user.v1;

import ibase.rest.api.user.v1.factories.UsersApiServiceFactory;
import ibase.rest.model.user.v1.User;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.File;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

@Path("/users")

@Produces({"application/json;" })
@Api(description = "the users API")

public class UsersApi  {
   // Taken from the factory, which always returns the same static instance, so every UsersApi
   // object shares one service; that service must therefore keep no per-request state.
   private final UsersApiService delegate = UsersApiServiceFactory.getUsersApi();

    // Lists users; with the shown implementation a null or blank filter returns every user,
    // otherwise only users whose name or login contains the filter, ignoring case.
    @GET
    
    @Produces({ "application/json;" })
    @ApiOperation(value = "Return the list of all registered users.", notes = "This endpoint return a list of *CSGrid* Users. You can use filters to limit your result.", response = User.class, responseContainer = "List", tags={ "Users", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Request was successful.", response = User.class, responseContainer = "List") })
    public Response usersGet(@ApiParam(value = "Filter the users that contains this value in the name or login") @QueryParam("filter") String filter
,@ApiParam(value = "The locale adopted for internationalization. When provided, this locale defines the language for message responses.")  @QueryParam("locale") String locale
,@Context SecurityContext securityContext)
    throws NotFoundException {
        // The locale only selects the language of log and error messages; it does not change which
        // users are returned.
        return delegate.usersGet(filter,locale,securityContext);
    }
    // Returns one user as JSON; userId comes from the path segment after /users/.
    @GET
    @Path("/{userId}")
    @Produces({ "application/json;" })
    @ApiOperation(value = "Find an user by his ID.", notes = "Return the user that is identified by the userId.", response = User.class, tags={ "Users", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Request was successul.", response = User.class),
        @ApiResponse(code = 400, message = "User was not found", response = User.class) })
    public Response usersUserIdGet(@ApiParam(value = "The ID of an user.",required=true) @PathParam("userId") String userId
, @ApiParam(value = "The locale adopted for internationalization. When provided, this locale defines the language for message responses.")  @QueryParam("locale") String locale
,@Context SecurityContext securityContext)
    throws NotFoundException {
        // A null or unknown userId is answered by the delegate with an error Response rather than
        // an exception.
        return delegate.usersUserIdGet(userId, locale,securityContext);
    }
    // Returns the raw photo bytes declared as image/gif; the shown delegate streams the file
    // as-is, without converting its format.
    @GET
    @Path("/{userId}/photo")
    @Produces({ "image/gif" })
    @ApiOperation(value = "Get the user photo image", notes = "Return the binary content of the photo image for the specified user.", response = File.class, tags={ "Users", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Request was successful and the binary content of the photo image was returned", response = File.class),
        @ApiResponse(code = 400, message = "Specified user ID is missing or malformed", response = File.class),
        @ApiResponse(code = 404, message = "Photo image for the specified user was not found", response = File.class),
        @ApiResponse(code = 500, message = "Processing error occurred accessing the photo image", response = File.class) })
    public Response usersUserIdPhotoGet(@ApiParam(value = "The ID of an user.",required=true) @PathParam("userId") String userId
, @ApiParam(value = "The locale adopted for internationalization. When provided, this locale defines the language for message responses.")  @QueryParam("locale") String locale
,@Context SecurityContext securityContext)
    throws NotFoundException {
        // The delegate answers 400 when the user does not exist and 404 when the user exists but
        // has no photo file.
        return delegate.usersUserIdPhotoGet(userId, locale,securityContext);
    }
}
