/*
 * Shows a settings help screen with an underlined "SETTINGS" heading and a tappable text that
 * starts MainActivity with a "displayPosition" extra. onCreateView opens a helper and readable and
 * writable database handles, and onDestroy closes all three, so the two methods must stay paired.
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

public class SettingsHelpFragment extends BaseFragment {
    protected View rootView;
    TextView settingshelpTV, NextLoginTV;

    public SettingsHelpFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        connectionDetector = new ConnectionDetector(this.getActivity());
        dbHelper = new DbHelper(this.getActivity());
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();
        rootView = inflater.inflate(R.layout.fragment_settingshelp, container, false);
        settingshelpTV = (TextView) rootView.findViewById(R.id.settingshelpTV);
        SpannableString content1 = new SpannableString("SETTINGS");
        // The underline spans from index 0 to the full length, so every character of "SETTINGS" is
        // underlined; flag 0 sets no special span behaviour.
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        settingshelpTV.setText(content1);

        NextLoginTV = (TextView) rootView.findViewById(R.id.NextLoginTV);

        NextLoginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intented = new Intent(getActivity(), MainActivity.class);
                // The extra is the String "43", not an int, so the receiving activity has to read
                // it with getString to find it.
                intented.putExtra("displayPosition", "43");
                // The activity is started through the clicked view's context rather than the
                // fragment's.
                v.getContext().startActivity(intented);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Both handles are closed before the helper that created them, and all three are closed
        // before the superclass teardown runs.
        dbReader.close();
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();

    }
}
