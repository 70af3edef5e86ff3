/*
 * Shows a single login help page with an underlined "LOGIN" heading. NextLoginTV restarts
 * MainActivity with displayPosition "37", the same value HelpFragment's Change PIN entry sends.
 * Database handles are opened on view creation and closed in onDestroy, though nothing here
 * queries them.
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

public class LoginHelpFragment extends BaseFragment {
    protected View rootView;
    TextView RegisterTV,NextLoginTV;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        connectionDetector = new ConnectionDetector(getActivity());
        dbHelper = new DbHelper(getActivity()); //Database
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();

        rootView = inflater.inflate(R.layout.fragment_loginhelp, container, false);

        // The field named RegisterTV is bound to view id Register1TV and receives the "LOGIN"
        // label.
        RegisterTV=(TextView)rootView.findViewById(R.id.Register1TV);
        SpannableString content1=new SpannableString("LOGIN");
        content1.setSpan(new UnderlineSpan(),0,content1.length(),0);
        RegisterTV.setText(content1);

        NextLoginTV=(TextView)rootView.findViewById(R.id.NextLoginTV);

        NextLoginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("displayPosition", "37");
                v.getContext().startActivity(i);
            }
        });
        return rootView;

    }
    @Override
    public void onDestroy() {
        // Assumes onCreateView has assigned all three handles.
        dbReader.close();
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();
    }

}
