// Stand-in for the outside log-collection library's result type (no registry serves it); called
// members only.
package consumer;

/**
 * Whether a log source could hand over its logs, and why not.
 */
public class ConsumerResult {
    public final boolean success;
    public final String message;
    public final String error;

    private ConsumerResult(boolean success, String message, String error) {
        this.success = success;
        this.message = message;
        this.error = error;
    }

    public static ConsumerResult of(boolean success, String message, String error) {
        return new ConsumerResult(success, message, error);
    }
}
