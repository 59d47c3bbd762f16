package com.valnofen.alliance.host;

import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

/** A test against the stand-in server: it starts before each test, and stops after it. */
public abstract class StandInTest {
    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        StandIn.stop();
    }
}
