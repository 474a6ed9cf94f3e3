/*
 * Bean of two string ids, site_id and soft_id, with getters only.
 */
package b.v.t.game.bean;

public class Channel {
    public String site_id;
    public String soft_id;

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }
}
