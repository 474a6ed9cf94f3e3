// Stand-in for the ad SDK's shown-ad record (carries nothing here).
package plugin.core.ad.show;

public class AdBean {
}
