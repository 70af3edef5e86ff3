/*
 * Shows one saved document record from tbl_savefinaldata, picked by the uniqueID argument, as a
 * read-only detail screen. onCreateView reads the fragment arguments and then calls the getter
 * methods. Each getter runs its own query for one column and decrypts it through the inherited
 * decrypt. Rows are shown or hidden by whether a value is empty and by whether the category id is
 * "1" (periodic). Stored image or PDF bytes are written to the app cache directory under the
 * document name and passed to an outside viewer through FileProvider. Edit reopens MainActivity
 * with the record's values, and delete removes the row after a confirmation dialog.
 */
package nic.hp.mydocuments.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Locale;

import nic.hp.mydocuments.MainActivity;
import nic.hp.mydocuments.R;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

public class FromSaveToViewFragment extends BaseFragment {
	protected View rootView;
	LinearLayout imgViewEditlayout,AmountSavelayout,SpecificNameSavelayout;
	TextView categoryname,documenttypeNametv,PersonSaveTv,periodiccasesaveTv,NoofyearsTv,DateSave,SpecificNameSave,AmountTv,AmountSave;
	LinearLayout noofyearsEditlayout,DateSavelayout,periodiccaseSaveLayout,StorageSavelayout;
	ImageView imgViewdocumentSave,CloseSave,EditSaveData,delete,pdfview;
	/**
	 * Filled from the fragment arguments in onCreateView; uniqueID is concatenated unquoted into
	 * the WHERE clause of every query in this class.
	 */
	String CategoryId,PersonTypeID,PersonTypeName,uniqueID,DocumentID,mode;
	/**
	 * Static, so every instance of this fragment shares it and the latest onCreateView sets it; it
	 * names the cache files and appears in the dialog and toast.
	 */
	static String DocumentName;
	TextView StorageSave;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		
	// These fields are not declared in this class, so they come from BaseFragment; dbReader must
	// be set here before any getter below runs a query.
	connectionDetector = new ConnectionDetector(getActivity());
	dbHelper=new DbHelper(getActivity());
	dbReader=dbHelper.getReadableDatabase();
	dbWriter=dbHelper.getWritableDatabase();
	rootView = inflater.inflate(R.layout.fragment_fromsavetoview, container,
				false);
	// CategoryId and mode are later compared with equals, so a Bundle missing either key makes
	// those calls throw a NullPointerException.
	Bundle bundle = this.getArguments();
	uniqueID =bundle.getString("uniqueID");
	DocumentID =bundle.getString("documentID");
	CategoryId = bundle.getString("categoryID");
	PersonTypeID= bundle.getString("persontypeID");
	PersonTypeName= bundle.getString("persontypeName");
	mode= bundle.getString("mode");
	DocumentName= bundle.getString("filename");
	
	AmountTv =(TextView)rootView.findViewById(R.id.AmountTv);
	AmountSavelayout =(LinearLayout)rootView.findViewById(R.id.AmountSavelayout);
	AmountSave =(TextView)rootView.findViewById(R.id.AmountSave);
	
	imgViewEditlayout =(LinearLayout)rootView.findViewById(R.id.imgViewEditlayout);
	imgViewdocumentSave  =(ImageView)rootView.findViewById(R.id.imgViewdocumentSave);
	categoryname=(TextView)rootView.findViewById(R.id.categoryname);
	documenttypeNametv=(TextView)rootView.findViewById(R.id.documenttypeNametv);
	PersonSaveTv =(TextView)rootView.findViewById(R.id.PersonSaveTv);
	periodiccasesaveTv =(TextView)rootView.findViewById(R.id.periodiccasesaveTv);
	noofyearsEditlayout =(LinearLayout)rootView.findViewById(R.id.noofyearsEditlayout);
	NoofyearsTv =(TextView)rootView.findViewById(R.id.NoofyearsTv);
	DateSavelayout =(LinearLayout)rootView.findViewById(R.id.DateSavelayout);
	DateSave =(TextView)rootView.findViewById(R.id.DateSave);
	periodiccaseSaveLayout =(LinearLayout)rootView.findViewById(R.id.periodiccaseSaveLayout);
	SpecificNameSavelayout =(LinearLayout)rootView.findViewById(R.id.SpecificNameSavelayout);
	
