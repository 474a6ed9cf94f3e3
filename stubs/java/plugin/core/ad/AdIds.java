// Stand-in for the ad SDK's placement ids.
package plugin.core.ad;

public class AdIds {

    public static AdIds instance;

    public static AdIds getInstance() {
        if (instance == null) {
            instance = new AdIds();
        }
        return instance;
    }

    public String pageAdId = "page";

    public String getPageAdId() {
        return pageAdId;
    }
}
