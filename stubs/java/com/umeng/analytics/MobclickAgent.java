// Stand-in for the Umeng analytics SDK (not served here). Analytics is a service that is not
// rebuilt: nothing is reported.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onProfileSignIn(String userId) {
    }

    public static void onKillProcess(Context context) {
    }
}
