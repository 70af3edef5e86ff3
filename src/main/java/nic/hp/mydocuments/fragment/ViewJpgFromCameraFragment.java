/*
 * Shows a stored image for one document, chosen by the fragment's arguments. onCreateView copies
 * categoryID, persontypeID, persontypeName, mode and filename from the arguments, then runs one of
 * four queries on tbl_savefinaldata. Mode "jpgfromcamera" reads the photo column and any other
 * mode reads the pdf column. CategoryID "1" matches on documenttypeperiodicName and any other
 * value matches on documenttypepermanentName. The returned bytes are decoded into the ImageView,
 * and the close text finishes the host activity. DocumentName is static, so it is shared by every
 * instance and by the static file-writing helpers.
 */
package nic.hp.mydocuments.fragment;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

public class ViewJpgFromCameraFragment extends BaseFragment {
    String CategoryId, PersonTypeID, PersonTypeName, mode;
    ImageView imgViewphoto;
    TextView close;
    /**
     * Static, so a new fragment whose arguments lack "filename" keeps the name left by an earlier
     * instance.
     */
    static String DocumentName;

    protected View rootView;

    public ViewJpgFromCameraFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        connectionDetector = new ConnectionDetector(this.getActivity());
        dbHelper = new DbHelper(this.getActivity());
        dbReader = dbHelper.getReadableDatabase();
        dbWriter = dbHelper.getWritableDatabase();
        rootView = inflater.inflate(R.layout.fragment_viewjpgfromcamera, container, false);

        Bundle bundle = getArguments();
        Log.d("args", bundle.toString());
        // Each field is assigned only when its key is present, so a missing key leaves the field
        // null (or, for DocumentName, its earlier value).
        if (bundle != null && bundle.getString("categoryID") != null) {
            CategoryId = bundle.getString("categoryID");
        }
        if (bundle != null && bundle.getString("persontypeID") != null) {
            PersonTypeID = bundle.getString("persontypeID");
        }
        if (bundle != null && bundle.getString("persontypeName") != null) {
            PersonTypeName = bundle.getString("persontypeName");
        }
        if (bundle != null && bundle.getString("mode") != null) {
            mode = bundle.getString("mode");
        }
        if (bundle != null && bundle.getString("filename") != null) {
            DocumentName = bundle.getString("filename");
        }

