// Stand-in for com.google.android.exoplayer2.ExoPlayer (ExoPlayer; not served by any registry):
// plays a list of media items one after another with android.media.MediaPlayer, honouring the
// repeat mode, and tells its listeners of item transitions and playback states. Media that
// cannot be opened leaves the player idle, as an ExoPlayer error would, instead of throwing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayer implements Player {
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public ExoPlayer build() {
            return new ExoPlayer(context);
        }
    }

    private final Context mContext;
    private final List<MediaItem> mItems = new ArrayList<>();
    private final List<Player.Listener> mListeners = new ArrayList<>();
    private MediaPlayer mPlayer;
    private int mIndex;
    private int mRepeatMode = REPEAT_MODE_OFF;
    private boolean mPrepared;
    private boolean mPlayWhenReady;

    private ExoPlayer(Context context) {
        mContext = context;
    }

    public void addListener(Player.Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Player.Listener listener) {
        mListeners.remove(listener);
    }

    public void setMediaItem(MediaItem item) {
        closePlayer();
        mItems.clear();
        mItems.add(item);
        mIndex = 0;
        if (mPrepared) {
            open();
        }
    }

    public void addMediaItem(MediaItem item) {
        mItems.add(item);
    }

    public int getMediaItemCount() {
        return mItems.size();
    }

    /** Removes the items from fromIndex up to (not including) toIndex. */
    public void removeMediaItems(int fromIndex, int toIndex) {
        boolean current = mIndex >= fromIndex && mIndex < toIndex;
        mItems.subList(fromIndex, toIndex).clear();
        // Removing the current item closes it and resets to index 0 without opening anything or
        // telling listeners; the library goes on with the next remaining item.
        if (current) {
            closePlayer();
            mIndex = 0;
        } else if (mIndex >= toIndex) {
            mIndex -= toIndex - fromIndex;
        }
    }

    public int getRepeatMode() {
        return mRepeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
        if (mPlayer != null) {
            mPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
        }
    }

    public void prepare() {
        mPrepared = true;
        if (mPlayer == null) {
            open();
        }
    }

    public void play() {
        mPlayWhenReady = true;
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void pause() {
        mPlayWhenReady = false;
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /** Stops playing; prepare() is needed before playing again. */
    public void stop() {
        mPrepared = false;
        closePlayer();
        notifyState(STATE_IDLE);
    }

    public void release() {
        stop();
        mListeners.clear();
    }

    /** Opens the current item, starting it if play() was asked for. */
    private void open() {
        if (mIndex >= mItems.size()) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(mContext, mItems.get(mIndex).uri);
            // With REPEAT_MODE_ONE, MediaPlayer loops by itself and reports no completion, so
            // listeners get no transition on each repeat, which the library sends with
            // MEDIA_ITEM_TRANSITION_REASON_REPEAT.
            mp.setLooping(mRepeatMode == REPEAT_MODE_ONE);
            // This prepare blocks the calling thread and STATE_READY follows at once; the library
            // prepares in the background.
            mp.prepare();
        } catch (Exception e) {
            Log.w("ExoPlayer", "cannot play " + mItems.get(mIndex).uri, e);
            mp.release();
            return;
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                onItemEnded();
            }
        });
        mPlayer = mp;
        notifyState(STATE_READY);
        if (mPlayWhenReady) {
            mp.start();
        }
    }

    private void onItemEnded() {
        int next = mIndex + 1;
        if (next >= mItems.size()) {
            if (mRepeatMode != REPEAT_MODE_ALL) {
                notifyState(STATE_ENDED);
                return;
            }
            next = 0;
        }
        closePlayer();
        mIndex = next;
        for (Player.Listener l : new ArrayList<>(mListeners)) {
            l.onMediaItemTransition(mItems.get(mIndex), MEDIA_ITEM_TRANSITION_REASON_AUTO);
        }
        open();
    }

    private void closePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void notifyState(int state) {
        for (Player.Listener l : new ArrayList<>(mListeners)) {
            l.onPlaybackStateChanged(state);
        }
    }
}
