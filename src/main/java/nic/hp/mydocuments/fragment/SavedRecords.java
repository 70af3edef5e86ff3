/*
 * Shows the records saved in tbl_savefinaldata as an expandable list. A radio group picks the
 * category, and spinners then pick a person type and a document type. Each spinner's entries are
 * the distinct values in that table: person values and periodic document values are decrypted for
 * display, and the selected ID is encrypted again to build the next query. Choices flow in one
 * direction: the category sets categoryID, the person query reads it, the document query reads the
 * selected person, and the record query reads both selections. Name and ID lists are kept in pairs
 * indexed by spinner position, and every query goes through the shared static reader.
 */
package nic.hp.mydocuments.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import nic.hp.mydocuments.R;
import nic.hp.mydocuments.adapter.SavedRecordsExpandableListAdapter;
import nic.hp.mydocuments.adapter.SavedRecordsGroup;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

/**
 * Keeps the selection state in fields. Listeners set up in onCreateView change categoryID and the
 * spinner lists, then call the loaders, which read those fields and the spinners back instead of
 * taking parameters.
 */
public class SavedRecords extends BaseFragment {
    protected View rootView;
    protected DbHelper dbHelper;
    /**
     * Static, so all instances share one reference; each onCreateView replaces it with a new
     * readable handle, and onDestroy closes whichever handle it holds at that moment.
     */
    protected static SQLiteDatabase dbReader;
    protected SQLiteDatabase dbWriter;
    /**
     * Rows holding the person spinner and the document spinners; both are hidden when the chosen
     * category has no saved persons.
     */
    LinearLayout PersonsaverecordsLayout,choosedocsavedrecordslayout;
    protected Spinner SpinnerChoosePerson, SpinnerChoosedocumenttypePeriodic, SpinnerChoosedocumenttypePermanent;
    /**
     * Decrypted person names for display; index i pairs with index i of SpinnerChoosePersonId, and
     * both match spinner position i because the spinner adapter is built from this list.
     */
    ArrayList<String> SpinnerChoosePersonlist = new ArrayList<String>();
    /**
     * Decrypted person IDs; they are encrypted again before being placed into the document and
     * record queries.
     */
    ArrayList<String> SpinnerChoosePersonId = new ArrayList<String>();
    /**
     * Category filter spliced unquoted into SQL: "1" for periodic rows, "2" for permanent rows. It
     * must be set before getPersonList runs, because that query reads it.
     */
    String categoryID = "1";
    /**
     * Shown in place of the spinner rows when the category has no matching rows.
     */
    LinearLayout nordfndlayout;
    //Choose Document Spinner data
    ArrayList<String> SpinnerChoosedocumenttypePeriodiclist = new ArrayList<String>();
    /**
     * Paired with the periodic name list above: decrypted IDs indexed by the periodic spinner
     * position.
     */
    ArrayList<String> SpinnerChoosedocumenttypePeriodicId = new ArrayList<String>();
    /**
     * Permanent document names and IDs are kept as read from the table, without decrypt, and the
     * ID goes into SQL in that stored form.
     */
    ArrayList<String> SpinnerChoosedocumenttypePermanentlist = new ArrayList<String>();
    ArrayList<String> SpinnerChoosedocumenttypePermanentId = new ArrayList<String>();
    ArrayAdapter<String> spinnerAdapterPerson, spinnerAdapterDocumentTypePeriodic, spinnerAdapterDocumentTypePermanent;
    /**
     * Arrays handed to the ArrayAdapters; each is filled from the matching list at the moment its
     * adapter is built.
     */
    String[] SpinnerChoosePersondata, SpinnerChoosedocumenttypePeriodicdata, SpinnerChoosedocumenttypePermanentdata;
    /**
     * Written by the spinner listeners on each selection; the loaders read positions from the
     * spinners directly rather than from these fields.
     */
    String PersonTypeID, PersonName, DocumentNamePeriodic, DocumentNamePermanent, DocumentIDPeriodic, DocumentIDPermanent;
    ExpandableListView listViewsavedrecords;
    private SavedRecordsExpandableListAdapter adapter;
    /**
     * Maps a group index to a record. Each query row becomes its own group, keyed 0, 1, 2 in row
     * order, and the map is cleared before each load.
     */
    private SparseArray<SavedRecordsGroup> groups = new SparseArray<SavedRecordsGroup>();

    RadioGroup chooseSavedGroup;
    RadioButton PeriodicBased, PermanentBased;

