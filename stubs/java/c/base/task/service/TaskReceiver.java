// Stand-in for the ad SDK's package-added receiver: ignores every broadcast.
package c.base.task.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
