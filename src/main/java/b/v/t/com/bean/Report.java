/*
 * Bean holding a single limit_ad string and its getter.
 */
package b.v.t.com.bean;

public class Report {
    public String limit_ad;

    public String getLimit_ad() {
        return limit_ad;
    }
}
