// Stand-in for the iFlytek MSC speech SDK (native, not served here). The microphone is a device,
// and this one hears nothing: a dictation ends with a SpeechError, never a result.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog extends Dialog {

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        TextView prompt = new TextView(context);
        prompt.setText("请说话");
        prompt.setPadding(48, 48, 48, 48);
        setContentView(prompt);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /** Listens, hears nothing, closes and tells the listener so. */
    @Override
    public void show() {
        super.show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (listener != null) {
                    listener.onError(new SpeechError(SpeechError.NO_SPEECH, "没有听到声音"));
                }
            }
        });
    }
}
