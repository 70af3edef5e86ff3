/*
 * Checks what a fresh start shows, that drawer rows and Refresh lead to their screens, that the
 * help pages chain, that the main screen's upload opens Add document, and that the update dialog
 * appears only for a newer store version. The last test runs a local HTTP server at the host, port
 * and path of store_version_url, so ForceUpdateAsync's real network code gets an answer the test
 * controls.
 */
package nic.hp.mydocuments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;

/** Start, drawer, Refresh, About us, Help, the main screen and the update check (J1, J15-J19). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void newInstallShowsRegisterAndImportOnLogin() {
        // Nobody has registered yet, so Register and ImportDB show and Login does not; the drawer
        // offers only Login and Help.
        AppDriver app = new AppDriver().start(null);
        assertEquals(View.VISIBLE, app.view("Register").getVisibility());
        assertEquals(View.VISIBLE, app.view("ImportDB").getVisibility());
        assertTrue(app.view("Login").getVisibility() != View.VISIBLE);
        assertArrayEquals(new String[]{"Login", "Help"}, app.drawerRows());
    }

    @Test
    public void drawerRowsOpenTheirScreensAndRefreshReopensLogin() {
        // Row 1 of the logged-out drawer is Help, whose page shows the registration step; Refresh
        // then goes back to position "0".
        AppDriver app = new AppDriver().start(null).drawer(1);
        assertTrue(app.screen().contains("1. REGISTER"));
        assertEquals("0", app.refresh().position());

        app = AppDriver.loggedIn();
        assertArrayEquals(new String[]{"Add Document", "Saved Records", "Export Database", "About Us",
                "Logout", "Settings", "Help"}, app.drawerRows());
        // In the logged-in drawer, row 3 is About Us and row 0 is Add Document, position 32.
        app.drawer(3);
        assertTrue(app.screen().contains("PIN-locked register of your documents"));
        app.drawer(0);
        assertEquals("32", app.position());
    }

    @Test
    public void helpPagesLeadFromOneToTheNext() {
        // From position 6, Register leads to 43; each NextLoginTV then goes 36, 37 and on to 43,
        // so eight taps pass every help page and end back at 43.
        AppDriver app = new AppDriver().start("6").click("Register");
        StringBuilder positions = new StringBuilder(app.position());
        for (int page = 0; page < 8; page++) {
            positions.append(' ').append(app.click("NextLoginTV").position());
        }
        assertEquals("43 36 37 38 39 40 41 42 43", positions.toString());
    }

    @Test
    public void mainScreenUploadOpensAddDocument() {
        // Position 10 is the main screen; its upload image leads to position 32, the screen with
        // Choose Person.
        AppDriver app = new AppDriver().start("10");
        assertTrue(app.screen().contains("Upload Document"));
        assertEquals("32", app.click("ImageUpload").position());
        assertTrue(app.screen().contains("Choose Person"));
    }

    @Test
    public void updateCheckAsksToUpdateOnlyForANewerVersion() throws Exception {
        AppDriver app = new AppDriver();
        Uri store = Uri.parse(app.context().getString(R.string.store_version_url));
        // A one-element array lets the handler lambda, which may only capture effectively final
        // locals, see the answer changed between the two starts.
        String[] answer = {"1.0"};
        HttpServer server = HttpServer.create(new InetSocketAddress(store.getHost(), store.getPort()), 0);
        server.createContext(store.getPath(), exchange -> {
            // The length given is the string's char count, which equals its byte count for these
            // ASCII versions.
            exchange.sendResponseHeaders(200, answer[0].length());
            exchange.getResponseBody().write(answer[0].getBytes());
            exchange.close();
        });
        server.start();
        try {
            // A store answer of 1.0 brings no dialog, since isNewer finds it no newer than the
            // installed version; 1.1 does bring one.
            app.start("10");
            assertNull(ShadowDialog.getLatestDialog());

            answer[0] = "1.1";
            app.start("10");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog cannot be cancelled; Update sends a view intent outside the app, whose
            // data is store_listing_url followed by the package name.
            assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable());
            app.dialog("Update");
            assertEquals(Uri.parse("market://details?id=nic.hp.mydocuments"), app.outside.getData());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
