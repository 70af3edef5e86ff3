/*
 * Shows the help screen for the forgot-PIN option, with an underlined "FORGOT PIN" heading.
 * Tapping NextLoginTV starts MainActivity with displayPosition "39". Database handles opened in
 * onCreateView are closed in onDestroy, so the two methods depend on each other even though
 * nothing here queries the database.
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

/**
 * This class is associated with ForgotHelp Fragment, which is where user can read help
 * for the forgot PIN option.
 */
public class ForgotHelpFragment extends BaseFragment {
	TextView forgothelp;
	protected View rootView;
	TextView NextLoginTV;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		connectionDetector = new ConnectionDetector(getActivity());

		// onDestroy closes these handles, so it relies on them being assigned here.
		dbHelper = new DbHelper(this.getActivity());
		dbReader = dbHelper.getReadableDatabase();
		dbWriter = dbHelper.getWritableDatabase();
		rootView = inflater.inflate(R.layout.fragment_forgothelp,
				container, false);
		
		forgothelp = (TextView) rootView.findViewById(R.id.forgothelpTV);
		SpannableString content = new SpannableString("FORGOT PIN");
		// The span covers indexes 0 to the string's length, underlining the whole heading.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

		forgothelp.setText(content);
		
		NextLoginTV = (TextView) rootView.findViewById(R.id.NextLoginTV);
		NextLoginTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), MainActivity.class);
				i.putExtra("displayPosition", "39");
				// The new activity is started from the tapped view's context.
				v.getContext().startActivity(i);

			}
		});

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Closes the reader and writer before their helper, then calls the superclass.
		dbReader.close();
		dbWriter.close();
		dbHelper.close();

		super.onDestroy();
	}

}
