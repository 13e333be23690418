/*
 * Plays a bundled ring once on the ring stream through one static MediaPlayer, and stops it on
 * request. playRing and stopRing share that player. A new ring releases any earlier player first,
 * and stopRing stops, releases and clears it.
 */
package com.obreno.itodo.notification;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.obreno.library.utils.AppUtils;

public class MediaUtil {

    private static MediaPlayer mMediaPlayer;

    public static void playRing(Context context) {
        try {
            // The earlier player is released before its reference is replaced, so its native
            // resources are not leaked when rings overlap.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            Uri alarm = Uri.parse("android.resource://" + AppUtils.getPackageName() + "/2131820553");
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(context, alarm);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(false);
            // prepare() runs synchronously. On any failure, the catch releases the half-built
            // player and leaves the field null for stopRing.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Stops the ring if it is still playing and releases the player.
     */
    public static void stopRing() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
