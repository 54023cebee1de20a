/*
 * Wraps one lazily built ExoPlayer behind a process-wide singleton. Callers obtain it through
 * getSharedInstance, which also registers the caller for buffering callbacks, then call
 * playStream, pause, resume or stop. The player's state listener turns buffering and ready events
 * into 1 and 0 for that listener, and getPlayerView binds a view to the same player. Nothing is
 * synchronized, so every call must come from the thread the player was built on.
 */
package com.obrevio.obrevio;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The one radio player shared by the FM screens and ExoPlayerService, created on first use (main
 * thread); pause, resume and stop do nothing before that. ExoPlayer picks HLS for .m3u8 URLs.
 */
public class AudioPlayerManager {
    /**
     * No locking is done here, so the first call must happen on one thread before any other call.
     */
    private static AudioPlayerManager instance;
    private final Context context;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private ExoplayerListener listener;

    private AudioPlayerManager(Context context) {
        // Keeping the application context means the singleton never holds on to an activity
        // through this field.
        this.context = context.getApplicationContext();
    }

    // The latest context that implements ExoplayerListener is told about buffering.
    public static AudioPlayerManager getSharedInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayerManager(context);
        }
        // A context that is not a listener leaves the previous listener in place, even if that
        // listener belongs to an activity that has finished.
        if (context instanceof ExoplayerListener) {
            instance.listener = (ExoplayerListener) context;
        }
        return instance;
    }

    /**
     * The Player.Listener is attached only once, when the player is first built, so repeated calls
     * never stack listeners.
     */
    private SimpleExoPlayer player() {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context).build();
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    // STATE_IDLE and STATE_ENDED send nothing, so after a stop the last value the
                    // listener got stays as it was.
                    if (state == Player.STATE_BUFFERING) progress(1);
                    else if (state == Player.STATE_READY) progress(0);
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // On an error the buffering indicator is cleared, so it does not spin forever.
                    progress(0);
                }
            });
        }
        return player;
    }

    private void progress(int state) {
        if (listener != null) listener.Progress(state);
    }

    /**
     * The view is built once and bound to the same player that playStream drives, so its controls
     * act on the shared playback.
     */
    public PlayerView getPlayerView() {
        if (playerView == null) {
            playerView = new PlayerView(context);
            playerView.setPlayer(player());
        }
        return playerView;
    }

    /**
     * Calling player() first guarantees the field is set before the next two lines use it
     * directly. Setting a new media item replaces whatever was playing.
     */
    public void playStream(String url) {
        player().setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void pausePlayer() {
        // This pauses without releasing anything, so resumePlayer continues the same item.
        if (player != null) player.setPlayWhenReady(false);
    }

    public void resumePlayer() {
        if (player != null) player.setPlayWhenReady(true);
    }

    public void stopPlayer() {
        // stop() keeps the player object. Playing again needs playStream, which prepares it again.
        if (player != null) player.stop();
    }
}
