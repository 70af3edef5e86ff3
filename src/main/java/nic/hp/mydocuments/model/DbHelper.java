package nic.hp.mydocuments.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

public class DbHelper  extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME=decode("TXlEb2N1bWVudHMuZGI=");
    private static final String COLUMN_NAME_ID=decode("aWQ=");
    private static final String TABLE_NAME_LAST_UPDATE=decode("dGJsX2xhc3R1cGRhdGU=");
    private static final String COLUMN_NAME_LAST_UPDATE=decode("bGFzdHVwZGF0ZQ==");

    public static final String TABLE_NAME_USER=decode("dGJsX3VzZXI=");
    public static final String COLUMN_NAME_USER_PIN=decode("cGlu");
    public static final String COLUMN_NAME_USER_QUESTION=decode("cXVlc3Rpb24=");
    public static final String COLUMN_NAME_USER_ANSWER=decode("YW5zd2Vy");

    public static final String TABLE_NAME_LOGGEDIN=decode("dGJsX2xvZ2dlZGlu");
    public static final String COLUMN_NAME_LOGGEDIN_IN=decode("dmFsdWU=");
    public static final String COLUMN_NAME_REGISTER_IN=decode("cmVnaXN0ZXI=");

    public static final String TABLE_NAME_QUESTIONS=decode("dGJsX3F1ZXN0aW9ucw==");
    public static final String COLUMN_NAME_QUESTIONS_QUESTION=decode("cXVlc3Rpb24=");

    public static final String TABLE_NAME_PERSON_TYPE=decode("dGJsX3BlcnNvbnR5cGU=");
    public static final String COLUMN_NAME_PERSON_TYPE_ID=decode("UGVyc29uSUQ=");
    public static final String COLUMN_NAME_PERSON_TYPE_NAME=decode("UGVyc29uTmFtZQ==");

    private static final String TABLE_NAME_DAYS=decode("dGJsX2RheXM=");
    private static final String COLUMN_NAME_DAY_ID=decode("RGF5SWQ=");
    private static final String COLUMN_NAME_DAY_NAME=decode("Tm9PZkRheXM=");

    public static final String TABLE_NAME_PERIODIC_TYPE=decode("dGJsX3BlcmlvZGljdHlwZQ==");
    public static final String COLUMN_NAME_PERIODIC_TYPE_ID=decode("UGVyaW9kaWNJRA==");
    public static final String COLUMN_NAME_PERIODIC_TYPE_NAME=decode("UGVyaW9kaWNOYW1l");
    public static final String COLUMN_NAME_PERIODIC_TYPE_FREQUENCY=decode("RnJlcXVlbmN5");
    private static final String COLUMN_NAME_PERIODIC_TYPE_DAYS=decode("RGF5cw==");

    public static final String TABLE_NAME_DOCUMENT_TYPE=decode("dGJsX2RvY3VtZW50dHlwZQ==");
    public static final String COLUMN_NAME_DOCUMENT_TYPE_ID=decode("RG9jdW1lbnRJRA==");
    public static final String COLUMN_NAME_DOCUMENT_TYPE_NAME=decode("RG9jdW1lbnROYW1l");

    public static final String TABLE_NAME_PERMANENTDOCUMENT_TYPE=decode("dGJsX3Blcm1hbmVudGRvY3VtZW50dHlwZQ==");
    public static final String COLUMN_NAME_PERMANENTDOCUMENT_TYPE_ID=decode("RG9jdW1lbnRJRA==");
    public static final String COLUMN_NAME_PERMANENTDOCUMENT_TYPE_NAME=decode("RG9jdW1lbnROYW1l");

    public static final String TABLE_NAME_PDFFILE=decode("dGJsX3BkZg==");
    public static final String COLUMN_NAME_pdf_path=decode("cGRmcGF0aA==");

    public static final String TABLE_NAME_CAMERA=decode("dGJsX2NhbWVyYQ==");
    public static final String COLUMN_NAME_CAMERA=decode("Y2FtZXJh");

    public static final String TABLE_NAME_SAVEFINALDATA=decode("dGJsX3NhdmVmaW5hbGRhdGE=");
    public static final String COLUMN_NAME_SAVEFINALDATA_UNIQUEID =decode("dW5pcXVlSUQ=");
    public static final String COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_ID=decode("cGVyc29udHlwZUlE");
    public static final String COLUMN_NAME_SAVEFINALDATA_PERSONTYPE_NAME=decode("cGVyc29udHlwZU5hbWU=");
    public static final String COLUMN_NAME_SAVEFINALDATA_PERSONNAME_NAME=decode("cGVyc29ubmFtZQ==");
    public static final String COLUMN_NAME_SAVEFINALDATA_CATEGORY_ID=decode("Y2F0ZWdvcnlJRA==");
    public static final String COLUMN_NAME_SAVEFINALDATA_CATEGORY_NAME=decode("Y2F0ZWdvcnlOYW1l");
    public static final String COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_ID=decode("cGVyaW9kaWN0eXBlSUQ=");
    public static final String COLUMN_NAME_SAVEFINALDATA_PERIODICTYPE_NAME=decode("cGVyaW9kaWN0eXBlTmFtZQ==");
    public static final String COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_ID=decode("ZG9jdW1lbnR0eXBlcGVyaW9kaWNJRA==");
    public static final String COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NAME=decode("ZG9jdW1lbnR0eXBlcGVyaW9kaWNOYW1l");
    public static final String COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_ID=decode("ZG9jdW1lbnR0eXBlcGVybWFuZW50SUQ=");
    public static final String COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERMANENT_NAME=decode("ZG9jdW1lbnR0eXBlcGVybWFuZW50TmFtZQ==");
    public static final String COLUMN_NAME_SAVEFINALDATA_TYPEOFAMOUNT=decode("VHlwZU9mQW1vdW50");
    public static final String COLUMN_NAME_SAVEFINALDATA_AMOUNT=decode("QW1vdW50");
    public static final String COLUMN_NAME_SAVEFINALDATA_DOCUMENTTYPEPERIODIC_NOOFYEARS=decode("bm9vZnllYXJzcGVyaW9kaWM=");
    public static final String COLUMN_NAME_SAVEFINALDATA_SPECIFYNAME=decode("c3BlY2lmeW5hbWU=");
    public static final String COLUMN_NAME_SAVEFINALDATA_DATEISSUERENEW=decode("ZGF0ZWlzc3VlcmVuZXc=");
    public static final String COLUMN_NAME_SAVEFINALDATA_MODE=decode("bW9kZQ==");
    public static final String COLUMN_NAME_SAVEFINALDATA_PHOTO=decode("cGhvdG8=");
    public static final String COLUMN_NAME_SAVEFINALDATA_PDF=decode("cGRm");

    public static final String COLUMN_NAME_SAVEFINALDATA_ALARMDATE=decode("YWxhcm1kYXRl");

    public static final String COLUMN_NAME_SAVEFINALDATA_NOTIFICATIONSTARTDATE=decode("Tm90aWZpY2F0aW9uU3RhcnREYXRl");
    public static final String COLUMN_NAME_SAVEFINALDATA_STORAGE=decode("c3RvcmFnZQ==");


    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        Cursor pragma = db.rawQuery("PRAGMA journal_mode=DELETE", null);
        pragma.moveToFirst();
        pragma.close();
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
                COLUMN_NAME_SAVEFINALDATA_UNIQUEID,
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
        fillLists(db);


    }
    private String createTableLastUpdate(String table, String[] columns) {
        return String.format(
                decode("Q1JFQVRFIFRBQkxFIElGIE5PVCBFWElTVFM=") +
                        " %s (%s INTEGER primary key autoincrement, %s text)", table,columns[0],columns[1]);
    }
    private String createTableUser(String table, String[] columns) {
        return String.format(
                decode("Q1JFQVRFIFRBQkxFIElGIE5PVCBFWElTVFM=") +
                        " %s (%s INTEGER primary key autoincrement, %s text, %s text, %s text)", table,columns[0],columns[1],columns[2],columns[3]);
    }
    private String createTableLoggedIn(String table, String[] columns) {
        return String.format(
                decode("Q1JFQVRFIFRBQkxFIElGIE5PVCBFWElTVFM=") +
                        " %s (%s INTEGER primary key autoincrement, %s text, %s text)", table,columns[0],columns[1],columns[2]);
    }
    private String createTableQuestions(String table, String[] columns) {
        return String.format(
                decode("Q1JFQVRFIFRBQkxFIElGIE5PVCBFWElTVFM=") +
                        " %s (%s INTEGER primary key autoincrement, %s text)", table,columns[0],columns[1]);
    }
    private String createTablePersonType(String table, String[] columns) {
        return String.format(
                decode("Q1JFQVRFIFRBQkxFIElGIE5PVCBFWElTVFM=") +
                        " %s (%s text, %s text)", table,columns[0],columns[1]);
    }

    private String createTableDays(String table, String[] columns) {
        return String.format(
                decode("Q1JFQVRFIFRBQkxFIElGIE5PVCBFWElTVFM=") +
                        " %s (%s text, %s text)", table,columns[0],columns[1]);
    }

    private String createTablePeriodicType(String table, String[] columns) {
        return String.format(
                decode("Q1JFQVRFIFRBQkxFIElGIE5PVCBFWElTVFM=") +
                        " %s (%s text, %s text, %s text, %s text)", table,columns[0],columns[1],columns[2],columns[3]);
    }

    private String createTableDocumentType(String table, String[] columns) {
        return String.format(decode("Q1JFQVRFIFRBQkxFIElGIE5PVCBFWElTVFM=") +
                " %s (%s text, %s text)", table,columns[0],columns[1]);
    }

    private String createTablePermanentDocumentType(String table, String[] columns) {
        return String.format(decode("Q1JFQVRFIFRBQkxFIElGIE5PVCBFWElTVFM=") +
                " %s (%s text, %s text)", table,columns[0],columns[1]);
    }

    private String createTablePdfFile(String table, String[] columns) {
        return String.format(decode("Q1JFQVRFIFRBQkxFIElGIE5PVCBFWElTVFM=") +
                " %s (%s blob)", table,columns[0]);
    }

    private String createTableCamera(String table, String[] columns) {
        return String.format(decode("Q1JFQVRFIFRBQkxFIElGIE5PVCBFWElTVFM=") +
                " %s (%s blob)", table,columns[0]);
    }

    private String createTableSaveFinalData(String table, String[] columns) {
        return String.format(decode("Q1JFQVRFIFRBQkxFIElGIE5PVCBFWElTVFM=") +
                        " %s (%s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text,\t\t%s text, %s text, %s text, %s text, %s text, %s text, %s text,      %s text, %s text, %s text, %s blob, %s blob, %s text, %s text, %s text)", table,
                columns[0],columns[1],columns[2],columns[3],columns[4],columns[5],columns[6],
                columns[7],columns[8],columns[9],columns[10],columns[11],columns[12],columns[13],
                columns[14],columns[15],columns[16],columns[17],columns[18],columns[19],columns[20],columns[21],columns[22]);
    }

    // The rows a new database starts with: the flags, the secret questions and the choice lists
    private void fillLists(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_LOGGEDIN_IN, "N");
        values.put(COLUMN_NAME_REGISTER_IN, "N");
        db.insert(TABLE_NAME_LOGGEDIN, null, values);
        fillNames(db, TABLE_NAME_QUESTIONS, COLUMN_NAME_ID, COLUMN_NAME_QUESTIONS_QUESTION,
                "What is the name of your first school?", "What is your mother's maiden name?",
                "What was the name of your first pet?", "In which city were you born?",
                "What is your favourite colour?");
        fillNames(db, TABLE_NAME_PERSON_TYPE, COLUMN_NAME_PERSON_TYPE_ID, COLUMN_NAME_PERSON_TYPE_NAME,
                "Myself", "Add New");
        fillNames(db, TABLE_NAME_DOCUMENT_TYPE, COLUMN_NAME_DOCUMENT_TYPE_ID, COLUMN_NAME_DOCUMENT_TYPE_NAME,
                "Driving Licence", "Electricity Bill", "Insurance Policy", "Telephone Bill", "Add New");
        fillNames(db, TABLE_NAME_PERMANENTDOCUMENT_TYPE, COLUMN_NAME_PERMANENTDOCUMENT_TYPE_ID,
                COLUMN_NAME_PERMANENTDOCUMENT_TYPE_NAME, "Birth Certificate", "Degree Certificate",
                "Passport", "PP Photo", "Add New");
        for (int day = 1; day <= 30; day++) {
            values.clear();
            values.put(COLUMN_NAME_DAY_ID, String.valueOf(day));
            values.put(COLUMN_NAME_DAY_NAME, String.valueOf(day));
            db.insert(TABLE_NAME_DAYS, null, values);
        }
        // Frequency: the days before the due date that notifications start, within the days
        // Settings offers for the period (6, 14 or 30); Days: the period's length
        String[][] periods = {{"Weekly", "3", "7"}, {"FortNightly", "5", "15"}, {"Monthly", "7", "30"},
                {"Quaterly", "14", "90"}, {"Half Yearly", "15", "180"}, {"Yearly", "30", "365"},
                {"No Of Years", "30", "365"}};
        for (int i = 0; i < periods.length; i++) {
            values.clear();
            values.put(COLUMN_NAME_PERIODIC_TYPE_ID, String.valueOf(i + 1));
            values.put(COLUMN_NAME_PERIODIC_TYPE_NAME, periods[i][0]);
            values.put(COLUMN_NAME_PERIODIC_TYPE_FREQUENCY, periods[i][1]);
            values.put(COLUMN_NAME_PERIODIC_TYPE_DAYS, periods[i][2]);
            db.insert(TABLE_NAME_PERIODIC_TYPE, null, values);
        }
    }

    // Inserts the names with ids 1, 2, 3... in the order given
    private void fillNames(SQLiteDatabase db, String table, String idColumn, String nameColumn, String... names) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < names.length; i++) {
            values.put(idColumn, String.valueOf(i + 1));
            values.put(nameColumn, names[i]);
            db.insert(table, null, values);
        }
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
                decode("RFJPUCBUQUJMRSBJRiBFWElTVFMgJXM=") +
                        "", table);
    }

}
