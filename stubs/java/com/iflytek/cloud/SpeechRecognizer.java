// Stand-in for the iFlytek MSC speech SDK (native, not served here). The microphone is a device,
// and this one hears nothing: a dictation ends with a SpeechError, never a result.
// Its parameters shape a recognition that never gets audio, so none is kept.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
