// Stand-in for xUtils3 (org.xutils, not served here). The app only initialises it and uses none
// of its tools, so there is nothing to set up.
package org.xutils;

import android.app.Application;

public final class x {

    private x() {
    }

    public static class Ext {
        public static void init(Application app) {
        }
    }
}
