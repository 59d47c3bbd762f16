// Stand-in for the iFlytek MSC speech SDK (native, not served here). The microphone is a device,
// and this one hears nothing: a dictation ends with a SpeechError, never a result.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /** Nothing was heard. */
    public static final int NO_SPEECH = 1;

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "（错误码：" + errorCode + "）" : getMessage();
    }
}
