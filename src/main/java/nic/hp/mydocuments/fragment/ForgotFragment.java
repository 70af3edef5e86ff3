/*
 * Runs a two-stage PIN reset against the local user record. Stage one fills a spinner from
 * tbl_questions. It then checks that the selected question and the typed answer match the question
 * and answer stored in tbl_user. Only when both match does it hide the question rows and show the
 * new-PIN rows. Stage two validates the two PIN fields with checklength, writes the PIN to the
 * user table and returns to MainActivity with displayPosition "0". Database handles are opened in
 * onCreateView and closed in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

public class ForgotFragment extends BaseFragment {

	protected View rootView;
	
	/**
	 * The first three layouts form the question stage; the last three form the new-PIN stage. Only
	 * one stage is visible at a time.
	 */
	LinearLayout ForgotQuestionLayout,ForgotAnswerLayout,SubmitlayoutForgot,passcodeforgotlayout,verifypasscodeforgotlayout,newpinlayout;
	/**
	 * QuestionName is set only by the spinner listener. Until a selection fires it stays null, and
	 * the submit comparison then fails.
	 */
	String QuestionName,enteranswer;
	TextView PasscodeForgotTv,submitForgot,verifypasscodeForgot,NewPIN;
	EditText EditTextPasscodeForgot,EditTextVerifyPasscodeForgot;
	String enterpascode,enterverifypascode;
	EditText EditTextAnswerForgot;
	
	protected Spinner SpinnerSecretQuestionForgot;
	
	String[] SpinnerSecretQuestionForgotdata;
	
	/**
	 * Parallel lists filled in the same loop of getQuestionList, so a spinner position indexes
	 * both. Both read the question-text column, so the id list holds question text, which is what
	 * submit compares with tbl_user.
	 */
	ArrayList<String> SpinnerSecretQuestionForgotlist = new ArrayList<String>();
	ArrayList<String> SpinnerSecretQuestionForgotId = new ArrayList<String>();
	ArrayAdapter<String> spinnerAdapterQuestion;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		connectionDetector = new ConnectionDetector(getActivity());

		dbHelper = new DbHelper(this.getActivity());
		dbReader = dbHelper.getReadableDatabase();
		dbWriter = dbHelper.getWritableDatabase();
		rootView = inflater.inflate(R.layout.fragment_forgot,
				container, false);
		
		EditTextAnswerForgot =(EditText)rootView.findViewById(R.id.EditTextAnswerForgot);
		PasscodeForgotTv=(TextView)rootView.findViewById(R.id.PasscodeForgotTv);
		submitForgot=(TextView)rootView.findViewById(R.id.submitForgot);
		verifypasscodeForgot=(TextView)rootView.findViewById(R.id.verifypasscodeForgot);
		EditTextPasscodeForgot=(EditText)rootView.findViewById(R.id.EditTextPasscodeForgot);
		EditTextVerifyPasscodeForgot=(EditText)rootView.findViewById(R.id.EditTextVerifyPasscodeForgot);
		NewPIN=(TextView)rootView.findViewById(R.id.NewPIN);
		
		ForgotQuestionLayout = (LinearLayout) rootView.findViewById(R.id.ForgotQuestionLayout);
		ForgotAnswerLayout = (LinearLayout) rootView.findViewById(R.id.ForgotAnswerLayout);
		SubmitlayoutForgot = (LinearLayout) rootView.findViewById(R.id.SubmitlayoutForgot);
		passcodeforgotlayout=(LinearLayout)rootView.findViewById(R.id.passcodeforgotlayout);
		verifypasscodeforgotlayout=(LinearLayout)rootView.findViewById(R.id.verifypasscodeforgotlayout);
		newpinlayout=(LinearLayout)rootView.findViewById(R.id.newpinlayout);
		SpinnerSecretQuestionForgot =(Spinner)rootView.findViewById(R.id.SpinnerSecretQuestionForgot);
		
		// The new-PIN stage starts hidden and is revealed only after a correct answer.
		newpinlayout.setVisibility(View.GONE);
		verifypasscodeforgotlayout.setVisibility(View.GONE);
		passcodeforgotlayout.setVisibility(View.GONE);
		
		
		// Must run after dbReader is opened above, because getQuestionList queries through it.
		_intitQuestion();
		SpinnerSecretQuestionForgot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Stores the question text at the selected position, e.g. position 2 yields the
				// third row read from tbl_questions.
				QuestionName = SpinnerSecretQuestionForgotId.get(position);

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		    submitForgot.setOnClickListener(new View.OnClickListener() {

		    public void onClick(View v) {
		    enteranswer = EditTextAnswerForgot.getText().toString();
		    // getquestion returns "" when tbl_user has no rows, so no selected question can match
		    // in that case.
		    if (getquestion().equals(QuestionName))
		    {
			// Exact String.equals with no trimming or case folding, so "Delhi " does not match a
			// stored "Delhi".
			if (getanswer().equals(enteranswer))
			{
			   // Switches stages by showing the PIN rows and hiding the question, answer and
			   // submit rows.
			   newpinlayout.setVisibility(View.VISIBLE);
		       verifypasscodeforgotlayout.setVisibility(View.VISIBLE);
		       passcodeforgotlayout.setVisibility(View.VISIBLE);
		       ForgotQuestionLayout.setVisibility(View.GONE);
		       ForgotAnswerLayout.setVisibility(View.GONE);
		       SubmitlayoutForgot.setVisibility(View.GONE);
			  
			}
			else
			{
			  EditTextAnswerForgot.setError("Enter Correct Answer");
			  Toast.makeText(getActivity(), "Enter Correct Answer", Toast.LENGTH_LONG).show();
			}
		   }
		   else
		   {
			 Toast.makeText(getActivity(), "Select Correct Question", Toast.LENGTH_LONG).show();
		   }
		          
		   }

		    });
		    NewPIN.setOnClickListener(new View.OnClickListener() {
		    	 
		         
				public void onClick(View v) {
					
					enterpascode = EditTextPasscodeForgot.getText().toString();
					enterverifypascode = EditTextVerifyPasscodeForgot.getText().toString();
					// checklength shows its own toast and field error when it fails, so nothing
					// further is needed here.
					if(checklength())
					{
						if (enterpascode.equals(enterverifypascode))
						{
							// MainActivity is started before the update runs, but the update still
							// completes inside this same click handler.
							Intent i = new Intent(getActivity(), MainActivity.class);
							i.putExtra("displayPosition", "0");
							v.getContext().startActivity(i);
							
							ContentValues values = new ContentValues();
							values.put(DbHelper.COLUMN_NAME_USER_PIN, enterpascode);
							// A null where clause updates every row of the user table, storing the
							// PIN as the entered text.
							dbWriter.update(DbHelper.TABLE_NAME_USER, values, null, null);
							values.clear();
							
							Toast.makeText(getActivity(), "PIN Successfully Changed." , Toast.LENGTH_LONG).show();
						}
						else
						{
							Toast.makeText(getActivity(), "Passcode & Verify Passcode doesn't match.", Toast.LENGTH_LONG).show();
						}
				   }
				}
		        
		    });
		    
		    

		

		return rootView;
		
	}
	
	/**
	 * Each field must hold at least four characters after trimming, e.g. " 12 " trims to "12",
	 * length 2, and is rejected. The match check then compares the untrimmed texts, so "1234 " and
	 * "1234" do not match. Returns true only when every check passes.
	 */
	private boolean checklength() {
		
		//From Text box Password and Confirm Password
		if(EditTextPasscodeForgot.getText().toString().trim().length()<4) {
			Toast.makeText(getActivity(), "Please enter  Four Digit PIN", Toast.LENGTH_SHORT).show();
			EditTextPasscodeForgot.setError("Please enter Four Digit PIN");
			return false;
		}
		if(EditTextVerifyPasscodeForgot.getText().toString().trim().length()<4) {
			Toast.makeText(getActivity(), "Please enter Confirm Four Digit PIN", Toast.LENGTH_SHORT).show();
			EditTextVerifyPasscodeForgot.setError("Please enter Confirm Four Digit PIN");
			return false;
		}
		
		
		//Password and Confirm Password Checking is Matched or Not
		if (EditTextPasscodeForgot.getText().toString().equals(EditTextVerifyPasscodeForgot
	.getText().toString()) && EditTextVerifyPasscodeForgot.getText().toString().equals(EditTextPasscodeForgot.getText().toString())){
			
			return true;
		}else{
			Toast.makeText(getActivity(), "New PIN and Confirm New PIN Doesn't Match.", Toast.LENGTH_SHORT).show();
			EditTextVerifyPasscodeForgot.setError("New PIN and Confirm New PIN Doesn't Match.");
			return false;
		}
	
		

	}
	//Initializing Spinner on screen
		protected void _intitQuestion() 
		{
			 // Fills both backing lists as a side effect and returns the labels as an array for
			 // the adapter.
			 SpinnerSecretQuestionForgotdata = getQuestionList();
			
			 spinnerAdapterQuestion = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, SpinnerSecretQuestionForgotdata);
			 spinnerAdapterQuestion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 spinnerAdapterQuestion.notifyDataSetChanged();
			 
			 SpinnerSecretQuestionForgot.setAdapter(spinnerAdapterQuestion);
				
		
		}
		//Retrieving Values form Database
		private String[] getQuestionList() 
		   {
		    	// Reads every row of tbl_questions. With no ORDER BY, the spinner order is
		    	// whatever order SQLite returns.
		    	String selectQuery = "select * from tbl_questions " + " ";
		    	Cursor c = dbReader.rawQuery(selectQuery, null);
		        // Clearing first keeps repeated calls from duplicating entries.
		        SpinnerSecretQuestionForgotlist.clear();
		        SpinnerSecretQuestionForgotId.clear();
		        
		        // An empty table skips the loop and yields an empty array, leaving the spinner
		        // with nothing to select.
		        if (c.moveToFirst()) 
		        {
		            do {
		            	
		            	String Datastring=c.getString(c.getColumnIndex(DbHelper.COLUMN_NAME_QUESTIONS_QUESTION));
		            	
		            	String QuestionIDstring= c.getString(c.getColumnIndex(DbHelper.COLUMN_NAME_QUESTIONS_QUESTION));
		            	
		            	SpinnerSecretQuestionForgotlist.add(Datastring);
		            	SpinnerSecretQuestionForgotId.add(QuestionIDstring);
		            	
		            	
		            } while (c.moveToNext());
		        }
		        c.close();

		        String[] array = new String[SpinnerSecretQuestionForgotlist.size()];
		        return SpinnerSecretQuestionForgotlist.toArray(array);
		   }
		
		/**
		 * Walks every row of tbl_user and keeps the last row's question. Returns "" when the table
		 * is empty.
		 */
		protected String getquestion() 
		{
			String question="";
			 Cursor c = dbReader.rawQuery("select question from tbl_user" , null);
		        if(c!=null && c.getCount() > 0) {
		    		if(c.moveToFirst()) {
		                do {
		                	question=c.getString(c.getColumnIndex("question"));
		                }while (c.moveToNext());
		            }
		        }
		        if (c != null) {
		    		c.close();
		    	}

		    	return question;
		}
		/**
		 * Same scan as getquestion, returning the last row's answer or "" when there are no rows.
		 */
		protected String getanswer() 
		{
			String answer="";
			 Cursor c = dbReader.rawQuery("select answer from tbl_user" , null);
		        if(c!=null && c.getCount() > 0) {
		    		if(c.moveToFirst()) {
		                do {
		                        answer=c.getString(c.getColumnIndex("answer"));
		                }while (c.moveToNext());
		            }
		        }
		        if (c != null) {
		    		c.close();
		    	}

		    	return answer;
		}
	@Override
	public void onDestroy() {
		// Closes the handles opened in onCreateView, the database handles before their helper.
		dbReader.close();
		dbWriter.close();
		dbHelper.close();

		super.onDestroy();
	}

}
