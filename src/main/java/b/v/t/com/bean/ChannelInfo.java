/*
 * Bean holding a single site_id string and its getter.
 */
package b.v.t.com.bean;

public class ChannelInfo {
    public String site_id;

    public String getSite_id() {
        return site_id;
    }
}
