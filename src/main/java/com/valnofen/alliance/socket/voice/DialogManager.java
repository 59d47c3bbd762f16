package com.valnofen.alliance.socket.voice;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivevio.alliance.R;

/**
 * The dialog shown while a voice message is held: recording with its loudness, about to be
 * cancelled, or too short.
 */
public class DialogManager {
	private Context mContext;
	private Dialog mDialog;
	private ImageView mIcon;
	private ImageView mVoice;
	private TextView mLabel;

	public DialogManager(Context context) {
		mContext = context;
	}

	public void showRecordingDialog() {
		mDialog = new Dialog(mContext, R.style.myYYDialogTheme);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_voice_recorder, null);
		mDialog.setContentView(view);
		mIcon = (ImageView) view.findViewById(R.id.img_recorder_icon);
		mVoice = (ImageView) view.findViewById(R.id.img_recorder_voice);
		mLabel = (TextView) view.findViewById(R.id.tv_recorder_label);
		mDialog.show();
		recording();
	}

	public void recording() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setImageResource(R.drawable.voice_recorder);
			mVoice.setVisibility(View.VISIBLE);
			mLabel.setText(R.string.voice_slide_cancel);
		}
	}

	public void wantToCancel() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setImageResource(R.drawable.voice_cancel);
			mVoice.setVisibility(View.GONE);
			mLabel.setText(R.string.want_to_cancle);
		}
	}

	/** Also shown when the recording never started, so the user learns why nothing is sent. */
	public void tooShort() {
		if (mDialog == null || !mDialog.isShowing()) {
			showRecordingDialog();
		}
		mIcon.setImageResource(R.drawable.voice_too_short);
		mVoice.setVisibility(View.GONE);
		mLabel.setText(R.string.voice_too_short);
	}

	public void dimissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

	/** level runs from 1 to 7, as AudioManager.getVoiceLevel(7) gives it. */
	public void updateVoiceLevel(int level) {
		if (mDialog != null && mDialog.isShowing()) {
			mVoice.setImageLevel(level * 10000 / 7);
		}
	}
}
