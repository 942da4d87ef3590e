package com.valtetor.dm78;

import com.facebook.soloader.SoLoader;
import com.valtetor.dm78.api.ApiService;

import org.junit.BeforeClass;

import stubserver.StubServer;

/**
 * Base of the tests that run the app's network jobs: points the app's URL setting at one stand-in server (stubs/server)
 * before the app first builds its HTTP clients, which keep the URLs they were built with.
 */
public abstract class OnStandInServer {

    protected static StubServer server;

    @BeforeClass
    public static void pointTheAppAtTheStandInServer() {
        if (server == null) server = StubServer.start(0);
        ApiService.UrlConfig.setForumUrl(server.forumUrl());
        ApiService.UrlConfig.setAcgUrl(server.acgUrl());
        // Fresco's native loader needs the device's native library folder, which Robolectric lacks: SoLoader's own
        // test mode loads nothing
        SoLoader.setInTestMode();
    }
}
