package nic.hp.mydocuments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the store in the background for the newest version of the app. When that version is newer
 * than the installed one, a dialog that cannot be dismissed sends the user to the store listing.
 * No answer, or the same version, shows nothing. The store's address is the string resource
 * store_version_url.
 */
public class ForceUpdateAsync extends AsyncTask<Void, Void, String> {

    private final String currentVersion;
    private final Activity activity;

    public ForceUpdateAsync(String currentVersion, Activity activity) {
        this.currentVersion = currentVersion;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    activity.getString(R.string.store_version_url)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String latestVersion = reader.readLine();
            reader.close();
            return latestVersion == null ? null : latestVersion.trim();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        if (latestVersion == null || !isNewer(latestVersion, currentVersion)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Update Available")
                .setMessage("A new version " + latestVersion + " is available. Please update the app.")
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                activity.getString(R.string.store_listing_url) + activity.getPackageName())));
                    }
                })
                .show();
    }

    /** Compares dotted versions part by part as numbers: "1.10" is newer than "1.9". */
    static boolean isNewer(String latestVersion, String currentVersion) {
        String[] latest = latestVersion.split("\\.");
        String[] current = currentVersion.split("\\.");
        for (int i = 0; i < Math.max(latest.length, current.length); i++) {
            int a = i < latest.length ? number(latest[i]) : 0;
            int b = i < current.length ? number(current[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
