/*
 * Builds a registration screen that collects a passcode, its confirmation, a secret question and
 * an answer, and stores them in the local database. onCreateView opens the database, fills the
 * question spinner through _intitQuestion and getQuestionList, and wires two listeners: a spinner
 * selection records QuestionName, and a Register click runs checklength before anything is
 * written. A click that passes the checks marks the logged-in table as registered, then savevalues
 * inserts the user row and returns to MainActivity. onDestroy closes the database handles opened
 * in onCreateView.
 */
package nic.hp.mydocuments.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

public class RegisterFragment extends BaseFragment {
	protected Spinner SpinnerSecretQuestion;
	protected View rootView;
	EditText EditTextAnswer;
	EditText EditTextVerifyPasscode;
	EditText EditTextpasscode;
	TextView Register;
	/**
	 * Parallel lists filled together by getQuestionList; a spinner position indexes both, so they
	 * must keep the same length and order.
	 */
	ArrayList<String> SpinnerSecretQuestionlist = new ArrayList<String>();
	ArrayList<String> SpinnerSecretQuestionId = new ArrayList<String>();

	ArrayAdapter<String> spinnerAdapterQuestion;
	String[] SpinnerSecretQuestiondata;
	/**
	 * Taken from SpinnerSecretQuestionId at the selected position; it stays null until the spinner
	 * reports a selection, and savevalues writes it as the user's question.
	 */
	String QuestionName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The helper and both handles are opened here and closed in onDestroy, which therefore
		// relies on this method having run first.
		connectionDetector = new ConnectionDetector(getActivity());
		dbHelper = new DbHelper(getActivity());
		dbReader = dbHelper.getReadableDatabase();
		dbWriter = dbHelper.getWritableDatabase();
		rootView = inflater.inflate(R.layout.fragment_register, container,
				false);
		EditTextpasscode = (EditText) rootView
				.findViewById(R.id.EditTextPasscodereg);
		EditTextVerifyPasscode = (EditText) rootView
				.findViewById(R.id.EditTextVerifyPasscodereg);
		SpinnerSecretQuestion = (Spinner) rootView
				.findViewById(R.id.SpinnerSecretQuestionreg);
		EditTextAnswer = (EditText) rootView
				.findViewById(R.id.EditTextAnswerreg);
		Register = (TextView) rootView.findViewById(R.id.Register);
		// Fills the question lists and the adapter before the selection listener is attached, so
		// any reported position has a matching list entry.
		_intitQuestion();
		SpinnerSecretQuestion
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View arg1, int position, long arg3) {
						QuestionName=SpinnerSecretQuestionId.get(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		Register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(checklength())
				{
				ContentValues itemUpdateValues = new ContentValues();
				itemUpdateValues.put(
						DbHelper.COLUMN_NAME_REGISTER_IN,
						"Y");
				// A null where clause updates every row of the logged-in table, setting the
				// register flag to Y before the user row is inserted.
				dbWriter.update(
						DbHelper.TABLE_NAME_LOGGEDIN, itemUpdateValues, null,
						null);
				itemUpdateValues.clear();
				savevalues();}
			}});
		return rootView;
	}
	/**
	 * Rebuilds the adapter from a fresh database read each time it is called.
	 */
	protected void _intitQuestion() {
		SpinnerSecretQuestiondata = getQuestionList();
		spinnerAdapterQuestion = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, SpinnerSecretQuestiondata);
		spinnerAdapterQuestion
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapterQuestion.notifyDataSetChanged();
		SpinnerSecretQuestion.setAdapter(spinnerAdapterQuestion);
	}

	private String[] getQuestionList() {
		String selectQuery = "select * from tbl_questions  ";
		Cursor cursor = dbReader.rawQuery(selectQuery, null);
		// Clearing both lists first stops repeated calls from appending duplicates and keeps
		// positions aligned.
		SpinnerSecretQuestionlist.clear();
		SpinnerSecretQuestionId.clear();
		// moveToFirst is false for an empty table, so the result is then a zero-length array and
		// the spinner shows no questions.
		if (cursor.moveToFirst()) {
			do {
				String NAME = cursor
						.getString(cursor
								.getColumnIndex(DbHelper.COLUMN_NAME_QUESTIONS_QUESTION));
				String ID = cursor
						.getString(cursor
								.getColumnIndex(DbHelper.COLUMN_NAME_QUESTIONS_QUESTION));
				SpinnerSecretQuestionlist.add(NAME);
				SpinnerSecretQuestionId.add(ID);
			} while (cursor.moveToNext());
		}
		cursor.close();
		String spinnerText[] = new String[SpinnerSecretQuestionlist.size()];
		spinnerText = SpinnerSecretQuestionlist.toArray(spinnerText);
		return spinnerText;
	}
	/**
	 * Reads the fields at click time; the passcode is stored as typed, although checklength
	 * trimmed it only to measure its length.
	 */
	private void savevalues() {
		ContentValues InsertValues = new ContentValues();
		InsertValues.put(
				DbHelper.COLUMN_NAME_USER_PIN,EditTextpasscode
						.getText().toString());
		InsertValues.put(
				DbHelper.COLUMN_NAME_USER_QUESTION,QuestionName);
		InsertValues.put(
				DbHelper.COLUMN_NAME_USER_ANSWER,EditTextAnswer
						.getText().toString());
		dbWriter.insert(DbHelper.TABLE_NAME_USER, null,InsertValues);
		InsertValues.clear();
		Intent i = new Intent(getActivity(), MainActivity.class);
		// "0" is the displayPosition this screen sends once the user row is saved.
		i.putExtra("displayPosition", "0");
		getActivity().startActivity(i);
	}
	/**
	 * Runs three checks in order and stops at the first failure, showing a toast and setting an
	 * error on that field. Lengths are measured after trimming, so an answer of "ab  " counts as 2
	 * and fails; the passcode match compares untrimmed text, so "1234" and "1234 " differ.
	 */
	private boolean checklength() {
		if (EditTextAnswer.getText().toString().trim().length() < 4) {
			Toast.makeText(getActivity(), "Please enter minimum "
					+ "Four"
					+ " characters", Toast.LENGTH_SHORT).show();
			EditTextAnswer.setError("Please enter minimum 4 characters");
			return false;
		}
		if (EditTextpasscode.getText().toString().trim().length() < 4) {
			Toast.makeText(getActivity(), "Please enter minimum "
					+ "Four"
					+ " characters", Toast.LENGTH_SHORT).show();
			EditTextpasscode.setError("Please enter minimum 4 characters");
			return false;
		}
		if (!EditTextpasscode.getText().toString().equals(EditTextVerifyPasscode.getText().toString())) {
			Toast.makeText(getActivity(), "Passcode Doesn't Match.", Toast.LENGTH_SHORT).show();
			EditTextVerifyPasscode.setError("Passcode Doesn't Match.");
			return false;
		}
		return true;
	}
	
	@Override
	public void onDestroy() {
		// Closes the handles and the helper before handing back to the framework.
		dbReader.close();
		dbWriter.close();
		dbHelper.close();
		super.onDestroy();
	}
}
