/*
 * Edits one saved document record, found by its uniqueID, and writes the changes back to
 * tbl_savefinaldata. onCreateView fills the form from the fragment arguments and from the
 * database, decrypting the stored period, issue date and year count. Category ID "1" selects the
 * periodic layout and any other value the permanent one. A newly captured photo, gallery image or
 * PDF is first staged in the camera or PDF table, replacing any earlier row, and mode records
 * which kind is current. _save then encrypts the form values, takes the staged document that
 * matches mode, and updates the record together with the alarm date the date helpers keep in
 * output.
 */
package nic.hp.mydocuments.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

/**
 * Form state lives in fields shared by the listeners, the pickers and _save, so values such as
 * PeriodicName, mode and output must be set before _save runs.
 */
public class EditFromSaveFragment extends BaseFragment {
    protected View rootView;
    /**
     * Static, so every instance shares the last name set here; it also names the cache files
     * DocumentName.jpg and DocumentName.pdf used to open the stored photo and PDF.
     */
    static String DocumentName;
    /**
     * Record values taken from the fragment arguments; mode is compared against "jpgfromcamera",
     * "jpgupload" and "pdf", and it changes when a new document is attached.
     */
    String CategoryId, PeriodicName, PeriodicID, PersonTypeID, PersonTypeName, Remarks, DocumentID,
            AmountReceived, TypeOfAmount, Storage, mode, UniqueID;
    TextView showpdfEdit, CancelEdit, finalsaveEdit, categoryname, documenttypeNametv, AmountEditTv;
    LinearLayout periodiccaseEditLayout, noofyearsEditlayout, imgViewEditlayout, AttachDocEditlayout, AttachPDFEditlayout,
            CancelEditlayout, finalsavelayout, DateEditlayout, AmountEditLayout;
    ImageView imgViewcameraEdit, AttachDocEdit, imgViewdocumentEdit, pdfview;
    /**
     * Parallel lists built by getPeriodTypeList: spinner position i maps to the name and the ID at
     * index i, which onItemSelected relies on to read PeriodicID.
     */
    ArrayList<String> SpinnerPeriodTypelist = new ArrayList<String>();
    ArrayList<String> SpinnerPeriodTypeId = new ArrayList<String>();
    protected Spinner SpinnerChoosePersonEdit, SpinnerPeriodType;
    ArrayAdapter<String> spinnerAdapterPersonEdit, spinnerAdapterPeriodic;
    EditText EditTextDateEdit, EditTextSpecificNameEdit, StorageEditText, AmountShowEdittv;
    EditText EditTextNoofyears;
    /**
     * output holds the computed alarm date in dd-MM-yyyy form, and _save stores it for periodic
     * records.
     */
    String SpinnerPeriodTypedata[], selectedDate, output;
    byte[] pdffile;
    /**
     * Request code matched in onActivityResult for camera results; the gallery and PDF pickers use
     * 2 and 3.
     */
    private static final int REQUEST_CAMERA = 1888;
    byte[] camerafile = null;
    /**
     * Year count parsed from EditTextNoofyears, read by the date listener when the period is "No
     * Of Years".
     */
    int TotalYearsForAlarm = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        connectionDetector = new ConnectionDetector(getActivity());
        dbHelper = new DbHelper(getActivity());
        // The read and write handles stay open for the fragment's life and are closed in
        // onDestroy.
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();
        // The photo and PDF staging tables are emptied, so _save replaces the record's document
        // only with one attached on this screen.
        dbWriter.delete(DbHelper.TABLE_NAME_CAMERA, null, null);
        dbWriter.delete(DbHelper.TABLE_NAME_PDFFILE, null, null);

        rootView = inflater.inflate(R.layout.fragment_editfromsave, container, false);

        // Arguments must be set before this runs; each key checked below leaves its field null
        // when absent.
        Bundle bundle = this.getArguments();

        if (bundle.getString("categoryID") != null) {
            CategoryId = bundle.getString("categoryID");
        }
        if (bundle.getString("persontypeID") != null) {
            PersonTypeID = bundle.getString("persontypeID");
        }
        if (bundle.getString("persontypeName") != null) {
            PersonTypeName = bundle.getString("persontypeName");
        }
        if (bundle.getString("mode") != null) {
            mode = bundle.getString("mode");
        }
        if (bundle.getString("filename") != null) {
            DocumentName = bundle.getString("filename");
        }
        if (bundle.getString("documentID") != null) {
            DocumentID = bundle.getString("documentID");
        }
        if (bundle.getString("remarks") != null) {
            Remarks = bundle.getString("remarks");
        }
        if (bundle.getString("storage") != null) {
            Storage = bundle.getString("storage");
        }


