/*
 * Lets the user choose, per periodic type, how many days before expiry a notification should
 * start, and saves that choice. The period spinner is filled from tbl_periodictype; each selection
 * stores PeriodicID and PeriodicName and rebuilds the day spinner through _intitDay, whose row
 * limit and preselected entry depend on that name. A day selection stores DayTypeID and computes
 * NotificationStartDate from the decrypted alarm date. The submit click writes the frequency,
 * stores the encrypted start date on matching saved records and returns to MainActivity, using
 * whatever the listeners last stored in the shared fields.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

public class SettingsFragment extends BaseFragment {

	protected Spinner SpinnerChooseDays, SpinnerPeriodType;
	TextView submitdays;

	protected View rootView;
	String[] SpinnerPeriodTypedata, SpinnerChooseDaysdata;
	ArrayAdapter<String> spinnerAdapterPeriodic, spinnerAdapterDay;
	/**
	 * Name and id lists are filled in step by getPeriodTypeList and getDayList; a spinner position
	 * indexes the matching pair.
	 */
	ArrayList<String> SpinnerPeriodTypelist = new ArrayList<String>(),
			SpinnerChooseDayslist = new ArrayList<String>(),
			SpinnerChooseDaysId = new ArrayList<String>(),
			SpinnerPeriodTypeId = new ArrayList<String>();
	/**
	 * Selection state written by the two spinner listeners and read by _intitDay, getDayList,
	 * getexpirydate, getfrequencydays and the submit click.
	 */
	String PeriodicID, DayTypeID, PeriodicName, DayName, NotificationStartDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		connectionDetector = new ConnectionDetector(getActivity());
		dbHelper = new DbHelper(getActivity());
		dbReader = dbHelper.getReadableDatabase();
		dbWriter = dbHelper.getWritableDatabase();
		rootView = inflater.inflate(R.layout.fragment_settings, container,
				false);
		SpinnerPeriodType = (Spinner) rootView
				.findViewById(R.id.Spinnerchangeeperiod);
		SpinnerChooseDays = (Spinner) rootView
				.findViewById(R.id.Spinnerchangedays);
		submitdays = (TextView) rootView.findViewById(R.id.submitdays);
		_intitPeriodType();
		SpinnerPeriodType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View arg1, int position, long arg3) {
						// PeriodicName must be set before _intitDay, which branches on it and
						// looks up the stored frequency for it.
						PeriodicID = SpinnerPeriodTypeId.get(position);
						PeriodicName = SpinnerPeriodTypelist
								.get(SpinnerPeriodType.getSelectedItemPosition());
						// Replacing the day adapter here makes the day list follow the period just
						// chosen.
						_intitDay();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		SpinnerChooseDays
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View arg1, int position, long arg3) {
						DayTypeID = SpinnerChooseDaysId.get(position);
						DayName = SpinnerChooseDayslist
								.get(SpinnerChooseDays.getSelectedItemPosition());
						// If the stored alarm date is empty or cannot be parsed, date stays null
						// and getfinalDate falls back to the current day.
						Date date = null;
						try {
							// The pattern matches the dd-MM-yyyy text that getfinalDate produces.
							date = new SimpleDateFormat("dd-MM-yyyy")
									.parse(getexpirydate());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						NotificationStartDate = getfinalDate(date);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		submitdays.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ContentValues itemUpdateValues = new ContentValues();
				itemUpdateValues.put(
						DbHelper.COLUMN_NAME_PERIODIC_TYPE_FREQUENCY,
						DayTypeID);

				// Stores the chosen day id as the frequency of the selected period type, matched
				// by PeriodicID.
				dbWriter.update(DbHelper.TABLE_NAME_PERIODIC_TYPE,
						itemUpdateValues, "PeriodicID =?",
						new String[] { PeriodicID });

				ContentValues itemUpdateValues1 = new ContentValues();
				try {
					itemUpdateValues1.put(
							DbHelper.COLUMN_NAME_SAVEFINALDATA_NOTIFICATIONSTARTDATE,
							encrypt(NotificationStartDate));
					// periodictypeName is compared as ciphertext, so this update matches rows only
					// when encrypt returns the same output for the same name.
					dbWriter.update(DbHelper.TABLE_NAME_SAVEFINALDATA,
							itemUpdateValues1, "periodictypeName=?",
							new String[] { encrypt(PeriodicName) });
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (NoSuchPaddingException e) {
					e.printStackTrace();
				} catch (InvalidAlgorithmParameterException e) {
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				} catch (BadPaddingException e) {
					e.printStackTrace();
				}
				Toast.makeText(getActivity(),
						"Notification Days Successfully Updated.",
						Toast.LENGTH_LONG).show();
				// After saving, MainActivity is reopened with displayPosition 5.
				Intent i = new Intent(getActivity(), MainActivity.class);
				i.putExtra("displayPosition", "5");
				view.getContext().startActivity(i);
			}
		});
		return rootView;
	}

	// Moves the expiry date back by the chosen number of notification days.
	private String getfinalDate(Date finaldate) {
		Calendar cal = Calendar.getInstance();
		if (finaldate != null) {
			cal.setTime(finaldate);
			// Calendar.add carries across month and year boundaries, so 05-01 of a year minus 7
			// days becomes 29-12 of the previous year. DayTypeID must be numeric text for
			// parseInt, and the caller's Date is overwritten with the result.
			cal.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(DayTypeID));
			finaldate.setTime(cal.getTime().getTime());
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
				Locale.US);
		// With a null date nothing is subtracted and the current day is formatted.
		return sdf.format(cal.getTime());
	}

	/**
	 * Fills the period spinner once from the database; its selection listener drives everything
	 * else on this screen.
	 */
	protected void _intitPeriodType() {
		SpinnerPeriodTypedata = getPeriodTypeList();
		spinnerAdapterPeriodic = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, SpinnerPeriodTypedata);
		spinnerAdapterPeriodic
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapterPeriodic.notifyDataSetChanged();
		SpinnerPeriodType.setAdapter(spinnerAdapterPeriodic);
	}

	private String[] getPeriodTypeList() {
		String selectQuery = "select * from tbl_periodictype ";
		Cursor cursor = dbReader.rawQuery(selectQuery, null);
		SpinnerPeriodTypelist.clear();
		SpinnerPeriodTypeId.clear();
		if (cursor.moveToFirst()) {
			do {
				String NAME = cursor.getString(cursor
						.getColumnIndex(DbHelper.COLUMN_NAME_PERIODIC_TYPE_NAME));
				String ID = cursor.getString(cursor
						.getColumnIndex(DbHelper.COLUMN_NAME_PERIODIC_TYPE_ID));
				SpinnerPeriodTypelist.add(NAME);
				SpinnerPeriodTypeId.add(ID);
			} while (cursor.moveToNext());
		}
		cursor.close();
		String spinnerText[] = new String[SpinnerPeriodTypelist.size()];
		spinnerText = SpinnerPeriodTypelist.toArray(spinnerText);
		return spinnerText;
	}

	protected void _intitDay() {
		SpinnerChooseDaysdata = getDayList();
		spinnerAdapterDay = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, SpinnerChooseDaysdata);
		spinnerAdapterDay
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapterDay.notifyDataSetChanged();
		SpinnerChooseDays.setAdapter(spinnerAdapterDay);
		// Each branch preselects the day whose text equals the period's stored Frequency, ignoring
		// case; a name matching no branch keeps the adapter's default selection.
		if (PeriodicName.equals("Weekly") || PeriodicName.equals("FortNightly")) {
			SpinnerChooseDays.setSelection(getIndex(SpinnerChooseDays,
					getfrequencydays()));
		} else if (PeriodicName.equals("Monthly")
				|| PeriodicName.equals("Quaterly")) {
			SpinnerChooseDays.setSelection(getIndex(SpinnerChooseDays,
					getfrequencydays()));
		} else if (PeriodicName.equals("Half Yearly")) {
			SpinnerChooseDays.setSelection(getIndex(SpinnerChooseDays,
					getfrequencydays()));
		} else if (PeriodicName.equals("Yearly")
				|| PeriodicName.equals("No Of Years")) {
			SpinnerChooseDays.setSelection(getIndex(SpinnerChooseDays,
					getfrequencydays()));
		}
	}

	/**
	 * Linear scan by each item's toString text, returning the first match, or 0 when none matches,
	 * so an unknown frequency selects the first day.
	 */
	private int getIndex(Spinner spinner, String myString) {
		int index = 0;
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString()
					.equalsIgnoreCase(myString)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private String[] getDayList() {
		String selectQuery;
		// The row limit caps the choices: 6 for weekly and fortnightly, 14 for monthly and
		// quarterly, 30 for the half-yearly and yearly kinds. No ORDER BY is given, so the rows
		// kept are those SQLite returns first.
		if (PeriodicName.equals("Weekly") || PeriodicName.equals("FortNightly")) {
			selectQuery = "SELECT * FROM tbl_days LIMIT 6";
		} else if (PeriodicName.equals("Monthly")
				|| PeriodicName.equals("Quaterly")) {
			selectQuery = "SELECT * FROM tbl_days LIMIT 14";
		} else if (PeriodicName.equals("Half Yearly")
				|| PeriodicName.equals("Yearly")
				|| PeriodicName.equals("No Of Years")) {
			selectQuery = "SELECT * FROM tbl_days LIMIT 30";
		} else {
			selectQuery = null;
		}
		Cursor cursor = dbReader.rawQuery(selectQuery, null);
		SpinnerChooseDayslist.clear();
		SpinnerChooseDaysId.clear();
		if (cursor.moveToFirst()) {
			do {
				// The shown text comes from NoOfDays and the id from DayId; the id is what
				// getfinalDate subtracts as days.
				String NAME = cursor.getString(cursor
						.getColumnIndex("NoOfDays"));
				String ID = cursor.getString(cursor
						.getColumnIndex("DayId"));
				SpinnerChooseDayslist.add(NAME);
				SpinnerChooseDaysId.add(ID);
			} while (cursor.moveToNext());
		}
		cursor.close();
		String spinnerText[] = new String[SpinnerChooseDayslist.size()];
		spinnerText = SpinnerChooseDayslist.toArray(spinnerText);
		return spinnerText;
	}

	/**
	 * Looks up alarmdate for category 1 and the current period by its encrypted name. If several
	 * rows match, the loop keeps the last decrypted value; with no row it returns an empty string,
	 * which the day listener's parse rejects.
	 */
	private String getexpirydate() {
		String selectQuery = null;
		String[] selectionArgs = null;
		try {
			selectionArgs = new String[] { encrypt(PeriodicName.trim()) };
			selectQuery = "select alarmdate from tbl_savefinaldata where "
					+ "categoryID = 1 and periodictypeName= ?";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		Cursor cursor = dbReader.rawQuery(selectQuery, selectionArgs);
		String finaldatetobeadded = "";
		if (cursor != null && (cursor.getCount() > 0)) {
			if (cursor.moveToFirst()) {
				do {
					try {
						finaldatetobeadded = decrypt(cursor.getString(cursor
								.getColumnIndex("alarmdate")));
					} catch (GeneralSecurityException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return finaldatetobeadded;
	}

	/**
	 * Unlike getexpirydate, this matches PeriodicName as plain text against tbl_periodictype. When
	 * several rows match, the last row's Frequency wins; with none it returns an empty string.
	 */
	private String getfrequencydays() {
		String selectQuery = "select Frequency from tbl_periodictype where "
				+ " PeriodicName= ?";
		Cursor cursor = dbReader.rawQuery(selectQuery,
				new String[] { PeriodicName });
		String frequency;
		if (cursor != null && (cursor.getCount() > 0)) {
			if (cursor.moveToFirst()) {
				do {
					frequency = cursor.getString(cursor
							.getColumnIndex("Frequency"));
				} while (cursor.moveToNext());
			} else {
				frequency = "";
			}
		}
		else {
			frequency = "";
		}
		if (cursor != null) {
			cursor.close();
		}
		return frequency;
	}

	@Override
	public void onDestroy() {
		// Closes the handles opened in onCreateView before the superclass teardown.
		dbReader.close();
		dbWriter.close();
		dbHelper.close();
		super.onDestroy();
	}

}
