// Stand-in for the iFlytek MSC speech SDK (native, not served here). The microphone is a device,
// and this one hears nothing: a dictation ends with a SpeechError, never a result.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
