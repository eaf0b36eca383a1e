package at.bravalia.zodiacmatcher;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one screen at a time in R.id.fragment_container: the zodiac selection or the match result,
 * swapped by replacing the fragment.
 */
public class MainActivity extends FragmentActivity {
	
	public static final String ZODIAC_BOY = "zodiacBoy";
	
	public static final String ZODIAC_GIRL = "zodiacGirl";

	public static final String LUNAR_CALENDAR_PACKAGE = "at.bravalia.lunarcalendar";

	/**
	 * store if LunarCalendar is installed for Analytics
	 */
	private boolean lunarCalendarInstalled;
	
	/**
	 * Flurry Key
	 */
	private static final String FLURRY_KEY = "YOUR_FLURRY_KEY";
	
	/**
	 * Crittercism App Id
	 */
	private static final String CRITTERCISM_APP_ID = "YOUR_CRITTERCISM_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialize Crittercism
		Crittercism.initialize(getApplicationContext(), CRITTERCISM_APP_ID);

		// Remove the title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Has to come after requestWindowFeature, because a window feature requested once content
		// is set throws.
		setContentView(R.layout.activity_main);
		
		// store if LunarCalendar is installed already. This is needed for analytics, if the user installed the
		// app after continuing to use this app
		lunarCalendarInstalled = isLunarCalendarAppInstalled();

		// After a recreation the fragment manager restores the screen that was shown.
		if (savedInstanceState != null) {
			return;
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Add Zodiac Selection Fragments
		ZodiacSelectionFragment zodiacSelectionFragment = new ZodiacSelectionFragment();
		// The first screen is not put on the back stack, so Back from it leaves the activity.
		ft.replace(R.id.fragment_container, zodiacSelectionFragment);
		ft.commit();
	}

	/**
	 * The Flurry session opens here and closes in onStop, so the two calls must stay paired.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		//Do Session Logging for Flurry Analytics
		FlurryAgent.onStartSession(this, FLURRY_KEY);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// End Session Logging for Flurry Analytics
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// compare, if the LunarCalendar install state changed. If so, log into flurry
		boolean lunarCalendarRecentlyInstalled = isLunarCalendarAppInstalled();
		// The stored flag is set only in onCreate, so once the state differs this event is sent on
		// each resume until the activity is created again.
		if (lunarCalendarRecentlyInstalled != lunarCalendarInstalled) {
			Map<String, String> params = new HashMap<String, String>();
			// String concatenation turns the booleans into "true" or "false".
			params.put("IS_NOW_INSTALLED", lunarCalendarRecentlyInstalled + "");
			params.put("WAS_INSTALLED", lunarCalendarInstalled + "");
			// do Analytics logging
			FlurryAgent.logEvent("NY_INSTALLED_LUNARCALENDAR", params);
		}
	}

	/**
	 * Check if the lunarcalendar app is installed on the device
	 * 
	 * @return True, if the app is installed
	 */
	protected boolean isLunarCalendarAppInstalled() {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			// Only whether the package exists matters. A missing package throws
			// NameNotFoundException, and the empty catch leaves the result false.
			pm.getPackageInfo(LUNAR_CALENDAR_PACKAGE, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return app_installed;
	}

	/**
	 * Shows the Zodiac Selection and set the Selections in the fragment
	 * 
	 * @param boyZodiacId
	 *            The zodiac id of the boy
	 * @param girlZodiacId
	 *            The zodiac id of the girl
	 */
	public void showSelection(int boyZodiacId, int girlZodiacId) {
		// Set Arguments
		ZodiacSelectionFragment zodiacSelectionFragment = new ZodiacSelectionFragment();
		Bundle bundle = new Bundle();
		// These keys are the ones ZodiacSelectionFragment reads back from its arguments.
		bundle.putInt(ZODIAC_BOY, boyZodiacId);
		bundle.putInt(ZODIAC_GIRL, girlZodiacId);
		zodiacSelectionFragment.setArguments(bundle);

		// Transition to Selection Fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.fragment_container, zodiacSelectionFragment);
		// Both transitions go on the back stack, so Back returns to the screen shown before.
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Shows the Zodiac Match
	 * 
	 * @param boyZodiacId
	 *            The id of the selected zodiac boy
	 * @param girlZodiacId
	 *            The id of the selected zodiac girl
	 */
	public void showMatch(int boyZodiacId, int girlZodiacId) {
		MatchFragment matchFragment = new MatchFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ZODIAC_BOY, boyZodiacId);
		bundle.putInt(ZODIAC_GIRL, girlZodiacId);
		matchFragment.setArguments(bundle);

		// Transition to Match Fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.fragment_container, matchFragment);
		ft.addToBackStack(null);
		ft.commit();
	}
}
