package cm.lib.core.api;

public interface TickListener {
    /**
     * @param elapsed milliseconds since the schedule began
     */
    void onTick(long elapsed);
}
