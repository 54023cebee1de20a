/*
 * Implementers register by passing themselves to AudioPlayerManager.getSharedInstance.
 */
package com.obrevio.obrevio;

/**
 * Told by AudioPlayerManager about the radio player: 1 while it buffers, 0 once ready or failed.
 */
public interface ExoplayerListener {
    void Progress(int state);
}
