// Stand-in for the iFlytek MSC speech SDK (native, not served here). The microphone is a device,
// and this one hears nothing: a dictation ends with a SpeechError, never a result.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
