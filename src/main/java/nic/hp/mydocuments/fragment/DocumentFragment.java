/*
 * Records a document entry for a person, either as a periodic item with a computed due date or as
 * a permanent item, and stores it as one row in the saved-data table. onCreateView binds the
 * views, hides most sections and wires listeners so that each choice of person, category, period
 * type and document type reveals the next part of the form; "Add New" entries insert a row into
 * the matching lookup table and reload that spinner. The chosen IDs and names, the due date
 * (output), the notification start date (notstarttime) and the attachment mode (modeoffile) stay
 * in fields until finalsave runs checkvalidation and then _save. Attachments are staged in
 * single-row camera and PDF tables that _save reads back. Each time the view is created,
 * NotificationPopUp scans stored periodic rows and posts a notification when today falls inside a
 * row's reminder window.
 */
package nic.hp.mydocuments.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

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
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

/**
 * All form state lives in fields that the anonymous listeners share, so a value such as catgoryid
 * or PeriodicName is whatever the last relevant click or selection set. onCreateView opens the
 * database reader and writer, and onDestroy closes them.
 */
public class DocumentFragment extends BaseFragment {
    /**
     * save and cancel belong to the new-person editor and are visible only while it is open.
     * finalsave starts validation and the insert. showpdf becomes visible once pdfToByte has
     * stored a PDF.
     */
    TextView ChoosePerson,category, save,finalsave,cancel,documenttypetv,periodiccasetv,Name,savedoctypePeriodic,canceldoctypePeriodic,savedoctypePermanent
            ,canceldoctypePermanent,YearsTv,showpdf;
    /**
     * AddNewLayout, AddNewDocumentTypePeriodicLayout and AddNewDocumentTypePermanentLayout each
     * hold an EditText created at run time for an "Add New" entry, and the save handlers read the
     * typed name by walking their children. The other layouts are form sections that the listeners
     * show and hide.
     */
    LinearLayout Datelayout,finalsavelayout,imgViewlayout,AddNewLayout,periodiccaseLayout,documenttypeLayout,savenewdoctypePeriodicLayout,
            SpecificNamelayout,Billlayout,categorylayoutDoc,savenewdoctypePermanentLayout,AddNewDocumentTypePeriodicLayout, AddNewDocumentTypePermanentLayout,AttachDoclayout,AttachPDFlayout,
            Attachshowpdflayout,Storagelayout,NameLayout,YesReceivablelayout,noofyearslayout;

    /**
     * AttachDoc opens the gallery/PDF chooser and imgViewcamera opens the camera. imgViewdocument
     * displays the picked or captured image, and its drawable is also the source of the JPEG bytes
     * that get stored.
     */
    ImageView AttachDoc,imgViewcamera;
    ImageView imgViewdocument;
    TextView DateTv,SpecificNameTv;
    RadioGroup PaymentGroupLayout,choosecatGroup;
    RadioButton RbReceivable,RbPayable,RbNone,PeriodicBasedcat,PermanentBasedcat;
    EditText EditTextSpecificName,EditTextNameofperson,EditTextAmountYes,EditTextStorage,EditTextNoofyears;

    /**
     * Parallel lists: the entry at position i of the name list belongs to the ID at position i of
     * the ID list. Spinner positions index both lists, so the two must be cleared and refilled
     * together, as getPersonList does.
     */
    ArrayList<String> SpinnerChoosePersonlist = new ArrayList<String>();
    ArrayList<String> SpinnerChoosePersonId = new ArrayList<String>();

    /**
     * Period type names and IDs, filled in step by getPeriodTypeList. getfrequency takes the
     * selected spinner position from the ID list to look up the reminder lead time.
     */
    ArrayList<String> SpinnerPeriodTypelist = new ArrayList<String>();
    ArrayList<String> SpinnerPeriodTypeId = new ArrayList<String>();

    /**
     * Periodic and permanent document types come from two separate tables, so each keeps its own
     * name/ID pair. An "Add New" ID is counted from the size of its own list.
     */
    ArrayList<String> SpinnerChoosedocumenttypePeriodiclist=new ArrayList<String>();
    ArrayList<String> SpinnerChoosedocumenttypePeriodicId=new ArrayList<String>();

    ArrayList<String> SpinnerChoosedocumenttypePermanentlist=new ArrayList<String>();
    ArrayList<String> SpinnerChoosedocumenttypePermanentId=new ArrayList<String>();

    /**
     * Array copies of the name lists that back the current spinner adapters. Each _intit method
     * rebuilds them on every reload.
     */
    String[] SpinnerChoosePersondata, SpinnerChoosedocumenttypePeriodicdata,SpinnerChoosedocumenttypePermanentdata, SpinnerPeriodTypedata;

    protected Spinner SpinnerChoosePerson, SpinnerPeriodType, SpinnerChoosedocumenttypePeriodic,SpinnerChoosedocumenttypePermanent;

    EditText EditTextDate,personname,permanentdocumentname,periodicdocumentname;
    protected View rootView;
    /**
     * Text of the last date picked in datePickerListener, in dd-MM-yyyy form, the same pattern
     * setalaram and setalaramyears parse.
     */
    protected String selectedDate = "";

    /**
     * Request code passed to the camera intent and matched in onActivityResult. The gallery and
     * the PDF picker use the literal codes 2 and 3.
     */
    private static final int REQUEST_CAMERA = 1888;

    /**
     * catgoryid is "1" for Periodic and "2" for Permanent. output holds the due date and
     * notstarttime the notification start date, both as dd-MM-yyyy. modeoffile is "jpgfromcamera",
     * "jpgupload" or "pdf", or null before any attachment. TotalYearsForAlarm holds the years text
     * and defaults to "0". The newpersonname and newdocumentname* fields keep the last name typed,
     * and the _intit methods reselect it.
     */
    String categoryname,SpecificName,catgoryid,PeriodicID,PeriodicName,output,modeoffile,TotalYearsForAlarm="0",dbdate,DocumentIDPeriodic,DocumentNamePeriodic,
            DocumentIDPermanent,DocumentNamePermanent,AmountReceived,notstarttime,PersonName,PersonTypeID,newpersonname,newdocumentnameperiodic,newdocumentnamepermanent;
    protected String currentDate;

    static String filePath;
    /**
     * Type ID for the next "Add New" insert, set to the list size plus one when "Add New" is
     * chosen. The person and both document-type save handlers share this one field.
     */
    Integer id=0;
    ArrayAdapter<String> spinnerAdapterPerson,spinnerAdapterPeriodic,spinnerAdapterDocumentTypePeriodic,spinnerAdapterDocumentTypePermanent;

    /**
     * For PDF
     */
    int PICKFILE_REQUEST_CODE = 9999;
    /**
     * Last blob read by getpdfromsql. It is null when the PDF table is empty.
     */
    byte[] pdffile;
    /**
     * Last blob read by getCAMERAfromsql. It is null when the camera table is empty.
     */
    byte[] camerafile=null;

