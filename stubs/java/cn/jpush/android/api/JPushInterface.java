// Stand-in for the JPush SDK (not served here). Push is a service that is not rebuilt: this
// device never registers with it, so no notification arrives; the alias is only kept here.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String alias;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }
}
