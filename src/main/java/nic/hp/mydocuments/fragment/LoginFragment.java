/*
 * Acts as the PIN entry screen and the gateway into the rest of the app. onCreateView calls
 * hasUser, which stores the registered PIN in the pin field, and uses the result to choose the
 * visible controls. With no user row, only Register and ImportDB show; if loggedin() returns "Y",
 * MainActivity is restarted at once with "32". A matching PIN on Login starts MainActivity and
 * marks the logged-in table "Y". ImportDB, after a confirmation dialog, overwrites the app's
 * database file with MyDocuments.db from the public Downloads folder.
 */
package nic.hp.mydocuments.fragment;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

public class LoginFragment extends BaseFragment {
    protected View rootView;
    EditText EditTextpasscode;
    /**
     * Caches the pin column read by hasUser. The Login click compares the typed text against it,
     * so hasUser must have run first.
     */
    String pin;
    TextView Login,Register,ChangePIN,ForgotPIN,ImportDB;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        connectionDetector = new ConnectionDetector(getActivity());
        dbHelper = new DbHelper(getActivity()); //Database
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();

        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        EditTextpasscode= (EditText)rootView.findViewById(R.id.EditTextpasscode);

        Login=(TextView)rootView.findViewById(R.id.Login);
        Register=(TextView)rootView.findViewById(R.id.Register);
        ChangePIN=(TextView)rootView.findViewById(R.id.ChangePIN);
        ForgotPIN=(TextView)rootView.findViewById(R.id.ForgotPIN);
        ImportDB=(TextView)rootView.findViewById(R.id.ImportDB);
        SpannableString content1=new SpannableString("Register");
        content1.setSpan(new UnderlineSpan(),0,content1.length(),0);
        Register.setText(content1);

        SpannableString content2=new SpannableString("Forgot PIN");
        content2.setSpan(new UnderlineSpan(),0,content2.length(),0);
        ForgotPIN.setText(content2);

        SpannableString content3=new SpannableString("Change PIN");
        content3.setSpan(new UnderlineSpan(),0,content3.length(),0);
        ChangePIN.setText(content3);

        // Register and ImportDB start hidden and are shown only when tbl_user has no rows.
        Register.setVisibility(View.GONE);
        ImportDB.setVisibility(View.GONE);

        if(!hasUser()){
            Register.setVisibility(View.VISIBLE);
            ImportDB.setVisibility(View.VISIBLE);
            EditTextpasscode.setVisibility(View.GONE);
            Login.setVisibility(View.GONE);
            ForgotPIN.setVisibility(View.GONE);
            ChangePIN.setVisibility(View.GONE);

        }
        // A stored "Y" skips the PIN prompt and sends the user straight on with "32". The result
        // of loggedin() must be non-null for equals to be called on it.
        if(loggedin().equals("Y")){
            Intent i= new Intent(getActivity(),MainActivity.class);
            i.putExtra("displayPosition","32");
            getActivity().startActivity(i);

        }else if(!hasUser()){
            Register.setVisibility(View.VISIBLE);
            ImportDB.setVisibility(View.VISIBLE);
            EditTextpasscode.setVisibility(View.INVISIBLE);
            Login.setVisibility(View.INVISIBLE);
            ForgotPIN.setVisibility(View.GONE);
            ChangePIN.setVisibility(View.GONE);

        }
        EditTextpasscode.setText("");

