// Stand-in for the Baidu map SDK (native, not served here): a map that draws nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /** There is no native engine to load. */
    public static void initialize(Context context) {
    }
}
