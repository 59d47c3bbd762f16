package com.valnofen.alliance.host;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host set-up: Android's own DefaultHttpClient takes its route from the system's proxy settings;
 * the httpclient jar that stands for it on the JVM does not. Routing it through the JVM's proxy
 * selector lets the requests it makes reach the stand-in server as the other requests do.
 */
@Implements(value = DefaultHttpClient.class, isInAndroidSdk = false)
public class ShadowDefaultHttpClient {
    @RealObject
    private DefaultHttpClient real;

    @Implementation
    protected HttpRoutePlanner createHttpRoutePlanner() {
        return new ProxySelectorRoutePlanner(real.getConnectionManager().getSchemeRegistry(), null);
    }
}