	SpecificNameSave =(TextView)rootView.findViewById(R.id.SpecificNameSave);
	EditSaveData =(ImageView)rootView.findViewById(R.id.EditSaveData);
	delete =(ImageView)rootView.findViewById(R.id.deletesave);
	CloseSave   =(ImageView)rootView.findViewById(R.id.CloseSave);
	StorageSavelayout =(LinearLayout)rootView.findViewById(R.id.StorageSavelayout);
	StorageSave =(TextView)rootView.findViewById(R.id.StorageSave);
	pdfview     =(ImageView)rootView.findViewById(R.id.pdfview);
	// Start with the PDF icon and the periodic rows hidden; the branches below set their final
	// visibility.
	pdfview.setVisibility(View.GONE);
	DateSavelayout.setVisibility(View.GONE);
	noofyearsEditlayout.setVisibility(View.GONE);
	periodiccaseSaveLayout.setVisibility(View.GONE);
	// Each optional row is hidden when its decrypted value is empty; the getter is called again to
	// fill the text, which repeats the query.
	if(getAmount().isEmpty()){
		AmountSavelayout.setVisibility(View.GONE);
	}
	else{
		AmountSavelayout.setVisibility(View.VISIBLE);
		AmountTv.setText(getTypeOfAmount());
		AmountSave.setText(getAmount());
	}
	
	if(getRemarks().isEmpty()){
		SpecificNameSavelayout.setVisibility(View.GONE);
	}
	else{
		SpecificNameSavelayout.setVisibility(View.VISIBLE);
		SpecificNameSave.setText(getRemarks());
	}
	if(getStorage().isEmpty()){
		StorageSavelayout.setVisibility(View.GONE);
	}
	else{
		StorageSavelayout.setVisibility(View.VISIBLE);
		StorageSave.setText(getStorage());
	}
	// Category id "1" means periodic; any other id is labelled Permanent.
	if(CategoryId.equals("1")){
		categoryname.setText("Periodic");
		periodiccaseSaveLayout.setVisibility(View.VISIBLE);
	}
	else{
		periodiccaseSaveLayout.setVisibility(View.GONE);
		categoryname.setText("Permanent");
	}
	documenttypeNametv.setText(DocumentName);
	PersonSaveTv.setText(PersonTypeName);
	if(CategoryId.equals("1")){
		periodiccasesaveTv.setVisibility(View.VISIBLE);
		periodiccasesaveTv.setText(getPeriodicCase());
		DateSavelayout.setVisibility(View.VISIBLE);
		DateSave.setText(getDateOfIssue());
		// The years row appears only when the periodic case text contains "No Of Years"; any other
		// text hides the row and clears its value.
		if(getPeriodicCase().contains("No Of Years")){
			noofyearsEditlayout.setVisibility(View.VISIBLE);
			NoofyearsTv.setText(getNoOfYears());
		}
		else{
			noofyearsEditlayout.setVisibility(View.GONE);
			NoofyearsTv.setText("");
		}
	}
	else{
		periodiccasesaveTv.setVisibility(View.GONE);
		noofyearsEditlayout.setVisibility(View.GONE);
		DateSavelayout.setVisibility(View.GONE);
		periodiccasesaveTv.setText("");
		NoofyearsTv.setText("");
	}
	// In "pdf" mode the PDF icon replaces the image area; every other mode shows the image area.
	if(mode.equals("pdf")){
		imgViewEditlayout.setVisibility(View.GONE);
		pdfview.setVisibility(View.VISIBLE);
	}
	else{
		imgViewEditlayout.setVisibility(View.VISIBLE);
		pdfview.setVisibility(View.GONE);
	}
	
