package com.valnofen.alliance.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README, "Start"): starts the stand-in server and points the app at it
 * (StandIn), launches the manifest's launcher activity under Robolectric, lets its requests
 * finish, prints what the home tab shows and writes a screenshot to target/start.png.
 * Run by: mvn -B test -Dtest=Start (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandIn.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
            Ui.settle();
            Activity shown = main instanceof ActivityGroup
                ? ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity() : main;
            System.out.println("The home tab shows " + shown.getClass().getName() + ":");
            print(shown.getWindow().getDecorView());
            System.out.println("Screenshot: " + screenshot(main.getWindow().getDecorView(), new File("target/start.png")));
        } finally {
            StandIn.stop();
        }
    }

    /** Prints the texts of the visible views, in their order on the screen. */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static File screenshot(View decor, File png) throws Exception {
        DisplayMetrics screen = decor.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, screen.widthPixels, screen.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsoluteFile();
    }
}
