/*
 * Covers adding, notifying, listing, viewing, deleting and editing document records and the
 * notification-days setting, reading the results back from tbl_savefinaldata. Most columns there
 * are stored encrypted, so decrypt passes them through a BaseFragment's own decrypt. save fills
 * Add document in the order the screen asks for things, and day builds dates relative to today so
 * that notification windows hold whenever the tests run. The camera, gallery and PDF picker
 * answers are played by AppDriver.
 */
package nic.hp.mydocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import nic.hp.mydocuments.fragment.BaseFragment;

/** Add, notify, list, view, delete, edit, settings (J6-J11) and the date and key rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    /**
     * KEY is never attached to any screen; only its decrypt is called.
     */
    static final BaseFragment KEY = new BaseFragment();

    /**
     * Splits query's flattened column on ';', decrypts each value, leaves empty values empty and
     * adds ';' back, so the result lines up with query's format: rows "Myself" and "Ravi" give
     * "Myself;Ravi;". With no rows, query gives "", split yields one empty string, and the result
     * is ";".
     */
    static String decrypt(String column) throws Exception {
        String[] values = AccountTest.query("select " + column + " from tbl_savefinaldata").split(";");
        StringBuilder plain = new StringBuilder();
        for (String value : values) {
            plain.append(value.isEmpty() ? "" : KEY.decrypt(value)).append(';');
        }
        return plain.toString();
    }

    /**
     * Months are added before days, and Calendar clamps to the month's end: on 30 March, day(3,
     * -1) goes to 28 February and then to 3 March. Locale.US keeps the digits ASCII whatever the
     * default locale.
     */
    static String day(int daysFromToday, int monthsFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, monthsFromToday);
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime());
    }

    /** What the viewer the app sent a document to reads: a file shared with that viewer alone. */
    static byte[] read(Intent viewer) throws Exception {
        // The viewer must get a content Uri with a read grant, not a plain file path.
        assertEquals("content", viewer.getData().getScheme());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = AppDriver.context().getContentResolver().openInputStream(viewer.getData())) {
            return in.readAllBytes();
        }
    }

    /**
     * Writes a short file that begins with a PDF header into Downloads, replacing any earlier one;
     * tests compare what a viewer or the database returns with this text.
     */
    static File pdf() throws Exception {
        File file = new File(AppDriver.downloads(), "policy.pdf");
        Files.write(file.toPath(), "%PDF-1.4 policy".getBytes(StandardCharsets.US_ASCII));
        return file;
    }

    /**
     * Fills Add document as a user would and saves: person (a new one is added first), Periodic
     * with a period type and date in the screen's order, or Permanent, the document type, an attachment (camera, gallery,
     * pdf or none) and an amount payable (null: None).
     */
    static AppDriver save(AppDriver app, String person, String document, String date, String period,
                          String attachment, String amount) throws Exception {
        // select throws AssertionError when the spinner does not offer the person, so that case
        // means a new person: it is added through Add New by typing into the last field ll_example
        // holds, then saved.
        try {
            app.select("SpinnerChoosePerson", person);
        } catch (AssertionError newPerson) {
            app.select("SpinnerChoosePerson", "Add New").type("ll_example", person).click("save");
        }
        // The date is dd-MM-yyyy, cut into day, month and year for AppDriver.date, which takes
        // month 1-12: "15-06-2024" gives 15, 6 and 2024.
        if (date != null) {
            app.click("PeriodicBasedcat").select("SpinnerChooseperiodiccase", period)
                    .select("SpinnerChoosedocumenttypePeriodic", document);
            app.click("EditTextDate").date(Integer.parseInt(date.substring(0, 2)),
                    Integer.parseInt(date.substring(3, 5)), Integer.parseInt(date.substring(6)));
        } else {
            app.click("PermanentBasedcat").select("SpinnerChoosedocumenttypePermanent", document);
        }
        // Every record gets remarks and storage, so later screens can be matched on "Remarks on"
        // plus the document type.
        app.type("EditTextSpecificName", "Remarks on " + document).type("EditTextStorage", "Blue file");
        if (attachment.equals("camera")) {
            app.click("imgViewcamera").camera(Color.RED);
        } else if (attachment.equals("gallery")) {
            app.click("AttachDoc").dialog("Choose Image from Gallery").gallery();
        } else if (attachment.equals("pdf")) {
            app.click("AttachDoc").dialog("PDF").pdf(pdf());
        }
        if (amount == null) {
            app.click("RbNone");
        } else {
            app.click("RbPayable").type("EditTextAmountYes", amount);
        }
        return app.click("finalsave");
    }

    @Test
    public void addDocumentSavesOneEncryptedRecord() throws Exception {
        // The raw persontypeName column does not contain "Myself" while its decrypted value does,
        // which shows the value is stored encrypted; the camera photo fills the photo blob.
        AppDriver app = save(AppDriver.loggedIn(), "Myself", "Electricity Bill", "01-03-2025", "Monthly", "camera", null);
        assertEquals("Record SuccessFully Saved.", AppDriver.toast());
        assertEquals("32", app.position());
        assertEquals("Myself;", decrypt("persontypeName"));
        assertFalse(AccountTest.query("select persontypeName from tbl_savefinaldata").contains("Myself"));
        assertEquals("Electricity Bill;", decrypt("documenttypeperiodicName"));
        assertEquals("01-03-2025;", decrypt("dateissuerenew"));
        assertEquals("jpgfromcamera;", decrypt("mode"));
        assertEquals("1;", AccountTest.query("select count(*) from tbl_savefinaldata where length(photo) > 0"));
    }

    @Test
    public void addDocumentWithoutAttachmentSavesNothing() throws Exception {
        // With no attachment the save is refused and no row is written.
        save(AppDriver.loggedIn(), "Myself", "Electricity Bill", "01-03-2025", "Monthly", "none", null);
        assertEquals("Kindly Click Image/Upload PDF", AppDriver.toast());
        assertEquals("0;", AccountTest.query("select count(*) from tbl_savefinaldata"));
    }

    @Test
    public void addDocumentNotifiesOfARecordWhoseWindowHoldsToday() throws Exception {
        // Only the first record's window holds today, so exactly one notification is posted; the
        // Telephone Bill, dated three months back on a Monthly period, brings none.
        AppDriver app = save(AppDriver.loggedIn(), "Myself", "Insurance Policy", day(3, -1), "Monthly", "camera", null);
        save(app, "Myself", "Telephone Bill", day(0, -3), "Monthly", "camera", null);
        NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your Insurance Policy is Expiring on " + day(3, 0) + ".",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void addDocumentAddsEachNewPersonOnce() {
        // Two new persons are added in turn; ordered by id, and leaving out the Add New row, the
        // table lists Myself and then each new person once.
        AppDriver.loggedIn().select("SpinnerChoosePerson", "Add New").type("ll_example", "Ravi").click("save")
                .select("SpinnerChoosePerson", "Add New").type("ll_example", "Sita").click("save");
        assertEquals("Myself;Ravi;Sita;", AccountTest.query("select PersonName from tbl_persontype where PersonName <> 'Add New' order by PersonID"));
    }

    @Test
    public void addDocumentSavesAPpPhotoWithoutRemarks() {
        // A PP Photo is saved with no remarks and no person chosen.
        AppDriver.loggedIn().click("PermanentBasedcat").select("SpinnerChoosedocumenttypePermanent", "PP Photo")
                .click("imgViewcamera").camera(Color.RED).click("RbNone").click("finalsave");
        assertEquals("Record SuccessFully Saved.", AppDriver.toast());
        assertEquals("PP Photo;", AccountTest.query("select documenttypepermanentName from tbl_savefinaldata"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: no file, no picture
    public void addDocumentTakesOnlyAnAttachmentItCouldRead() {
        AppDriver.loggedIn().click("PermanentBasedcat").select("SpinnerChoosedocumenttypePermanent", "Passport")
                .type("EditTextSpecificName", "First")
                .click("AttachDoc").dialog("PDF").pdf(new File(AppDriver.downloads(), "missing.pdf"))
                .click("AttachDoc").dialog("Choose Image from Gallery").answerWithoutPath()
                .click("RbNone").click("finalsave");
        assertEquals("Kindly Click Image/Upload PDF", AppDriver.toast());
        assertEquals("0;", AccountTest.query("select count(*) from tbl_savefinaldata"));
    }

    @Test
    public void savedRecordsKeepEachPersonsRecordsAndMarkExpiredOnes() throws Exception {
        // Four records over three persons: Ravi and Sita get ids 3 and 4, and both of Sita's
        // records share 4.
        AppDriver app = save(AppDriver.loggedIn(), "Myself", "Electricity Bill", "01-01-2020", "Weekly", "gallery", "500");
        save(app, "Ravi", "Telephone Bill", day(0, 0), "Yearly", "camera", null);
        save(app, "Sita", "Driving Licence", day(0, 0), "Yearly", "pdf", null);
        save(app, "Sita", "Passport", null, null, "camera", null);
        assertEquals("1;3;4;4;", decrypt("persontypeID"));

        app.drawer(1);
        assertTrue(app.screen().contains("Document Name:Electricity Bill"));
        // Weekly from 01-01-2020 gives a due date of 08-01-2020, long past, so the record is
        // marked Expired.
        assertTrue(app.screen().contains("Due Date : 08-01-2020 Payable : 500"));
        assertTrue(app.screen().contains("Expired"));

        // Choosing Ravi narrows the list to his single record; his Yearly bill dated today is not
        // expired.
        app.select("SpinnerChoosePersonsave", "Ravi");
        ExpandableListView records = app.view("listViewsavedrecords");
        assertEquals(1, records.getExpandableListAdapter().getGroupCount());
        assertTrue(app.screen().contains("Document Name:Telephone Bill"));
        assertFalse(app.screen().contains("Expired"));

        // The permanent tab selects Sita, the only person with a permanent record, and lists her
        // Passport.
        app.click("PermanentBased");
        assertTrue(app.screen().contains("[Sita]"));
        assertTrue(app.screen().contains("Document Name:Passport"));
    }

    @Test
    public void savedRecordsWithNoRecordsShowsNotFound() {
        AppDriver app = AppDriver.loggedIn().drawer(1);
        assertTrue(app.screen().contains("No Record Found"));
    }

    @Test
    public void viewOpensTheRecordWithItsPhotoOrPdfThenDeletes() throws Exception {
        AppDriver app = save(AppDriver.loggedIn(), "Myself", "Driving Licence", "15-06-2024", "Yearly", "camera", null);
        save(app, "Myself", "Insurance Policy", "15-06-2024", "Yearly", "pdf", null);
        // dataTv opens the first listed record at position 35 and passes its mode as an extra.
        app.drawer(1).click("dataTv");
        // the list decrypts with its own copy of the key what Add document encrypted
        assertEquals("35", app.position());
        assertEquals("jpgfromcamera", app.activity.getIntent().getStringExtra("mode"));
        String screen = app.screen();
        // screen() prints one view a line: category, document, person, period, date, remarks,
        // storage, the None payable choice and amount 0.
        assertTrue(screen, screen.contains("Periodic\nDriving Licence\nMyself\nYearly\n15-06-2024\nRemarks on Driving Licence\nBlue file\nNone\n0"));
        assertNotNull(((ImageView) app.view("imgViewdocumentSave")).getDrawable());
        app.click("imgViewdocumentSave");
        byte[] shown = read(app.outside);
        assertEquals("image/*", app.outside.getType());
        // The bytes the viewer reads are compared with the stored blob as upper-case hex, the way
        // SQLite's hex gives it. BigInteger(1, ...) reads them as positive, and the width of twice
        // the byte count keeps leading zero bytes.
        assertEquals(AccountTest.query("select hex(photo) from tbl_savefinaldata limit 1"),
                String.format("%0" + shown.length * 2 + "X;", new BigInteger(1, shown)));

        // The second record is chosen by its document type; its PDF reaches the viewer byte for
        // byte, and no copy named after the document is left in external storage.
        app.drawer(1).select("SpinnerChooseDocumentSave", "Insurance Policy").click("dataTv").click("pdfview");
        Intent viewer = app.outside;
        assertEquals("application/pdf", viewer.getType());
        assertEquals("%PDF-1.4 policy", new String(read(viewer), StandardCharsets.US_ASCII));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Insurance Policy.pdf").exists());

        // Deleting, confirmed with YES, returns to position 1, and only the Driving Licence record
        // remains.
        app.click("deletesave").dialog("YES");
        assertEquals("1", app.position());
        assertEquals("Driving Licence;", decrypt("documenttypeperiodicName"));
    }

    @Test
    public void editSavesChangesToTheSameRecord() throws Exception {
        // Half Yearly from 15-06-2024 moves the alarm date to 15-12-2024. The unchanged uniqueID
        // shows that the edit updated the row rather than adding one, and the new PDF is stored as
        // a blob.
        AppDriver app = save(AppDriver.loggedIn(), "Myself", "Driving Licence", "15-06-2024", "Yearly", "camera", null);
        String uniqueID = AccountTest.query("select uniqueID from tbl_savefinaldata");
        app.drawer(1).click("dataTv").click("EditSaveData");
        assertEquals("34", app.position());
        app.select("SpinnerChooseperiodiccaseEdit", "Half Yearly").type("EditTextSpecificNameEdit", "Renewed")
                .type("StorageEditText", "Locker").type("AmountShowEdittv", "250")
                .click("AttachDocEdit").dialog("PDF").pdf(pdf()).click("finalsaveEdit");
        assertEquals("Record SuccessFully Updated.", AppDriver.toast());
        assertEquals(uniqueID, AccountTest.query("select uniqueID from tbl_savefinaldata"));
        assertEquals("Half Yearly;", decrypt("periodictypeName"));
        assertEquals("15-12-2024;", decrypt("alarmdate"));
        assertEquals("Renewed;", decrypt("specifyname"));
        assertEquals("Locker;", decrypt("storage"));
        assertEquals("250;", decrypt("Amount"));
        assertEquals("pdf;", decrypt("mode"));
        assertEquals("%PDF-1.4 policy;", AccountTest.query("select cast(pdf as text) from tbl_savefinaldata"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: no file, no picture
    public void editKeepsTheRecordsDocumentUnlessANewOneIsRead() throws Exception {
        // The Passport photo's hex is kept so that after the failed attachments it can be checked
        // as unchanged.
        AppDriver app = save(AppDriver.loggedIn(), "Myself", "Passport", null, null, "camera", null);
        String photo = AccountTest.query("select hex(photo) from tbl_savefinaldata");
        save(app, "Myself", "Birth Certificate", null, null, "gallery", null);
        app.drawer(1).click("PermanentBased").select("SpinnerChooseDocumentPermanentSave", "Passport")
                .click("dataTv").click("EditSaveData")
                .click("AttachDocEdit").dialog("PDF").pdf(new File(AppDriver.downloads(), "missing.pdf"))
                .click("AttachDocEdit").dialog("PDF").answerWithoutPath();
        // A PDF answer that names no file brings this hint, and the record keeps its document.
        assertEquals("Please move your .pdf file to internal storage and retry", AppDriver.toast());
        app.click("AttachDocEdit").dialog("Choose Image from Gallery").answerWithoutPath()
                .type("EditTextSpecificNameEdit", "Renewed").click("finalsaveEdit");
        assertEquals("Record SuccessFully Updated.", AppDriver.toast());
        // The remarks and mode of the other record, Birth Certificate, are untouched; only the
        // Passport's remarks change.
        assertEquals("Renewed;Remarks on Birth Certificate;", decrypt("specifyname"));
        assertEquals("jpgfromcamera;jpgupload;", decrypt("mode"));
        assertEquals(photo, AccountTest.query("select hex(photo) from tbl_savefinaldata where documenttypepermanentName = 'Passport'"));
    }

    @Test
    public void settingsChangesNotificationDaysOfAPeriodType() throws Exception {
        // Setting Monthly to 10 days moves only Monthly records: due 28-02-2025 less 10 gives
        // 18-02-2025, while the Quaterly record stays 14 days before 30-04-2025, at 16-04-2025.
        AppDriver app = save(AppDriver.loggedIn(), "Myself", "Electricity Bill", "31-01-2025", "Monthly", "camera", null);
        save(app, "Myself", "Telephone Bill", "31-01-2025", "Quaterly", "camera", null);
        // Row 5 of the logged-in drawer is Settings.
        app.drawer(5).select("Spinnerchangeeperiod", "Monthly").select("Spinnerchangedays", "10").click("submitdays");
        assertEquals("Notification Days Successfully Updated.", AppDriver.toast());
        assertEquals("10;", AccountTest.query("select Frequency from tbl_periodictype where PeriodicName = 'Monthly'"));
        assertEquals("18-02-2025;16-04-2025;", decrypt("NotificationStartDate"));
    }

    @Test
    public void dueDateFollowsThePeriodTypeAndNotificationsStartFrequencyDaysBefore() throws Exception {
        AppDriver app = AppDriver.loggedIn();
        // From 31-01-2025 the due dates are +7 days (07-02), +15 days (15-02), one month clamped
        // to 28-02, three months clamped to 30-04, six months (31-07), one year, and for No Of
        // Years 3, 31-01-2028.
        for (String period : new String[]{"Weekly", "FortNightly", "Monthly", "Quaterly", "Half Yearly", "Yearly"}) {
            save(app, "Myself", "Electricity Bill", "31-01-2025", period, "camera", null);
        }
        app.click("PeriodicBasedcat").select("SpinnerChooseperiodiccase", "No Of Years").click("EditTextDate").date(31, 1, 2025)
                .type("EditTextNoofyears", "3").click("imgViewcamera").camera(Color.RED).click("RbNone").click("finalsave");
        assertEquals("07-02-2025;15-02-2025;28-02-2025;30-04-2025;31-07-2025;31-01-2026;31-01-2028;", decrypt("alarmdate"));
        // Notifications start 3, 5, 7, 14, 15 and 30 days before each due date, for example
        // 07-02-2025 less 3 gives 04-02-2025; for No Of Years the start is the entered date
        // itself.
        assertEquals("04-02-2025;10-02-2025;21-02-2025;16-04-2025;16-07-2025;01-01-2026;31-01-2025;", decrypt("NotificationStartDate"));
    }
}
