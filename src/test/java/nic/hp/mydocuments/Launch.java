package nic.hp.mydocuments;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.notification.StatusBarNotification;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, and shows a screen: what it says is printed and
 * a picture of it goes to target/screen.png. Not a test: surefire runs it only when asked for,
 *   mvn -q test -Dtest=Launch [-Dposition=N] [-Dsteps="step; step; ..."]
 * Steps act on the screen on view, as a user would, and follow the app to each next screen:
 *   click ID | type ID TEXT | select ID ITEM | dialog CHOICE | date DD-MM-YYYY | drawer ROW |
 *   refresh | camera | gallery | pdf FILE | reinstall
 * IDs are the layouts' view ids; camera, gallery and pdf answer the app's request for a picture
 * or a PDF, as the device's camera, gallery and file picker would; reinstall removes the app and
 * its database and starts it anew, while the Download folder stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void show() throws Exception {
        AppDriver app = new AppDriver().start(System.getProperty("position"));
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                System.out.println("> " + step);
                run(app, step.split(" ", 3));
            }
        }
        System.out.println("== Screen: " + app.activity.getFragmentManager().findFragmentById(R.id.frame_container).getClass().getSimpleName()
                + " (MainActivity, displayPosition " + app.position() + ")");
        System.out.print(app.screen());
        System.out.println("== Drawer: " + String.join(" | ", app.drawerRows()));
        if (AppDriver.toast() != null) {
            System.out.println("== Last toast: " + AppDriver.toast());
        }
        NotificationManager notifications = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : notifications.getActiveNotifications()) {
            System.out.println("== Notification: " + notification.getNotification().extras.getCharSequence("android.text"));
        }
        if (app.outside != null) {
            System.out.println("== Sent outside the app: " + app.outside);
        }
        File png = new File("target/screen.png");
        picture(app, png);
        System.out.println("== Picture: " + png.getAbsolutePath());
    }

    private static void run(AppDriver app, String[] step) throws Exception {
        switch (step[0]) {
            case "click": app.click(step[1]); break;
            case "type": app.type(step[1], step.length > 2 ? step[2] : ""); break;
            case "select": app.select(step[1], step[2]); break;
            case "dialog": app.dialog(step.length > 2 ? step[1] + " " + step[2] : step[1]); break;
            case "date":
                String[] day = step[1].split("-");
                app.date(Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2]));
                break;
            case "drawer": app.drawer(Integer.parseInt(step[1])); break;
            case "refresh": app.refresh(); break;
            case "camera": app.camera(Color.rgb(0, 150, 136)); break;
            case "gallery": app.gallery(); break;
            case "pdf": app.pdf(new File(step.length > 2 ? step[1] + " " + step[2] : step[1])); break;
            case "reinstall":
                app.activity.deleteDatabase("MyDocuments.db");
                app.start(null);
                break;
            default: throw new IllegalArgumentException("Unknown step: " + String.join(" ", step));
        }
    }

    /** Draws the screen, and any dialog over it, as the device would show them. */
    private static void picture(AppDriver app, File png) throws Exception {
        View screen = app.activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
