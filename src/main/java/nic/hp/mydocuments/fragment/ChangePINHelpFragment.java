/*
 * Shows the change-PIN help screen. It underlines the "CHANGE PIN" heading and, when Next is
 * tapped, starts MainActivity with displayPosition "38". The shared database handles are opened
 * when the view is created and closed when the fragment is destroyed.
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

public class ChangePINHelpFragment extends BaseFragment {
    protected View rootView;
    TextView RegisterTV, NextLoginTV;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        connectionDetector = new ConnectionDetector(getActivity());
        //initiating the database
        dbHelper = new DbHelper(getActivity());
        // Opened here because onDestroy closes dbReader, dbWriter and dbHelper without null
        // checks; skipping this would make onDestroy throw a NullPointerException.
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();
        //inflating the layout change pin help
        rootView = inflater.inflate(R.layout.fragment_changepinhelp, container, false);


        //registering Register change pin page with its corresponding in layout
        RegisterTV = (TextView) rootView.findViewById(R.id.Register1TV);
        //underlining the string
        SpannableString content = new SpannableString("CHANGE PIN");
        // The span runs from 0 to the string's full length, so the whole heading is underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        RegisterTV.setText(content);
        //registering Register Next Page with its corresponding in layout
        NextLoginTV = (TextView) rootView.findViewById(R.id.NextLoginTV);
        NextLoginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),MainActivity.class);
                // The position goes in as a String extra, so the receiving activity has to read it
                // with getStringExtra; getIntExtra would return its default instead.
                intent.putExtra("displayPosition","38");
                v.getContext().startActivity(intent);

            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        //closing the database
        dbReader.close();
        // Both handles are closed before the helper that created them, and super.onDestroy runs
        // last.
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();
    }
}