    /**
     * Opens both database handles before anything else, because _intitPerson and NotificationPopUp
     * query dbReader during this same call. Most sections start hidden and are revealed step by
     * step as the listeners fire.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        connectionDetector = new ConnectionDetector(getActivity());
        dbHelper = new DbHelper(getActivity());
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();


        // attachToRoot is false because the fragment returns rootView itself and the framework
        // attaches it to container.
        rootView = inflater.inflate(R.layout.fragment_document, container,false);
        forceUpdate();

        ChoosePerson = (TextView) rootView.findViewById(R.id.ChoosePerson);
        SpinnerChoosePerson = (Spinner) rootView.findViewById(R.id.SpinnerChoosePerson);

        SpinnerPeriodType=(Spinner) rootView.findViewById(R.id.SpinnerChooseperiodiccase);

        AddNewLayout = (LinearLayout) rootView.findViewById(R.id.ll_example);
        AddNewDocumentTypePeriodicLayout=(LinearLayout) rootView.findViewById(R.id.ll_exampledocumenttypeperiodic);
        AddNewDocumentTypePermanentLayout=(LinearLayout) rootView.findViewById(R.id.ll_exampledocumenttypepermanent);

        save = (TextView) rootView.findViewById(R.id.save);
        // The person save button stays hidden until "Add New" is chosen in the person spinner.
        save.setVisibility(View.GONE);
        Name=(TextView) rootView.findViewById(R.id.NameTv);
        EditTextNameofperson=(EditText) rootView.findViewById(R.id.EditTextNameofperson);

        category=(TextView) rootView.findViewById(R.id.category);
        choosecatGroup=(RadioGroup) rootView.findViewById(R.id.choosecatGroup);

        PeriodicBasedcat=(RadioButton) rootView.findViewById(R.id.PeriodicBasedcat);
        PermanentBasedcat=(RadioButton) rootView.findViewById(R.id.PermanentBasedcat);
        periodiccaseLayout=(LinearLayout) rootView.findViewById(R.id.periodiccaseLayout);
        periodiccasetv=(TextView) rootView.findViewById(R.id.periodiccasetv);
        documenttypeLayout=(LinearLayout) rootView.findViewById(R.id.documenttypeLayout);
        documenttypetv=(TextView) rootView.findViewById(R.id.documenttypetv);
        SpinnerChoosedocumenttypePeriodic=(Spinner) rootView.findViewById(R.id.SpinnerChoosedocumenttypePeriodic);
        SpinnerChoosedocumenttypePermanent=(Spinner) rootView.findViewById(R.id.SpinnerChoosedocumenttypePermanent);

        SpecificNamelayout=(LinearLayout) rootView.findViewById(R.id.SpecificNamelayout);
        SpecificNameTv=(TextView) rootView.findViewById(R.id.SpecificNameTv);
        EditTextSpecificName=(EditText) rootView.findViewById(R.id.EditTextSpecificName);
        DateTv=(TextView) rootView.findViewById(R.id.DateTv);
        EditTextDate=(EditText) rootView.findViewById(R.id.EditTextDate);
        AttachDoclayout=(LinearLayout)rootView.findViewById(R.id.AttachDoclayout);
        AttachPDFlayout=(LinearLayout)rootView.findViewById(R.id.AttachPDFlayout);
        Attachshowpdflayout=(LinearLayout)rootView.findViewById(R.id.Attachshowpdflayout);
        Storagelayout=(LinearLayout)rootView.findViewById(R.id.Storagelayout);

        AttachDoc=(ImageView)rootView.findViewById(R.id.AttachDoc);
        imgViewlayout=(LinearLayout)rootView.findViewById(R.id.imgViewlayout);
        imgViewdocument=(ImageView)rootView.findViewById(R.id.imgViewdocument);
        imgViewcamera=(ImageView)rootView.findViewById(R.id.imgViewcamera);

        finalsave=(TextView)rootView.findViewById(R.id.finalsave);
        cancel= (TextView) rootView.findViewById(R.id.cancel);

        savenewdoctypePeriodicLayout=(LinearLayout) rootView.findViewById(R.id.savenewdoctypePeriodicLayout);
        savenewdoctypePermanentLayout=(LinearLayout) rootView.findViewById(R.id.savenewdoctypePermanentLayout);
        finalsavelayout=(LinearLayout)rootView.findViewById(R.id.finalsavelayout);

        savedoctypePeriodic= (TextView) rootView.findViewById(R.id.savedoctypePeriodic);
        canceldoctypePeriodic= (TextView) rootView.findViewById(R.id.canceldoctypePeriodic);
        savedoctypePermanent= (TextView) rootView.findViewById(R.id.savedoctypePermanent);
        canceldoctypePermanent= (TextView) rootView.findViewById(R.id.canceldoctypePermanent);
        showpdf= (TextView) rootView.findViewById(R.id.showpdf);

        noofyearslayout=(LinearLayout)rootView.findViewById(R.id.noofyearslayout);
        YearsTv=(TextView)rootView.findViewById(R.id.YearsTv);
        EditTextNoofyears=(EditText) rootView.findViewById(R.id.EditTextNoofyears);

        NameLayout=(LinearLayout)rootView.findViewById(R.id.NameLayout);
        Datelayout=(LinearLayout)rootView.findViewById(R.id.Datelayout);
        categorylayoutDoc=(LinearLayout)rootView.findViewById(R.id.categorylayoutDoc);
        EditTextStorage=(EditText) rootView.findViewById(R.id.EditTextStorage);
        Billlayout=(LinearLayout)rootView.findViewById(R.id.Billlayout);
        PaymentGroupLayout=(RadioGroup) rootView.findViewById(R.id.PaymentGroupLayout);
        RbReceivable=(RadioButton) rootView.findViewById(R.id.RbReceivable);
        RbPayable=(RadioButton) rootView.findViewById(R.id.RbPayable);
        RbNone=(RadioButton) rootView.findViewById(R.id.RbNone);
        YesReceivablelayout=(LinearLayout)rootView.findViewById(R.id.YesReceivablelayout);
        EditTextAmountYes=(EditText) rootView.findViewById(R.id.EditTextAmountYes);

        // Every section below the person and category choice starts hidden. The category clicks
        // and the spinner listeners reveal them, so the user is walked through the form in order.
        Billlayout.setVisibility(View.GONE);
        YesReceivablelayout.setVisibility(View.GONE);
        Datelayout.setVisibility(View.GONE);
        NameLayout.setVisibility(View.GONE);
        noofyearslayout.setVisibility(View.GONE);
        imgViewlayout.setVisibility(View.GONE);
        savenewdoctypePermanentLayout.setVisibility(View.GONE);
        savedoctypePeriodic.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        periodiccaseLayout.setVisibility(View.GONE);
        SpinnerChoosedocumenttypePeriodic.setVisibility(View.GONE);
        SpinnerChoosedocumenttypePermanent.setVisibility(View.GONE);
        documenttypetv.setVisibility(View.GONE);
        AddNewDocumentTypePeriodicLayout.setVisibility(View.GONE);
        AddNewDocumentTypePermanentLayout.setVisibility(View.GONE);
        canceldoctypePermanent.setVisibility(View.GONE);
        canceldoctypePeriodic.setVisibility(View.GONE);
        AttachDoc.setVisibility(View.GONE);
        imgViewcamera.setVisibility(View.GONE);
        finalsave.setVisibility(View.GONE);
        finalsavelayout.setVisibility(View.GONE);
        Storagelayout.setVisibility(View.GONE);
        AddNewLayout.setVisibility(View.GONE);
        showpdf.setVisibility(View.GONE);

        //For Person
        _intitPerson();
        // Fires for each person selection, including the one made after _intitPerson installs a
        // fresh adapter.
        SpinnerChoosePerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Both values follow the same position, since getSelectedItemPosition equals i
                // inside this callback. PersonTypeID and PersonName are written by _save.
                PersonTypeID = SpinnerChoosePersonId.get(i);
                PersonName = SpinnerChoosePersonlist.get(SpinnerChoosePerson.getSelectedItemPosition());

                // Matching uses contains, so any entry whose text includes "Myself" or "Add New"
                // counts. A "Myself" entry hides the other-person name field.
                int positionid = SpinnerChoosePersonlist.size();
                if(PersonName.contains("Myself")){
                    NameLayout.setVisibility(View.GONE);
                }
                else{
                    NameLayout.setVisibility(View.VISIBLE);
                }
                // Each time "Add New" is selected, a new EditText takes the place of any earlier one
                // in AddNewLayout, so the save handler inserts only the name typed now.
                if (PersonName.contains("Add New")){
                    AddNewLayout.setVisibility(View.VISIBLE);
                    AddNewLayout.removeAllViews();
                    // New person ID is one past the current count. For example, four entries in
                    // the spinner give id 5, which the save handler writes as the type ID.
                    id = positionid + 1;
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    personname = new EditText(getActivity());
                    personname.setLayoutParams(lparams);
                    AddNewLayout.addView(personname);
                    personname.setId(id);
                    personname.setHint("Enter Name.");
                    personname.setFocusableInTouchMode(true);
                    personname.requestFocus();
                    personname.setHintTextColor(Color.BLACK);
                    save.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                    // The category section stays hidden while a new name is being entered. save
                    // and cancel bring it back.
                    categorylayoutDoc.setVisibility(View.GONE);
                }
                // Any person change clears the category radio and hides every later section, so
                // the category has to be chosen again. finalsave refuses to continue while no
                // category is checked.
                choosecatGroup.clearCheck();
                periodiccaseLayout.setVisibility(View.GONE);
                noofyearslayout.setVisibility(View.GONE);
                documenttypeLayout.setVisibility(View.GONE);
                AddNewDocumentTypePeriodicLayout.setVisibility(View.GONE);
                AddNewDocumentTypePermanentLayout.setVisibility(View.GONE);
                savenewdoctypePeriodicLayout.setVisibility(View.GONE);
                SpecificNamelayout.setVisibility(View.GONE);
                Datelayout.setVisibility(View.GONE);
                AttachDoclayout.setVisibility(View.GONE);
                AttachPDFlayout.setVisibility(View.GONE);
                Attachshowpdflayout.setVisibility(View.GONE);
                finalsave.setVisibility(View.GONE);
                finalsavelayout.setVisibility(View.GONE);
                Billlayout.setVisibility(View.GONE);
                YesReceivablelayout.setVisibility(View.GONE);
                Storagelayout.setVisibility(View.GONE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Inserts each non-empty name typed into AddNewLayout as a new person type, then reloads
        // the spinner. _intitPerson selects newpersonname, so the new entry becomes the
        // selection.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout has a single child at this point. An empty or blank name only shows
                // an error and a toast and leaves the editor open for another try.
                for (int i = 0; i < AddNewLayout.getChildCount(); i++) {

                    EditText tv = (EditText)AddNewLayout.getChildAt(i);
                    newpersonname=tv.getText().toString();
                    if (tv.getText().toString().trim().length() == 0) {
                        tv.setError( "Enter  Name" );
                        Toast.makeText(getActivity(), "Enter Name", Toast.LENGTH_SHORT).show();
                    }else{

                        ContentValues values = new ContentValues();
                        values.put(DbHelper.COLUMN_NAME_PERSON_TYPE_NAME, newpersonname);
                        // id was set in the "Add New" branch of the person listener as the list
                        // size plus one.
                        values.put(DbHelper.COLUMN_NAME_PERSON_TYPE_ID, id);
                        dbWriter.insert(DbHelper.TABLE_NAME_PERSON_TYPE, null, values);


                        _intitPerson();
                        save.setVisibility(View.GONE);
                        // The EditText is hidden rather than removed. The next "Add New" selection
                        // clears the layout and adds a fresh one.
                        personname.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                        categorylayoutDoc.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
        // Closes the editor without inserting anything and reloads the list. If no name has been
        // added yet, newpersonname is null, getIndex finds no match and position 0 is selected.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewLayout.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                personname.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                _intitPerson();
                categorylayoutDoc.setVisibility(View.VISIBLE);
            }
        });
        //For Person End
        //For Category
        PeriodicBasedcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The periodic spinner is cleared before its reload, and the permanent fields are
                // blanked so that _save stores empty permanent values for a periodic record.
                SpinnerChoosedocumenttypePeriodic.setAdapter(null);
                DocumentIDPermanent="";
                DocumentNamePermanent="";
                periodiccaseLayout.setVisibility(View.VISIBLE);
                SpinnerChoosedocumenttypePermanent.setVisibility(View.GONE);
                SpinnerChoosedocumenttypePeriodic.setVisibility(View.VISIBLE);
                documenttypetv.setVisibility(View.VISIBLE);
                AddNewDocumentTypePeriodicLayout.setVisibility(View.VISIBLE);
                AddNewDocumentTypePermanentLayout.setVisibility(View.GONE);
                catgoryid="1";
                categoryname = "Periodic";
                Datelayout.setVisibility(View.VISIBLE);
                documenttypeLayout.setVisibility(View.VISIBLE);
                SpecificNamelayout.setVisibility(View.VISIBLE);
                //For PeriodicType//
                _intitPeriodType();

                //For Periodic Document Type//
                _intitPeriodicDocumentType();

                //For Permanent Document Type//
                SpinnerChoosedocumenttypePermanent.setAdapter(null);
                Datelayout.setVisibility(View.VISIBLE);
                // Once a category is picked, the attachment, storage and payment sections open
                // together with the date.
                AttachDoclayout.setVisibility(View.VISIBLE);
                AttachPDFlayout.setVisibility(View.VISIBLE);
                Attachshowpdflayout.setVisibility(View.VISIBLE);
                finalsave.setVisibility(View.VISIBLE);
                finalsavelayout.setVisibility(View.VISIBLE);
                Storagelayout.setVisibility(View.VISIBLE);
                Billlayout.setVisibility(View.VISIBLE);
                YesReceivablelayout.setVisibility(View.VISIBLE);
            }
        });
        // Recomputes the due date from the date field for the chosen period, then the notification
        // start date from it. The date picker calls this listener directly after a new date is
        // picked.
        SpinnerPeriodType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // PeriodicID comes from the parallel ID list at the same position as the name, and
                // PeriodicName drives setalaram, setalaramyears and the grouping below.
                PeriodicID = SpinnerPeriodTypeId.get(i);
                PeriodicName = SpinnerPeriodTypelist.get(SpinnerPeriodType.getSelectedItemPosition());
                String alarmsetdate=EditTextDate.getText().toString();

                // Groups the period names for getNotificationDate: 1 for Weekly and FortNightly, 2
                // for Monthly and Quaterly, 3 for Half Yearly, 4 for Yearly. Any other name, such
                // as "No Of Years", keeps 0, which matches no case, so the notification start date
                // equals the date passed in.
                int Idfortype=0;

                if(PeriodicName.equals("Weekly") || PeriodicName.equals("FortNightly")){
                    Idfortype=1;
                }
                else if (PeriodicName.equals("Monthly") || PeriodicName.equals("Quaterly")){
                    Idfortype=2;
                }
                else if (PeriodicName.equals("Half Yearly")){
                    Idfortype=3;
                }
                else if (PeriodicName.equals("Yearly")){
                    Idfortype=4;
                }

                // setalaram stores the due date in output and returns it for the parse.
                String dateFortext=setalaram(alarmsetdate);
                // setalaram formats with this same dd-MM-yyyy pattern, so parsing its result is
                // expected to succeed.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                Date date = null;
                try {
                    date = format.parse(dateFortext);
                    // getNotificationDate subtracts the period's Frequency in days and stores the
                    // result in notstarttime. For "No Of Years", output and notstarttime both
                    // start as the entered date, and only output is later moved by setalaramyears.
                    getNotificationDate(date,Idfortype);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only "No Of Years" needs the years field. Its due date comes from setalaramyears
                // once a year count is typed.
                if(PeriodicName.contains("No Of Years")){
                    noofyearslayout.setVisibility(View.VISIBLE);
                }else{
                    noofyearslayout.setVisibility(View.GONE);
                }
                finalsavelayout.setVisibility(View.VISIBLE);
                finalsave.setVisibility(View.VISIBLE);
                imgViewcamera.setVisibility(View.VISIBLE);
                AttachDoc.setVisibility(View.VISIBLE);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Recomputes the "No Of Years" due date as years are typed. The field is expected to hold
        // digits, since Integer.parseInt is applied to it.
        EditTextNoofyears.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    final String dateFortext = EditTextDate.getText().toString();

                    // Shared with datePickerListener, which applies the same year count again
                    // after a new date is picked.
                    TotalYearsForAlarm = EditTextNoofyears.getText().toString();
                    if (TotalYearsForAlarm.isEmpty()) {
                        TotalYearsForAlarm = "0";
                    } else {
                        setalaramyears(dateFortext, Integer.parseInt(TotalYearsForAlarm));
                    }
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        // Clearing the field sets TotalYearsForAlarm to "0", so this call with 0
                        // years sets output back to the entered date. With "3", output becomes the
                        // same day three years later.
                        format.parse(setalaramyears(dateFortext, Integer.parseInt(TotalYearsForAlarm)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        // Records the periodic document type. Choosing "Add New" opens an editor and hides
        // finalsave until the name is saved or cancelled.
        SpinnerChoosedocumenttypePeriodic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DocumentIDPeriodic = SpinnerChoosedocumenttypePeriodicId.get(i);
                DocumentNamePeriodic = SpinnerChoosedocumenttypePeriodiclist.get(SpinnerChoosedocumenttypePeriodic.getSelectedItemPosition());

                finalsavelayout.setVisibility(View.VISIBLE);
                finalsave.setVisibility(View.VISIBLE);
                imgViewcamera.setVisibility(View.VISIBLE);
                AttachDoc.setVisibility(View.VISIBLE);
                if (DocumentNamePeriodic.contains("Add New")) {
                    // getPeriodicDocumentTypeList sorts "Add New" last. For example, eight entries
                    // including "Add New" give id 9 for the new type.
                    id = SpinnerChoosedocumenttypePeriodiclist.size() + 1;
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    periodicdocumentname = new EditText(getActivity());
                    periodicdocumentname.setLayoutParams(lparams);
                    AddNewDocumentTypePeriodicLayout.removeAllViews();
                    AddNewDocumentTypePeriodicLayout.addView(periodicdocumentname);
                    periodicdocumentname.setId(id);
                    periodicdocumentname.setHint("Enter Document Name.");
                    periodicdocumentname.setFocusableInTouchMode(true);
                    periodicdocumentname.requestFocus();
                    periodicdocumentname.setHintTextColor(Color.BLACK);

                    AddNewDocumentTypePeriodicLayout.setVisibility(View.VISIBLE);
                    AddNewDocumentTypePermanentLayout.setVisibility(View.GONE);
                    savenewdoctypePeriodicLayout.setVisibility(View.VISIBLE);
                    savenewdoctypePermanentLayout.setVisibility(View.GONE);
                    savedoctypePeriodic.setVisibility(View.VISIBLE);
                    canceldoctypePeriodic.setVisibility(View.VISIBLE);
                    // Hiding finalsave keeps a record from being saved against the "Add New"
                    // placeholder.
                    finalsave.setVisibility(View.GONE);
                }
                else{
                    AddNewDocumentTypePeriodicLayout.setVisibility(View.GONE);
                    AddNewDocumentTypePermanentLayout.setVisibility(View.GONE);
                    savenewdoctypePeriodicLayout.setVisibility(View.GONE);
                    savenewdoctypePermanentLayout.setVisibility(View.GONE);
                    finalsave.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Any change shows the amount field. Receivable and Payable clear it for entry, and None
        // fixes it at "0" and makes it non-focusable. _save reads EditTextAmountYes directly and
        // does not read AmountReceived.
        PaymentGroupLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                YesReceivablelayout.setVisibility(View.VISIBLE);
                EditTextAmountYes.setFocusableInTouchMode(true);
                EditTextAmountYes.requestFocus();
                if(i == R.id.RbReceivable){
                    EditTextAmountYes.setFocusable(true);
                    EditTextAmountYes.setText("");
                    AmountReceived=EditTextAmountYes.getText().toString().trim();
                }else if(i==R.id.RbPayable){
                    EditTextAmountYes.setFocusable(true);
                    EditTextAmountYes.setText("");
                    AmountReceived=EditTextAmountYes.getText().toString().trim();
                }else if(i==R.id.RbNone){
                    EditTextAmountYes.setFocusable(false);
                    EditTextAmountYes.setText("0");
                }
            }
        });
        // Switches to the permanent path. The periodic IDs, names and output are blanked so that
        // _save stores empty values in those columns, and catgoryid becomes "2".
        PermanentBasedcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeriodicID = "";
                PeriodicName = "";
                DocumentIDPeriodic = "";
                DocumentNamePeriodic = "";
                output = "";
                Datelayout.setVisibility(View.GONE);
                SpinnerChoosedocumenttypePermanent.setAdapter(null);
                documenttypeLayout.setVisibility(View.VISIBLE);

                AddNewDocumentTypePermanentLayout.setVisibility(View.VISIBLE);
                AddNewDocumentTypePeriodicLayout.setVisibility(View.GONE);
                periodiccaseLayout.setVisibility(View.GONE);
                SpinnerChoosedocumenttypePeriodic.setVisibility(View.GONE);
                SpinnerChoosedocumenttypePermanent.setVisibility(View.VISIBLE);
                documenttypetv.setVisibility(View.VISIBLE);

                SpecificNamelayout.setVisibility(View.VISIBLE);
                catgoryid = "2";
                categoryname = "Permanent";
                Datelayout.setVisibility(View.GONE);
                AttachDoclayout.setVisibility(View.VISIBLE);
                AttachPDFlayout.setVisibility(View.VISIBLE);
                Attachshowpdflayout.setVisibility(View.VISIBLE);
                finalsavelayout.setVisibility(View.VISIBLE);
                finalsave.setVisibility(View.VISIBLE);
                Storagelayout.setVisibility(View.VISIBLE);
                Billlayout.setVisibility(View.VISIBLE);
                YesReceivablelayout.setVisibility(View.VISIBLE);

                _intitPermanentDocumentType();
            }
        });
        // Records the permanent document type. It follows the same "Add New" flow as the periodic
        // spinner and also shows or hides the remarks and storage fields.
        SpinnerChoosedocumenttypePermanent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DocumentIDPermanent = SpinnerChoosedocumenttypePermanentId.get(i);
                DocumentNamePermanent = SpinnerChoosedocumenttypePermanentlist.get(SpinnerChoosedocumenttypePermanent.getSelectedItemPosition());

                finalsavelayout.setVisibility(View.VISIBLE);
                finalsave.setVisibility(View.VISIBLE);
                imgViewcamera.setVisibility(View.VISIBLE);
                AttachDoc.setVisibility(View.VISIBLE);
                if (DocumentNamePermanent.contains("Add New")) {

                    // IDs for new permanent types are counted from the permanent list only,
                    // independently of the periodic list.
                    id = SpinnerChoosedocumenttypePermanentlist.size() + 1;

                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    permanentdocumentname = new EditText(getActivity());
                    permanentdocumentname.setLayoutParams(lparams);
                    AddNewDocumentTypePermanentLayout.removeAllViews();
                    AddNewDocumentTypePermanentLayout.addView(permanentdocumentname);
                    permanentdocumentname.setId(id);
                    permanentdocumentname.setHint("Enter Document Name.");
                    permanentdocumentname.setFocusableInTouchMode(true);
                    permanentdocumentname.requestFocus();
                    permanentdocumentname.setHintTextColor(Color.BLACK);

                    AddNewDocumentTypePeriodicLayout.setVisibility(View.GONE);
                    AddNewDocumentTypePermanentLayout.setVisibility(View.VISIBLE);
                    savenewdoctypePeriodicLayout.setVisibility(View.GONE);
                    savenewdoctypePermanentLayout.setVisibility(View.VISIBLE);
                    savedoctypePeriodic.setVisibility(View.GONE);
                    canceldoctypePeriodic.setVisibility(View.GONE);
                    savedoctypePermanent.setVisibility(View.VISIBLE);
                    canceldoctypePermanent.setVisibility(View.VISIBLE);
                    finalsave.setVisibility(View.GONE);
                }
                else{
                    AddNewDocumentTypePeriodicLayout.setVisibility(View.GONE);
                    AddNewDocumentTypePermanentLayout.setVisibility(View.GONE);
                    savenewdoctypePeriodicLayout.setVisibility(View.GONE);
                    savenewdoctypePermanentLayout.setVisibility(View.GONE);
                    finalsave.setVisibility(View.VISIBLE);
                }
                // With the remarks field hidden, checkvalidation does not ask for remarks.
                if(DocumentNamePermanent.contains("PP Photo")){
                    SpecificNamelayout.setVisibility(View.GONE);
                    Storagelayout.setVisibility(View.GONE);
                }
                else{
                    SpecificNamelayout.setVisibility(View.VISIBLE);
                    Storagelayout.setVisibility(View.VISIBLE);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        //For Category Ends

        savedoctypePeriodic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout has a single child. A blank name shows an error and leaves the editor
                // open. Otherwise the name goes into the periodic document-type table with id, and
                // the reload reselects it through newdocumentnameperiodic.
                for (int i = 0; i < AddNewDocumentTypePeriodicLayout.getChildCount(); i++) {

                    EditText tv = (EditText)AddNewDocumentTypePeriodicLayout.getChildAt(i);
                    newdocumentnameperiodic=tv.getText().toString();
                    if (tv.getText().toString().trim().length() == 0) {
                        tv.setError( "Enter Document Name" );
                        Toast.makeText(getActivity(), "Enter Periodic Document Name", Toast.LENGTH_SHORT).show();
                    }else{

                        ContentValues values = new ContentValues();
                        values.put(DbHelper.COLUMN_NAME_DOCUMENT_TYPE_NAME, newdocumentnameperiodic);
                        values.put(DbHelper.COLUMN_NAME_DOCUMENT_TYPE_ID, id);
                        dbWriter.insert(DbHelper.TABLE_NAME_DOCUMENT_TYPE, null, values);
                        _intitPeriodicDocumentType();

                        AddNewDocumentTypePeriodicLayout.setVisibility(View.VISIBLE);
                        AddNewDocumentTypePermanentLayout.setVisibility(View.GONE);
                        savenewdoctypePeriodicLayout.setVisibility(View.GONE);
                        savenewdoctypePermanentLayout.setVisibility(View.GONE);
                        savedoctypePeriodic.setVisibility(View.GONE);
                        canceldoctypePeriodic.setVisibility(View.GONE);

                        // The EditText is emptied and hidden but left in the layout. The next "Add
                        // New" selection replaces it via removeAllViews.
                        periodicdocumentname.setText("");
                        periodicdocumentname.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Discards the pending name and reloads the periodic list. getIndex then selects the last
        // saved name, or position 0 when there is none, which moves the spinner off "Add New".
        canceldoctypePeriodic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewDocumentTypePeriodicLayout.setVisibility(View.VISIBLE);
                AddNewDocumentTypePermanentLayout.setVisibility(View.GONE);
                savenewdoctypePeriodicLayout.setVisibility(View.GONE);
                savenewdoctypePermanentLayout.setVisibility(View.GONE);
                savedoctypePeriodic.setVisibility(View.GONE);
                canceldoctypePeriodic.setVisibility(View.GONE);

                periodicdocumentname.setText("");
                periodicdocumentname.setVisibility(View.GONE);
                _intitPeriodicDocumentType();
            }
        });

        savedoctypePermanent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the periodic save, but against the separate permanent document-type
                // table and the newdocumentnamepermanent field.
                for (int i = 0; i < AddNewDocumentTypePermanentLayout.getChildCount(); i++) {

                    EditText tv = (EditText)AddNewDocumentTypePermanentLayout.getChildAt(i);
                    tv.setHint("Enter Document Name.");
                    tv.setFocusableInTouchMode(true);
                    tv.requestFocus();

                    newdocumentnamepermanent= tv.getText().toString();
                    if (tv.getText().toString().trim().length() == 0) {
                        tv.setError( "Enter Document Name" );
                        Toast.makeText(getActivity(), "Enter Permanent Document Name", Toast.LENGTH_SHORT).show();
                    }else{

                        ContentValues values = new ContentValues();
                        values.put(DbHelper.COLUMN_NAME_PERMANENTDOCUMENT_TYPE_NAME, newdocumentnamepermanent);
                        values.put(DbHelper.COLUMN_NAME_PERMANENTDOCUMENT_TYPE_ID, id);
                        // Uses the id set in the permanent "Add New" branch, as the permanent list
                        // size plus one.
                        dbWriter.insert(DbHelper.TABLE_NAME_PERMANENTDOCUMENT_TYPE, null, values);

                        _intitPermanentDocumentType();

                        AddNewDocumentTypePeriodicLayout.setVisibility(View.GONE);
                        AddNewDocumentTypePermanentLayout.setVisibility(View.VISIBLE);
                        savenewdoctypePeriodicLayout.setVisibility(View.GONE);
                        savenewdoctypePermanentLayout.setVisibility(View.GONE);
                        savedoctypePeriodic.setVisibility(View.GONE);
                        canceldoctypePeriodic.setVisibility(View.GONE);
                        savedoctypePermanent.setVisibility(View.GONE);
                        canceldoctypePermanent.setVisibility(View.GONE);

                        permanentdocumentname.setText("");
                        permanentdocumentname.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Discards the pending permanent name and reloads, so the spinner moves to the last saved
        // name or to position 0.
        canceldoctypePermanent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewDocumentTypePeriodicLayout.setVisibility(View.GONE);
                AddNewDocumentTypePermanentLayout.setVisibility(View.VISIBLE);
                savenewdoctypePeriodicLayout.setVisibility(View.GONE);
                savenewdoctypePermanentLayout.setVisibility(View.GONE);
                savedoctypePeriodic.setVisibility(View.GONE);
                canceldoctypePeriodic.setVisibility(View.GONE);
                savedoctypePermanent.setVisibility(View.GONE);
                canceldoctypePermanent.setVisibility(View.GONE);

                permanentdocumentname.setText("");
                permanentdocumentname.setVisibility(View.GONE);
                _intitPermanentDocumentType();
            }
        });
        //For Periodic End

        SpecificName = EditTextSpecificName.getText().toString();
        // setalaram and setalaramyears parse this field with the dd-MM-yyyy pattern, so its text
        // must match that pattern. When a parse fails, their calendars keep the current time.
        currentDate = currentDate(2);
        EditTextDate.setText(currentDate);
        //Alarm Set
        EditTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at today, not at the date already in the field.
                // setCancelable(false) stops back presses and outside taps from dismissing it.
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.AppTheme,
                        datePickerListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.setCancelable(false);

                final DatePicker datePicker = dialog.getDatePicker();
                // Hides the calendar grid, so the picker shows only its spinner controls.
                datePicker.setCalendarViewShown(false);

                dialog.setTitle("Select the date");
                dialog.show();
            }
        });

        AttachDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image area is made visible before the chooser opens, so a picked image shows
                // up in imgViewdocument as soon as it is decoded.
                imgViewlayout.setVisibility(View.VISIBLE);
                selectImage();
            }
        });

        imgViewcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgViewlayout.setVisibility(View.VISIBLE);
                imgViewdocument.setVisibility(View.VISIBLE);
                // The capture result comes back through onActivityResult with REQUEST_CAMERA.
                _goToCamera();
            }
        });

        //Save Final
        finalsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no category radio is checked. This guard has to come before
                // checkvalidation, because catgoryid is only set by the category clicks and
                // checkvalidation calls a method on it.
                int selectedId = choosecatGroup.getCheckedRadioButtonId();
                if (selectedId == -1) {
                    Toast.makeText(getActivity(), "Please Select Category Type.", Toast.LENGTH_LONG).show();
                } else {
                    if(checkvalidation()){
                        // _save's return value is not used here. On success _save starts
                        // MainActivity and shows its own toast.
                        _save();
                    }
                }
            }
        });
        // Runs on every view creation, after the database handles have been opened above.
        NotificationPopUp();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return rootView;
    }

    /**
     * Remarks are required only for category "2" (Permanent), and only while the remarks field is
     * shown ("PP Photo" hides it). A payment type must be picked, and
     * an amount is required only for Receivable or Payable. Any non-empty text counts as an
     * amount.
     */
    private boolean checkvalidation() {
        boolean ret = true;

        // The remarks check returns at once, so the payment checks run only after remarks pass.
        if(catgoryid.contains("2") && SpecificNamelayout.getVisibility() == View.VISIBLE){
            if (EditTextSpecificName.getText().toString().length() == 0) {
                EditTextSpecificName.setError("Enter Remarks");
                Toast.makeText(getActivity(), "Enter Remarks", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        // The payment checks do not return early, so a missing amount shows its toast and
        // checkvalidation returns false through ret.
        int selectedId = PaymentGroupLayout.getCheckedRadioButtonId();
        if (selectedId == -1) {
            Toast.makeText(getActivity(), "Please Select Receivable/Payable/None.", Toast.LENGTH_SHORT).show();
            return false;
        }else if(RbPayable.isChecked() || RbReceivable.isChecked()){
            if(EditTextAmountYes.getText().toString().length()==0){
                Toast.makeText(getActivity(), "Please Enter Amount", Toast.LENGTH_LONG).show();
                ret=false;
            }
        }
        return ret;
    }

    /**
     * Builds the dd-MM-yyyy text from the picker values. selectedMonth is zero-based, so index 2
     * becomes "03" and index 9 becomes "10".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            final String stringyear = String.valueOf(selectedYear);
            final String stringMonth = String.valueOf(selectedMonth + 1);
            final String date = String.valueOf(selectedDay);
            String FinalMonth = stringMonth;

            // A month index below 9 shows a month of 1 to 9, which needs a leading zero. A day
            // below 10 gets one too, so day 5 of month index 2 in year Y becomes "05-03-Y".
            if (selectedMonth < 9) {
                FinalMonth = "0" + stringMonth;
            }
            String FinalDate = date;

            if (selectedDay < 10) {
                FinalDate = "0" + date;
            }
            selectedDate = FinalDate + "-" + FinalMonth + "-" + stringyear;
            EditTextDate.setText(selectedDate);

            // Runs the period type's handler again, so output and notstarttime both follow the new
            // date. "No Of Years" then takes its due date from the years field.
            SpinnerPeriodType.getOnItemSelectedListener().onItemSelected(SpinnerPeriodType, null, SpinnerPeriodType.getSelectedItemPosition(), 0);
            final String dateFortext = EditTextDate.getText().toString();
            // PeriodicName was refreshed by the listener call just above. TotalYearsForAlarm is
            // "0" until years are typed, which makes the due date equal to the picked date.
            if(PeriodicName.equals("No Of Years"))
            {
                setalaramyears(dateFortext,Integer.parseInt(TotalYearsForAlarm));
            }

        }

    };

    /**
     * Request codes: REQUEST_CAMERA for the camera, 2 for the gallery, 3 for a PDF. modeoffile
     * records the last source whose file could be read. _save uses it to choose between the
     * photo and PDF columns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled or failed results, so modeoffile and the staged tables keep their
        // earlier content.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CAMERA) {
                // The camera path sets the mode before the image is processed. The gallery and PDF
                // paths set it only after a successful read.
                modeoffile="jpgfromcamera";
                onCaptureImageResult(data);
            }
            if (requestCode == 2) {
                if (uploadImage(data)) {
                    modeoffile="jpgupload";
                }
            }

            if(requestCode==3){
                Uri uri = data.getData();
                Log.d("fileuri",uri.toString());
                // A null path, for example when the provider has no media DATA column, shows the
                // toast and leaves modeoffile as it was.
                String FilePath = getFileNameByUri(getActivity(), uri);
                if(FilePath==null){
                    Toast.makeText(getActivity(), "Please move your .pdf file to internal storage and retry", Toast.LENGTH_LONG).show();
                }
                else {
                    try {
                        // The mode turns to "pdf" only once the file has been read
                        if (pdfToByte(FilePath) != null) {
                            modeoffile="pdf";
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads the staged PDF table and keeps the blob from the last row. pdfToByte empties the table
     * before each insert, so it holds at most the latest PDF.
     */
    private byte[] getpdfromsql(){
        pdffile=null;
        String selectquery = "select * from tbl_pdf";
        Cursor cursor = dbReader.rawQuery(selectquery, null);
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
     * Reads the staged image table and keeps the blob from the last row. uploadImage and
     * onCaptureImageResult both empty it before inserting, so it holds only the latest image.
     */
    private byte[] getCAMERAfromsql(){
        camerafile=null;
        String selectquery = "select camera from tbl_camera";
        Cursor cursor = dbReader.rawQuery(selectquery, null);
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

    //For Person
    protected void _intitPerson() {
        // Rebuilds the adapter from the database on every call, then reselects newpersonname. When
        // that name is null or missing from the list, getIndex returns position 0.
        SpinnerChoosePersondata = getPersonList();
        spinnerAdapterPerson = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, SpinnerChoosePersondata);
        spinnerAdapterPerson.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapterPerson.notifyDataSetChanged();
        SpinnerChoosePerson.setAdapter(spinnerAdapterPerson);

        SpinnerChoosePerson.setSelection(getIndex(SpinnerChoosePerson, newpersonname));
    }

    /**
     * Clears both parallel lists before refilling them, so the spinner positions match the new
     * adapter exactly.
     */
    private String[] getPersonList() {

        // The CASE gives "Myself" the key 1 and every other name 2, so "Myself" comes first and
        // the remaining names follow alphabetically.
        String selectquerystate = "select * from tbl_persontype ORDER BY CASE WHEN PersonName = 'Myself' THEN 1 ELSE 2 END, PersonName ";
        Cursor cursorstate = dbReader.rawQuery(selectquerystate, null);
        SpinnerChoosePersonlist.clear();
        SpinnerChoosePersonId.clear();
        if (cursorstate.moveToFirst()) {
            do {
                String PersonName = cursorstate.getString(cursorstate.getColumnIndex(DbHelper.COLUMN_NAME_PERSON_TYPE_NAME));
                String PersonID = cursorstate.getString(cursorstate.getColumnIndex(DbHelper.COLUMN_NAME_PERSON_TYPE_ID));

                SpinnerChoosePersonlist.add(PersonName);
                SpinnerChoosePersonId.add(PersonID);
            } while (cursorstate.moveToNext());
        }
        cursorstate.close();
        String[] SpinnerChoosePersondata = new String[SpinnerChoosePersonlist.size()];
        SpinnerChoosePersondata = SpinnerChoosePersonlist.toArray(SpinnerChoosePersondata);
        return SpinnerChoosePersondata;
    }
    //For Person End

    //For PeriodicType
    protected void _intitPeriodType() {
        // Installs a fresh adapter without restoring the selection, so after each Periodic click
        // the period spinner starts at its first entry.
        SpinnerPeriodTypedata = getPeriodTypeList();
        spinnerAdapterPeriodic = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, SpinnerPeriodTypedata);
        spinnerAdapterPeriodic.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapterPeriodic.notifyDataSetChanged();
        SpinnerPeriodType.setAdapter(spinnerAdapterPeriodic);
    }

    private String[] getPeriodTypeList() {

        // There is no ORDER BY, so the spinner shows period types in whatever order the query
        // returns them.
        String selectquerystate = "select * from tbl_periodictype ";
        Cursor cursorstate = dbReader.rawQuery(selectquerystate, null);
        SpinnerPeriodTypelist.clear();
        SpinnerPeriodTypeId.clear();
        if (cursorstate.moveToFirst()) {
            do {
                String PeriodTypeName = cursorstate.getString(cursorstate.getColumnIndex(DbHelper.COLUMN_NAME_PERIODIC_TYPE_NAME));
                String PeriodTypeID = cursorstate.getString(cursorstate.getColumnIndex(DbHelper.COLUMN_NAME_PERIODIC_TYPE_ID));

                SpinnerPeriodTypelist.add(PeriodTypeName);
                SpinnerPeriodTypeId.add(PeriodTypeID);
            } while (cursorstate.moveToNext());
        }
        cursorstate.close();
        String[] SpinnerPeriodTypedata = new String[SpinnerPeriodTypelist.size()];
        SpinnerPeriodTypedata = SpinnerPeriodTypelist.toArray(SpinnerPeriodTypedata);
        return SpinnerPeriodTypedata;
    }
    //End For PeriodicType

    //For Periodic Document Type//
    protected void _intitPeriodicDocumentType() {
        // Same rebuild as _intitPerson, reselecting newdocumentnameperiodic when it is present.
        SpinnerChoosedocumenttypePeriodicdata = getPeriodicDocumentTypeList();
        spinnerAdapterDocumentTypePeriodic = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, SpinnerChoosedocumenttypePeriodicdata);
        spinnerAdapterDocumentTypePeriodic.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapterDocumentTypePeriodic.notifyDataSetChanged();
        SpinnerChoosedocumenttypePeriodic.setAdapter(spinnerAdapterDocumentTypePeriodic);

        SpinnerChoosedocumenttypePeriodic.setSelection(getIndex(SpinnerChoosedocumenttypePeriodic, newdocumentnameperiodic));
    }

    /**
     * Returns the position of the first item that matches ignoring case, so "passport" finds
     * "Passport". When nothing matches, including a null myString, the result is 0.
     */
    private int getIndex(Spinner spinner, String myString)
    {
        int index = 0;
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
                index = i;
                break;
            }
        }
        return index;
    }

