/*
 * Holds one process-wide PlayerManager whose init creates a TelriBexEngine as the PlayerControl;
 * getPlayer returns null until init runs or the public field is set.
 */
package zennorio.player;

import android.content.Context;

import app.telribex.TelriBexEngine;

public class PlayerManager {
    public static final PlayerManager INSTANCE = new PlayerManager();
    public PlayerControl player;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Repeat calls keep the first engine and ignore the new context.
     */
    public void init(Context context) {
        if (player == null) {
            player = new TelriBexEngine(context);
        }
    }

    public PlayerControl getPlayer() {
        return player;
    }
}
