/*
 * Lists three player states: STOP, STREAMING and PAUSED.
 */
package zennorio.player;

public enum PlayerState {
    STOP,
    STREAMING,
    PAUSED,
}
