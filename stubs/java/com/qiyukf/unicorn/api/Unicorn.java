// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served here). The service
// is not rebuilt: it is never available, so the app opens no consultation.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    public static boolean isServiceAvailable() {
        return false;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}
