package nic.hp.mydocuments;

import android.app.Activity;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import java.util.ArrayList;

import nic.hp.mydocuments.adapter.NavDrawerListAdapter;
import nic.hp.mydocuments.model.DbHelper;
import nic.hp.mydocuments.model.NavDrawerItem;

/**
 * Holds the navigation drawer's state for MainActivity and reads the logged-in and registered
 * flags of tbl_loggedin.
 */
public class BaseActivity extends Activity {

    protected String[] navMenuTitles, nav_Menu_Titles_loggedIn;
    protected TypedArray navMenuIcons, nav_drawer_icons_loggedIn;
    protected DrawerLayout mDrawerLayout;
    protected ListView mDrawerList;
    protected ArrayList<NavDrawerItem> navDrawerItems;
    protected NavDrawerListAdapter adapter;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected CharSequence mTitle;
    protected boolean appOpen;
    // Opened on the first flag read and kept until the activity goes: onCreate reads the flags
    // once a drawer row
    private DbHelper dbHelper;

    /** The logged-in flag ("Y" or "N") of the last row of tbl_loggedin. */
    protected String loggedin() {
        return flag(DbHelper.COLUMN_NAME_LOGGEDIN_IN);
    }

    /** The registered flag ("Y" or "N") of the last row of tbl_loggedin. */
    protected String registeredin() {
        return flag(DbHelper.COLUMN_NAME_REGISTER_IN);
    }

    private String flag(String column) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(this);
        }
        String value = null;
        Cursor cursor = dbHelper.getReadableDatabase().query(DbHelper.TABLE_NAME_LOGGEDIN,
                new String[]{column}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            value = cursor.getString(0);
        }
        cursor.close();
        return value;
    }

    @Override
    protected void onDestroy() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        super.onDestroy();
    }
}
