/*
 * Mutable bean for one user of the REST model: each of its fields starts as null and is read and
 * written through a plain getter and setter, with no checks or conversions.
 */
package ibase.rest.model.user.v1;

import java.util.List;

public class User {

    private String id = null;
    private String login = null;
    private String name = null;
    private List<String> roles = null;
    private String avatar = null;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }
    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public List<String> getRoles() {
        return roles;
    }
    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getRoles.
     */
    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
