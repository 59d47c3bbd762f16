package com.valnofen.alliance.host;

import java.security.KeyStore;

import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.RuntimeEnvironment;

import com.valnofen.alliance.util.UserInfoContext;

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

    /** Opens a session for the user and stores it as the login screen does, for tests that begin signed in. */
    public static Map<String, Object> signIn(String account) {
        String session = server.login(account);
        Map<String, Object> user = server.user(account);
        android.content.Context c = RuntimeEnvironment.getApplication();
        UserInfoContext.setUserInfoForm(c, "session_id", session);
        for (String key : new String[] {"aigo_id", "user_name", "icon", "userId", "partner_id", "mobile"}) {
            UserInfoContext.setUserInfoForm(c, key, String.valueOf(user.get(key)));
        }
        UserInfoContext.setUserInfoForm(c, "account", account);
        UserInfoContext.setUserInfoForm(c, "password", String.valueOf(user.get("password")));
        for (String key : new String[] {"IsRememberPsw", "refresh_home", "refresh_meida", "refresh_my"}) {
            UserInfoContext.setUserInfoForm(c, key, true);
        }
        return user;
    }

    public static StandInServer server() {
        return server;
    }

    /** Stops the server once the app's requests have ended, so that none of them reaches the next test's server. */
    public static void stop() {
        if (server != null) {
            for (long end = System.currentTimeMillis() + 5000; !Ui.requestsDone() && System.currentTimeMillis() < end; ) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
            }
            server.stop();
            server = null;
        }
    }
}
