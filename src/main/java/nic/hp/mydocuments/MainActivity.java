/*
 * Hosts the app's single content frame and a slide-out navigation drawer, swapping fragments into
 * the frame by numeric position. onCreate reads optional string extras from the launching Intent.
 * It builds the drawer list from one of two menu arrays, depending on the inherited loggedin()
 * value, then shows the fragment for the position passed in displayPosition. Drawer taps use the
 * full position table when both loggedin() and registeredin() contain "Y", and a two-entry table
 * otherwise. Document extras are kept in fields so positions 34 and 35 can forward them as
 * fragment arguments.
 */
package nic.hp.mydocuments;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import java.util.ArrayList;

import nic.hp.mydocuments.adapter.NavDrawerListAdapter;
import nic.hp.mydocuments.fragment.AboutUsFragment;
import nic.hp.mydocuments.fragment.ChangePINFragment;
import nic.hp.mydocuments.fragment.ChangePINHelpFragment;
import nic.hp.mydocuments.fragment.DocumentFragment;
import nic.hp.mydocuments.fragment.DocumentHelpFragment;
import nic.hp.mydocuments.fragment.EditFromSaveFragment;
import nic.hp.mydocuments.fragment.ExportDbFragment;
import nic.hp.mydocuments.fragment.ExportDbHelpFragment;
import nic.hp.mydocuments.fragment.ForgotFragment;
import nic.hp.mydocuments.fragment.ForgotHelpFragment;
import nic.hp.mydocuments.fragment.FromSaveToViewFragment;
import nic.hp.mydocuments.fragment.HelpFragment;
import nic.hp.mydocuments.fragment.LoginFragment;
import nic.hp.mydocuments.fragment.LoginHelpFragment;
import nic.hp.mydocuments.fragment.LogoutFragment;
import nic.hp.mydocuments.fragment.MainFragment;
import nic.hp.mydocuments.fragment.RegisterFragment;
import nic.hp.mydocuments.fragment.RegisterHelpFragment;
import nic.hp.mydocuments.fragment.SavedRecords;
import nic.hp.mydocuments.fragment.SavedRecordsHelpFragment;
import nic.hp.mydocuments.fragment.SettingsFragment;
import nic.hp.mydocuments.fragment.SettingsHelpFragment;
import nic.hp.mydocuments.model.NavDrawerItem;

public class MainActivity extends BaseActivity {

	/**
	 * Raw string extras from the launching Intent; each stays null unless its key was present, and
	 * they are read only when building arguments for positions 34 and 35.
	 */
	String categoryID, persontypeID, persontypeName, mode, filename,
			documentID, remarks, uniqueID, storage, Amount, TypeOfAmount;
	/**
	 * Position shown on first creation; 0 (LoginFragment in both tables) unless the Intent carries
	 * a displayPosition extra.
	 */
	private int displayPosition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Bundle extras = getIntent().getExtras();

		// Get data via the key
		if (extras != null) {
			// displayPosition arrives as a String, not an int extra, so it must be decimal integer
			// text; anything else makes Integer.parseInt throw NumberFormatException. Example:
			// "34" opens EditFromSaveFragment.
			if (extras.getString("displayPosition") != null) {
				displayPosition = Integer.parseInt(extras
						.getString("displayPosition"));
			}
			if (extras.getString("categoryID") != null) {
				categoryID = extras.getString("categoryID");
			}

			if (extras.getString("persontypeID") != null) {
				persontypeID = extras.getString("persontypeID");
			}

			if (extras.getString("persontypeName") != null) {
				persontypeName = extras.getString("persontypeName");
			}

			if (extras.getString("mode") != null) {
				mode = extras.getString("mode");
			}

			if (extras.getString("filename") != null) {
				filename = extras.getString("filename");
			}
			if (extras.getString("documentID") != null) {
				documentID = extras.getString("documentID");
			}

			if (extras.getString("remarks") != null) {
				remarks = extras.getString("remarks");
			}

			if (extras.getString("uniqueID") != null) {
				uniqueID = extras.getString("uniqueID");
			}
			if (extras.getString("storage") != null) {
				storage = extras.getString("storage");
			}
			if (extras.getString("Amount") != null) {
				Amount = extras.getString("Amount");
			}
			if (extras.getString("TypeOfAmount") != null) {
				TypeOfAmount = extras.getString("TypeOfAmount");
			}
		}

