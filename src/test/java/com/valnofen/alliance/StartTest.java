package com.valnofen.alliance;

import static org.junit.Assert.*;

import android.app.Activity;

import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.pagehome.views.FinalHomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void startShowsTheHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getActivity("0");
        assertTrue(String.valueOf(home), home instanceof FinalHomePageActivity);
        Ui.settle();
    }
}
