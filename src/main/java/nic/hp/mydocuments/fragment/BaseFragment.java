/*
 * Common parent of the app's fragments: it holds the database handles, connection detector and
 * language setting that subclasses fill in, plus shared helpers. encrypt and decrypt form a
 * matched pair. Both derive a 16-byte AES key from SecretKey through getKeyBytes, reuse those
 * bytes as the CBC IV, and pass Base64 text in and out, so text encrypted here can only be read
 * back by decrypt with the same SecretKey. loggedin and hasUser read through dbReader, so a
 * subclass must open it before calling them. forceUpdate hands the installed version name to
 * ForceUpdateAsync, and currentDate returns parts of today's date as text.
 */
package nic.hp.mydocuments.fragment;

import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;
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

import nic.hp.mydocuments.ForceUpdateAsync;
import nic.hp.mydocuments.model.ConnectionDetector;
import nic.hp.mydocuments.model.DbHelper;

public class BaseFragment extends Fragment {
    private final String characterEncoding = "UTF-8";
    /**
     * Shared by encrypt and decrypt; changing the charset or transformation makes text encrypted
     * earlier unreadable.
     */
    private final String cipherTransformation = "AES/CBC/PKCS5Padding";
    private final String aesEncryptionAlgorithm = "AES";
    /**
     * Only its first 16 UTF-8 bytes become the key, and changing it breaks decryption of anything
     * already encrypted.
     */
    protected String SecretKey = "$1234%&Key%";
    /** The manifest's FileProvider, through which View and Edit share a record's file with a viewer. */
    protected static final String FILE_PROVIDER = "nic.hp.mydocuments.fileprovider";
    protected int language = 0;
    /**
     * Left null here; subclasses must open them before loggedin or hasUser runs.
     */
    protected SQLiteDatabase dbReader, dbWriter;
    protected DbHelper dbHelper;
    protected ConnectionDetector connectionDetector;
    /**
     * Keeps the last value loggedin read, so a later call on an empty table returns that earlier
     * value, or null if none was ever read.
     */
    String loggedinflag;

    public BaseFragment() {

    }

    /**
     * Needs the fragment attached, since getActivity supplies both the PackageManager and the
     * context passed to ForceUpdateAsync.
     */
    public void forceUpdate() {
        PackageManager packageManager = this.getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;
        new ForceUpdateAsync(currentVersion, this.getActivity()).execute();
    }

    /**
     * Encodes the text as UTF-8, encrypts it, then Base64-encodes with DEFAULT flags, which
     * inserts line breaks in long output; decrypt(String) undoes these steps in reverse order.
     */
    String encrypt(String plainText) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        //Get bytes from the plain text & the keystring
        byte[] plainTextBytes = plainText.getBytes(characterEncoding);
        byte[] keyBytes = getKeyBytes(SecretKey);

        //Encrypt. keyBytes is used as IV as well
        byte[] encryptedBytes = encrypt(plainTextBytes, keyBytes, keyBytes);

        //Return a Base64 encoded String
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    /**
     * With PKCS5 padding the output is the input rounded up to the next multiple of 16 bytes; for
     * example 5 bytes give 16 and 16 bytes give 32.
     */
    private byte[] encrypt(byte[] plainTextBytes, byte[] keyBytes, byte[] ivBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        //Get Cipher Instance
        Cipher cipher = Cipher.getInstance(cipherTransformation);

        //Create SecretKeySpec
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, aesEncryptionAlgorithm);

        //Create IvParameterSpec
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