        imgViewphoto = (ImageView) rootView.findViewById(R.id.imgViewphoto);
        close = (TextView) rootView.findViewById(R.id.close);
        // Both mode and categoryID must be present in the arguments, because equals is called on
        // them. For example, mode "jpgfromcamera" with categoryID "1" reads the photo column by
        // periodic name, and mode "upload" with categoryID "2" reads the pdf column by permanent
        // name.
        if (mode.equals("jpgfromcamera")) {
            if (CategoryId.equals("1")) {
                showphotonew(getcameraphotoromsql());
            } else {
                showphotonew(getcameraphotoromsqlpermanent());
            }
        } else {
            if (CategoryId.equals("1")) {
                showphotonew(getuploadphotoromsql());
            } else {
                showphotonew(getuploadphotoromsqlpermanent());
            }
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });

        return rootView;
    }

    /**
     * Writes the bytes to <external storage>/<DocumentName>.jpg, replacing any existing file. Any
     * exception during the open or the write is caught and ignored, so the caller gets no sign
     * that the write failed.
     */
    static void byteArrayToFilecamera(byte[] data)
    {
        File someFilePhoto = new File(Environment.getExternalStorageDirectory() + "/" + DocumentName + ".jpg");
        Log.d("someFilephoto",someFilePhoto.toString());
        try (FileOutputStream fos = new FileOutputStream(someFilePhoto)) {
            fos.write(data);
            fos.flush();
        } catch (Exception e) {}
    }

    /**
     * Matches all four selection columns. The loop overwrites photo on each row, so the last
     * matching row wins, and null is returned when no row matches.
     */
    private byte[] getcameraphotoromsql() {
        byte[] photo = null;
        final String CAMQUERYPHOTO = "select photo from tbl_savefinaldata";
        String jpgcamquery = CAMQUERYPHOTO + " where   categoryID=?";
        jpgcamquery = jpgcamquery + " and persontypeID=?";
        jpgcamquery = jpgcamquery + " and persontypeName=?";
        jpgcamquery = jpgcamquery + " and documenttypeperiodicName=?";
        // If DocumentName is null, String.valueOf yields the text "null", so the query looks for a
        // document literally named "null".
        String[] selectionArgs = {CategoryId, PersonTypeID, PersonTypeName.trim(), String.valueOf(DocumentName)};
        Cursor cursor = dbReader.rawQuery(jpgcamquery, selectionArgs);
        Log.d("jpgcamquery", jpgcamquery);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    photo = cursor.getBlob(cursor.getColumnIndex("photo"));
                    Log.d("filenamephoto", photo.toString());

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return photo;
    }

    /**
     * Unlike the periodic lookup, this reads only the first matching row and ignores the rest.
     */
    private byte[] getcameraphotoromsqlpermanent() {
        byte[] photo = null;
        final String CAMQUERYPHOTO = "select photo from tbl_savefinaldata";
        String jpgcamquery = CAMQUERYPHOTO + " where categoryID=?";
        jpgcamquery = jpgcamquery + " and persontypeID=?";
        jpgcamquery = jpgcamquery + " and persontypeName=?";
        jpgcamquery = jpgcamquery + " and documenttypepermanentName=?";
        String[] selectionArgs = {CategoryId, PersonTypeID, PersonTypeName.trim(), String.valueOf(DocumentName)};
        Cursor cursor = dbReader.rawQuery(jpgcamquery, selectionArgs);
        Log.d("jpgcamquerypermanent", jpgcamquery);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                photo = cursor.getBlob(cursor.getColumnIndex("photo"));
                Log.d("filenamephotopermanent", photo.toString());
            }
        }
        cursor.close();
        return photo;
    }

    /**
     * Reads the file that byteArrayToFilecamera writes for the same DocumentName. The bitmap is
     * already in memory before the file is deleted, so the view keeps the image. A missing file
     * makes decodeFile return null and leaves the view empty.
     */
    protected void showphoto() {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + DocumentName + ".jpg");
        Log.d("file", file.toString());
        Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
        imgViewphoto.setImageBitmap(bitmap);
        file.delete();
    }

    /**
     * A null photo (no matching row) leaves the view empty, as do bytes decodeByteArray cannot
     * decode.
     */
    protected void showphotonew(byte[] photo) {
        if (photo == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        imgViewphoto.setImageBitmap(bitmap);
    }

    /**
     * Uses the fixed name photo.jpg whatever DocumentName holds, so each call overwrites the
     * previous file.
     */
    static void byteArrayToFile(byte[] data)
    {
        File someFilePhoto = new File(Environment.getExternalStorageDirectory() + "/photo.jpg");
        Log.d("someFilephoto22",someFilePhoto.toString());
        try (FileOutputStream fos = new FileOutputStream(someFilePhoto)) {
            fos.write(data);
            fos.flush();
        } catch (Exception e) {}
    }

    /**
     * Reads the pdf column even though the result is handed to BitmapFactory. A blob that is not
     * in an image format therefore decodes to null and shows nothing. When several rows match, the
     * last one is kept.
     */
    private byte[] getuploadphotoromsql() {
        byte[] photo = null;
        final String UPLOADQUERYPHOTO = "select pdf from tbl_savefinaldata";
        String jpguploadquery = UPLOADQUERYPHOTO + " where   categoryID=?";
        jpguploadquery = jpguploadquery + " and persontypeID=?";
        jpguploadquery = jpguploadquery + " and persontypeName=?";
        jpguploadquery = jpguploadquery + " and documenttypeperiodicName=?";
        String[] selectionArgs = {CategoryId, PersonTypeID, PersonTypeName.trim(), String.valueOf(DocumentName)};
        Cursor cursor = dbReader.rawQuery(jpguploadquery, selectionArgs);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    photo = cursor.getBlob(cursor.getColumnIndex("pdf"));
                    Log.d("photo", photo.toString());

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return photo;
    }

    /**
     * Same as the periodic upload lookup but matches documenttypepermanentName. It loops over
     * every row and keeps the last blob.
     */
    private byte[] getuploadphotoromsqlpermanent() {
        byte[] photo = null;
        final String UPLOADQUERYPHOTO = "select pdf from tbl_savefinaldata";
        String jpguploadquery = UPLOADQUERYPHOTO + " where   categoryID=?";
        jpguploadquery = jpguploadquery + " and persontypeID=?";
        jpguploadquery = jpguploadquery + " and persontypeName=?";
        jpguploadquery = jpguploadquery + " and documenttypepermanentName=?";
        String[] selectionArgs = {CategoryId, PersonTypeID, PersonTypeName.trim(), String.valueOf(DocumentName)};
        Cursor cursor = dbReader.rawQuery(jpguploadquery, selectionArgs);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    photo = cursor.getBlob(cursor.getColumnIndex("pdf"));
                    Log.d("photo", photo.toString());

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return photo;
    }


    @Override
    public void onDestroy() {
        // Mirrors the three opens in onCreateView, closing the handles before their helper.
        dbReader.close();
        dbWriter.close();
        dbHelper.close();
        super.onDestroy();

    }
}
