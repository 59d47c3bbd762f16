package com.valnofen.alliance.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host set-up: Robolectric's Activity shadow answers getParent() from a field of its own, which
 * only tests set, so a tab that MainActivity starts through its LocalActivityManager saw no parent
 * (its casts of getParent() to MainActivity failed). Once a tab is started, this gives its shadow
 * the parent that the platform attached.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    @RealObject
    private LocalActivityManager real;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        Window window = reflector(Real.class, real).startActivity(id, intent);
        Activity parent = ReflectionHelpers.getField(real, "mParent");
        Shadow.<ShadowActivity>extract(real.getActivity(id)).setParent(parent);
        return window;
    }

    @ForType(LocalActivityManager.class)
    interface Real {
        @Direct
        Window startActivity(String id, Intent intent);
    }
}
