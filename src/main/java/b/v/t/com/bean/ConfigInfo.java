/*
 * Config bean read by ConfigManager; UserState parses unlock_num as the number of videos needed
 * for VIP.
 */
package b.v.t.com.bean;

public class ConfigInfo {
    public String delay_unlock_vip;
    public String unlock_num;
    public SuperConfig super_config;

    public String getDelay_unlock_vip() {
        return delay_unlock_vip;
    }

    public String getUnlock_num() {
        return unlock_num;
    }

    public SuperConfig getSuper_config() {
        return super_config;
    }
}