	// Only "jpgfromcamera" and "jpgupload" decode an image. For category "1" the loop reader keeps
	// the last matching row. For other categories the permanent reader keeps the first; both read
	// the same column.
	if(mode.equals("jpgfromcamera")){
		 if(CategoryId.equals("1")){
			 showphotonew(getcameraphotoromsql());
		 }
		 else{
			 showphotonew(getcameraphotoromsqlpermanent());
		 }
	}
	if(mode.equals("jpgupload")){
		showphotonew(getcameraphotoromsql());
	}
	pdfview.setOnClickListener(new OnClickListener() {

    	@Override
    	public void onClick(View v) {
    		// showPdf runs only when the blob was written to the cache file; a null blob makes
    		// write throw, the method returns false and nothing opens.
    		if (byteArrayToFilePDF(getuploadPDFromsql())) {
    			showPdf();
    		}
    		
    	}
      });
	
	EditSaveData.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Passes the record's current decrypted values back to MainActivity together with a
			// fixed displayPosition of "34".
			Intent intent = new Intent(v.getContext(), MainActivity.class);
				intent.putExtra("categoryID",CategoryId);
				intent.putExtra("persontypeID", PersonTypeID);
				intent.putExtra("persontypeName", PersonTypeName);
				intent.putExtra("mode", mode);
				intent.putExtra("remarks",getRemarks());
				intent.putExtra("storage",getStorage());
				intent.putExtra("TypeOfAmount",getTypeOfAmount());
				intent.putExtra("Amount",getAmount());
				intent.putExtra("documentID",DocumentID);
				intent.putExtra("filename",DocumentName);	
				intent.putExtra("uniqueID",uniqueID);	
				intent.putExtra("displayPosition", "34");
			    v.getContext().startActivity(intent);
		}
	});
 
	delete.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
	       alterBox();
		}
	});
	
	CloseSave.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finishes the whole host activity, not just this fragment.
			getActivity().finish();	
		}
	});
	

	imgViewdocumentSave.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The image is rewritten to the cache on every tap, and the path here must match the
			// name byteArrayToFilecamera uses: DocumentName plus ".jpg". getUriForFile throws if
			// the cache directory is not among the paths configured for FILE_PROVIDER, and the
			// read flag lets the viewer open the content URI.
			byteArrayToFilecamera(getcameraphotoromsql());
			File imagefile = new File(getActivity().getCacheDir() + "/" + DocumentName +".jpg");
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(FileProvider.getUriForFile(getActivity(), FILE_PROVIDER, imagefile), "image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);
		}
	});
	// Keeps the soft keyboard hidden while this read-only screen is shown.
	getActivity().getWindow().setSoftInputMode(
			   WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	return rootView;
}

/**
 * decodeByteArray returns null for bytes it cannot decode, which clears the ImageView; a null
 * array throws on .length.
 */
protected void showphotonew(byte[] decodePhoto) {
	Bitmap bmp = BitmapFactory.decodeByteArray(decodePhoto, 0,
			decodePhoto.length);
	imgViewdocumentSave.setImageBitmap(bmp);
}

/**
 * Overwrites any earlier copy with the same name; write failures are only printed, so the caller
 * still fires the view intent.
 */
