/*
 * Holds one header title and a set of parallel string lists, each index across the lists
 * describing one saved record. The adapter takes the size of persontypeID as the number of child
 * rows and reads the other lists at the same index.
 */
package nic.hp.mydocuments.adapter;

import java.util.ArrayList;
import java.util.List;

public class SavedRecordsGroup {

    public String title;
    /**
     * Its size sets the child count, so every list the adapter reads must be at least this long.
     */
    public final List<String> persontypeID = new ArrayList<String>();
    public final List<String> persontypeName = new ArrayList<String>();
    public final List<String> categoryID = new ArrayList<String>();
    public final List<String> categoryName = new ArrayList<String>();
    public final List<String> periodictypeID = new ArrayList<String>();
    public final List<String> periodictypeName = new ArrayList<String>();
    public final List<String> documenttypeperiodicID = new ArrayList<String>();
    public final List<String> documenttypeperiodicName = new ArrayList<String>();
    public final List<String> documenttypepermanentID = new ArrayList<String>();
    public final List<String> documenttypepermanentName = new ArrayList<String>();
    public final List<String> noofyearsperiodic = new ArrayList<String>();
    public final List<String> specifyname = new ArrayList<String>();
    public final List<String> personname = new ArrayList<String>();
    public final List<String> dateissuerenew = new ArrayList<String>();
    public final List<String> alarmdate = new ArrayList<String>();
    public final List<String> mode = new ArrayList<String>();
    public final List<String> photo = new ArrayList<String>();
    public final List<String> pdf = new ArrayList<String>();
    public final List<String> uniqueID = new ArrayList<String>();
    public final List<String> Amount = new ArrayList<String>();
    public final List<String> TypeOfAmount = new ArrayList<String>();


    /**
     * Only the title is kept from the arguments; every list starts empty.
     */
    public SavedRecordsGroup(String title,String e) {
        this.title = title;
    }
}
