/*
 * Checks that AdShowingService copies this app's ad settings from the server's JSON reply into the
 * static fields of Utils, and that a reply without this app's entry, a body that is not JSON, or a
 * refused connection leaves them as they were. Each step presets "old" values, points
 * AdShowingService.baseUrl at a loopback HttpServer on a free port, constructs the service, and
 * drains the main looper so the posted result is applied before any assertion.
 */
package com.raldatro.sad.urdu.poetry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import adserver.AdSettingsServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AdShowingServiceTest {

    /**
     * The server of the current step; stopServer only stops the one last handed to fetchFrom.
     */
    private HttpServer server;
    /**
     * Built but never created; it only serves as the activity AdShowingService is constructed
     * with.
     */
    private Activity splash;

    @Before
    public void oldSettings() {
        // Values that no reply carries, so each assertion can tell whether the service wrote the
        // field.
        Utils.app_url = "old.app";
        Utils.ad_img_link = "old-image";
        Utils.menu_ad = "old";
        Utils.grid_list_ad = "old";
        Utils.main_activity_ad = "old";
        Utils.main_adapter_ad = "old";
        // The request runs on the calling thread, so its result is posted once it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        splash = Robolectric.buildActivity(Activity.class).get();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Records the server for stopServer, aims baseUrl at its loopback port (with the trailing
     * slash), and runs the service; idling the main looper then delivers the result it posted.
     */
    private void fetchFrom(HttpServer answering) {
        server = answering;
        AdShowingService.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        new AdShowingService(splash);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Samples three of the six preset fields.
     */
    private static void assertOldSettings() {
        assertEquals("old.app", Utils.app_url);
        assertEquals("old", Utils.menu_ad);
        assertEquals("old", Utils.main_adapter_ad);
    }

    @Test
    public void settingsOfThisAppArriveInUtils() throws IOException {
        // Port 0 lets AdSettingsServer pick a free port; the expected values must match the line
        // that stubs/ad_settings.tsv holds for this app's name.
        fetchFrom(AdSettingsServer.start(0, Paths.get("stubs/ad_settings.tsv")));
        assertEquals("com.example.housead", Utils.app_url);
        assertEquals("android.resource://com.raldatro.sad.urdu.poetry/drawable/splash", Utils.ad_img_link);
        assertEquals("true", Utils.menu_ad);
        assertEquals("false", Utils.grid_list_ad);
        assertEquals("true", Utils.main_activity_ad);
        assertEquals("false", Utils.main_adapter_ad);
    }

    @Test
    public void noEntryBadJsonOrNoAnswerLeaveSettings() throws IOException {
        Path otherApp = File.createTempFile("ad_settings", ".tsv").toPath();
        // Keeping only the header line leaves entryFor nothing to match, so the server answers
        // {"data":[]} for every app.
        Files.write(otherApp, Files.readAllLines(Paths.get("stubs/ad_settings.tsv")).subList(0, 1));
        fetchFrom(AdSettingsServer.start(0, otherApp));
        assertOldSettings();
        // Stopped here because the next fetchFrom overwrites the server field, and stopServer
        // would then stop only the newer one.
        server.stop(0);

        // Answers 200 with an HTML body to any method, so the service receives a reply it cannot
        // read as JSON.
        HttpServer notJson = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        notJson.createContext("/getAdType.php", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        notJson.start();
        fetchFrom(notJson);
        assertOldSettings();
        server.stop(0);

        // Nothing listens on the stopped server's port any more.
        new AdShowingService(splash);
        // baseUrl still names the stopped port; the failed request's completion must leave the
        // settings untouched too.
        shadowOf(Looper.getMainLooper()).idle();
        assertOldSettings();
    }
}
