/*
 * Formats a thread as its name after a fixed label, so a thread named "main" becomes "Thread:
 * main".
 */
package app.thread;

import com.elvishew.xlog.formatter.Formatter;

public class ThreadNameFormatter implements Formatter<Object> {

    public final String prefix = "Thread: ";

    public String format(Thread thread) {
        StringBuffer sb = new StringBuffer();
        sb.append(prefix);
        sb.append(thread.getName());
        return sb.toString();
    }

    @Override
    public String format(Object value) {
        // The value must be a Thread; anything else fails the cast.
        return format((Thread) value);
    }
}
