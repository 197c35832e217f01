package cm.lib.core.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs a TickListener on the main looper after a delay, then once every period.
 */
public class Scheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void schedule(long delay, final long period, final TickListener listener) {
        final long start = SystemClock.uptimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onTick(SystemClock.uptimeMillis() - start);
                handler.postDelayed(this, period);
            }
        }, delay);
    }
}
