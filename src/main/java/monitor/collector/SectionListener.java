/*
 * start and stop only flip running; isAvailable is false unless overridden, so dispatch ignores
 * plain subclasses.
 */
package monitor.collector;

public abstract class SectionListener {
	public boolean running = false;
    public static long lastUptime = 0;

    public void stop(final String msg) {
		running = false;
    }

	public void start(final String msg) {
		running = true;
    }

	public boolean isAvailable() {
		return false;
    }
}
