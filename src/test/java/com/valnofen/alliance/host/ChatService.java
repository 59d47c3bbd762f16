package com.valnofen.alliance.host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.valnofen.alliance.socket.BackService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/**
 * Host set-up for the chat: Robolectric answers bindService with a null binder unless the host
 * registers a service for the component, as the system would start it. register() creates a real
 * socket.BackService (which connects to the stand-in's chat server for the signed-in user) and
 * hands its binder to the binds of AigoApplication; stop() ends it.
 */
public final class ChatService {
    private static ServiceController<BackService> service;

    private ChatService() {
    }

    public static void register() {
        stop();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BackService.class);
        service = Robolectric.buildService(BackService.class, intent).create();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
            new ComponentName(app, BackService.class), service.get().onBind(intent));
    }

    public static void stop() {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }
}