    /**
     * Opens the database handles, binds the views, and fills the person spinner for the default
     * periodic category. When persons exist, it also fills the document spinner and the list, then
     * attaches the listeners that handle later changes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        connectionDetector = new ConnectionDetector(getActivity());
        dbHelper = new DbHelper(getActivity());
        // Reader and writer both come from one helper; onDestroy closes them in this order, before
        // the helper.
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();
        rootView = inflater.inflate(R.layout.fragment_savedrecords, container, false);

        chooseSavedGroup = (RadioGroup) rootView.findViewById(R.id.chooseSavedGroup);
        PeriodicBased = (RadioButton) rootView.findViewById(R.id.PeriodicBased);
        PermanentBased = (RadioButton) rootView.findViewById(R.id.PermanentBased);

        SpinnerChoosePerson = (Spinner) rootView.findViewById(R.id.SpinnerChoosePersonsave);
        listViewsavedrecords = (ExpandableListView) rootView.findViewById(R.id.listViewsavedrecords);
        nordfndlayout = (LinearLayout) rootView.findViewById(R.id.nordfndlayout);
        SpinnerChoosedocumenttypePeriodic = (Spinner) rootView.findViewById(R.id.SpinnerChooseDocumentSave);
        SpinnerChoosedocumenttypePermanent = (Spinner) rootView.findViewById(R.id.SpinnerChooseDocumentPermanentSave);
        choosedocsavedrecordslayout = (LinearLayout) rootView.findViewById(R.id.choosedocsavedrecordslayout);
        PersonsaverecordsLayout = (LinearLayout) rootView.findViewById(R.id.PersonsaverecordsLayout);

        // Periodic is the starting category, so only the periodic document spinner is visible at
        // first.
        SpinnerChoosedocumenttypePermanent.setVisibility(View.GONE);
        nordfndlayout.setVisibility(View.GONE);
        // This first fill decides which layout to show; the branch below rebuilds the person
        // adapter from a fresh query before loading documents and records.
        _intitPerson();
        if (SpinnerChoosePersonlist.size() > 0) {
            _intitPerson();
            // Must run before periodicloadListView, which indexes the periodic ID list by the
            // document spinner's selected position.
            _intitPeriodicDocumentType();
            periodicloadListView();
            PersonsaverecordsLayout.setVisibility(View.VISIBLE);
            choosedocsavedrecordslayout.setVisibility(View.VISIBLE);
            nordfndlayout.setVisibility(View.GONE);
        } else {
            PersonsaverecordsLayout.setVisibility(View.GONE);
            choosedocsavedrecordslayout.setVisibility(View.GONE);
            nordfndlayout.setVisibility(View.VISIBLE);
        }

        // Switching category resets the dependent widgets, sets categoryID, then repeats the same
        // load sequence as onCreateView for the new category.
        chooseSavedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.PeriodicBased) {
                    // The cast selects ExpandableListView's ExpandableListAdapter overload; a bare
                    // null would match both setAdapter overloads and would not compile.
                    listViewsavedrecords.setAdapter((BaseExpandableListAdapter) null);
                    SpinnerChoosedocumenttypePeriodic.setAdapter(null);
                    SpinnerChoosedocumenttypePermanent.setVisibility(View.GONE);
                    SpinnerChoosedocumenttypePeriodic.setVisibility(View.VISIBLE);
                    // Set before _intitPerson so the person query filters on the periodic
                    // category.
                    categoryID = "1";
                    _intitPerson();
                    if (SpinnerChoosePersonlist.size() > 0) {
                        _intitPerson();
                        _intitPeriodicDocumentType();
                        periodicloadListView();
                        PersonsaverecordsLayout.setVisibility(View.VISIBLE);
                        choosedocsavedrecordslayout.setVisibility(View.VISIBLE);
                        nordfndlayout.setVisibility(View.GONE);
                    } else {
                        PersonsaverecordsLayout.setVisibility(View.GONE);
                        choosedocsavedrecordslayout.setVisibility(View.GONE);
                        nordfndlayout.setVisibility(View.VISIBLE);
                    }
                } else if (checkedId == R.id.PermanentBased) {

                    // Set first here as well, because the person and document queries splice it
                    // into SQL.
                    categoryID = "2";
                    listViewsavedrecords.setAdapter((BaseExpandableListAdapter) null);
                    // Also clears the person spinner, unlike the periodic branch; _intitPerson
                    // below attaches a new adapter to it.
                    SpinnerChoosePerson.setAdapter(null);
                    SpinnerChoosedocumenttypePeriodic.setAdapter(null);
                    SpinnerChoosedocumenttypePermanent.setVisibility(View.VISIBLE);
                    SpinnerChoosedocumenttypePeriodic.setVisibility(View.GONE);

                    _intitPerson();
                    if (SpinnerChoosePersonlist.size() > 0) {
                        // The permanent branch calls _intitPerson once, before the size check, and
                        // goes straight to the permanent document spinner.
                        _intitPermanentDocumentType();
                        permanentloadListView();
                        PersonsaverecordsLayout.setVisibility(View.VISIBLE);
                        choosedocsavedrecordslayout.setVisibility(View.VISIBLE);
                        nordfndlayout.setVisibility(View.GONE);
                    } else {
                        PersonsaverecordsLayout.setVisibility(View.GONE);
                        choosedocsavedrecordslayout.setVisibility(View.GONE);
                        nordfndlayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Selecting a person refreshes the document spinner for that person and then the record
        // list, choosing the periodic or permanent loaders by categoryID.
        SpinnerChoosePerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the selected position, so it indexes the ID list directly; with IDs [x, y],
                // choosing the second entry gives PersonTypeID y.
                PersonTypeID = SpinnerChoosePersonId.get(i);
                // Inside this callback the spinner's current position equals i, so the name comes
                // from the same row as the ID.
                PersonName = SpinnerChoosePersonlist.get(SpinnerChoosePerson.getSelectedItemPosition());
                if (categoryID.equals("1")) {
                    _intitPeriodicDocumentType();
                    periodicloadListView();
                } else {
                    _intitPermanentDocumentType();
                    permanentloadListView();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Selecting a periodic document type reloads only the record list; the loader reads the
        // person selection again.
        SpinnerChoosedocumenttypePeriodic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // As in the person listener, i indexes the periodic ID list.
                DocumentIDPeriodic = SpinnerChoosedocumenttypePeriodicId.get(i);
                DocumentNamePeriodic = SpinnerChoosedocumenttypePeriodiclist.get(SpinnerChoosedocumenttypePeriodic.getSelectedItemPosition());
                periodicloadListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same as the periodic listener, but uses the permanent lists and the permanent loader.
        SpinnerChoosedocumenttypePermanent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DocumentIDPermanent = SpinnerChoosedocumenttypePermanentId.get(i);
                DocumentNamePermanent = SpinnerChoosedocumenttypePermanentlist.get(SpinnerChoosedocumenttypePermanent.getSelectedItemPosition());
                permanentloadListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Shows the no-records layout again when no person rows were found; the else branch above
        // has already done so.
        if (SpinnerChoosePersonlist.size() == 0) {
            nordfndlayout.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * Rebuilds the person spinner from a fresh query on each call. getPersonList refills both
     * lists of the pair, so the adapter and the ID list stay aligned by index.
     */
    protected void _intitPerson() {
        SpinnerChoosePersondata = getPersonList();
        spinnerAdapterPerson = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, SpinnerChoosePersondata);
        spinnerAdapterPerson.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Called on the new adapter before it is attached; setAdapter is what makes the spinner
        // show the new entries.
        spinnerAdapterPerson.notifyDataSetChanged();
        SpinnerChoosePerson.setAdapter(spinnerAdapterPerson);
    }

    /**
     * Returns decrypted person names for categoryID and refills SpinnerChoosePersonId as a side
     * effect. An empty result gives an empty array and two empty lists.
     */
    private String[] getPersonList() {
        String get_person = null;
        // Example: with categoryID "2" the SQL ends in where categoryID=2. Distinct applies to the
        // stored encrypted pairs, before any decryption.
        get_person = "select distinct persontypeID,persontypeName from tbl_savefinaldata where categoryID=" + categoryID;

        Cursor cursor = dbReader.rawQuery(get_person, null);
        SpinnerChoosePersonlist.clear();
        SpinnerChoosePersonId.clear();
        // moveToFirst returns false on an empty result, so the do-while body runs only when at
        // least one row exists.
        if (cursor.moveToFirst()) {
            do {
                String personName = null, personId = null;
                // Stored values are trimmed before decrypt. If decrypt throws, the trace is
                // printed and the null value is still added for that row, so both lists keep the
                // same length.
                try {
                    personName = decrypt(cursor.getString(cursor.getColumnIndex("persontypeName")).trim());
                    personId = decrypt(cursor.getString(cursor.getColumnIndex("persontypeID")).trim());
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SpinnerChoosePersonlist.add(personName);
                SpinnerChoosePersonId.add(personId);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // toArray fills the pre-sized array in list order, so array index equals list index and
        // spinner position.
        String[] get_person_list = new String[SpinnerChoosePersonlist.size()];
        return SpinnerChoosePersonlist.toArray(get_person_list);
    }

    /**
     * Same steps as _intitPerson, applied to the periodic document spinner.
     */
    protected void _intitPeriodicDocumentType() {
        SpinnerChoosedocumenttypePeriodicdata = getPeriodicDocumentTypeList();
        spinnerAdapterDocumentTypePeriodic = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, SpinnerChoosedocumenttypePeriodicdata);
        spinnerAdapterDocumentTypePeriodic.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapterDocumentTypePeriodic.notifyDataSetChanged();
        SpinnerChoosedocumenttypePeriodic.setAdapter(spinnerAdapterDocumentTypePeriodic);
    }

    /**
     * Returns the distinct periodic document names for the selected person. The selected person ID
     * is encrypted to compare equal to the stored value, which needs encrypt to produce the same
     * text as when the row was saved.
     */
    private String[] getPeriodicDocumentTypeList() {

        String getperiodicdocumenttype = null;
        try {
            // Needs a selected person, because the selected position indexes SpinnerChoosePersonId
            // directly. If encrypt throws, the trace is printed and the query string keeps its
            // null value for the rawQuery call below.
            getperiodicdocumenttype = "select distinct documenttypeperiodicName, documenttypeperiodicID from " +
                    "tbl_savefinaldata where  categoryID = " + categoryID + " and persontypeID= '" +
                    encrypt(SpinnerChoosePersonId.get(SpinnerChoosePerson.getSelectedItemPosition())) + "'";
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

        Cursor cursor = dbReader.rawQuery(getperiodicdocumenttype, null);
        SpinnerChoosedocumenttypePeriodiclist.clear();
        SpinnerChoosedocumenttypePeriodicId.clear();
        if (cursor.moveToFirst()) {
            do {
                String documentName = null, documentID = null;
                try {
                    // Names and IDs are decrypted without trim here; a failing row adds null to
                    // both lists.
                    documentName = decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NAME)));
                    documentID = decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_ID)));
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SpinnerChoosedocumenttypePeriodiclist.add(documentName);
                SpinnerChoosedocumenttypePeriodicId.add(documentID);

            } while (cursor.moveToNext());
        }
        cursor.close();
        String[] get_document_list = new String[SpinnerChoosedocumenttypePeriodiclist.size()];
        return SpinnerChoosedocumenttypePeriodiclist.toArray(get_document_list);
    }

    /**
     * Same steps for the permanent document spinner.
     */
    protected void _intitPermanentDocumentType() {
        SpinnerChoosedocumenttypePermanentdata = getpermanentDocumentTypeList();
        spinnerAdapterDocumentTypePermanent = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, SpinnerChoosedocumenttypePermanentdata);
        spinnerAdapterDocumentTypePermanent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapterDocumentTypePermanent.notifyDataSetChanged();
        SpinnerChoosedocumenttypePermanent.setAdapter(spinnerAdapterDocumentTypePermanent);
    }

    /**
     * Permanent variant: only the person ID is encrypted. Document names and IDs come back as
     * stored and are not decrypted, so the row loop catches no security exceptions.
     */
    private String[] getpermanentDocumentTypeList() {
        String getpermanentdocumenttype = null;
        try {
            // The person ID is encrypted untrimmed here, whereas periodicloadListView trims before
            // encrypting.
            getpermanentdocumenttype = "select distinct documenttypepermanentName,documenttypepermanentID from " +
                    "tbl_savefinaldata where  categoryID = " + categoryID + " and persontypeID" +
                    "= '" + encrypt(SpinnerChoosePersonId.get(SpinnerChoosePerson.getSelectedItemPosition())) + "'";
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

        Cursor cursor = dbReader.rawQuery(getpermanentdocumenttype, null);
        SpinnerChoosedocumenttypePermanentlist.clear();
        SpinnerChoosedocumenttypePermanentId.clear();
        // The cursor is null-checked; on a null or empty cursor both lists stay cleared and an
        // empty array is returned.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String documentName = null, documentID = null;
                documentName = cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_NAME));
                documentID = cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_ID));
                SpinnerChoosedocumenttypePermanentlist.add(documentName);
                SpinnerChoosedocumenttypePermanentId.add(documentID);

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        String[] get_permanent_list = new String[SpinnerChoosedocumenttypePermanentlist.size()];
        return SpinnerChoosedocumenttypePermanentlist.toArray(get_permanent_list);
    }

    /**
     * Builds one group per saved row for the selected person and periodic document type, attaches
     * a new adapter, and opens the first group. Both spinners must have a selection, since their
     * positions index the ID lists directly.
     */
    private void periodicloadListView() {
        listViewsavedrecords.setAdapter((BaseExpandableListAdapter) null);
        String getListViewsavedrecords = null;
        try {
            // Both IDs are trimmed, then encrypted to match the stored text; categoryID comes from
            // the field rather than a literal.
            getListViewsavedrecords = "select * from tbl_savefinaldata where  categoryID = " + categoryID + " and " +
                    "persontypeID= '" +
                    encrypt(SpinnerChoosePersonId.get(SpinnerChoosePerson.getSelectedItemPosition()).trim())
                    + "' and documenttypeperiodicID='" +
                    encrypt(SpinnerChoosedocumenttypePeriodicId.get(SpinnerChoosedocumenttypePeriodic.getSelectedItemPosition()).trim()) +
                    "'";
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

        Cursor cursor = dbReader.rawQuery(getListViewsavedrecords, null);
        // Cleared before refilling so rows from the previous selection do not remain; the adapter
        // built below is given this same map.
        groups.clear();
        if (cursor != null && cursor.moveToFirst()) {
            // i counts 0, 1, 2 in cursor order and becomes each group's key; three rows give keys
            // 0 to 2 and three groups.
            int i = 0;

            do {
                SavedRecordsGroup groupssub = null;
                try {
                    // The group header is "Document Name:" plus the decrypted periodic name, with
                    // the decrypted person ID as the second argument. Each add below puts this
                    // row's value into the group's lists.
                    groupssub = new SavedRecordsGroup(
                            "Document Name:" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NAME)).trim())
                            , decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_ID))));

                    // Added without decrypt on this path: uniqueID, categoryID, the two permanent
                    // document columns and the two blobs; the other columns are decrypted.
                    groupssub.uniqueID.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_UNIQUEID)));
                    groupssub.persontypeID.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_ID))));
                    groupssub.persontypeName.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_NAME))));
                    groupssub.personname.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONNAME_NAME))));

                    groupssub.categoryID.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_CATEGORY_ID)));
                    // Some entries carry a literal label before the value, such as categoryName,
                    // periodictypeID, periodictypeName and mode, so readers of these lists get the
                    // combined text.
                    groupssub.categoryName.add("categoryName" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_CATEGORY_NAME))));

                    groupssub.periodictypeID.add("periodictypeID" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_ID))));
                    groupssub.periodictypeName.add("periodictypeName" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_NAME))));

                    groupssub.documenttypeperiodicID.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_ID))));
                    groupssub.documenttypeperiodicName.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NAME))));
                    groupssub.documenttypepermanentID.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_ID)));
                    groupssub.documenttypepermanentName.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_NAME)));
                    groupssub.TypeOfAmount.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_TYPEOFAMOUNT))));
                    groupssub.Amount.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_AMOUNT))));
                    groupssub.noofyearsperiodic.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NOOFYEARS))));
                    groupssub.specifyname.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_SPECIFYNAME))));
                    groupssub.dateissuerenew.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DATEISSUERENEW))));
                    groupssub.mode.add("mode" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_MODE))));
                    groupssub.photo.add("photo" + cursor.getBlob(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PHOTO)));
                    groupssub.pdf.add("pdf" + cursor.getBlob(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PDF)));
                    groupssub.alarmdate.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_ALARMDATE))));

                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // append is efficient when keys arrive in ascending order, which the increasing i
                // ensures.
                groups.append(i, groupssub);
                i++;

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // The adapter is given the groups map itself and the list view, and it is rebuilt on every
        // load.
        adapter = new SavedRecordsExpandableListAdapter(getActivity(), groups, listViewsavedrecords);
        listViewsavedrecords.setAdapter(adapter);

        // The first group is opened when rows exist, and the list shown again after an empty
        // permanent selection hid it. With no rows the adapter is removed again and the list
        // stays empty.
        if (adapter.getGroupCount() > 0) {
            listViewsavedrecords.setVisibility(View.VISIBLE);
            listViewsavedrecords.expandGroup(0);
        } else {
            listViewsavedrecords.setAdapter((BaseExpandableListAdapter) null);
        }
    }

    /**
     * Permanent counterpart of periodicloadListView, which also switches the no-records layout. It
     * needs selections in both the person spinner and the permanent document spinner.
     */
    private void permanentloadListView() {
        listViewsavedrecords.setAdapter((BaseExpandableListAdapter) null);
        String getListViewsavedrecords = null;
        try {
            // The category here is the literal 2, not the categoryID field. The person ID is
            // encrypted, while the permanent document ID is trimmed and compared in its stored
            // form, matching how getpermanentDocumentTypeList reads it.
            getListViewsavedrecords = "select * from tbl_savefinaldata where  " +
                    "categoryID" +
                    " = 2 and " +
                    "persontypeID" +
                    "= '" +
                    encrypt(SpinnerChoosePersonId.get(SpinnerChoosePerson.getSelectedItemPosition())) +
                    "' and documenttypepermanentID" +
                    "='" +
                    SpinnerChoosedocumenttypePermanentId.get(SpinnerChoosedocumenttypePermanent.getSelectedItemPosition()).trim()
                    + "'";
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

        Cursor cursor = dbReader.rawQuery(getListViewsavedrecords, null);
        groups.clear();
        if (cursor != null && cursor.moveToFirst()) {
            int i = 0;

            do {
                SavedRecordsGroup groupssub = null;
                try {
                    // The header uses the permanent document name without decrypt. On this path
                    // only the person type ID and name, person name, category name, amount type,
                    // amount, specify name and mode are decrypted; the rest are read as stored.
                    groupssub = new SavedRecordsGroup(
                            "Document Name:" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_NAME)).trim()
                            , decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_ID))));

                    groupssub.uniqueID.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_UNIQUEID)));
                    groupssub.persontypeID.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_ID))));
                    groupssub.persontypeName.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_NAME))));
                    // Unlike the periodic path, personname carries a literal "personname" label
                    // here, and noofyearsperiodic below gets a label too.
                    groupssub.personname.add("personname" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERSONNAME_NAME))));

                    groupssub.categoryID.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_CATEGORY_ID)));
                    groupssub.categoryName.add("categoryName" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_CATEGORY_NAME))));

                    groupssub.periodictypeID.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_ID)));
                    groupssub.periodictypeName.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_NAME)));

                    groupssub.documenttypeperiodicID.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_ID)));
                    groupssub.documenttypeperiodicName.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NAME)));
                    groupssub.documenttypepermanentID.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_ID)));
                    groupssub.documenttypepermanentName.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_NAME)));
                    groupssub.TypeOfAmount.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_TYPEOFAMOUNT))));
                    groupssub.Amount.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_AMOUNT))));
                    groupssub.noofyearsperiodic.add("noofyearsperiodic" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NOOFYEARS)));
                    groupssub.specifyname.add("" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_SPECIFYNAME))));
                    groupssub.dateissuerenew.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_DATEISSUERENEW)));
                    groupssub.mode.add("mode" + decrypt(cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_MODE))));
                    groupssub.photo.add("photo" + cursor.getBlob(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PHOTO)));
                    groupssub.pdf.add("pdf" + cursor.getBlob(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_PDF)));
                    groupssub.alarmdate.add("" + cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_NAME_SAVEFINALDATA_ALARMDATE)));

                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Same key scheme as the periodic loader: consecutive keys starting from 0.
                groups.append(i, groupssub);
                i++;

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        // A fresh adapter over the shared groups map, as in the periodic loader.
        adapter = new SavedRecordsExpandableListAdapter(getActivity(), groups, listViewsavedrecords);

        listViewsavedrecords.setAdapter(adapter);

        // With no rows, this path also hides the list and shows the no-records layout; rows show
        // the list again and hide that layout.
        if (adapter.getGroupCount() > 0) {
            listViewsavedrecords.setVisibility(View.VISIBLE);
            nordfndlayout.setVisibility(View.GONE);
            listViewsavedrecords.expandGroup(0);
        } else {
            listViewsavedrecords.setAdapter((BaseExpandableListAdapter) null);
            listViewsavedrecords.setVisibility(View.GONE);
            nordfndlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the static reader, the writer and the helper, then lets the base class finish its own
     * teardown.
     */
    @Override
    public void onDestroy() {
        dbReader.close();
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();
    }
}
