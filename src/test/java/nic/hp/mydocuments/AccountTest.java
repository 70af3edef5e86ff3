/*
 * Drives registration, login, PIN change, forgotten PIN and logout through AppDriver as a user
 * would. Each test checks what the screen shows (toasts, field errors, visibility, display
 * position) and what lands in the database, read back through query. Most tests begin from
 * AppDriver.loggedIn, which registers with PIN 1234 and answer "blue" and logs in; the others
 * start at the launcher and click Register themselves.
 */
package nic.hp.mydocuments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nic.hp.mydocuments.model.DbHelper;

/** Register, log in, change PIN, forgot PIN, log out (J2-J5, J14). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs raw SQL on a new DbHelper and flattens the result: columns are joined by a space and
     * each row ends in ';'. Two one-column rows "1" and "2" give "1;2;", and no rows give "". A
     * null cell comes out as "null", because appending a null String does so. The database is
     * closed before returning, so no connection is held across app actions.
     */
    static String query(String sql) {
        SQLiteDatabase db = new DbHelper(AppDriver.context()).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                rows.append(i == 0 ? "" : " ").append(cursor.getString(i));
            }
            rows.append(';');
        }
        cursor.close();
        db.close();
        return rows.toString();
    }

    @Test
    public void registerSavesTheUserAndReturnsToLogin() {
        // After a valid registration the user row holds the PIN, question and answer as readable
        // text, the register flag is Y, and the app is back at position "0" with the login field
        // showing.
        AppDriver app = new AppDriver().start(null).click("Register").select("SpinnerSecretQuestionreg", "In which city were you born?")
                .type("EditTextAnswerreg", "Shimla").type("EditTextPasscodereg", "4321")
                .type("EditTextVerifyPasscodereg", "4321").click("Register");
        assertEquals("4321 In which city were you born? Shimla;", query("select pin, question, answer from tbl_user"));
        assertEquals("Y;", query("select register from tbl_loggedin"));
        assertEquals("0", app.position());
        assertEquals(View.VISIBLE, app.view("EditTextpasscode").getVisibility());
    }

    @Test
    public void registerRefusesShortAnswerShortPinAndPinsThatDiffer() {
        AppDriver app = new AppDriver().start(null).click("Register");
        // Each click after correcting one field brings up the next failure: a 3-character answer,
        // then a 3-digit PIN, then PINs that differ.
        app.type("EditTextAnswerreg", "abc").type("EditTextPasscodereg", "1234").type("EditTextVerifyPasscodereg", "1234").click("Register");
        assertEquals("Please enter minimum 4 characters", ((EditText) app.view("EditTextAnswerreg")).getError().toString());
        // The verify field still holds 1234 while the PIN is 123, so the length error shows here
        // rather than the mismatch.
        app.type("EditTextAnswerreg", "abcd").type("EditTextPasscodereg", "123").click("Register");
        assertEquals("Please enter minimum 4 characters", ((EditText) app.view("EditTextPasscodereg")).getError().toString());
        // 1243 has the same digits as 1234 in another order, so only the equality check can catch
        // it; nothing is saved and register stays N.
        app.type("EditTextPasscodereg", "1234").type("EditTextVerifyPasscodereg", "1243").click("Register");
        assertEquals("Passcode Doesn't Match.", AppDriver.toast());
        assertEquals("20", app.position());
        assertEquals("", query("select pin from tbl_user"));
        assertEquals("N;", query("select register from tbl_loggedin"));
    }

    @Test
    public void loginWithTheRightPinOpensAddDocument() {
        // loggedIn ends on Add document, position 32, with the value flag Y and the seven-row
        // drawer.
        AppDriver app = AppDriver.loggedIn();
        assertEquals("32", app.position());
        assertEquals("Y;", query("select value from tbl_loggedin"));
        assertEquals(7, app.drawerRows().length);
    }

    @Test
    public void loginWithAWrongPinStaysOnLogin() {
        // Row 4 of the logged-in drawer is Logout; after confirming with YES the login screen
        // shows, and a PIN other than 1234 is refused.
        AppDriver app = AppDriver.loggedIn().drawer(4).dialog("YES")
                .type("EditTextpasscode", "9999").click("Login");
        assertEquals("Enter Correct Pin", AppDriver.toast());
        assertEquals("0", app.position());
        assertEquals("N;", query("select value from tbl_loggedin"));
    }

    @Test
    public void changePinStoresTheNewPinOnlyForTheRightCurrentPin() {
        // The current PIN 1111 is wrong, so the stored 1234 stays.
        AppDriver app = AppDriver.loggedIn().drawer(4).dialog("YES").click("ChangePIN")
                .type("EditTextCurrentPin", "1111").type("EditTextPasscodeChange", "5678")
                .type("EditTextVerifyPasscodechange", "5678").click("NewPINSubmitChange");
        assertEquals("Current PIN Doesn't Match", AppDriver.toast());
        assertEquals("1234;", query("select pin from tbl_user"));

        // Only the current PIN is retyped; the new and verify fields still hold 5678 from before.
        app.type("EditTextCurrentPin", "1234").click("NewPINSubmitChange");
        assertEquals("5678;", query("select pin from tbl_user"));
        assertEquals("0", app.position());
    }

    @Test
    public void forgotPinAsksTheQuestionThenTakesANewPin() {
        // loggedIn never picks a question, so registration kept the spinner's default, which is
        // the question selected again further down; with it, the wrong answer "green" is refused.
        AppDriver app = AppDriver.loggedIn().drawer(4).dialog("YES").click("ForgotPIN")
                .type("EditTextAnswerForgot", "green").click("submitForgot");
        assertEquals("Enter Correct Answer", AppDriver.toast());
        assertEquals(View.GONE, app.view("newpinlayout").getVisibility());

        // The right answer "blue" with a different question gives the question error instead, and
        // the new-PIN section stays hidden until both match.
        app.select("SpinnerSecretQuestionForgot", "In which city were you born?").type("EditTextAnswerForgot", "blue").click("submitForgot");
        assertEquals("Select Correct Question", AppDriver.toast());

        app.select("SpinnerSecretQuestionForgot", "What is the name of your first school?").click("submitForgot");
        assertEquals(View.VISIBLE, app.view("newpinlayout").getVisibility());
        app.type("EditTextPasscodeForgot", "2468").type("EditTextVerifyPasscodeForgot", "2468").click("NewPIN");
        assertEquals("2468;", query("select pin from tbl_user"));
        assertEquals("0", app.position());
    }

    @Test
    public void logoutClearsTheFlagAndTheDrawer() {
        // Tapping Logout alone does not log out: the position is not yet "0". Only the YES sets
        // value to N, returns to login and swaps in the two logged-out drawer rows.
        AppDriver app = AppDriver.loggedIn().drawer(4);
        assertNotEquals("0", app.position());
        app.dialog("YES");
        assertEquals("N;", query("select value from tbl_loggedin"));
        assertEquals("0", app.position());
        assertArrayEquals(new String[]{"Login", "Help"}, app.drawerRows());
    }
}