void byteArrayToFilecamera(byte[] photo){
	File file = new File(getActivity().getCacheDir() +"/"+ DocumentName+".jpg");
	try (FileOutputStream fos = new FileOutputStream(file)) {
		fos.write(photo);
		fos.flush(); 
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Keeps the blob of the last matching row and returns null when no row matches.
 */
private byte[] getcameraphotoromsql() {
	byte[] photo=null;
	String selectQuery = "select photo from tbl_savefinaldata where  "+" uniqueID="+
			uniqueID;

	Cursor cursor = dbReader.rawQuery(selectQuery, null);
	if (cursor != null) {
		if (cursor.moveToFirst()) {
			do {
				photo=cursor.getBlob(cursor.getColumnIndex("photo"));
			} while (cursor.moveToNext());
		}
	}
	if (cursor != null) {
		cursor.close();
	}
	return photo;

}
/**
 * Unlike getcameraphotoromsql, this reads only the first matching row.
 */
private byte[] getcameraphotoromsqlpermanent() {
	byte[] photo=null;
	String selectQuery = "select photo from tbl_savefinaldata where uniqueID="+
			uniqueID;

	Cursor cursor = dbReader.rawQuery(selectQuery, null);
	if (cursor != null) {
		if (cursor.moveToFirst()) {
			photo=cursor.getBlob(cursor.getColumnIndex("photo"));
		}
	}
	if (cursor != null) {
		cursor.close();
	}
	return photo;

}


/**
 * Each text getter follows this pattern: one column is read for the uniqueID and each row is
 * decrypted, keeping the last value. A decrypt failure keeps the previous value. With no matching
 * row the result is "", which onCreateView treats as absent.
 */
public String getPeriodicCase() {
	String periodictype = "";
	String selectQuery = "select periodictypeName from tbl_savefinaldata where "
			+ "uniqueID="+uniqueID;

	Cursor cursor = dbReader.rawQuery(selectQuery, null);
	if (cursor != null) {
		if (cursor.moveToFirst()) {
			do {
				try {
					periodictype = decrypt(cursor.getString(cursor
							.getColumnIndex("periodictypeName")));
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
	return periodictype;
}

/**
 * Shown only when the periodic case contains "No Of Years"; same query and decrypt pattern as
 * getPeriodicCase.
 */
public String getNoOfYears() {
	String noofyears = "";
	String selectQuery = "select noofyearsperiodic from tbl_savefinaldata where "
			+ "uniqueID="+uniqueID;

	Cursor cursor = dbReader.rawQuery(selectQuery, null);
	if (cursor != null) {
		if (cursor.moveToFirst()) {
			do {
				try {
					noofyears = decrypt(cursor.getString(cursor
							.getColumnIndex("noofyearsperiodic")));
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
	return noofyears;
}


/**
 * Shown for category "1" in the date row, decrypted the same way.
 */
public String getDateOfIssue() {
	String DateOfIssue = "";
	String selectQuery = "select dateissuerenew from tbl_savefinaldata where "
			+ "uniqueID="+uniqueID;

	Cursor cursor = dbReader.rawQuery(selectQuery, null);
	if (cursor != null) {
		if (cursor.moveToFirst()) {
			do {
				try {
					DateOfIssue = decrypt(cursor.getString(cursor
							.getColumnIndex("dateissuerenew")));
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
 * Used as the label beside the amount and passed to the edit screen as "TypeOfAmount".
 */
public String getTypeOfAmount() {
	String TypeOfAmount = "";
	String selectQuery = "select TypeOfAmount from tbl_savefinaldata where "
			+ "uniqueID="+uniqueID;

	Cursor cursor = dbReader.rawQuery(selectQuery, null);
	if (cursor != null) {
		if (cursor.moveToFirst()) {
			do {
				try {
					TypeOfAmount = decrypt(cursor.getString(cursor
							.getColumnIndex("TypeOfAmount")));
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
	return TypeOfAmount;
}

/**
 * An empty result hides the whole amount row in onCreateView.
 */
public String getAmount() {
	String Amount = "";
	String selectQuery = "select Amount from tbl_savefinaldata where "
			+ "uniqueID="+uniqueID;

	Cursor cursor = dbReader.rawQuery(selectQuery, null);
	if (cursor != null) {
		if (cursor.moveToFirst()) {
			do {
				try {
					Amount = decrypt(cursor.getString(cursor
							.getColumnIndex("Amount")));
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
	return Amount;
}

/**
 * Reads the specifyname column, which this screen shows and forwards as "remarks".
 */
public String getRemarks() {
	String SpecifyName = "";
	String selectQuery = "select specifyname from tbl_savefinaldata where "
			+ "uniqueID="+uniqueID;

	Cursor cursor = dbReader.rawQuery(selectQuery, null);
	if (cursor != null) {
		if (cursor.moveToFirst()) {
			do {
				try {
					SpecifyName = decrypt(cursor.getString(cursor
							.getColumnIndex("specifyname")));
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
	return SpecifyName;
}
/**
 * An empty result hides the storage row.
 */
public String getStorage() {
	String storage = "";
	String selectQuery = "select storage from tbl_savefinaldata where "
			+ "uniqueID="+uniqueID;
	Cursor cursor = dbReader.rawQuery(selectQuery, null);
	if (cursor != null) {
		if (cursor.moveToFirst()) {
			do {
				try {
					storage = decrypt(cursor.getString(cursor
							.getColumnIndex("storage")));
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
	return storage;
}

/**
 * The name is upper-cased with Locale.US, so the result does not depend on the device language;
 * under a Turkish locale "id" would become "İD" instead of "ID". YES runs DeleteRecord and NO only
 * closes the dialog.
 */
public void alterBox(){ 
	new AlertDialog.Builder(getActivity())
       .setTitle("Delete !")
       .setMessage("Are you Sure you want to Delete the Document '"+"'"+
    		   DocumentName.toUpperCase(Locale.US)+"''"+".")
       .setIcon(R.drawable.ic_delete)
		.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				DeleteRecord();
			}})
 
		.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
       }).show();
	
}

/**
 * Returns the pdf blob of the last matching row, or null when none matches.
 */
private byte[] getuploadPDFromsql() {
	byte[] pdf=null;
	String selectQuery = "select pdf from tbl_savefinaldata where  "+" uniqueID="+
			uniqueID;

	Cursor cursor = dbReader.rawQuery(selectQuery, null);
	if (cursor != null) {
		if (cursor.moveToFirst()) {
			do {
				pdf=cursor.getBlob(cursor.getColumnIndex("pdf"));
			} while (cursor.moveToNext());
		}
	}
	if (cursor != null) {
		cursor.close();
	}
	return pdf;

}


/**
 * Returns true only after the write and flush both finish without an exception, which is what lets
 * the click handler open the viewer.
 */
boolean byteArrayToFilePDF(byte[] pdf){
	File file = new File(getActivity().getCacheDir() +"/"+ DocumentName+".pdf");
	try (FileOutputStream fos = new FileOutputStream(file)) {
		fos.write(pdf);
		fos.flush(); 
		return true;
	} catch (Exception e) {
		e.printStackTrace();
		return false;
	}
}

/**
 * Expects byteArrayToFilePDF to have just written the same cache path.
 */
protected void showPdf() {
	final File pdffilepath = new File(getActivity().getCacheDir() +"/"+ DocumentName+".pdf");
	Intent target = new Intent();
	target.setAction(Intent.ACTION_VIEW);
	target.setDataAndType(FileProvider.getUriForFile(getActivity(), FILE_PROVIDER, pdffilepath),"application/pdf"); 
	target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	getActivity().startActivity(target);
	// remove the temporary PDF copy once the viewer has had time to open it
	Handler waitForIntentToLoad = new Handler();
	waitForIntentToLoad.postDelayed(new Runnable() {
		public void run() {
			pdffilepath.delete();
		}
	}, 150000);
}


/**
 * The delete runs inside a transaction and its row count is not checked. MainActivity is started
 * with displayPosition "1" before the transaction is marked successful and ended, and the toast
 * comes last.
 */
private void DeleteRecord(){
	try{
		dbWriter.beginTransaction();
		String whereClause = "uniqueID = "+uniqueID;
		dbWriter.delete(DbHelper.TABLE_NAME_SAVEFINALDATA, whereClause, null);
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.putExtra("displayPosition", "1");
		getActivity().startActivity(intent);
		dbWriter.setTransactionSuccessful();
        dbWriter.endTransaction();
        Toast.makeText(getActivity(),"Document "+ DocumentName.toUpperCase(Locale.US)+" Sucessfully Deleted", Toast.LENGTH_LONG).show();
        
	} catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * Closes the database objects opened in onCreateView, so no getter may run after this point.
 */
@Override
public void onDestroy() {
	dbReader.close();
	dbWriter.close();
	dbHelper.close();
	super.onDestroy();

}

}
