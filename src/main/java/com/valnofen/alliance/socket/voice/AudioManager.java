package com.valnofen.alliance.socket.voice;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Records one voice message at a time from the microphone into a new AMR file under the given
 * folder. The listener hears when recording has started.
 */
public class AudioManager {
	private static AudioManager mInstance;
	private MediaRecorder mRecorder;
	private String mDir;
	private String mCurrentFilePath;
	private boolean isPrepared;
	private AudioStageListener mListener;

	public interface AudioStageListener {
		void wellPrepared();
	}

	private AudioManager(String dir) {
		mDir = dir;
	}

	public static synchronized AudioManager getInstance(String dir) {
		if (mInstance == null) {
			mInstance = new AudioManager(dir);
		}
		return mInstance;
	}

	public void setOnAudioStageListener(AudioStageListener listener) {
		mListener = listener;
	}

	/**
	 * Starts recording into a new file. A microphone that cannot be opened leaves nothing
	 * recording, and the listener is not called.
	 */
	public void prepareAudio() {
		isPrepared = false;
		try {
			File dir = new File(mDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, UUID.randomUUID().toString() + ".amr");
			mCurrentFilePath = file.getAbsolutePath();
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mCurrentFilePath);
			mRecorder.prepare();
			mRecorder.start();
			isPrepared = true;
			if (mListener != null) {
				mListener.wellPrepared();
			}
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
	}

	/** The current loudness as a level from 1 to maxLevel. */
	public int getVoiceLevel(int maxLevel) {
		if (isPrepared) {
			try {
				return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	/** Stops recording and keeps the file. */
	public void release() {
		isPrepared = false;
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** Stops recording and deletes the file. */
	public void cancel() {
		release();
		if (mCurrentFilePath != null) {
			new File(mCurrentFilePath).delete();
			mCurrentFilePath = null;
		}
	}

	public String getCurrentFilePath() {
		return mCurrentFilePath;
	}
}
