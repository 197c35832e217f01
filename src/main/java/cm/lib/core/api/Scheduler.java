package cm.lib.core.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs a TickListener on the main looper after a delay, then once every period.
 */
public class Scheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @return the scheduled task, for {@link #cancel}
     */
    public Runnable schedule(long delay, final long period, final TickListener listener) {
        final long start = SystemClock.uptimeMillis();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                listener.onTick(SystemClock.uptimeMillis() - start);
                handler.postDelayed(this, period);
            }
        };
        handler.postDelayed(task, delay);
        return task;
    }

    public void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }
}
