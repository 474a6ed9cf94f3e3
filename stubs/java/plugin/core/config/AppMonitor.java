// Stand-in for the ad SDK's app monitor: init does nothing.
package plugin.core.config;

import android.app.Application;

public class AppMonitor {

    public static AppMonitor instance;

    public static AppMonitor getInstance() {
        if (instance == null) {
            instance = new AppMonitor();
        }
        return instance;
    }

    public void init(Application application) {
    }
}
