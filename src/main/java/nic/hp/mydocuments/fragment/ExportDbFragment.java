/*
 * Asks the user to confirm a database export as soon as the view is created, using a dialog built
 * in alterBox. On YES, copydatabasetodownloadfolder copies the app's MyDocuments.db file into the
 * public Downloads folder and then reopens MainActivity with displayPosition "32". On NO,
 * MainActivity is reopened with displayPosition "0" and nothing is copied. Copy failures are
 * reported only as toasts.
 */
package nic.hp.mydocuments.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

public class ExportDbFragment extends BaseFragment {
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opens readable and writable database handles into the fields inherited from
        // BaseFragment.
        connectionDetector = new ConnectionDetector(getActivity());
        dbHelper = new DbHelper(this.getActivity());
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();
        // The dialog is built from getActivity(), so the fragment must already be attached to an
        // activity when this runs.
        alterBox();
        return rootView;
    }
    /**
     * Copies the live database file byte for byte through file channels, replacing any
     * MyDocuments.db already in Downloads, since FileOutputStream truncates by default. Each
     * IOException is caught here and its message shown as a toast.
     */
    public void copyAppDbToDownloadFolder() throws IOException {
        try {
            File backupDBFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MyDocuments.db");

            File currentDBFile = getActivity().getDatabasePath("MyDocuments.db");
            // When the app has no database file yet, nothing is written and a failure toast is
            // shown instead.
            if (currentDBFile.exists()) {
                // The streams are closed however the copy ends
                try (FileInputStream fis = new FileInputStream(currentDBFile);
                     FileOutputStream fos = new FileOutputStream(backupDBFile)) {
                    // Transfers the whole source, from byte 0 to its current size, into the
                    // destination starting at position 0.
                    fos.getChannel()
                            .transferFrom(fis.getChannel(), 0, fis.getChannel().size());
                }
                Toast.makeText(getActivity(), "Database Successfully Copied To Download Folder (/storage/emulated/Download)", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(getActivity(), "Copying Database Failed, Database not found", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Runs the copy and then navigates back to MainActivity. Because copyAppDbToDownloadFolder
     * handles its own IOExceptions, the navigation also happens after a failed copy; the failure
     * is only visible in the toast.
     */
    private void copydatabasetodownloadfolder() {
        try {
            copyAppDbToDownloadFolder();
            Intent i = new Intent(getActivity(), MainActivity.class);
            i.putExtra("displayPosition", "32");
            getActivity().startActivity(i);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void alterBox() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setTitle("Export Database !");
        adb.setMessage("Are you Sure you want to Export the Database !");
        adb.setIcon(R.drawable.ic_update);
        // The YES choice does both the copy and the navigation, in that order.
        adb.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                copydatabasetodownloadfolder();


            }
        });
        // The NO choice leaves the database untouched and returns to MainActivity with position
        // "0".
        adb.setNegativeButton("NO",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("displayPosition", "0");
                getActivity().startActivity(i);
            }
        });
        adb.show();
    }
}
