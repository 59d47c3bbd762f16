// Stand-in for Huawei HMS push, old 2.x API (not served here). Push is a service that is not
// rebuilt: there are no Huawei Mobile Services on this device, so a client never connects.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Reports the failure to connect to the listeners, on the main thread. */
    public abstract void connect();

    /** Nothing to end: a client here never connects. */
    public void disconnect() {
    }

    public static class Builder {

        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            final OnConnectionFailedListener listener = failedListener;
            return new HuaweiApiClient() {
                @Override
                public void connect() {
                    if (listener == null) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                        }
                    });
                }
            };
        }
    }
}
