package com.valnofen.alliance.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.brivevio.alliance.R;

/**
 * Dialogs shared by several screens.
 */
public class DialogUtil {

	/**
	 * The picture source chooser at the bottom of the screen: album (camera_btn), camera
	 * (photo_btn) and cancel (cancel_btn); the screen's listener handles the three buttons.
	 */
	public static Dialog getheadPortrait(Activity activity, View.OnClickListener listener) {
		Dialog dialog = new Dialog(activity, R.style.myYYDialogTheme);
		View layout = activity.getLayoutInflater().inflate(R.layout.dialog_head_portrait, null);
		layout.findViewById(R.id.camera_btn).setOnClickListener(listener);
		layout.findViewById(R.id.photo_btn).setOnClickListener(listener);
		layout.findViewById(R.id.cancel_btn).setOnClickListener(listener);
		dialog.setContentView(layout);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}
}
