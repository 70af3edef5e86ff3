/*
 * Shows the document-upload help screen. It underlines the "UPLOAD DOCUMENT" heading and, on Next,
 * starts MainActivity with displayPosition "40". It follows the same lifecycle as the other help
 * fragments: the database is opened in onCreateView and closed in onDestroy.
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

public class DocumentHelpFragment extends BaseFragment {
    protected View rootView;
    TextView documenthelpTV, NextLoginTV;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //initializing connectivity
        connectionDetector = new ConnectionDetector(getActivity());
        //initializing the database
        dbHelper = new DbHelper(getActivity());
        dbReader = dbHelper.getReadableDatabase();
        // Both handles must exist by the time the fragment is destroyed, because onDestroy closes
        // them unconditionally and would throw on null.
        dbWriter = dbHelper.getWritableDatabase();
        //inflating the layout document help fragment from its corresponding xml file
        rootView = inflater.inflate(R.layout.fragment_documenthelp, container, false);
        //initializing various field
        documenthelpTV = (TextView) rootView.findViewById(R.id.documenthelpTV);
        //underlining the string and setting the content of those field to the layout
        SpannableString content = new SpannableString("UPLOAD DOCUMENT");
        // Underlines every character, from index 0 up to the length of the heading text.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        documenthelpTV.setText(content);
        //------------------------------------------------Next button
        NextLoginTV = (TextView) rootView.findViewById(R.id.NextLoginTV);
        //-------------------------------------------------------to redirect to next page-----------------------
        NextLoginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),MainActivity.class);
                // Sent as a String rather than an int, so MainActivity must read it with
                // getStringExtra to get "40".
                intent.putExtra("displayPosition","40");
                // Launches through the clicked view's context instead of swapping fragments inside
                // the current activity.
                v.getContext().startActivity(intent);

            }
        });

        return rootView;
    }
    @Override
    public void onDestroy() {
        //closing the database connection
        dbReader.close();
        // The reader and writer are closed before dbHelper, whose close releases the database they
        // were obtained from.
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();
    }

}
