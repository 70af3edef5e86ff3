/*
 * Tests export and import of the app's database through the Download folder, driving the app
 * through AppDriver as a user would. The export helper saves two records, picks drawer row 2 and
 * confirms with YES. The import tests then delete the app's database and start the app anew, so
 * the exported file is the only source left to restore from.
 */
package nic.hp.mydocuments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Export of the database to the Download folder and import from it (J12, J13). */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    static File exported() {
        return new File(AppDriver.downloads(), "MyDocuments.db");
    }

    static AppDriver exportTwoRecords() throws Exception {
        AppDriver app = DocumentTest.save(AppDriver.loggedIn(), "Myself", "Electricity Bill", "01-03-2025", "Monthly", "camera", null);
        DocumentTest.save(app, "Ravi", "Passport", null, null, "camera", null);
        return app.drawer(2).dialog("YES");
    }

    @Test
    public void exportCopiesTheDatabaseToDownload() throws Exception {
        AppDriver app = exportTwoRecords();
        assertEquals("32", app.position());
        // Byte-for-byte equality shows the export copies the database file unchanged.
        assertArrayEquals(Files.readAllBytes(app.activity.getDatabasePath("MyDocuments.db").toPath()),
                Files.readAllBytes(exported().toPath()));
    }

    @Test
    public void importOnANewInstallBringsBackTheUserAndRecords() throws Exception {
        exportTwoRecords();
        // Only the app's database is removed, so the copy in Download survives, as after a
        // reinstall.
        AppDriver.context().deleteDatabase("MyDocuments.db");
        AppDriver app = new AppDriver().start(null).click("ImportDB").dialog("YES");
        assertEquals("32", app.position());
        app.drawer(1);
        assertTrue(app.screen().contains("Document Name:Electricity Bill"));
        app.drawer(4).dialog("YES").type("EditTextpasscode", "1234").click("Login");
        // Reaching position 32 again after logging in with passcode 1234 shows the imported data
        // accepts that passcode.
        assertEquals("32", app.position());
        assertEquals("Myself;Ravi;", DocumentTest.decrypt("persontypeName"));
    }

    @Test
    public void importWithNoFileInDownloadChangesNothing() {
        AppDriver app = new AppDriver().start(null).click("ImportDB");
        assertEquals("No File Found", AppDriver.toast());
        // An empty result means no pin was stored, so nothing was imported.
        assertEquals("", AccountTest.query("select pin from tbl_user"));
        assertTrue(app.screen().contains("Import Database"));
    }
}