    private String[] getPeriodicDocumentTypeList() {

        // The CASE gives 'Add New' the key 2 and everything else 1, so 'Add New' comes last and
        // the other names are sorted alphabetically.
        String selectquerystate ="select * from tbl_documenttype order by CASE WHEN DocumentName='Add New' Then 2 else 1 END, DocumentName";
        Cursor cursorstate = dbReader.rawQuery(selectquerystate, null);
        SpinnerChoosedocumenttypePeriodiclist.clear();
        SpinnerChoosedocumenttypePeriodicId.clear();
        if (cursorstate.moveToFirst()) {
            do {
                String DocumentName = cursorstate.getString(cursorstate.getColumnIndex(DbHelper.COLUMN_NAME_DOCUMENT_TYPE_NAME));
                String DocumentID = cursorstate.getString(cursorstate.getColumnIndex(DbHelper.COLUMN_NAME_DOCUMENT_TYPE_ID));

                SpinnerChoosedocumenttypePeriodiclist.add(DocumentName);
                SpinnerChoosedocumenttypePeriodicId.add(DocumentID);
            } while (cursorstate.moveToNext());
        }
        cursorstate.close();
        String[] SpinnerChoosedocumenttypePeriodicdata = new String[SpinnerChoosedocumenttypePeriodiclist.size()];
        SpinnerChoosedocumenttypePeriodicdata = SpinnerChoosedocumenttypePeriodiclist.toArray(SpinnerChoosedocumenttypePeriodicdata);
        return SpinnerChoosedocumenttypePeriodicdata;
    }
    //End For Document Type//

