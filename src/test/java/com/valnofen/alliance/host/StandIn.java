package com.valnofen.alliance.host;

import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import standin.StandInServer;

/**
 * Host set-up: starts the stand-in back end (stubs/server) in this JVM on free ports and points
 * the app at it, as the start does: the proxy properties for http and https (the app keeps its
 * URLs), the trust store holding the stand-in's certificate, and the chat server's address
 * (standin.chat.host / standin.chat.port, which socket.BackService reads). Tests read what the
 * server stored through the returned server, e.g. {@code server.smsCode(phone)}.
 */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    public static StandInServer start() {
        stop();
        try {
            server = StandInServer.start(0, 0);
            String port = String.valueOf(server.port());
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", port);
            }
            System.setProperty("javax.net.ssl.trustStore", StandInServer.KEYSTORE.toAbsolutePath().toString());
            System.setProperty("javax.net.ssl.trustStorePassword", StandInServer.KEYSTORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("standin.chat.host", "127.0.0.1");
            System.setProperty("standin.chat.port", String.valueOf(server.chatPort()));
            // The JVM keeps its first default TLS context; make it one that reads the trust store above.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, tmf.getTrustManagers(), null);
            SSLContext.setDefault(tls);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        return server;
    }

    public static StandInServer server() {
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
