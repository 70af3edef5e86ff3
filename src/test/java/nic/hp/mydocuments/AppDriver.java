package nic.hp.mydocuments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uses the real app under Robolectric as a person would: every screen is a MainActivity, and an
 * action that starts the next MainActivity moves the driver on to it. The device's own parts (the
 * camera, the gallery, the PDF picker, the Download folder) are played by the host here.
 */
public class AppDriver {

    /** The screen on view now. */
    public Activity activity;
    /** The last intent the app sent outside itself (a viewer, the store). */
    public Intent outside;
    private final PausedExecutorService background = new PausedExecutorService();

    public AppDriver() {
        // Screens the driver leaves behind are never destroyed and keep their databases open;
        // keep the console to what the app shows
        CloseGuard.setEnabled(false);
        ShadowPausedAsyncTask.overrideExecutor(background);
        Robolectric.setupContentProvider(Gallery.class, "media");
        downloads().mkdirs();
        Environment.getExternalStorageDirectory().mkdirs();
    }

    public static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /** Starts the app as the launcher does, or at a display position. */
    public AppDriver start(String position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (position != null) {
            intent.putExtra("displayPosition", position);
        }
        return open(intent);
    }

    /** A new user: registers with PIN 1234 (answer "blue") and logs in, which opens Add document. */
    public static AppDriver loggedIn() {
        return new AppDriver().start(null).click("Register")
                .type("EditTextAnswerreg", "blue").type("EditTextPasscodereg", "1234")
                .type("EditTextVerifyPasscodereg", "1234").click("Register")
                .type("EditTextpasscode", "1234").click("Login");
    }

    public static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public String position() {
        return activity.getIntent().getStringExtra("displayPosition");
    }

    private AppDriver open(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return idle();
    }

    /** Lets the app run what it has queued, then moves on to the screen it started, if any. */
    public AppDriver idle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return this;
        }
        if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            return open(next);
        }
        outside = next;
        return idle();
    }

    public <T extends View> T view(String id) {
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        T view = activity.findViewById(resId);
        if (view == null) {
            throw new AssertionError("No view " + id + " on this screen:\n" + screen());
        }
        return view;
    }

    public AppDriver click(String id) {
        view(id).performClick();
        return idle();
    }

    /** Types into a field; into a layout, types into the last field the app added to it. */
    public AppDriver type(String id, String text) {
        View field = view(id);
        if (field instanceof ViewGroup) {
            field = ((ViewGroup) field).getChildAt(((ViewGroup) field).getChildCount() - 1);
        }
        ((EditText) field).setText(text);
        return idle();
    }

    public AppDriver select(String id, String item) {
        Spinner spinner = view(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(item)) {
                spinner.setSelection(i);
                return idle();
            }
        }
        throw new AssertionError(id + " offers no " + item + ":\n" + screen());
    }

    /** Taps the button or list item of that text in the dialog on top. */
    public AppDriver dialog(String choice) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (dialog.getButton(which) != null && choice.contentEquals(dialog.getButton(which).getText())) {
                dialog.getButton(which).performClick();
                return idle();
            }
        }
        ListView items = dialog.getListView();
        for (int i = 0; items != null && i < items.getCount(); i++) {
            if (choice.contentEquals(String.valueOf(items.getItemAtPosition(i)))) {
                items.performItemClick(items, i, i);
                return idle();
            }
        }
        throw new AssertionError("The dialog offers no " + choice);
    }

    /** Picks a day in the date picker on top: day, month 1-12, year. */
    public AppDriver date(int day, int month, int year) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        return idle();
    }

    /** Taps a row of the navigation drawer. */
    public AppDriver drawer(int row) {
        ListView rows = view("list_slidermenu");
        rows.performItemClick(rows, row, row);
        return idle();
    }

    /** The action bar's Refresh. */
    public AppDriver refresh() {
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_reload));
        return idle();
    }

    public String[] drawerRows() {
        ListView rows = view("list_slidermenu");
        String[] titles = new String[rows.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((nic.hp.mydocuments.model.NavDrawerItem) rows.getAdapter().getItem(i)).getTitle();
        }
        return titles;
    }

    /** The camera answers with a photo. */
    public AppDriver camera(int color) {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return answer(new Intent().putExtra("data", photo));
    }

    /** The gallery answers with an image it holds as a file. */
    public AppDriver gallery() throws IOException {
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picture.png");
        picture.getParentFile().mkdirs();
        Bitmap image = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getAbsolutePath();
        return answer(new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    /** The PDF picker answers with a file on the device. */
    public AppDriver pdf(File file) {
        return answer(new Intent().setData(Uri.fromFile(file)));
    }

    /** The gallery or file picker answers with a content address the device names no file for. */
    public AppDriver answerWithoutPath() {
        Gallery.path = null;
        return answer(new Intent().setData(Uri.parse("content://media/external/file/7")));
    }

    private AppDriver answer(Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null) {
            throw new AssertionError("The app asked for nothing");
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data);
        return idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the screen shows, a line a view: texts, [hints], [spinner choices], (image buttons). */
    public String screen() {
        StringBuilder text = new StringBuilder();
        describe(activity.findViewById(R.id.frame_container), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("Dialog: ").append(shadowOf(dialog).getTitle()).append('\n');
            describe(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void describe(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Spinner) {
            text.append('[').append(((Spinner) view).getSelectedItem()).append("]\n");
        } else if (view instanceof EditText && ((EditText) view).length() == 0) {
            text.append('[').append(((EditText) view).getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            text.append('(').append(view.getContentDescription()).append(")\n");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), text);
            }
        }
    }

    /** The device's media store: it knows the file behind the gallery's one picture. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            row[0] = path;
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
