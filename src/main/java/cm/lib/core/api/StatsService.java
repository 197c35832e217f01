package cm.lib.core.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs posted work on background threads, so a long task does not hold up the next one.
 */
public class StatsService {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void post(Runnable task) {
        executor.execute(task);
    }
}
