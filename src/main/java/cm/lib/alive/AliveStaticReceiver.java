/*
 * Reacts to every broadcast it receives, whatever its intent, by recording a "static" entry with
 * AliveHelper and then pinging.
 */
package cm.lib.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AliveStaticReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AliveHelper.record("static", null);
        AliveHelper.ping();
    }
}
