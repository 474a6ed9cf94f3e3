// Stand-in for the TopOn (AnyThink) SDK's ad info: a fresh show id, zero source type and network.
package com.anythink.core.api;

import java.util.UUID;

public class ATAdInfo {

    public String showId = UUID.randomUUID().toString();

    public String getShowId() {
        return showId;
    }

    public int getAdSourceAdType() {
        return 0;
    }

    public int getNetworkFirmId() {
        return 0;
    }
}
