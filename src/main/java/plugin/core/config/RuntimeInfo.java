/*
 * get builds a new instance on each call, with the device id from ChannelUtils, and
 * UserSession.init uses it for the guest's user id.
 */
package plugin.core.config;

import app.sdk.channel.ChannelUtils;

/**
 * The runtime facts that the session starts from.
 */
public class RuntimeInfo {

    public String deviceId;

    public static RuntimeInfo get() {
        RuntimeInfo info = new RuntimeInfo();
        info.deviceId = ChannelUtils.getDeviceId();
        return info;
    }
}
