package nic.hp.mydocuments.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.DbHelper;

public class ChangePINFragment extends BaseFragment {
    protected View rootView;
    TextView PasscodeChangeTv, NewPINSubmitChange, headerTextChange, currentpinTV, verifypasscodechange;
    EditText EditTextCurrentPin, EditTextPasscodeChange, EditTextVerifyPasscodechange;
    String enterpascode, enterverifypascode, currententerpascode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //initialising  database
        dbHelper = new DbHelper(getActivity());
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();
        //inflating the layout changepin
        rootView = inflater.inflate(R.layout.fragment_changepin, container, false);

        //initialising various field of the page with their corresponding layout
        headerTextChange = (TextView) rootView.findViewById(R.id.headerTextChange);
        currentpinTV = (TextView) rootView.findViewById(R.id.currentpinTV);
        EditTextCurrentPin = (EditText) rootView.findViewById(R.id.EditTextCurrentPin);
        PasscodeChangeTv = (TextView) rootView.findViewById(R.id.PasscodeChangeTv);
        EditTextPasscodeChange = (EditText) rootView.findViewById(R.id.EditTextPasscodeChange);
        verifypasscodechange = (TextView) rootView.findViewById(R.id.verifypasscodechange);
        EditTextVerifyPasscodechange = (EditText) rootView.findViewById(R.id.EditTextVerifyPasscodechange);
        NewPINSubmitChange = (TextView) rootView.findViewById(R.id.NewPINSubmitChange);
        //--------------------------------To redirect to next page -------------------------------
        NewPINSubmitChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating object of string and storing the entered value in them
                currententerpascode = EditTextCurrentPin.getText().toString();
                enterpascode = EditTextPasscodeChange.getText().toString();
                enterverifypascode = EditTextVerifyPasscodechange.getText().toString();
                //checking the length of all the entered pins
                if (checklength()) {
                    //checking wheteher the current pin is same as that in database or not
                    if (gePINfromDB().equals(currententerpascode)) {
                        //matching the new pin and confirm pin
                        if (enterpascode.equals(enterverifypascode)) {

                            //if it satisfies all the condition then user will be redirected to next page where all bar buttons are visible
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("displayPosition", "0");
                            v.getContext().startActivity(intent);
                            //storing the new password in database
                            ContentValues newRow = new ContentValues();
                            newRow.put(DbHelper.COLUMN_NAME_USER_PIN, enterpascode);
                            dbWriter.update(DbHelper.TABLE_NAME_USER, newRow, null, null);
                            newRow.clear();
                            //showing Toast message  bar on screen regarding  Updation of pin
                            Toast.makeText(getActivity(), "PIN Successfully Updated", Toast.LENGTH_LONG).show();
                        } else {
                            //new pin and confirm pin differ
                            Toast.makeText(getActivity(), "PIN & Confirm PIN Doesn't Match", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        //entered current pin differs from the stored one
                        Toast.makeText(getActivity(), "Current PIN Doesn't Match", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        return rootView;
    }

    //--------------------------------checking value length---------------------------------------------------------------------------------------------
    private boolean checklength() {
        if (EditTextCurrentPin.getText().toString().trim().length() < 4) {
            //shows the toast and set error if the value is blank or length less than 4
            Toast.makeText(getActivity(), "Enter 4 Digit Current PIN", Toast.LENGTH_SHORT).show();
            EditTextCurrentPin.setError("Enter 4 Digit Current PIN");

            return false;

        } else if (EditTextPasscodeChange.getText().toString().trim().length() < 4) {
            //shows the toast and set error if the value is blank or length less than 4
            Toast.makeText(getActivity(), "Enter 4 Digit New PIN", Toast.LENGTH_SHORT).show();
            EditTextPasscodeChange.setError("Enter 4 Digit New PIN");

            return false;
        } else if (EditTextVerifyPasscodechange.getText().toString().trim().length() < 4) {
            //shows the toast and set error if the value is blank or length less than 4
            Toast.makeText(getActivity(), "Enter 4 Digit Confirm PIN", Toast.LENGTH_SHORT).show();
            EditTextVerifyPasscodechange.setError("Enter 4 Digit Confirm PIN");

            return false;
        } else if (!EditTextPasscodeChange.getText().toString().equals(EditTextVerifyPasscodechange.getText().toString())) {
            //shows the toast and set error if the new pin and confirm pin are not same
            Toast.makeText(getActivity(), "New PIN & Confirm Doesn't Match", Toast.LENGTH_SHORT).show();
            EditTextVerifyPasscodechange.setError("New PIN & Confirm Doesn't Match");

            return false;
        }
        return true;
    }

    //--------------------------------getting pin from Db---------------------------------------------------------------------------------------------

    private String gePINfromDB() {
        //getting pin from database
        Cursor dataCursor = dbReader.rawQuery("select pin from tbl_user ", null);
        String getuserData = "";
        if ((dataCursor != null) && (dataCursor.moveToFirst())) {
            getuserData = dataCursor.getString(dataCursor.getColumnIndex("pin"));
        }
        if (dataCursor != null) {
            //closing the cursor
            dataCursor.close();
        }
        //returning the value of pin present in database
        return getuserData;
    }

    @Override
    public void onDestroy() {
        //closing the database
        dbReader.close();
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();
    }
}
