// Stand-in for the ad SDK's reward video result.
package sdk.reward.ad.result;

public class AdResult {

    public boolean rewarded;

    public AdResult(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public boolean isRewarded() {
        return rewarded;
    }
}
