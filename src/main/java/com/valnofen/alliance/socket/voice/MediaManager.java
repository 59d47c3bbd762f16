/*
 * One static MediaPlayer is shared by every call. playSound reuses it after a reset, pause and
 * resume track whether pause stopped it, and release frees it so the next playSound builds a new
 * one.
 */
package com.valnofen.alliance.socket.voice;

import android.media.MediaPlayer;

/**
 * Plays one voice message file at a time and follows the chat screen's pause, resume and end.
 */
public class MediaManager {
	public static MediaPlayer mPlayer;
	private static boolean isPause;

	public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
		isPause = false;
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		} else {
			mPlayer.reset();
		}
		try {
			mPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
			mPlayer.setOnCompletionListener(onCompletionListener);
			mPlayer.setDataSource(filePath);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// A file that can't be played still reaches the completion listener, so the caller
			// hears the end as if playback had finished.
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(mPlayer);
			}
		}
	}

	public static void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
			isPause = true;
		}
	}

	public static void resume() {
		if (mPlayer != null && isPause) {
			mPlayer.start();
			isPause = false;
		}
	}

	public static void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
