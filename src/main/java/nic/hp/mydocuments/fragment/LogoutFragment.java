/*
 * Asks the user to confirm logout as soon as the view is created. YES writes "N" into the
 * logged-in column and restarts MainActivity with "0"; NO only cancels the dialog. rootView is
 * never inflated, so onCreateView returns null and the fragment shows no layout of its own, only
 * the dialog.
 */
package nic.hp.mydocuments.fragment;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

public class LogoutFragment extends BaseFragment {
    protected View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        connectionDetector = new ConnectionDetector(getActivity());
        dbHelper = new DbHelper(getActivity()); //Database
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();
        // The dialog is shown after the handles are opened, because its YES handler writes through
        // dbWriter.
        alterBox();
        return rootView;
    }

    /**
     * The dialog is built on the host activity. dbWriter must still be open when YES is pressed,
     * since onDestroy closes it.
     */
    public void alterBox() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Logout !")
                .setMessage("Are you Sure you want to Logout !")
                .setIcon(R.drawable.ic_update)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        ContentValues values=new ContentValues();
                        // With a null where clause, the update sets "N" in every row of the
                        // logged-in table. This is the opposite of the "Y" written by
                        // LoginFragment's Login click.
                        values.put(DbHelper.COLUMN_NAME_LOGGEDIN_IN,"N");
                        dbWriter.update(DbHelper.TABLE_NAME_LOGGEDIN,values,null,null);
                        values.clear();
                        Intent i = new Intent(getActivity(), MainActivity.class);
                        i.putExtra("displayPosition", "0");
                        getActivity().startActivity(i);

                    }

                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        // Closes the reader, writer and helper opened in onCreateView, in that order, before
        // calling super.
        dbReader.close();
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();
    }

}
