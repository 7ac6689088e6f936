package app.update;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * The device list's refresh session: while a session runs for a group, the listener is told every
 * REFRESH_MS to redraw the visible tiles (remaining time, preview). No preview source is known to
 * the app, so a tile's preview shows the placeholder.
 */
public class DeviceSessionManager {
    private static final long REFRESH_MS = 10_000L;
    private static final DeviceSessionManager INSTANCE = new DeviceSessionManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private SessionListener listener;
    private boolean active;

    public interface SessionListener {
        void onSessionUpdated();
    }

    public static DeviceSessionManager getInstance() {
        return INSTANCE;
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * Starts, or restarts, the session; the tiles shown are those of the given group.
     */
    public void startSession(int groupId) {
        active = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, REFRESH_MS);
    }

    public void stopSession() {
        active = false;
        handler.removeCallbacks(tick);
    }

    public boolean isSessionActive() {
        return active;
    }

    public void loadPreview(String deviceId, ImageView imageView, int placeholderRes) {
        imageView.setImageResource(placeholderRes);
    }

    private void onTick() {
        if (!active) {
            return;
        }
        if (listener != null) {
            listener.onSessionUpdated();
        }
        handler.postDelayed(tick, REFRESH_MS);
    }
}
