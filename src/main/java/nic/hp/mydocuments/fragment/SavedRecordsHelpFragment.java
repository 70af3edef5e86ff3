/*
 * Shows the saved-records help page, replacing the heading's text with an underlined SAVED
 * RECORDS, and makes NextLoginTV reopen MainActivity with displayPosition 41. The helper and both
 * database handles are opened in onCreateView and closed again in onDestroy, so the two must run
 * in that order.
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

public class SavedRecordsHelpFragment extends BaseFragment {
	protected View rootView;
	TextView SavedRecordshelpTV;
	TextView NextLoginTV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		connectionDetector = new ConnectionDetector(getActivity());
		dbHelper = new DbHelper(getActivity());
		dbReader = dbHelper.getReadableDatabase();
		dbWriter = dbHelper.getWritableDatabase();
		rootView = inflater.inflate(R.layout.fragment_savedrecordshelp, container,
				false);
		SavedRecordshelpTV = (TextView) rootView.findViewById(R.id.SavedRecordshelpTV);
		 String text = "SAVED RECORDS";
         SpannableString ss = new SpannableString(text);
         UnderlineSpan underlineSpan = new UnderlineSpan();
         // The span runs from index 0 to the string's length, underlining every character.
         ss.setSpan(underlineSpan, 0, ss.length(), 0);
         SavedRecordshelpTV.setText(ss);
         
         NextLoginTV=(TextView) rootView.findViewById(R.id.NextLoginTV);
     	NextLoginTV.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    				Intent i = new Intent(getActivity(), MainActivity.class);
					// "41" is the screen MainActivity is asked to show when the user moves on from
					// this help page.
					i.putExtra("displayPosition", "41");
					view.getContext().startActivity(i);
    		}
    	});
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		// Releases the handles acquired in onCreateView before the superclass teardown.
		dbReader.close();
		dbWriter.close();
		dbHelper.close();
		super.onDestroy();
	}
}
