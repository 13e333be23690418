// Stand-in for com.google.android.exoplayer2.Player (ExoPlayer): the repeat modes, transition
// reasons, playback states and listener of a player.
package com.google.android.exoplayer2;

public interface Player {
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    int MEDIA_ITEM_TRANSITION_REASON_REPEAT = 0;
    int MEDIA_ITEM_TRANSITION_REASON_AUTO = 1;

    int STATE_IDLE = 1;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface Listener {
        default void onMediaItemTransition(MediaItem mediaItem, int reason) {
        }

        default void onPlaybackStateChanged(int playbackState) {
        }
    }
}