        TypeOfAmount = bundle.getString("TypeOfAmount");
        AmountReceived = bundle.getString("Amount");
        // UniqueID keys every lookup query and the final update.
        UniqueID = bundle.getString("uniqueID");


        SpinnerChoosePersonEdit = (Spinner) rootView.findViewById(R.id.SpinnerChoosePersonEdit);
        categoryname = (TextView) rootView.findViewById(R.id.categoryname);
        SpinnerPeriodType = (Spinner) rootView.findViewById(R.id.SpinnerChooseperiodiccaseEdit);
        EditTextNoofyears = (EditText) rootView.findViewById(R.id.EditTextNoofyears);
        periodiccaseEditLayout = (LinearLayout) rootView.findViewById(R.id.periodiccaseEditLayout);
        noofyearsEditlayout = (LinearLayout) rootView.findViewById(R.id.noofyearsEditlayout);
        EditTextDateEdit = (EditText) rootView.findViewById(R.id.EditTextDateEdit);
        documenttypeNametv = (TextView) rootView.findViewById(R.id.documenttypeNametv);
        imgViewdocumentEdit = (ImageView) rootView.findViewById(R.id.imgViewdocumentEdit);
        imgViewEditlayout = (LinearLayout) rootView.findViewById(R.id.imgViewEditlayout);
        showpdfEdit = (TextView) rootView.findViewById(R.id.showpdfEdit);
        AttachDocEditlayout = (LinearLayout) rootView.findViewById(R.id.AttachDocEditlayout);
        AttachPDFEditlayout = (LinearLayout) rootView.findViewById(R.id.AttachPDFEditlayout);
        imgViewcameraEdit = (ImageView) rootView.findViewById(R.id.imgViewcameraEdit);
        AttachDocEdit = (ImageView) rootView.findViewById(R.id.AttachDocEdit);
        CancelEditlayout = (LinearLayout) rootView.findViewById(R.id.CancelEditlayout);
        finalsavelayout = (LinearLayout) rootView.findViewById(R.id.finalsavelayout);
        finalsaveEdit = (TextView) rootView.findViewById(R.id.finalsaveEdit);
        DateEditlayout = (LinearLayout) rootView.findViewById(R.id.DateEditlayout);
        EditTextSpecificNameEdit = (EditText) rootView.findViewById(R.id.EditTextSpecificNameEdit);
        CancelEdit = (TextView) rootView.findViewById(R.id.CancelEdit);
        StorageEditText = (EditText) rootView.findViewById(R.id.StorageEditText);
        AmountEditLayout = (LinearLayout) rootView.findViewById(R.id.AmountEditLayout);
        AmountEditTv = (TextView) rootView.findViewById(R.id.AmountEditTv);
        AmountShowEdittv = (EditText) rootView.findViewById(R.id.AmountShowEdittv);
        pdfview = (ImageView) rootView.findViewById(R.id.pdfview);
        CancelEdit.setVisibility(View.VISIBLE);
        imgViewEditlayout.setVisibility(View.VISIBLE);
        AmountEditLayout.setVisibility(View.GONE);
        pdfview.setVisibility(View.GONE);
        documenttypeNametv.setText(DocumentName);
        //************** Amount Received
        AmountEditLayout.setVisibility(View.VISIBLE);
        AmountEditTv.setText(TypeOfAmount);
        AmountShowEdittv.setText(AmountReceived);

