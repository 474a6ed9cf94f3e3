/*
 * User bean that UserSession stores as JSON; only user_id has a setter, which lets the device id
 * replace it for the local guest.
 */
package b.v.t.com.bean;

public class UserInfo {
    public String user_id;
    public String user_name;
    public String token;
    public String avatar;
    /**
     * May be null; UserSession.getSettings then hands out an empty Settings.
     */
    public Settings settings;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getToken() {
        return token;
    }

    public String getAvatar() {
        return avatar;
    }

    public Settings getSettings() {
        return settings;
    }
}