		// getActionBar returns null when the theme has no action bar, so styling is skipped then.
		ActionBar bar = getActionBar();
		if(bar!=null){
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayShowTitleEnabled(false);
			bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.headercit));
		}

		navMenuTitles = getResources().getStringArray(R.array.nav_Menu_Titles);
		nav_Menu_Titles_loggedIn = getResources().getStringArray(
				R.array.nav_Menu_Titles_loggedIn);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		nav_drawer_icons_loggedIn = getResources().obtainTypedArray(
				R.array.nav_drawer_icons_loggedIn);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		navDrawerItems = new ArrayList<NavDrawerItem>();

		// Two entries come from the logged-in arrays when loggedin() contains "N", and seven from
		// the other arrays when it contains "Y". Their order must match the positions handled in
		// displayViewnotloggedin and displayView respectively.
		if (loggedin().contains("N")) {
			navDrawerItems.add(new NavDrawerItem(nav_Menu_Titles_loggedIn[0],
					nav_drawer_icons_loggedIn.getResourceId(0, -1)));
		}

		if (loggedin().contains("N")) {
			navDrawerItems.add(new NavDrawerItem(nav_Menu_Titles_loggedIn[1],
					nav_drawer_icons_loggedIn.getResourceId(1, -1)));
		}

		if (loggedin().contains("Y")) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[0],
					navMenuIcons.getResourceId(0, -1)));
		}

		if (loggedin().contains("Y")) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[1],
					navMenuIcons.getResourceId(1, -1)));
		}

		if (loggedin().contains("Y")) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[2],
					navMenuIcons.getResourceId(2, -1)));
		}

		if (loggedin().contains("Y")) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[3],
					navMenuIcons.getResourceId(3, -1)));
		}

		if (loggedin().contains("Y")) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[4],
					navMenuIcons.getResourceId(4, -1)));
		}

		if (loggedin().contains("Y")) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[5],
					navMenuIcons.getResourceId(5, -1)));
		}

		if (loggedin().contains("Y")) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[6],
					navMenuIcons.getResourceId(6, -1)));
		}
		// Icon resource IDs have already been copied into the items, so the typed arrays can be
		// released here.
		navMenuIcons.recycle();
		nav_drawer_icons_loggedIn.recycle();

		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(adapter);

		// Ties the action-bar home icon to the drawer; opening and closing both invalidate the
		// options menu so onPrepareOptionsMenu can hide or show the reload item.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.app_name_full,
				R.string.app_name_full) {
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// On recreation the fragment manager restores the previously shown fragment, so the
		// initial view is installed only on a fresh start; replacing it here would discard the
		// restored one.
		if (savedInstanceState == null) {
			displayView(displayPosition);
		}
		appOpen = true;
	}

	protected class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The full table applies only when both checks contain "Y"; any other state, including
			// logged in but unregistered, uses the two-entry table, so the same row index can open
			// different fragments.
			if (loggedin().contains("Y")
					&& registeredin().contains("Y")) {
				displayView(position);
			} else {
				displayViewnotloggedin(position);
			}

		}
	}

	/**
	 * Maps a position to a fragment and replaces the contents of frame_container with it.
	 * Positions 0 to 6 match the seven logged-in drawer entries; the higher numbers are reached
	 * only through the displayPosition extra. Unlisted positions leave fragment null.
	 */
	protected void displayView(int position) {

		Fragment fragment = null;
		Bundle bundle = new Bundle();
		switch (position) {
		case 0:
			fragment = new LoginFragment();
			break;
		case 1:
			fragment = new SavedRecords();
			break;
		case 10:
			fragment = new MainFragment();
			break;
		case 20:
			fragment = new RegisterFragment();
			break;
		case 29:
			fragment = new ChangePINFragment();
			break;
		case 30:
			fragment = new ForgotFragment();
			break;
		case 32:
			fragment = new DocumentFragment();
			break;
		// Forwards all stored extras; each key is written even when its field is null, so the
		// fragment sees null for extras that were absent.
		case 34:
			bundle.putString("categoryID", categoryID);
			bundle.putString("persontypeID", persontypeID);
			bundle.putString("persontypeName", persontypeName);
			bundle.putString("mode", mode);
			bundle.putString("filename", filename);
			bundle.putString("documentID", documentID);
			bundle.putString("remarks", remarks);
			bundle.putString("storage", storage);
			bundle.putString("uniqueID", uniqueID);
			bundle.putString("Amount", Amount);
			bundle.putString("TypeOfAmount", TypeOfAmount);
			fragment = new EditFromSaveFragment();
			break;
		// Forwards seven of the stored fields; remarks, storage, Amount and TypeOfAmount are not
		// passed to this fragment.
		case 35:
			bundle.putString("categoryID", categoryID);
			bundle.putString("persontypeID", persontypeID);
			bundle.putString("persontypeName", persontypeName);
			bundle.putString("mode", mode);
			bundle.putString("filename", filename);
			bundle.putString("documentID", documentID);
			bundle.putString("uniqueID", uniqueID);
			fragment = new FromSaveToViewFragment();
			break;
		case 2:
			fragment = new ExportDbFragment();
			break;
		case 3:
			fragment = new AboutUsFragment();
			break;
		case 4:
			fragment = new LogoutFragment();
			break;
		case 5:
			fragment = new SettingsFragment();
			break;
		case 6:
			fragment = new HelpFragment();
			break;
		case 36:
			fragment = new LoginHelpFragment();
			break;
		case 37:
			fragment = new ChangePINHelpFragment();
			break;
		case 38:
			fragment = new ForgotHelpFragment();
			break;
		case 39:
			fragment = new DocumentHelpFragment();
			break;
		case 40:
			fragment = new SavedRecordsHelpFragment();
			break;
		case 41:
			fragment = new ExportDbHelpFragment();
			break;
		case 42:
			fragment = new SettingsHelpFragment();
			break;
		case 43:
			fragment = new RegisterHelpFragment();
			break;

		default:
			break;
		}

		mDrawerList.setAdapter(adapter);

		FragmentManager fragmentManager = getFragmentManager();
		if (fragment != null) {
			fragment.setArguments(bundle);
		}
		fragmentManager.beginTransaction()
				.replace(R.id.frame_container, fragment).commit();

		// Highlights the chosen row and closes the drawer so the new fragment is visible.
		mDrawerList.setItemChecked(position, true);
		mDrawerList.setSelection(position);

		mDrawerLayout.closeDrawer(mDrawerList);
	}

	/**
	 * Same flow as displayView, but with a two-entry table: 0 opens LoginFragment and 1 opens
	 * HelpFragment, and the bundle stays empty.
	 */
	protected void displayViewnotloggedin(int position) {

		Fragment fragment = null;
		Bundle bundle = new Bundle();
		switch (position) {
		case 0:
			fragment = new LoginFragment();
			break;
		case 1:
			fragment = new HelpFragment();
			break;

		default:
			break;
		}

		mDrawerList.setAdapter(adapter);

		FragmentManager fragmentManager = getFragmentManager();
		if (fragment != null) {
			fragment.setArguments(bundle);
		}
		fragmentManager.beginTransaction()
				.replace(R.id.frame_container, fragment).commit();

		mDrawerList.setItemChecked(position, true);
		mDrawerList.setSelection(position);

		mDrawerLayout.closeDrawer(mDrawerList);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle gets the first chance, so a tap on the home icon opens or closes the drawer
		// instead of reaching the reload check.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		if (item.getItemId() == R.id.action_reload) {
			// Starts a new MainActivity with displayPosition "0", which shows LoginFragment; the
			// current activity is not finished.
			Intent myIntent = new Intent(getApplicationContext(),
					MainActivity.class);
			myIntent.putExtra("displayPosition", "0");
			startActivity(myIntent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Replaces the title of the first inflated menu item, whatever the resource gives it.
		MenuItem mi = menu.getItem(0);
		mi.setTitle("Refresh");
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);

		// Reload is hidden while the drawer is open; the drawer callbacks invalidate the menu so
		// this runs on each open and close.
		menu.findItem(R.id.action_reload).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Stores the title in the inherited mTitle without calling the superclass, so the activity's
	 * own title is left unchanged.
	 */
	public void setTitle(CharSequence title) {
		mTitle = title;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after state restoration so the drawer indicator matches a drawer restored open or
		// closed.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle can refresh its indicator after changes such as rotation.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

}