        // Category "1" is treated as periodic throughout this class; any other ID counts as
        // permanent and hides the period, year-count and date rows.
        if (CategoryId.equals("1")) {
            categoryname.setText("Periodic");
            periodiccaseEditLayout.setVisibility(View.VISIBLE);
            noofyearsEditlayout.setVisibility(View.VISIBLE);
            DateEditlayout.setVisibility(View.VISIBLE);
        } else {
            categoryname.setText("Permanent");
            periodiccaseEditLayout.setVisibility(View.GONE);
            noofyearsEditlayout.setVisibility(View.GONE);
            DateEditlayout.setVisibility(View.GONE);
        }
        // For image records the stored photo blob is decoded into the preview; both branches read
        // the same photo column for this UniqueID.
        if ((mode.equals("jpgfromcamera")) || (mode.equals("jpgupload"))) {
            if (CategoryId.equals("1")) {
                imgViewdocumentEdit.setVisibility(View.VISIBLE);
                pdfview.setVisibility(View.GONE);
                showphotonew(getcameraphotoromsql());
            } else {
                pdfview.setVisibility(View.GONE);
                imgViewdocumentEdit.setVisibility(View.VISIBLE);
                showphotonew(getcameraphotoromsqlpermanent());
            }
        }
        // PDF records show only the PDF icon; tapping it writes the stored PDF to the cache and
        // opens it.
        if (mode.equals("pdf")) {
            imgViewEditlayout.setVisibility(View.GONE);
            imgViewdocumentEdit.setVisibility(View.GONE);
            pdfview.setVisibility(View.VISIBLE);
        }
        pdfview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the stored PDF, not a newly staged one; when the record has no PDF the
                // write throws, byteArrayToFilePDF returns false and nothing opens.
                if (byteArrayToFilePDF(getuploadPDFromsql())) {
                    showPdf();
                }
            }
        });
        // Fills both spinners; _intitPeriodType also selects the saved period by its name.
        _intitPerson();
        _intitPeriodType();

        SpinnerPeriodType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the parallel ID list filled by getPeriodTypeList.
                PeriodicID = SpinnerPeriodTypeId.get(position);
                PeriodicName = SpinnerPeriodTypelist.get(SpinnerPeriodType.getSelectedItemPosition());
                String date = EditTextDateEdit.getText().toString();
                // Recomputes output from the date now in the field; for "No Of Years" setalaram
                // leaves the date as it is, and the years are added by the watcher below.
                setalaram(date);

                if (PeriodicName.contains("No Of Years")) {
                    noofyearsEditlayout.setVisibility(View.VISIBLE);
                    // Setting the stored count fires the years watcher, which adds those years to
                    // the date and overwrites output.
                    EditTextNoofyears.setText(getnoofyears());
                } else {
                    noofyearsEditlayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The stored issue date is decrypted into the field in dd-MM-yyyy form, the same pattern
        // that setalaram and setalaramyears parse.
        EditTextDateEdit.setText(getDateOfIssue());
        EditTextDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date, not on the date already in the field.
                Calendar calendar = Calendar.getInstance(TimeZone
                        .getDefault());
                DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                        R.style.AppTheme, datePickerListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Non-cancelable, so back or an outside tap doesn't dismiss it.
                dialog.setCancelable(false);

                dialog.getDatePicker()
                        .setCalendarViewShown(false);

                dialog.setTitle("Select the date");
                dialog.show();
            }
        });
        EditTextNoofyears.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    // An empty field counts as zero years, so the alarm falls on the issue date
                    // itself.
                    if (EditTextNoofyears.getText().toString().length() == 0)
                        TotalYearsForAlarm = 0;
                    else
                        TotalYearsForAlarm = Integer.parseInt(EditTextNoofyears.getText().toString());
                    String date = EditTextDateEdit.getText().toString();
                    // Each keystroke recomputes output; typing 1 and then 0 first gives 1 year and
                    // then 10 years from the field's date.
                    setalaramyears(date, TotalYearsForAlarm);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        showpdfEdit.setVisibility(View.GONE);
        // Remarks and storage are prefilled from the arguments, and _save reads them back from
        // these fields.
        EditTextSpecificNameEdit.setText(Remarks);
        StorageEditText.setText(Storage);
        CancelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity without updating the record.
                getActivity().finish();
            }
        });
        AttachDocEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        imgViewcameraEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the form to image display before the camera opens; mode changes only
                // when the capture comes back OK.
                imgViewEditlayout.setVisibility(View.VISIBLE);
                imgViewdocumentEdit.setVisibility(View.VISIBLE);
                showpdfEdit.setVisibility(View.GONE);
                pdfview.setVisibility(View.GONE);
                _goToCamera();
            }
        });
        finalsaveEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _save();
            }
        });

        imgViewdocumentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo stored in the record, not a staged capture, by writing it to
                // DocumentName.jpg in the cache and handing a FileProvider URI with read
                // permission to a viewer.
                byteArrayToFilecamera(getcameraphotoromsql());
                File file = new File(getActivity().getCacheDir() + "/" + DocumentName + ".jpg");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(getActivity(), FILE_PROVIDER, file), "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return rootView;
    }

    /**
     * Decodes the blob into a bitmap for the preview; bytes that aren't an image give a null
     * bitmap, which clears the view.
     */
    protected void showphotonew(byte[] imageArray) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
        imgViewdocumentEdit.setImageBitmap(bitmap);
    }

    /**
     * Returns the decrypted year count of the record, or "" when no row matches or decryption
     * throws; when several rows match, the last one wins.
     */
    public String getnoofyears() {
        String noofyearsperiodic = "";
        String selectQuery = "select noofyearsperiodic from tbl_savefinaldata where uniqueID=?";
        Cursor cursor = dbReader.rawQuery(selectQuery, new String[]{String.valueOf(UniqueID)});
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    try {
                        noofyearsperiodic = decrypt(cursor.getString(cursor.getColumnIndex("noofyearsperiodic")));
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
        return noofyearsperiodic;
    }

    /**
     * Same pattern as getnoofyears for the issue date: "" when the row is missing or can't be
     * decrypted.
     */
    public String getDateOfIssue() {
        String DateOfIssue = "";
        String selectQuery = "select dateissuerenew from tbl_savefinaldata where uniqueID=?";
        Cursor cursor = dbReader.rawQuery(selectQuery, new String[]{String.valueOf(UniqueID)});
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    try {
                        DateOfIssue = decrypt(cursor.getString(cursor.getColumnIndex("dateissuerenew")));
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

        return DateOfIssue;
    }

    /**
     * Linear, case-insensitive search of the spinner items; returns 0, the first item, when
     * nothing matches.
     */
    private int getIndex(Spinner spinner, String myString) {

        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The person spinner has a single entry, so the person type can't be changed on this screen.
     */
    protected void _intitPerson() {
        String[] spinnerArray = new String[]{PersonTypeName};
        spinnerAdapterPersonEdit = new ArrayAdapter(getActivity(),
                android.R.layout.simple_list_item_1,
                spinnerArray);
        spinnerAdapterPersonEdit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapterPersonEdit.notifyDataSetChanged();
        SpinnerChoosePersonEdit.setAdapter(spinnerAdapterPersonEdit);

    }

    /**
     * Each getperiodtype call runs its own query; an empty saved name leaves the spinner on its
     * first item.
     */
    protected void _intitPeriodType() {
        SpinnerPeriodTypedata = getPeriodTypeList();
        spinnerAdapterPeriodic = new ArrayAdapter(getActivity(),
                android.R.layout.simple_list_item_1,
                SpinnerPeriodTypedata);
        spinnerAdapterPeriodic.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapterPeriodic.notifyDataSetChanged();
        SpinnerPeriodType.setAdapter(spinnerAdapterPeriodic);
        if (getperiodtype() != null && !getperiodtype().isEmpty()) {
            SpinnerPeriodType.setSelection(getIndex(SpinnerPeriodType, getperiodtype()));
        }
    }

    /**
     * Rebuilds the name and ID lists from tbl_periodictype in cursor order and returns the names
     * for the adapter; clearing first keeps the two lists aligned if it runs again.
     */
    private String[] getPeriodTypeList() {
        Cursor c = dbReader.rawQuery("select * from tbl_periodictype ", null);
        String Periodictypename;
        String Periodictypeid;
        SpinnerPeriodTypelist.clear();
        SpinnerPeriodTypeId.clear();
        if (c.moveToFirst()) {
            do {
                Periodictypename = c.getString(c.getColumnIndex(DbHelper.COLUMN_NAME_PERIODIC_TYPE_NAME));
                Periodictypeid = c.getString(c.getColumnIndex(DbHelper.COLUMN_NAME_PERIODIC_TYPE_ID));
                SpinnerPeriodTypelist.add(Periodictypename);
                SpinnerPeriodTypeId.add(Periodictypeid);
            } while (c.moveToNext());
        }
        c.close();
        String[] PeriodTypeArray = new String[SpinnerPeriodTypelist.size()];
        PeriodTypeArray = SpinnerPeriodTypelist.toArray(PeriodTypeArray);
        return PeriodTypeArray;
    }

    /**
     * Decrypts periodictypeName for the record, while the ID column it also selects goes unread;
     * returns "" when no row matches or decryption throws.
     */
    public String getperiodtype() {
        String periodtype = "";
        String selectQuery = "select periodictypeID,periodictypeName from tbl_savefinaldata where uniqueID=?";
        Cursor cursor = dbReader.rawQuery(selectQuery, new String[]{String.valueOf(UniqueID)});
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    try {
                        periodtype = decrypt(cursor.getString(cursor.getColumnIndex("periodictypeName")));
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
        return periodtype;
    }

    /**
     * Adds one period to the dd-MM-yyyy date and writes the result to output. If parsing fails,
     * the calendar keeps the current time, so the alarm counts from now. Weekly adds 7 days,
     * FortNightly 15 days, Monthly 1 month, Quaterly 3 months, Half Yearly 6 months and Yearly 1
     * year; any other name, such as "No Of Years", leaves the date unchanged. Month steps clamp
     * the day, so a 31st plus one month lands on the last day of a 30-day month.
     */
    private void setalaram(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (PeriodicName) {
            case "Weekly":
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                break;
            case "FortNightly":
                calendar.add(Calendar.DAY_OF_MONTH, 15);
                break;
            case "Monthly":
                calendar.add(Calendar.MONTH, 1);
                break;
            case "Quaterly":

                calendar.add(Calendar.MONTH, 3);
                break;
            case "Half Yearly":

                calendar.add(Calendar.MONTH, 6);
                break;
            case "Yearly":

                calendar.add(Calendar.YEAR, 1);
                break;
        }

        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        output = dateFormat.format(calendar.getTime());

    }

    /**
     * Adds totalyears whole years only when the period is exactly "No Of Years" and keeps the date
     * otherwise; output gets the result. With 5 years, year Y becomes Y+5, and 29 February clamps
     * to 28 February in a non-leap target year.
     */
    private void setalaramyears(String date, int totalyears) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (PeriodicName.equals("No Of Years")) {
            calendar.add(Calendar.YEAR, totalyears);
        }
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        output = dateFormat.format(calendar.getTime());
    }

    /**
     * Builds a zero-padded dd-MM-yyyy string from the picker, whose month is zero-based: month 8
     * becomes "09", month 9 becomes "10" with no padding, and day 5 becomes "05".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int salectedYear,
                              int selectedMonth, int selectedDay) {
            String year_ = String.valueOf(salectedYear);
            String month_ = String.valueOf(selectedMonth + 1);
            String day_ = String.valueOf(selectedDay);

            if (selectedMonth < 9) {
                month_ = "0" + (selectedMonth + 1);
            }
            if (selectedDay < 10) {


                day_ = "0" + selectedDay;
            }
            selectedDate = day_ + "-" + month_ + "-" + year_;
            EditTextDateEdit.setText(selectedDate);
            String s = EditTextDateEdit.getText().toString();
            // Recomputes output with either the year count or one period step, to match the
            // spinner's current choice.
            if (PeriodicName.equals("No Of Years"))
                setalaramyears(s, TotalYearsForAlarm);
            else
                setalaram(s);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker leaves mode and the staging
        // tables as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                mode = "jpgfromcamera";
                // The capture's thumbnail is resized and staged in the camera table.
                onCaptureImageResult(data);
            }
            // Gallery pick: mode changes only when uploadImage could decode the chosen file.
            if (requestCode == 2) {
                if (uploadImage(data)) {
                    mode = "jpgupload";
                }
            }
            if (requestCode == 3) {               //Use 'data' to get Uri or path of pdf
                Uri uri = data.getData();
                String FilePath = getFileNameByUri(getActivity(), uri);

                // A null path, from a content URI without a file column, can't be read, so the
                // user is asked to move the file instead.
                if (FilePath == null) {
                    Toast.makeText(getActivity(), "Please move your .pdf file to internal storage and retry", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // The record turns to the PDF only once the file has been read
                        if (pdfToByte(FilePath) != null) {
                            mode = "pdf";
                            // Hides the image row and clears the preview, so the form shows the
                            // PDF state.
                            imgViewEditlayout.setVisibility(View.GONE);
                            imgViewdocumentEdit.setImageBitmap(null);
                            showpdfEdit.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }
        }
    }

    /**
     * Offers gallery or PDF; the choice comes back through onActivityResult with request code 2 or
     * 3.
     */
    private void selectImage() {
        final CharSequence[] options = {"Choose Image from Gallery", "PDF", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Upload!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose Image from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                    // The image row is shown at once, before the gallery returns.
                    imgViewEditlayout.setVisibility(View.VISIBLE);
                    imgViewdocumentEdit.setVisibility(View.VISIBLE);
                    showpdfEdit.setVisibility(View.GONE);
                    pdfview.setVisibility(View.GONE);
                } else if (options[item].equals("PDF")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, 3);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Resolves the picked image to a file path through the DATA column, decodes it, scales its
     * longest side to 512 and shows it. Returns false when the file can't be decoded, which leaves
     * mode unchanged.
     */
    private boolean uploadImage(Intent data) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Uri selectedImage = data.getData();
        String filePath = null;
        Cursor cursor = null;
        int columnIndex = 0;
        if (selectedImage != null)
            cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();

            columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        }
        filePath = cursor.getString(columnIndex);
        cursor.close();
        // decodeFile gives null for a missing path or a non-image file, which ends the method with
        // false.
        Bitmap yourSelectedImage = BitmapFactory.decodeFile(filePath);
        if (yourSelectedImage == null) {
            return false;
        }

        ByteArrayOutputStream strem = new ByteArrayOutputStream();
        Bitmap compressedBitmap = _getResizedBitmap(yourSelectedImage, 512);

        long random = System.currentTimeMillis();
        File f = new File(Environment.getExternalStorageDirectory(), random + ".jpg");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(strem.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgViewEditlayout.setVisibility(View.VISIBLE);
        imgViewdocumentEdit.setImageBitmap(compressedBitmap);

        //Save Image to Sqlite....
        Bitmap getbitmap = ((BitmapDrawable) imgViewdocumentEdit.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        getbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] imageInByte = stream.toByteArray();
        dbWriter.delete(DbHelper.TABLE_NAME_CAMERA, null, null);
        ContentValues cv = new ContentValues();
        cv.put(DbHelper.COLUMN_NAME_CAMERA, imageInByte);
        dbWriter.insert(DbHelper.TABLE_NAME_CAMERA, null, cv);
        cv.clear();
        return true;
    }

    /**
     * Maps a URI to a file path: content URIs through the DATA column (null when the provider has
     * no such column), file URIs through the absolute path ("" if the file is missing), and other
     * schemes through the URI path.
     */
    private String getFileNameByUri(Context context, Uri uri) {
        String filepath = "";
        if (uri.getScheme().compareTo("content") == 0) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.ORIENTATION}, null, null, null);
            int column_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            cursor.moveToFirst();
            filepath = column_index == -1 ? null : cursor.getString(column_index);
            cursor.close();
        } else if (uri.getScheme().compareTo("file") == 0) {
            try {
                File file = new File(new URI(uri.toString()));
                if (file.exists())
                    filepath = file.getAbsolutePath();

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            filepath = uri.getPath();
        }
        return filepath;
    }

    //Camera Code
    private void _goToCamera() {
        // No output URI is passed, so the result carries only the small bitmap in the "data" extra
        // that onCaptureImageResult reads.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    /**
     * Stages the captured thumbnail. Any full-size file behind the returned URI is deleted first;
     * then the "data" bitmap is scaled to 512 on its longest side, shown, re-encoded as JPEG and
     * stored in the camera table in place of any earlier row.
     */
    private void onCaptureImageResult(Intent data) {
        Uri tempUri = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Errors here, such as a null URI, are caught so the thumbnail is still staged.
        try {
            Cursor cursor = getActivity().getContentResolver().query(tempUri,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            //Delete Image
            File file = new File(picturePath);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();

        }

        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream strem = new ByteArrayOutputStream();
        Bitmap compressedBitmap = _getResizedBitmap(thumbnail, 512);
        // The timestamp-named file is temporary and is deleted at the end of this method.
        long random = System.currentTimeMillis();
        File f = new File(Environment.getExternalStorageDirectory(), random + ".jpg");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(strem.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgViewdocumentEdit.setImageBitmap(compressedBitmap);


        //Save Image to Sqlite....
        Bitmap getbitmap = ((BitmapDrawable) imgViewdocumentEdit.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        getbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] imageInByte = stream.toByteArray();
        dbWriter.delete(DbHelper.TABLE_NAME_CAMERA, null, null);
        ContentValues cv = new ContentValues();
        cv.put(DbHelper.COLUMN_NAME_CAMERA, imageInByte);
        dbWriter.insert(DbHelper.TABLE_NAME_CAMERA, null, cv);
        cv.clear();
        showpdfEdit.setVisibility(View.GONE);
        //Delete Image
        f.delete();
    }

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio; smaller images are
     * enlarged. With 512: 1024x768 has ratio 1.333 and gives 512x384, 600x800 has ratio 0.75 and
     * gives 384x512, a square gives 512x512, and 1000x300 truncates to 512x153.
     */
    private Bitmap _getResizedBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float photoDimension = (float) width / (float) height;
        if (photoDimension > 1) {
            width = maxSize;
            height = (int) (width / photoDimension);
        } else if (photoDimension < 1) {
            height = maxSize;
            width = (int) (height * photoDimension);
        } else {
            width = maxSize;
            height = maxSize;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Reads the file into a byte array sized to its length and stages it as the only row of the
     * PDF table. Returns the bytes, or null when the file can't be opened, which onActivityResult
     * treats as no change.
     */
    public byte[] pdfToByte(String imagePath) throws IOException {
        byte[] b = null;
        try {
            File file = new File(imagePath);
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] bFile = new byte[(int) file.length()];
            b = new byte[(int) file.length()];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            //read file into bytes[]
            fileInputStream.read(bFile);
            bos.write(bFile);
            b = bos.toByteArray();
            fileInputStream.close();
            dbWriter.delete(DbHelper.TABLE_NAME_PDFFILE, null, null);
            ContentValues cv = new ContentValues();
            cv.put(DbHelper.COLUMN_NAME_pdf_path, b);
            dbWriter.insert(DbHelper.TABLE_NAME_PDFFILE, null, cv);
            cv.clear();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    //Get PDF and Camera from SQL lite
    private byte[] getpdfromsql() {
        String selectQuery = "select * from tbl_pdf";            //retrieve from sqlite...
        Cursor cursor = dbReader.rawQuery(selectQuery, null);
        pdffile = null;
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    pdffile = cursor.getBlob(cursor.getColumnIndex("pdfpath"));

                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return pdffile;
    }

    /**
     * Returns the last staged image blob, also left in camerafile, or null when nothing is staged.
     */
    private byte[] getCAMERAfromsql() {
        String selectQuery = "select camera from tbl_camera";            //retrieve from sqlite...
        Cursor cursor = dbReader.rawQuery(selectQuery, null);
        camerafile = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    camerafile = cursor.getBlob(cursor.getColumnIndex("camera"));


                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return camerafile;
    }

    //Update All Records
    protected void _save() {
        byte[] imagedata;
        if (imgViewdocumentEdit.getDrawable() != null) {
            getpdfromsql();
        }
        try {
            ContentValues values = new ContentValues();
            // Person, category and most text fields go through encrypt; the category ID is written
            // as it is.
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_ID, encrypt(PersonTypeID));
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_NAME, encrypt(PersonTypeName));
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_CATEGORY_ID, CategoryId);
            if (CategoryId.equals("1"))
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_CATEGORY_NAME, encrypt("Periodic"));
            else
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_CATEGORY_NAME, encrypt("Permanent"));
            // Periodic records keep the period the spinner last reported; permanent ones blank
            // both period columns.
            if (CategoryId.equals("1")) {
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_ID, encrypt(PeriodicID));
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_NAME, encrypt(PeriodicName));
            } else {
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_ID, "");         //If Category is Non Periodic ID KO BLANK KR DE
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_NAME, "");
            }
            if (CategoryId.equals("1")) {
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_ID, encrypt(DocumentID));
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NAME, encrypt(DocumentName));
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_ID, "");
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_NAME, "");
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_TYPEOFAMOUNT, encrypt(TypeOfAmount));
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NOOFYEARS, encrypt(EditTextNoofyears.getText().toString()));   //No Of YEars

            } else {
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_ID, "");
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NAME, "");
                // The permanent branch writes the document ID and name without encrypt, unlike the
                // periodic branch.
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_ID, DocumentID);
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_NAME, DocumentName);
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NOOFYEARS, "");
            }
            // The amount is trimmed before encryption; remarks and storage are stored untrimmed.
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_AMOUNT, encrypt(AmountShowEdittv.getText().toString().trim()));
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_SPECIFYNAME, encrypt(EditTextSpecificNameEdit.getText().toString()));   //remarks

            if (CategoryId.equals("1"))
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DATEISSUERENEW, encrypt(EditTextDateEdit.getText().toString()));
            else
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DATEISSUERENEW, "");
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_MODE, encrypt(mode));
            // The staging tables hold a document only when one was attached on this screen
            if ((mode.equals("jpgfromcamera")) || (mode.equals("jpgupload"))) {    //jpg image
                imagedata = getCAMERAfromsql();
                // With nothing staged, the photo and PDF columns stay out of the update and the
                // record keeps its current document; with a staged one, the other column is
                // emptied so only one document form remains.
                if (imagedata != null) {
                    values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PHOTO, imagedata);
                    values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PDF, "");
                }

            } else if (mode.equals("pdf")) {
                //PDF file
                imagedata = getpdfromsql();         //Get PDF From SQLite.....
                if (imagedata != null) {
                    values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PDF, imagedata);
                    values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PHOTO, "");
                }
            }

            // output is the alarm date last computed by setalaram or setalaramyears from the
            // form's date and period.
            if (CategoryId.equals("1"))
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_ALARMDATE, encrypt(output));
            else
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_ALARMDATE, "");
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_STORAGE, encrypt(StorageEditText.getText().toString()));
            if (CategoryId.equals("1"))
                dbWriter.update(DbHelper.TABLE_NAME_SAVEFINALDATA, values, "uniqueID= ?", new String[]{UniqueID});
            else
                dbWriter.update(DbHelper.TABLE_NAME_SAVEFINALDATA, values, "uniqueID= ?", new String[]{UniqueID});
            values.clear();
            // A new MainActivity is started; this activity isn't finished here.
            Intent i = new Intent(getActivity(), MainActivity.class);
            i.putExtra("displayPosition", "1");
            getActivity().startActivity(i);
            Toast.makeText(getActivity(), "Record SuccessFully Updated.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Kindly click/upload document", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Overwrites DocumentName.jpg in the cache with the bytes; write errors, including a null
     * array, are only logged.
     */
    void byteArrayToFilecamera(byte[] returnedFromParcel) {
        File file = new File(getActivity().getCacheDir() + "/" + DocumentName + ".jpg");

        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(returnedFromParcel);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the photo blob of the record, the last row if several match, or null.
     */
    private byte[] getcameraphotoromsql() {
        String selectQuery = "select photo from tbl_savefinaldata where  uniqueID=?";            //retrieve from sqlite...
        Cursor cursor = dbReader.rawQuery(selectQuery, new String[]{String.valueOf(UniqueID)});
        byte[] photo = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    photo = cursor.getBlob(cursor.getColumnIndex("photo"));


                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return photo;
    }

    /**
     * Same query as getcameraphotoromsql, but it takes only the first matching row.
     */
    private byte[] getcameraphotoromsqlpermanent() {
        String selectQuery = "select photo from tbl_savefinaldata where uniqueID=?";            //retrieve from sqlite...
        Cursor cursor = dbReader.rawQuery(selectQuery, new String[]{String.valueOf(UniqueID)});
        byte[] photo = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                photo = cursor.getBlob(cursor.getColumnIndex("photo"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return photo;
    }

    /**
     * Returns the stored PDF blob of the record, or null when no row matches.
     */
    private byte[] getuploadPDFromsql() {
        String selectQuery = "select pdf from tbl_savefinaldata where  uniqueID=?";            //retrieve from sqlite...
        Cursor cursor = dbReader.rawQuery(selectQuery, new String[]{String.valueOf(UniqueID)});
        byte[] pdffile = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    pdffile = cursor.getBlob(cursor.getColumnIndex("pdf"));


                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return pdffile;
    }

    /**
     * Writes the bytes to DocumentName.pdf in the cache; returns false when writing throws, so
     * showPdf is skipped.
     */
    boolean byteArrayToFilePDF(byte[] returnedFromParcel) {
        File file = new File(getActivity().getCacheDir() + "/" + DocumentName + ".pdf");

        try (FileOutputStream fos = new FileOutputStream(file)) {              //Start Save File
            fos.write(returnedFromParcel);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the cached PDF through a FileProvider URI with read permission, then deletes the cache
     * copy 150000 ms (150 seconds) later through a Handler on the current thread.
     */
    protected void showPdf() {
        final File file = new File(getActivity().getCacheDir() + "/" + DocumentName + ".pdf");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(getActivity(), FILE_PROVIDER, file), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Delete PDF
                file.delete();
            }
        }, 150000);
    }

    @Override
    public void onDestroy() {
        // Closes both database handles and the helper; the staging tables keep their rows until
        // the next onCreateView empties them.
        dbReader.close();
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();
    }
}