        ForgotPIN.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("displayPosition", "30");
                v.getContext().startActivity(i);
            }

        });
        ChangePIN.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("displayPosition", "29");
                v.getContext().startActivity(i);
            }

        });

        Login.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View k) {
                // The typed text is compared untrimmed, while checklength trims only for its
                // length test. So " 1234" passes the length check but fails against a stored
                // "1234".
                String str = EditTextpasscode.getText().toString();
                if(checklength()) {
                    if (pin.equals(str)) {
                        Intent i = new Intent(getActivity(),MainActivity.class);
                        i.putExtra("displayPosition","32");
                        k.getContext().startActivity(i);

                        // The update has a null where clause, so it sets the logged-in column to
                        // "Y" in every row of the logged-in table. It runs after startActivity has
                        // been called.
                        ContentValues values=new ContentValues();
                        values.put(DbHelper.COLUMN_NAME_LOGGEDIN_IN,"Y");
                        dbWriter.update(DbHelper.TABLE_NAME_LOGGEDIN,values,null,null);
                        values.clear();
                    } else {
                        Toast.makeText(getActivity(), "Enter Correct Pin", Toast.LENGTH_LONG).show();
                    }
                }
            }


        });
        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(getActivity(), MainActivity.class);
                i.putExtra("displayPosition","20");
                v.getContext().startActivity(i);
            }
        });

        ImportDB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is offered only when Downloads/MyDocuments.db already exists;
                // otherwise a "No File Found" toast is shown.
                File sourcelocation=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MyDocuments.db");

                if(sourcelocation.exists()){


                    new AlertDialog.Builder(getActivity())
                            .setTitle("UPDATE !")
                            .setMessage(Html.fromHtml("Please Copy/Paste the earlier Database at<br> -->  storage/emulated/0/Download</br> <br> OR </br> <br>at Download Folder of Internal Storage.<br> Are you Sure you want to Copy Data From Previous Database !"))
                            .setIcon(R.drawable.ic_update)
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // assestfromFolder reports copy errors itself as a toast.
                                    // MainActivity is then restarted with "0" whether or not the
                                    // copy succeeded.
                                    assestfromFolder();
                                    Intent i = new Intent(getActivity(), MainActivity.class);
                                    i.putExtra("displayPosition", "0");
                                    getActivity().startActivity(i);

                                }})
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    dialog.cancel();
                                }
                            }).show();
                } else{
                    Toast.makeText(getActivity(), "No File Found", Toast.LENGTH_LONG).show();
                }

            }
        });

        return rootView;
    }
    @Override
    protected boolean hasUser() {
        // Walks every row of tbl_user, overwriting pin each time, so with several rows the last
        // row's PIN wins. With no rows, pin keeps its previous value and false is returned.
        Cursor cursor = dbReader.rawQuery("select pin from tbl_user", null);
        boolean hasObject = false;
        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {

                do {

                    pin = cursor.getString(cursor.getColumnIndex("pin"));
                    hasObject = true;

                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return hasObject;
    }

    /**
     * Catches any exception from the copy and shows its text in a long toast, so the dialog
     * handler never sees a failure.
     */
    private void assestfromFolder(){
        try {
            copyDataBasefromfolder();
        } catch (Exception e){
            Toast.makeText(getActivity(),"Error :" + e.toString(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Copies the Downloads file byte for byte over the app's database file in 1024-byte chunks.
     * The loop stops when read returns -1 at end of file. If the source cannot be opened, the
     * exception is thrown before the output stream is created, so the existing database file is
     * left as it is.
     */
    protected void copyDataBasefromfolder() throws IOException {

        File pathloc=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MyDocuments.db");

        InputStream myInput = new FileInputStream(pathloc);

        // Resolves DATABASE_NAME to the file path Android uses for a database of that name in this
        // app.
        File file = getActivity().getDatabasePath(DbHelper.DATABASE_NAME);

        // Opening a FileOutputStream without append truncates the existing database file before
        // any bytes are written.
        OutputStream myOutput = new FileOutputStream(file);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Checks only a minimum length after trimming. "123" or "12  " fail with a toast and a field
     * error, while longer input or non-digit characters pass this check.
     */
    private boolean checklength(){
        if(EditTextpasscode.getText().toString().trim().length() < 4){

            Toast.makeText(getActivity(),"Enter 4 Digit  PIN",Toast.LENGTH_SHORT).show();
            EditTextpasscode.setError("Enter 4 Digit PIN");
            return false;
        }
        return true;}
    @Override
    public void onDestroy() {
        // Releases the handles opened in onCreateView; the Login and import handlers need them
        // open while the view is live.
        dbReader.close();
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();
    }
}
