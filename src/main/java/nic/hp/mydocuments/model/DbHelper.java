package nic.hp.mydocuments.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

public class DbHelper  extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME=decode("");
    private static final String COLUMN_NAME_ID=decode("");
    private static final String TABLE_NAME_LAST_UPDATE=decode("");
    private static final String COLUMN_NAME_LAST_UPDATE=decode("");

    public static final String TABLE_NAME_USER=decode("");
    public static final String COLUMN_NAME_USER_PIN=decode("");
    public static final String COLUMN_NAME_USER_QUESTION=decode("");
    public static final String COLUMN_NAME_USER_ANSWER=decode("");

    public static final String TABLE_NAME_LOGGEDIN=decode("");
    public static final String COLUMN_NAME_LOGGEDIN_IN=decode("");
    public static final String COLUMN_NAME_REGISTER_IN=decode("");

    public static final String TABLE_NAME_QUESTIONS=decode("");
    public static final String COLUMN_NAME_QUESTIONS_QUESTION=decode("");

    public static final String TABLE_NAME_PERSON_TYPE=decode("");
    public static final String COLUMN_NAME_PERSON_TYPE_ID=decode("");
    public static final String COLUMN_NAME_PERSON_TYPE_NAME=decode("");

    private static final String TABLE_NAME_DAYS=decode("");
    private static final String COLUMN_NAME_DAY_ID=decode("");
    private static final String COLUMN_NAME_DAY_NAME=decode("");

    public static final String TABLE_NAME_PERIODIC_TYPE=decode("");
    public static final String COLUMN_NAME_PERIODIC_TYPE_ID=decode("");
    public static final String COLUMN_NAME_PERIODIC_TYPE_NAME=decode("");
    public static final String COLUMN_NAME_PERIODIC_TYPE_FREQUENCY=decode("");
    private static final String COLUMN_NAME_PERIODIC_TYPE_DAYS=decode("");

    public static final String TABLE_NAME_DOCUMENT_TYPE=decode("");
    public static final String COLUMN_NAME_DOCUMENT_TYPE_ID=decode("");
    public static final String COLUMN_NAME_DOCUMENT_TYPE_NAME=decode("");

    public static final String TABLE_NAME_PERMANENTDOCUMENT_TYPE=decode("");
    public static final String COLUMN_NAME_PERMANENTDOCUMENT_TYPE_ID=decode("");
    public static final String COLUMN_NAME_PERMANENTDOCUMENT_TYPE_NAME=decode("");

    public static final String TABLE_NAME_PDFFILE=decode("");
    public static final String COLUMN_NAME_pdf_path=decode("");

    public static final String TABLE_NAME_CAMERA=decode("");
    public static final String COLUMN_NAME_CAMERA=decode("");

    public static final String TABLE_NAME_SAVEFINALDATA=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_UNIQUEID =decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_ID=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_NAME=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_PERSONNAME_NAME=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_CATEGORY_ID=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_CATEGORY_NAME=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_ID=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_NAME=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_ID=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NAME=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_ID=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_NAME=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_TYPEOFAMOUNT=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_AMOUNT=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NOOFYEARS=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_SPECIFYNAME=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_DATEISSUERENEW=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_MODE=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_PHOTO=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_PDF=decode("");

    public static final String COLUMN_NAME_SAVEFINALDATA_ALARMDATE=decode("");

    public static final String COLUMN_NAME_SAVEFINALDATA_NOTIFICATIONSTARTDATE=decode("");
    public static final String COLUMN_NAME_SAVEFINALDATA_STORAGE=decode("");


    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        db.rawQuery("PRAGMA journal_mode=DELETE", null);
        super.onOpen(db);
        db.disableWriteAheadLogging();
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(delete(TABLE_NAME_LAST_UPDATE));
        db.execSQL(createTableLastUpdate(TABLE_NAME_LAST_UPDATE, new String[]{
                COLUMN_NAME_ID,
                COLUMN_NAME_LAST_UPDATE

        }));


        db.execSQL(delete(TABLE_NAME_USER));
        db.execSQL(createTableUser(TABLE_NAME_USER, new String[]{
                COLUMN_NAME_ID,
                COLUMN_NAME_USER_PIN,
                COLUMN_NAME_USER_QUESTION,
                COLUMN_NAME_USER_ANSWER


        }));

        db.execSQL(delete(TABLE_NAME_LOGGEDIN));
        db.execSQL(createTableLoggedIn(TABLE_NAME_LOGGEDIN, new String[]{
                COLUMN_NAME_ID,
                COLUMN_NAME_REGISTER_IN,
                COLUMN_NAME_LOGGEDIN_IN

        }));

        db.execSQL(delete(TABLE_NAME_QUESTIONS));
        db.execSQL(createTableQuestions(TABLE_NAME_QUESTIONS, new String[]{
                COLUMN_NAME_ID,
                COLUMN_NAME_QUESTIONS_QUESTION

        }));

        db.execSQL(delete(TABLE_NAME_PERSON_TYPE));
        db.execSQL(createTablePersonType(TABLE_NAME_PERSON_TYPE, new String[]{
                COLUMN_NAME_PERSON_TYPE_ID,
                COLUMN_NAME_PERSON_TYPE_NAME

        }));


        db.execSQL(delete(TABLE_NAME_DAYS));
        db.execSQL(createTableDays(TABLE_NAME_DAYS, new String[]{
                COLUMN_NAME_DAY_ID,
                COLUMN_NAME_DAY_NAME

        }));


        db.execSQL(delete(TABLE_NAME_PERIODIC_TYPE));
        db.execSQL(createTablePeriodicType(TABLE_NAME_PERIODIC_TYPE, new String[]{
                COLUMN_NAME_PERIODIC_TYPE_ID,
                COLUMN_NAME_PERIODIC_TYPE_FREQUENCY,
                COLUMN_NAME_PERIODIC_TYPE_DAYS,
                COLUMN_NAME_PERIODIC_TYPE_NAME

        }));
        db.execSQL(delete(TABLE_NAME_DOCUMENT_TYPE));
        db.execSQL(createTableDocumentType(TABLE_NAME_DOCUMENT_TYPE, new String[]{
                COLUMN_NAME_DOCUMENT_TYPE_ID,
                COLUMN_NAME_DOCUMENT_TYPE_NAME

        }));

        db.execSQL(delete(TABLE_NAME_PERMANENTDOCUMENT_TYPE));
        db.execSQL(createTablePermanentDocumentType(TABLE_NAME_PERMANENTDOCUMENT_TYPE, new String[]{
                COLUMN_NAME_PERMANENTDOCUMENT_TYPE_ID,
                COLUMN_NAME_PERMANENTDOCUMENT_TYPE_NAME

        }));

        db.execSQL(delete(TABLE_NAME_PDFFILE));
        db.execSQL(createTablePdfFile(TABLE_NAME_PDFFILE, new String[]{
                COLUMN_NAME_pdf_path
        }));


        db.execSQL(delete(TABLE_NAME_CAMERA));
        db.execSQL(createTableCamera(TABLE_NAME_CAMERA, new String[]{
                COLUMN_NAME_CAMERA
        }));


        db.execSQL(delete(TABLE_NAME_SAVEFINALDATA));
        db.execSQL(createTableSaveFinalData(TABLE_NAME_SAVEFINALDATA, new String[]{
                COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_ID,
                COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_NAME,
                COLUMN_NAME_SAVEFINALDATA_PERSONNAME_NAME,
                COLUMN_NAME_SAVEFINALDATA_CATEGORY_ID,
                COLUMN_NAME_SAVEFINALDATA_CATEGORY_NAME,
                COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_ID,
                COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_NAME,
                COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_ID,
                COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NAME,
                COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_ID,
                COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_NAME,
                COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NOOFYEARS,
                COLUMN_NAME_SAVEFINALDATA_TYPEOFAMOUNT,
                COLUMN_NAME_SAVEFINALDATA_AMOUNT,
                COLUMN_NAME_SAVEFINALDATA_SPECIFYNAME,
                COLUMN_NAME_SAVEFINALDATA_DATEISSUERENEW,
                COLUMN_NAME_SAVEFINALDATA_MODE,
                COLUMN_NAME_SAVEFINALDATA_PHOTO,
                COLUMN_NAME_SAVEFINALDATA_PDF,
                COLUMN_NAME_SAVEFINALDATA_STORAGE,
                COLUMN_NAME_SAVEFINALDATA_NOTIFICATIONSTARTDATE,
                COLUMN_NAME_SAVEFINALDATA_ALARMDATE

        }));



    }
    private String createTableLastUpdate(String table, String[] columns) {
        return String.format(
                decode("") +
                        " %s (%s INTEGER primary key autoincrement, %s text)", table,columns[0],columns[1]);
    }
    private String createTableUser(String table, String[] columns) {
        return String.format(
                decode("") +
                        " %s (%s INTEGER primary key autoincrement, %s text, %s text, %s text)", table,columns[0],columns[1],columns[2],columns[3]);
    }
    private String createTableLoggedIn(String table, String[] columns) {
        return String.format(
                decode("") +
                        " %s (%s INTEGER primary key autoincrement, %s text, %s text)", table,columns[0],columns[1],columns[2]);
    }
    private String createTableQuestions(String table, String[] columns) {
        return String.format(
                decode("") +
                        " %s (%s INTEGER primary key autoincrement, %s text)", table,columns[0],columns[1]);
    }
    private String createTablePersonType(String table, String[] columns) {
        return String.format(
                decode("") +
                        " %s (%s text, %s text)", table,columns[0],columns[1]);
    }

    private String createTableDays(String table, String[] columns) {
        return String.format(
                decode("") +
                        " %s (%s text, %s text)", table,columns[0],columns[1]);
    }

    private String createTablePeriodicType(String table, String[] columns) {
        return String.format(
                decode("") +
                        " %s (%s text, %s text, %s text, %s text)", table,columns[0],columns[1],columns[2],columns[3]);
    }

    private String createTableDocumentType(String table, String[] columns) {
        return String.format(decode("") +
                " %s (%s text, %s text)", table,columns[0],columns[1]);
    }

    private String createTablePermanentDocumentType(String table, String[] columns) {
        return String.format(decode("") +
                " %s (%s text, %s text)", table,columns[0],columns[1]);
    }

    private String createTablePdfFile(String table, String[] columns) {
        return String.format(decode("") +
                " %s (%s blob)", table,columns[0]);
    }

    private String createTableCamera(String table, String[] columns) {
        return String.format(decode("") +
                " %s (%s blob)", table,columns[0]);
    }

    private String createTableSaveFinalData(String table, String[] columns) {
        return String.format(decode("") +
                        " %s (%s text, %s text, %s text, %s text, %s text, %s text, %s text,\t\t%s text, %s text, %s text, %s text, %s text, %s text, %s text,      %s text, %s text, %s text, %s blob, %s blob, %s text, %s text, %s text)", table,
                columns[0],columns[1],columns[2],columns[3],columns[4],columns[5],columns[6],
                columns[7],columns[8],columns[9],columns[10],columns[11],columns[12],columns[13],
                columns[14],columns[15],columns[16],columns[17],columns[18],columns[19],columns[20],columns[21]);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);





    }
    // Table names, column names and SQL keywords are stored Base64-encoded
    private static String decode(String encodeStr) {
        byte[]data= Base64.decode(encodeStr, Base64.DEFAULT);
        String text=new String(data);
        return text;
    }
    private String delete(String table) {
        return String.format(
                decode("") +
                        "", table);
    }

}
