/*
 * Shows a registration help page with an underlined Register heading and a NextLoginTV link that
 * reopens MainActivity with displayPosition 36. Like the other fragments here, it opens the helper
 * and both database handles in onCreateView and closes them in onDestroy, so onDestroy relies on
 * onCreateView having run.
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

public class RegisterHelpFragment extends BaseFragment {
	protected View rootView;
	TextView RegisterTV;
	TextView NextLoginTV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		connectionDetector = new ConnectionDetector(getActivity());
		dbHelper = new DbHelper(getActivity());
		dbReader = dbHelper.getReadableDatabase();
		dbWriter = dbHelper.getWritableDatabase();
		rootView = inflater.inflate(R.layout.fragment_registerhelp, container,
				false);
		RegisterTV = (TextView) rootView.findViewById(R.id.RegisterTV);
		 String text = "Register";
         SpannableString ss = new SpannableString(text);
         UnderlineSpan underlineSpan = new UnderlineSpan();
         // The underline covers the whole string, from index 0 to its length, with no span flags.
         ss.setSpan(underlineSpan, 0, ss.length(), 0);
         RegisterTV.setText(ss);
         NextLoginTV=(TextView) rootView.findViewById(R.id.NextLoginTV);
     	NextLoginTV.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    				Intent i = new Intent(getActivity(), MainActivity.class);
					i.putExtra("displayPosition", "36");
					// Starts MainActivity from the clicked view's context; the string extra tells
					// it which screen to show.
					view.getContext().startActivity(i);
    		}
    	});
		return rootView;
	}
	
	
	@Override
	public void onDestroy() {
		// Closes the handles opened in onCreateView before calling the superclass.
		dbReader.close();
		dbWriter.close();
		dbHelper.close();
		super.onDestroy();
	}
}