        //Initialize the Cipher Instance for enciphering with the keySpec and ivSpec
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        //Perform enciphering
        return cipher.doFinal(plainTextBytes);
    }

    /**
     * Base64-decodes, decrypts with the same derived key and IV, and reads the bytes back as
     * UTF-8. Input made with another key or altered usually fails the padding check with
     * BadPaddingException.
     */
    public String decrypt(String base64EncodedCipherText)
            throws KeyException, GeneralSecurityException, GeneralSecurityException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            IOException {

        //Get bytes from the base64 encoded cipher text & the key.
        byte[] cipherTextBytes = Base64.decode(base64EncodedCipherText, Base64.DEFAULT);
        byte[] keyBytes = getKeyBytes(SecretKey);

        byte[] decryptedBytes = decrypt(cipherTextBytes, keyBytes, keyBytes);

        return new String(decryptedBytes, characterEncoding);
    }


    /**
     * The caller must pass a 16-byte IV and a 16, 24 or 32-byte key, or cipher.init throws.
     */
    public byte[] decrypt(byte[] cipherTextBytes, byte[] keyBytes, byte[] ivBytes)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        //Get Cipher Instance
        Cipher cipher = Cipher.getInstance(cipherTransformation);

        //Create SecretKeySpec
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, aesEncryptionAlgorithm);

        //Create IvParameterSpec
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

        //Initialize the Cipher Instance for deciphering with the keySpec and ivSpec
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        //Perform deciphering
        return cipher.doFinal(cipherTextBytes);
    }

    /**
     * Builds a fixed 16-byte AES-128 key by copying at most the first 16 UTF-8 bytes and leaving
     * the rest zero. For example, a 20-byte string keeps its first 16 bytes, and a 5-byte string
     * gives those 5 bytes followed by 11 zeros.
     */
    private byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = key.getBytes(characterEncoding);
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }

    /**
     * Walks every row of tbl_loggedin and keeps only the last value, so with several rows the
     * final one wins.
     */
    protected String loggedin() {
        Cursor dataCursor = dbReader.rawQuery("select value from tbl_loggedin", null);
        if (dataCursor != null) {
            if (dataCursor.moveToFirst()) {
                do {
                    String value = dataCursor.getString(dataCursor.getColumnIndex("value"));
                    Log.d("in",value);
                    loggedinflag = value;
                } while (dataCursor.moveToNext());
            }
        }
        if (dataCursor != null) {
            dataCursor.close();
        }
        return loggedinflag;
    }

    /**
     * Only the existence of a row decides the result: true for one or more rows in the user table,
     * false for none. The pin values read in the loop are not kept.
     */
    protected boolean hasUser() {
        boolean hasData = false;
        // Only returning the 'pin' column
        String[] projection = {
                DbHelper.COLUMN_NAME_USER_PIN
        };
        // Perform a query on the table
        Cursor userCursor = dbReader.query(DbHelper.TABLE_NAME_USER, projection, null, null, null, null, null);
        if ((userCursor != null) && (userCursor.getCount() > 0)) {
            if (userCursor.moveToFirst()) {
                hasData = true;
                do {
                    userCursor.getString(userCursor.getColumnIndex(DbHelper.COLUMN_NAME_USER_PIN));
                } while (userCursor.moveToNext());
            }
        }
        if (userCursor != null) {
            userCursor.close();
        }
        return hasData;
    }

    //returns a part of the current date: 0 month number, 1 year, 2 full date, 3 month name
    protected String currentDate(int i) {
        // Month and year come from calendar, while the formatted forms come from a separate Date
        // taken from the clock a moment later.
        Calendar calendar = Calendar.getInstance();
        Date date = Calendar.getInstance().getTime();
        // Locale.ENGLISH keeps digits and month names in English whatever the device language, so
        // case 3 gives text such as "March".
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        String value = "";
        switch (i) {
            case 0:
                // Calendar.MONTH counts from 0, so in March it is 2 and this returns "3", with no
                // leading zero.
                value = "" + (calendar.get(Calendar.MONTH) + 1);
                break;
            case 1:
                value = "" + (calendar.get(Calendar.YEAR));
                break;
            case 2:
                value = dateFormat.format(date);
                break;
            case 3:
                value = monthFormat.format(date);
                break;
        }
        // Any i outside 0 to 3 matches no case and returns the empty string.
        return value;
    }
}
