/*
 * Feeds an ExpandableListView with saved document records, one header per SavedRecordsGroup and
 * one child row per index across that group's parallel lists. Each child row shows issue date,
 * remarks, due date and amount text, and an expired label when its due date falls before today.
 * Clicking a row takes that row's own values, looks up its mode, file name and document ID in
 * tbl_savefinaldata by uniqueID, and starts MainActivity with them as extras. Some of those
 * columns are stored Base64-encoded and AES-encrypted and are decrypted here. The lookup helpers
 * read the static childrenuniqueID and dbReader, so childrenuniqueID must be set before any of
 * them is called.
 */
package nic.hp.mydocuments.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

public class SavedRecordsExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Charset used both to turn the key string into bytes and to turn decrypted bytes back into
     * text.
     */
    private final String characterEncoding = "UTF-8";
    public LayoutInflater inflater;
    private Activity activity;
    /**
     * SparseArray.get looks up by key, not by index, so the keys must run from 0 to size()-1 for
     * every position below getGroupCount to resolve.
     */
    private final SparseArray<SavedRecordsGroup> groups;
    private String mode;
    private ExpandableListView expendListView;
    /**
     * -1 means no group has been expanded yet.
     */
    private int lastGroupPosition = -1;
    private String documentID;
    protected ConnectionDetector connectionDetector;
    protected SQLiteDatabase dbWriter;
    protected DbHelper dbHelper;
    protected static SQLiteDatabase dbReader;
    /**
     * These static fields are shared by every instance and rewritten each time a child row is
     * drawn, so they hold the last row drawn, not the row clicked.
     */
    private static String filenamefordevice;
    private static String childrenuniqueID;
    private static String childrencategoryID;
    private static String childrenpersontypeName;
    private static String childrenpersontypeID;
    private static String childrendocumenttypepermanentName;

    public SavedRecordsExpandableListAdapter(Activity act, SparseArray<SavedRecordsGroup> groups, ExpandableListView expendListView) {
        activity = act;
        this.groups = groups;
        inflater = act.getLayoutInflater();
        this.expendListView = expendListView;

        connectionDetector = new ConnectionDetector(activity);

        dbHelper = new DbHelper(activity);
        // The static reader belongs to the adapter this one replaces: close it before taking its place.
        if (dbReader != null) {
            dbReader.close();
        }
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A child is an index into the group's lists; index i in every list belongs to the same
        // record.
        return groups.get(groupPosition).persontypeID.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0, which fits hasStableIds returning false.
        return 0;
    }

    private Object getChildpersontypeName(int groupPosition, int childPosition) {
        return groups.get(groupPosition).persontypeName.get(childPosition);
    }

    private Object getChildcategoryID(int groupPosition, int childPosition) {
        return groups.get(groupPosition).categoryID.get(childPosition);
    }

    private Object getChilddocumenttypepermanentName(int groupPosition, int childPosition) {
        return groups.get(groupPosition).documenttypepermanentName.get(childPosition);
    }

    private Object getChildRemarks(int groupPosition, int childPosition) {
        return groups.get(groupPosition).specifyname.get(childPosition);
    }

    private Object getChilddateissuerenew(int groupPosition, int childPosition) {
        return groups.get(groupPosition).dateissuerenew.get(childPosition);
    }

    private Object getChildalarmdate(int groupPosition, int childPosition) {
        return groups.get(groupPosition).alarmdate.get(childPosition);
    }

    private Object getChilduniqueID(int groupPosition, int childPosition) {
        return groups.get(groupPosition).uniqueID.get(childPosition);
    }

    private Object getChildAmount(int groupPosition, int childPosition) {
        return groups.get(groupPosition).Amount.get(childPosition);
    }

    private Object getChildTypeOfAmount(int groupPosition, int childPosition) {
        return groups.get(groupPosition).TypeOfAmount.get(childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // These assignments overwrite the shared static fields on every row draw.
        childrenpersontypeID = (String) getChild(groupPosition, childPosition);
        childrenpersontypeName = (String) getChildpersontypeName(groupPosition, childPosition);
        childrencategoryID = (String) getChildcategoryID(groupPosition, childPosition);
        childrendocumenttypepermanentName = (String) getChilddocumenttypepermanentName(groupPosition, childPosition);
        String childRemarks = (String) getChildRemarks(groupPosition, childPosition);
        String childdateissuerenew = (String) getChilddateissuerenew(groupPosition, childPosition);
        String childalarmdate = (String) getChildalarmdate(groupPosition, childPosition);
        childrenuniqueID = (String) getChilduniqueID(groupPosition, childPosition);
        String childAmount = (String) getChildAmount(groupPosition, childPosition);
        String childTypeOfAmount = (String) getChildTypeOfAmount(groupPosition, childPosition);

        // Rows are recycled, so a reused view keeps its old text and visibility until reset below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.saved_exp_row, null);
        }
        TextView dataTv = (TextView) convertView.findViewById(R.id.dataTv);
        TextView expiredTv = (TextView) convertView.findViewById(R.id.ExpiredTv);
        // Hidden first so that a recycled row never keeps an expired label from another record.
        expiredTv.setVisibility(View.GONE);

        // When no amount is stored, the amount type is blanked too, so no type label appears on
        // its own.
        if(childAmount.equals("")){
            childAmount="";
            childTypeOfAmount="";
        }
        // Category "1" rows show issue date and due date as well as remarks; the <br> passed to
        // Html.fromHtml becomes a line break in the shown text.
        if (childrencategoryID.equals("1")) {
            dataTv.setVisibility(View.VISIBLE);
            dataTv.setText("Date Of Issue : " + childdateissuerenew + " " + "Remarks : " + childRemarks + Html.fromHtml("<br>Due Date : " + childalarmdate + " " + childTypeOfAmount+ " : " + childAmount));
        } else {
            if (childRemarks != null) {
                Log.d("typeOfAmountReceived",childTypeOfAmount);
                Log.d("amountReceived",childAmount);
                // An amount type of "None" drops the amount line and shows remarks alone.
                if(childTypeOfAmount.equals("None")){
                    dataTv.setText("Remarks : " + childRemarks);
                }
                else{
                    dataTv.setText("Remarks : " + childRemarks + " " + Html.fromHtml("<br>" + childTypeOfAmount + " : " + childAmount));
                }
            } else {
                if (childRemarks == null || childRemarks.equals("")) {
                    dataTv.setText("Click To view Details");
                }
            }
        }

        //======Check for expire date======
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date expdate = null;
        Date currentdate = null;
        try {
            expdate = sdf.parse(childalarmdate);
            // Formatting today and parsing it back drops the time of day, so a due date equal to
            // today compares as equal rather than earlier.
            currentdate = sdf.parse(currentDate());
            if (expdate.compareTo(currentdate) < 0) {
                expiredTv.setVisibility(View.VISIBLE);
            } else {
                expiredTv.setVisibility(View.GONE);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The tag carries this row's uniqueID into the click handler, since the static field may
        // since have been overwritten by another row.
        dataTv.setTag(childrenuniqueID);

        dataTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                childrenuniqueID = v.getTag().toString();
                // The static fields hold the last row drawn; take this row's own values.
                childrenpersontypeID = (String) getChild(groupPosition, childPosition);
                childrenpersontypeName = (String) getChildpersontypeName(groupPosition, childPosition);
                childrencategoryID = (String) getChildcategoryID(groupPosition, childPosition);
                childrendocumenttypepermanentName = (String) getChilddocumenttypepermanentName(groupPosition, childPosition);

                // getMode and the lookups below read childrenuniqueID, so it must be set first; an
                // empty mode from a missing row or failed decrypt matches no branch, and nothing
                // starts.
                mode = getMode();

                // In pdf mode the file name comes from the database for both categories: decrypted
                // for category "1", read as stored otherwise.
                if (mode.equals("pdf")) {
                    if (childrencategoryID.equals("1")) {
                        filenamefordevice = getFileNameperiodic();
                    } else {
                        filenamefordevice = getFileNamepermanent();
                    }

                    Intent in = new Intent(v.getContext(), MainActivity.class);
                    in.putExtra("categoryID", childrencategoryID);
                    in.putExtra("persontypeID", childrenpersontypeID);
                    in.putExtra("persontypeName", childrenpersontypeName);
                    in.putExtra("mode", mode);
                    in.putExtra("filename", filenamefordevice);

                    if (childrencategoryID.equals("1")) {
                        documentID = getdocumentIDperiodic();
                    } else {
                        documentID = getdocumentIDpermanent();
                    }
                    in.putExtra("documentID", documentID);
                    in.putExtra("uniqueID", childrenuniqueID);
                    in.putExtra("displayPosition", "35");
                    v.getContext().startActivity(in);
                } else if (mode.equals("jpgfromcamera")) {
                    Intent in = new Intent(v.getContext(), MainActivity.class);
                    in.putExtra("categoryID", childrencategoryID);
                    in.putExtra("persontypeID", childrenpersontypeID);
                    in.putExtra("persontypeName", childrenpersontypeName);
                    in.putExtra("mode", mode);

                    // Unlike pdf mode, the file name for a non-periodic record comes from the
                    // group's list rather than the database.
                    if (childrencategoryID.equals("1")) {
                        filenamefordevice = getFileNameperiodic();
                        documentID = getdocumentIDperiodic();
                    } else {
                        filenamefordevice = childrendocumenttypepermanentName;
                        documentID = getdocumentIDpermanent();
                    }
                    in.putExtra("documentID", documentID);
                    in.putExtra("filename", filenamefordevice);

                    in.putExtra("uniqueID", childrenuniqueID);
                    in.putExtra("displayPosition", "35");
                    v.getContext().startActivity(in);
                } else if (mode.equals("jpgupload")) {
                    Intent in = new Intent(v.getContext(), MainActivity.class);
                    in.putExtra("categoryID", childrencategoryID);
                    in.putExtra("persontypeID", childrenpersontypeID);
                    in.putExtra("persontypeName", childrenpersontypeName);
                    in.putExtra("mode", mode);

                    if (childrencategoryID.equals("1")) {
                        filenamefordevice = getFileNameperiodic();
                        documentID = getdocumentIDperiodic();
                    } else {
                        filenamefordevice = childrendocumenttypepermanentName;
                        documentID = getdocumentIDpermanent();
                    }
                    in.putExtra("documentID", documentID);
                    in.putExtra("filename", filenamefordevice);

                    in.putExtra("uniqueID", childrenuniqueID);
                    in.putExtra("displayPosition", "35");
                    v.getContext().startActivity(in);
                }

            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).persontypeID.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Collapsing the previously expanded group keeps at most one group open; re-expanding the
        // same group skips the collapse.
        if (groupPosition != lastGroupPosition) {
            expendListView.collapseGroup(lastGroupPosition);
        }
        super.onGroupExpanded(groupPosition);
        // Recorded after the collapse so the next expansion knows which group to close.
        lastGroupPosition = groupPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listrow_group, null);
        }
        // The group layout's root must be a CheckedTextView for these casts; its checked state
        // mirrors whether the group is expanded.
        SavedRecordsGroup group = (SavedRecordsGroup) getGroup(groupPosition);
        ((CheckedTextView) convertView).setText(group.title);
        ((CheckedTextView) convertView).setChecked(isExpanded);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; row clicks are handled by the listener on dataTv instead.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reads and decrypts the mode of the first matching row; returns "" when no row matches or
     * decryption fails.
     */
    private String getMode() {
        String modetext = "";
        String sql = "select mode from tbl_savefinaldata where uniqueID=?";
        Cursor c = dbReader.rawQuery(sql, new String[]{childrenuniqueID});
        if (c != null && c.moveToFirst()) {
            try {
                modetext = decrypt(c.getString(c.getColumnIndex("mode")));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (c != null) {
            c.close();
        }
        return modetext;
    }

    private String currentDate() {
        Date cDate = Calendar.getInstance().getTime();
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        return date.format(cDate);
    }

    /**
     * Reads through the static dbReader by the static childrenuniqueID; if several rows match, the
     * last one wins, and the value is returned as stored, without decryption.
     */
    private static String getFileNamepermanent() {
        String textpermanent = "";
        String sql = "select documenttypepermanentName from tbl_savefinaldata where  uniqueID=?";
        Cursor c = dbReader.rawQuery(sql, new String[]{childrenuniqueID});
        if (c != null && c.moveToFirst()) {
            do {
                textpermanent = c.getString(c.getColumnIndex("documenttypepermanentName"));
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return textpermanent;
    }

    /**
     * Same lookup as the permanent name, except that each value is decrypted; a failed decrypt is
     * logged and leaves the previous value, "" if none.
     */
    private String getFileNameperiodic() {
        String textperiodic = "";
        String sql = "select documenttypeperiodicName from tbl_savefinaldata where uniqueID=?";
        Cursor c = dbReader.rawQuery(sql, new String[]{childrenuniqueID});
        if (c != null && c.moveToFirst()) {
            do {
                try {
                    textperiodic = decrypt(c.getString(c.getColumnIndex("documenttypeperiodicName")));
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return textperiodic;
    }

    /**
     * Static lookup returning the stored value without decryption; the last matching row wins.
     */
    private static String getdocumentIDpermanent() {
        String textdocumentIDpermanent = "";
        String sql = "select documenttypepermanentID from tbl_savefinaldata where uniqueID=?";
        Cursor c = dbReader.rawQuery(sql, new String[]{childrenuniqueID});
        if (c != null && c.moveToFirst()) {
            do {
                textdocumentIDpermanent = c.getString(c.getColumnIndex("documenttypepermanentID"));
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return textdocumentIDpermanent;
    }

    /**
     * Decrypts the ID of each matching row, keeping the last; returns "" if no row matches.
     */
    private String getdocumentIDperiodic() {
        String textdocumentIDperiodic = "";
        String sql = "select documenttypeperiodicID from tbl_savefinaldata where uniqueID=?";
        Cursor c = dbReader.rawQuery(sql, new String[]{childrenuniqueID});
        if (c != null && c.moveToFirst()) {
            do {
                try {
                    textdocumentIDperiodic = decrypt(c.getString(c.getColumnIndex("documenttypeperiodicID")));
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return textdocumentIDperiodic;
    }

    /**
     * Base64-decodes the column text, then decrypts it with a key and IV both built from the same
     * string by getKeyBytes, and reads the result as UTF-8.
     */
    private String decrypt(String cryptedText) throws GeneralSecurityException, IOException {
        byte[] postData = Base64.decode(cryptedText, Base64.DEFAULT);
        byte[] decrypted = decrypt(postData, getKeyBytes("$1234%&Key%"), getKeyBytes("$1234%&Key%"));
        return new String(decrypted, characterEncoding);
    }

    /**
     * AES in CBC mode with PKCS5 padding; a wrong key or corrupted input raises
     * BadPaddingException, a GeneralSecurityException that the lookup methods catch and log.
     */
    private byte[] decrypt(byte[] cipherText, byte[] key, byte[] iv)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {

        //Get Cipher Instance
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        //Create SecretKeySpec
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

        //Create IvParameterSpec
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        //Initialize Cipher for DECRYPT_MODE
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        //Perform Decryption
        return cipher.doFinal(cipherText);
    }

    /**
     * Pads or cuts the UTF-8 bytes to exactly 16, giving an AES-128 key: a 5-byte string yields
     * those 5 bytes followed by 11 zero bytes, and a 20-byte one keeps its first 16.
     */
    private byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = key.getBytes(characterEncoding);
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0,
                Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }


}