    //For Permanent Document TYpe
    protected void _intitPermanentDocumentType() {
        // Same rebuild for the permanent spinner, reselecting newdocumentnamepermanent when it is
        // present.
        SpinnerChoosedocumenttypePermanentdata = getpermanentDocumentTypeList();
        spinnerAdapterDocumentTypePermanent = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, SpinnerChoosedocumenttypePermanentdata);
        spinnerAdapterDocumentTypePermanent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapterDocumentTypePermanent.notifyDataSetChanged();
        SpinnerChoosedocumenttypePermanent.setAdapter(spinnerAdapterDocumentTypePermanent);

        SpinnerChoosedocumenttypePermanent.setSelection(getIndex(SpinnerChoosedocumenttypePermanent, newdocumentnamepermanent));
    }

    private String[] getpermanentDocumentTypeList() {

        // Same ordering rule as the periodic query: 'Add New' last, the rest alphabetical.
        String selectquerystate = "select * from tbl_permanentdocumenttype order by CASE WHEN DocumentName='Add New' Then 2 else 1 END, DocumentName";
        Cursor cursorstate = dbReader.rawQuery(selectquerystate, null);
        SpinnerChoosedocumenttypePermanentlist.clear();
        SpinnerChoosedocumenttypePermanentId.clear();
        if (cursorstate != null) {
            if (cursorstate.moveToFirst()) {
                do {
                    String PermanentDocName = cursorstate.getString(cursorstate.getColumnIndex(DbHelper.COLUMN_NAME_PERMANENTDOCUMENT_TYPE_NAME));
                    String PermanentDocId = cursorstate.getString(cursorstate.getColumnIndex(DbHelper.COLUMN_NAME_PERMANENTDOCUMENT_TYPE_ID));

                    SpinnerChoosedocumenttypePermanentlist.add(PermanentDocName);
                    SpinnerChoosedocumenttypePermanentId.add(PermanentDocId);
                } while (cursorstate.moveToNext());
            }
        }
        if (cursorstate != null) {
            cursorstate.close();
        }
        String[] SpinnerChoosedocumenttypePermanentdata = new String[SpinnerChoosedocumenttypePermanentlist.size()];
        SpinnerChoosedocumenttypePermanentdata = SpinnerChoosedocumenttypePermanentlist.toArray(SpinnerChoosedocumenttypePermanentdata);
        return SpinnerChoosedocumenttypePermanentdata;
    }
    //End For Permanent Document Type

    //for uploading Photo
    private boolean uploadImage(Intent data) {
        // Resolves the picked image to a path through the media DATA column and decodes it. A
        // decode failure returns false, so onActivityResult leaves modeoffile unchanged.
        Uri selectedImage = data.getData();
        String[] filePath = {MediaStore.Images.Media.DATA};
        Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
        c.moveToFirst();
        int columnIndex = c.getColumnIndex(filePath[0]);
        String picturePath = c.getString(columnIndex);
        c.close();
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Scales the image so its longer side is 512 pixels before it is displayed and stored.
        bitmap = _getResizedBitmap(bitmap,512);
        long timeInMilliseconds = System.currentTimeMillis();
        File destination = new File(Environment.getExternalStorageDirectory(),
                timeInMilliseconds + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgViewdocument.setImageBitmap(bitmap);
        // The JPEG bytes are taken from the drawable the ImageView now holds, which is the resized
        // bitmap, and encoded at quality 100.
        Bitmap compressBitmap = ((BitmapDrawable) imgViewdocument.getDrawable()).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();

        // Deleting before inserting keeps one row in the table, which getCAMERAfromsql reads back
        // when _save runs.
        dbWriter.delete(DbHelper.TABLE_NAME_CAMERA, null, null);
        ContentValues values = new ContentValues();
        values.put(DbHelper.COLUMN_NAME_CAMERA, b);
        dbWriter.insert(DbHelper.TABLE_NAME_CAMERA, null, values);
        values.clear();
        return true;
    }

    private void selectImage() {
        // The options map to gallery request code 2 and PDF request code 3. Cancel only closes the
        // dialog and leaves modeoffile untouched.
        final CharSequence[] options = { "Choose Image from Gallery","PDF","Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose Image from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);

                } else if (options[item].equals("PDF")) {
                    // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a PDF that can be opened
                    // as a stream. The returned URI goes to getFileNameByUri.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, 3);
                }
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    private void _goToCamera() {
        // No output location is passed, so the camera returns its image as a small bitmap in the
        // "data" extra, which onCaptureImageResult reads.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }
    private void onCaptureImageResult(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePath = {MediaStore.Images.Media.DATA};
        // Tries to delete any file the camera saved, located through the media DATA column. A null
        // URI or missing column is caught here, and processing continues with the extra bitmap.
        try {
            Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            String picturePath = c.getString(columnIndex);
            c.close();
            File fileCamera = new File(picturePath);
            fileCamera.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Resized to 512 on the long side like gallery images, then stored in the same single-row
        // camera table.
        thumbnail = _getResizedBitmap(thumbnail,512);
        long timeInMilliseconds = System.currentTimeMillis();
        File destination = new File(Environment.getExternalStorageDirectory(),
                timeInMilliseconds + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgViewdocument.setImageBitmap(thumbnail);
        Bitmap compressBitmap = ((BitmapDrawable) imgViewdocument.getDrawable()).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        dbWriter.delete(DbHelper.TABLE_NAME_CAMERA, null, null);
        ContentValues values = new ContentValues();
        values.put(DbHelper.COLUMN_NAME_CAMERA, b);
        dbWriter.insert(DbHelper.TABLE_NAME_CAMERA, null, values);
        values.clear();
        // A new photo hides the PDF indicator. A PDF row staged earlier stays in its table, but
        // _save picks the column from modeoffile.
        showpdf.setVisibility(View.GONE);
        destination.delete();
    }
    /**
     * Keeps the aspect ratio and sets the longer side to maxLength; small images are enlarged too.
     * A 1024x768 image gives 512x384, a 600x800 image gives 384x512, and a square image takes the
     * else branch and becomes 512x512.
     */
    private Bitmap _getResizedBitmap(Bitmap bm, int maxLength) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxLength;
            height = (int) (width / ratio);
        } else {
            height = maxLength;
            width = (int) (height * ratio);
        }
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /**
     * Reads the whole file into memory and stages it as the only row of the PDF table, then shows
     * the indicator. If the file cannot be opened, bFile stays null and the caller leaves
     * modeoffile unchanged.
     */
    public byte[] pdfToByte(String FilePath) throws IOException {
        File file = new File(FilePath);
        FileInputStream fileInputStream = null;
        byte[] bFile = null;
        try {
            fileInputStream = new FileInputStream(file);
            int size = (int) file.length();
            byte[] bytes = new byte[size];
            bFile = new byte[(int) file.length()];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            fileInputStream.read(bytes);
            bos.write(bytes);
            bFile = bos.toByteArray();
            fileInputStream.close();
            // Deleting first keeps the PDF table to one row, so getpdfromsql returns this file.
            dbWriter.delete(DbHelper.TABLE_NAME_PDFFILE, null, null);
            ContentValues values = new ContentValues();
            values.put(DbHelper.COLUMN_NAME_pdf_path, bFile);
            dbWriter.insert(DbHelper.TABLE_NAME_PDFFILE, null, values);
            values.clear();

            showpdf.setVisibility(View.VISIBLE);
        } catch (FileNotFoundException e) {
            Log.d("File not found",e.getMessage());
        } catch (IOException e) {
            Log.d("IO exception",e.getMessage());
        }
        return bFile;
    }

    /**
     * Maps a URI to a filesystem path. content URIs use the media DATA column, which can be null
     * or missing and leads to the toast in onActivityResult. file URIs go through java.net.URI and
     * yield "" when the file is missing. Other schemes return the raw path.
     */
    private String getFileNameByUri(Context context, Uri uri) {

        String filepath = "";

        // Chooses how to get a path from the URI scheme: content, file, or any other.
        if (uri.getScheme().compareTo("content") == 0) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION}, null, null, null);

            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            // When the provider has no DATA column, getColumnIndex returns -1 and the method
            // returns null, which onActivityResult reports with a toast.
            filepath = column_index == -1 ? null : cursor.getString(column_index);
            cursor.close();
        } else if (uri.getScheme().compareTo("file") == 0) {
            try {
                File file = new File(new URI(uri.toString()));
                if (file.exists())
                    filepath = file.getAbsolutePath();

            } catch (URISyntaxException e) {
                filepath = "";
                e.printStackTrace();
            }
        } else {
            filepath = uri.getPath();
        }

        return filepath;
    } // End of getFileNameByUri

    /**
     * Parses the date and advances it by the period: Weekly 7 days, FortNightly 15 days, Monthly 1
     * month, Quaterly 3, Half Yearly 6, Yearly 1 year. Other names leave it unchanged. Calendar
     * clamps month ends, so a Monthly step from day 31 lands on the last day of a shorter month.
     * The result is stored in output as well as returned.
     */
    private String setalaram(String DateForAlaram) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar c = Calendar.getInstance();
        try{
            c.setTime(sdf.parse(DateForAlaram));
        }catch(ParseException e){
            e.printStackTrace();
        }

        if(PeriodicName.equals("Weekly")){ c.add(Calendar.DAY_OF_MONTH, 7); }
        else if(PeriodicName.equals("FortNightly")){ c.add(Calendar.DAY_OF_MONTH, 15); }
        else if(PeriodicName.equals("Monthly")){ c.add(Calendar.MONTH, 1); }
        else if(PeriodicName.equals("Quaterly")){ c.add(Calendar.MONTH, 3); }
        else if(PeriodicName.equals("Half Yearly")){ c.add(Calendar.MONTH, 6); }
        else if(PeriodicName.equals("Yearly")){ c.add(Calendar.YEAR, 1); }

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        output = sdf1.format(c.getTime());

        return output;

    }

    /**
     * All four groups subtract the same Frequency from getfrequency in days. A due date on day 20
     * with Frequency 10 gives day 10 of that month. The Date argument is also moved, and the
     * result is kept in notstarttime for _save.
     */
    private String getNotificationDate(Date DateForAlaram, int IdForType) {

        Calendar c = Calendar.getInstance();
        c.setTime(DateForAlaram);

        // Frequency is looked up for the period spinner's current selection, not for IdForType.
        int noofDays=getfrequency();

        switch (IdForType){
            case 1://Weekly and fortnightly
                c.add(Calendar.DAY_OF_YEAR, -noofDays);
                DateForAlaram.setTime(c.getTime().getTime());
                break;
            case 2://Monthly and quaterly
                c.add(Calendar.DAY_OF_YEAR, -noofDays);
                DateForAlaram.setTime(c.getTime().getTime());
                break;
            case 3://Half Yearly
                c.add(Calendar.DAY_OF_YEAR, -noofDays);
                DateForAlaram.setTime(c.getTime().getTime());
                break;
            case 4://yearly
                c.add(Calendar.DAY_OF_YEAR, -noofDays);
                DateForAlaram.setTime(c.getTime().getTime());
                break;
        }

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        notstarttime = sdf1.format(c.getTime());

        return notstarttime;

    }

    /**
     * Adds the year count only when PeriodicName is "No Of Years"; for any other name, output is
     * still overwritten with the parsed date itself. Calendar clamping turns the 29th of February
     * plus one year into the 28th.
     */
    private String setalaramyears(String DateForAlaram,int NoofYearsTotal) {
        {

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Calendar c = Calendar.getInstance();

            try {
                c.setTime(sdf.parse(DateForAlaram));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (PeriodicName.equals("No Of Years")) {
                c.add(Calendar.YEAR, NoofYearsTotal);
            }

            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            output = sdf1.format(c.getTime());

            return output;
        }

    }

    /**
     * Posts a high-importance notification naming the document and its expiry date. The channel is
     * created only on Android O and later, where a channel is required.
     */
    private void NotifySyncRequest(String documentName,String dbdate) {

        String msg="Your "+ documentName  +" is Expiring on "+dbdate+".";
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "MyDocuments_01";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,"MyDocuments", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("This is my channel");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // The builder must use the same channel ID as the channel created above for the
        // notification to appear on Android O and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity(),"MyDocuments_01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("MyDocuments")
                .setContentText(msg)
                .setAutoCancel(true);

        // Every call uses the same notification ID, so each one replaces the last and only the
        // most recent matching record stays visible.
        notificationManager.notify(260, notificationBuilder.build());
    }

    /**
     * Builds one saved-data row from the form fields and the staged attachment. Most text values
     * pass through encrypt, while catgoryid, the permanent type ID and name, the blobs and the
     * empty placeholders are stored as they are. With no attachment chosen, modeoffile is null,
     * its first use below throws, and the catch shows the attach-file toast.
     */
    protected boolean _save() {
        if(imgViewdocument.getDrawable()!=null){
            pdffile = getpdfromsql();
        }
        boolean flag=true;
        // Stays false until the record has been inserted
        boolean saved=false;
        try{
            ContentValues values = new ContentValues();
            long timeInMilliseconds = System.currentTimeMillis();
            // The current time in milliseconds becomes the row's unique ID, so two saves in the
            // same millisecond would share one.
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_UNIQUEID, timeInMilliseconds);
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_ID, encrypt(PersonTypeID));
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_NAME, encrypt(PersonName));
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONNAME_NAME, encrypt(EditTextNameofperson.getText().toString()));

            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_CATEGORY_ID, catgoryid);
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_CATEGORY_NAME, encrypt(categoryname));

            //For Periodic
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_ID, encrypt(PeriodicID));
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_NAME, encrypt(PeriodicName));
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_ID, encrypt(DocumentIDPeriodic));
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NAME, encrypt(DocumentNamePeriodic));
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_ID, DocumentIDPermanent);
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_NAME, DocumentNamePermanent);

            if(RbReceivable.isChecked()){
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_TYPEOFAMOUNT,encrypt("Receivable"));
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_AMOUNT,encrypt(EditTextAmountYes.getText().toString()));
            }else if(RbPayable.isChecked()){
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_TYPEOFAMOUNT,encrypt("Payable"));
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_AMOUNT,encrypt(EditTextAmountYes.getText().toString()));
            }else {
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_TYPEOFAMOUNT,encrypt("None"));
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_AMOUNT,encrypt("0"));

            }
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NOOFYEARS,encrypt(EditTextNoofyears.getText().toString()));
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_SPECIFYNAME, encrypt(EditTextSpecificName.getText().toString()));
            // Only periodic records keep the issue/renew date. Permanent ones store an empty
            // string.
            if(catgoryid.equals("1")) {
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DATEISSUERENEW, encrypt(EditTextDate.getText().toString()));
            }
            else{
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_DATEISSUERENEW,"");
            }
            Log.d("modeoffile",modeoffile);
            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_MODE,encrypt(modeoffile));

            // The attachment goes into the photo or PDF column according to modeoffile, and the
            // other column gets an empty string.
            if(modeoffile.equals("jpgfromcamera")||modeoffile.equals("jpgupload")){
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PHOTO,getCAMERAfromsql());
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PDF,"");
            }
            else if(modeoffile.equals("pdf")){
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PDF, getpdfromsql());
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_PHOTO,"");
            }
            // Only periodic records carry the due date (output) and the notification start date
            // (notstarttime). Both come from the last run of setalaram/setalaramyears and
            // getNotificationDate, not from the date field at save time.
            if(catgoryid.equals("1")){
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_ALARMDATE,encrypt(output));
                Log.d("notstarttime",notstarttime);
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_NOTIFICATIONSTARTDATE,encrypt(notstarttime));
            }else{
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_ALARMDATE,"");
                values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_NOTIFICATIONSTARTDATE,"");
            }

            values.put(DbHelper.COLUMN_NAME_SAVEFINALDATA_STORAGE,encrypt(EditTextStorage.getText().toString()));

            dbWriter.insert(DbHelper.TABLE_NAME_SAVEFINALDATA, null, values);
            values.clear();
            saved=true;

            // After the insert the app returns to MainActivity with the displayPosition extra.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("displayPosition", "32");
            getActivity().startActivity(intent);

            Toast.makeText(getActivity(), "Record SuccessFully Saved.", Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(), "Kindly Click Image/Upload PDF", Toast.LENGTH_LONG).show();
            // Returns false when the exception came before the insert, and true when the row was
            // inserted but a later step threw.
            flag=saved;
        }

        return flag;
    }

    private void NotificationPopUp() {
        // Today's date is formatted and then parsed back, so it carries no time of day and
        // compares directly with the stored dd-MM-yyyy dates.
        String presentdate=(new SimpleDateFormat("dd-MM-yyyy", Locale.US)).format(Calendar.getInstance().getTime());
        String DocumentTypePeriodicName=null;
        // Only periodic rows (categoryID=1) have an alarm date and a notification start date.
        String selectquery = "select NotificationStartDate,alarmdate,documenttypeperiodicName from tbl_savefinaldata where categoryID=1";
        Cursor cursor = dbReader.rawQuery(selectquery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String NotificationStartText=null;
                Date NotificationStartDate= null,DateFromDB=null,Presentdate=null;
                do {
                    try {
                        // The stored columns are decrypted before parsing. Decrypt failures are
                        // only printed, and the loop goes on to the parse step.
                        dbdate = decrypt(cursor.getString(cursor.getColumnIndex("alarmdate")));
                        DocumentTypePeriodicName = decrypt(cursor.getString(cursor.getColumnIndex("documenttypeperiodicName")));
                        NotificationStartText = decrypt(cursor.getString(cursor.getColumnIndex("NotificationStartDate")));
                        Log.d("PresentDate",dbdate+"        "+DocumentTypePeriodicName+"           "+NotificationStartText);
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                        DateFromDB = sdf1.parse(dbdate);
                        NotificationStartDate = sdf1.parse(NotificationStartText);
                        Presentdate = sdf1.parse(presentdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if(dbdate!=null) {

                        // The window is inclusive at both ends. With the start on day 10 and the
                        // due date on day 20, a today of day 10, 15 or 20 posts a notification and
                        // day 21 does not.
                        if ((Presentdate.equals(NotificationStartDate) || Presentdate.after(NotificationStartDate))&&(Presentdate.before(DateFromDB)||Presentdate.equals(DateFromDB))) {
                            NotifySyncRequest(DocumentTypePeriodicName,dbdate);

                        }
                    }

                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns the Frequency of the selected period type, the value from the last matching row, or
     * 0 when no row matches. The selected ID is concatenated straight into the SQL text.
     */
    private int getfrequency() {

        String selectquerystate = "select Frequency from tbl_periodictype where PeriodicID="+SpinnerPeriodTypeId.get(SpinnerPeriodType.getSelectedItemPosition()) ;
        Cursor cursorstate = dbReader.rawQuery(selectquerystate, null);
        int Frequency = 0;
        if(cursorstate!= null){
            if (cursorstate.moveToFirst()) {
                do {
                   Frequency = cursorstate.getInt(cursorstate.getColumnIndex("Frequency"));
                } while (cursorstate.moveToNext());
            }
        }
    cursorstate.close();
        return Frequency;
    }

    @Override
    public void onDestroy() {
        // Closes both handles and then the helper that opened them. Any listener that queries the
        // database after this point has no open handle to use.
        dbReader.close();
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();
    }
}
