/*
 * Builds a help menu of eight numbered, underlined entries, each of which restarts MainActivity
 * with its own displayPosition extra string. onCreateView opens readable and writable database
 * handles in the inherited fields before inflating the layout, and onDestroy closes them, so the
 * two lifecycle methods work as a pair. Nothing in this fragment queries the database through
 * those handles.
 */
package nic.hp.mydocuments.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

public class HelpFragment extends BaseFragment {
    /**
     * Holds the inflated help layout that onCreateView returns to the host.
     */
    protected View rootView;
    TextView Register,Login,ChangePIN,ForgotPIN,uploaddocument,SavedRecords,Export,Setting;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The helper and both database handles stay open for the fragment's lifetime and are
        // released only in onDestroy.
        connectionDetector = new ConnectionDetector(getActivity());
        dbHelper = new DbHelper(getActivity()); //Database
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();

        rootView = inflater.inflate(R.layout.fragment_help, container, false);

        Register=(TextView)rootView.findViewById(R.id.Register);
        // The span runs from index 0 to the string's length, so the whole label is underlined; for
        // "1. REGISTER" that is characters 0 to 11.
        SpannableString content1=new SpannableString("1. REGISTER");
        content1.setSpan(new UnderlineSpan(),0,content1.length(),0);
        Register.setText(content1);


        // Each entry's click handler builds a new Intent for MainActivity and starts it from the
        // clicked view's context. Only the displayPosition string differs between entries. Entries
        // two to eight send "36" to "42" in order, while this first entry sends "43".
        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                // The value is passed as a String, not an int, so whatever reads the extra must
                // read it as a string.
                i.putExtra("displayPosition", "43");
                v.getContext().startActivity(i);
            }
        });

        Login=(TextView)rootView.findViewById(R.id.Login);
        SpannableString content2=new SpannableString("2. LOGIN");
        content2.setSpan(new UnderlineSpan(),0,content2.length(),0);
        Login.setText(content2);



        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("displayPosition", "36");
                v.getContext().startActivity(i);
            }
        });

        ChangePIN=(TextView)rootView.findViewById(R.id.ChangePIN);
        SpannableString content3=new SpannableString("3. CHANGE PIN");
        content3.setSpan(new UnderlineSpan(),0,content3.length(),0);
        ChangePIN.setText(content3);

        ChangePIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("displayPosition", "37");
                v.getContext().startActivity(i);
            }
        });

        ForgotPIN=(TextView)rootView.findViewById(R.id.ForgotPIN);
        SpannableString content4=new SpannableString("4. FORGOT PIN");
        content4.setSpan(new UnderlineSpan(),0,content4.length(),0);
        ForgotPIN.setText(content4);

        ForgotPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("displayPosition", "38");
                v.getContext().startActivity(i);
            }
        });

        uploaddocument=(TextView)rootView.findViewById(R.id.uploaddocument);
        SpannableString content5=new SpannableString("5. UPLOAD DOCUMENT");
        content5.setSpan(new UnderlineSpan(),0,content5.length(),0);
        uploaddocument.setText(content5);

        uploaddocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("displayPosition", "39");
                v.getContext().startActivity(i);
            }
        });

        SavedRecords=(TextView)rootView.findViewById(R.id.SavedRecords);
        SpannableString content6=new SpannableString("6. SAVED RECORDS");
        content6.setSpan(new UnderlineSpan(),0,content6.length(),0);
        SavedRecords.setText(content6);


        SavedRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("displayPosition", "40");
                v.getContext().startActivity(i);
            }
        });

        Export=(TextView)rootView.findViewById(R.id.Export);
        SpannableString content7=new SpannableString("7. EXPORT DATABASE");
        content7.setSpan(new UnderlineSpan(),0,content7.length(),0);
        Export.setText(content7);

        Export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("displayPosition", "41");
                v.getContext().startActivity(i);
            }
        });

        Setting=(TextView)rootView.findViewById(R.id.Setting);
        SpannableString content8=new SpannableString("8. SETTINGS");
        content8.setSpan(new UnderlineSpan(),0,content8.length(),0);
        Setting.setText(content8);

        Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("displayPosition", "42");
                v.getContext().startActivity(i);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes the reader and writer before their helper, then calls super. It relies on
        // onCreateView having assigned all three handles.
        dbReader.close();
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();
    }
}
