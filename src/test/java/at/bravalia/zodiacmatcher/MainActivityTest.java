/*
 * Robolectric tests of MainActivity's selection and match screens. Each test starts a fresh
 * activity, drives it by clicking views and idling the main looper, then checks texts, text
 * colours, the drawable resources behind backgrounds and the messages logged under the FlurryAgent
 * tag. The sign order fixed here, from 0 for aries to 11 for pisces, agrees with the indices that
 * showMatch and the per-sign arrays are checked against. It is also the order used to build cell
 * ids as column_sign.
 */
package at.bravalia.zodiacmatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The order matters: index 4 is leo and index 11 is pisces, which is how showMatch(4, 11) and
	 * getStringArray(...)[4] are read below.
	 */
	private static final String[] SIGNS = {"aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra",
			"scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// Run as an app built for Android 7 or later, which refuses world-readable files.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// setup() takes the activity through create, start and resume. Tests that need stop or
		// recreate use the kept controller.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
		// Idling runs posted work such as fragment transactions, so the screen has settled before
		// the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int background(int id) {
		// Reports which drawable resource the background was loaded from, so it can be compared
		// with R.drawable ids.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The cells of one column ("boy" or "girl") that carry the highlight. */
	private List<String> highlighted(String column) {
		List<String> names = new ArrayList<>();
		for (String sign : SIGNS) {
			int id = activity.getResources().getIdentifier(column + "_" + sign, "id", activity.getPackageName());
			// White text marks the selected cell. The other cells stay black, as the first test
			// checks for boy_taurus.
			if (((TextView) activity.findViewById(id)).getCurrentTextColor() == Color.WHITE) {
				names.add(sign);
			}
		}
		return names;
	}

	private List<String> flurryLog() {
		List<String> lines = new ArrayList<>();
		// Each call to the analytics class becomes one message here, in call order, so tests can
		// check the calls by index or by content.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			lines.add(item.msg);
		}
		return lines;
	}

	/**
	 * Checks both the header texts and that exactly one cell per column is highlighted. For
	 * example "Leo" becomes the id suffix "leo".
	 */
	private void assertSelection(String boy, String girl) {
		assertEquals(boy, text(R.id.txt_zodiac_boy));
		assertEquals(girl, text(R.id.txt_zodiac_girl));
		assertEquals(List.of(boy.toLowerCase()), highlighted("boy"));
		assertEquals(List.of(girl.toLowerCase()), highlighted("girl"));
	}

	@Test
	public void startShowsSelectionWithAriesAndClosesSessionOnStop() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(R.drawable.background_selection, background(R.id.main_layout));
		assertSelection("Aries", "Aries");
		assertEquals(R.drawable.blue_circle, background(R.id.boy_aries));
		assertEquals(R.drawable.red_circle, background(R.id.girl_aries));
		assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.boy_taurus)).getCurrentTextColor());
		// At start exactly one analytics call has happened: the session start with the key exactly
		// as passed.
		assertEquals(List.of("onStartSession YOUR_FLURRY_KEY"), flurryLog());
		// pause then stop must end the session, so its line follows the start line at index 1.
		controller.pause().stop();
		assertEquals("onEndSession", flurryLog().get(1));
	}

	@Test
	public void pickingMovesTheHighlightInEachColumn() {
		// Two picks per column: only the last keeps the circle and the white text, and the earlier
		// cell's background goes back to a transparent ColorDrawable.
		tap(R.id.boy_leo);
		tap(R.id.boy_pisces);
		tap(R.id.girl_virgo);
		tap(R.id.girl_libra);
		assertSelection("Pisces", "Libra");
		assertEquals(R.drawable.blue_circle, background(R.id.boy_pisces));
		assertEquals(R.drawable.red_circle, background(R.id.girl_libra));
		assertEquals(Color.TRANSPARENT, ((ColorDrawable)
				activity.findViewById(R.id.boy_leo).getBackground()).getColor());
	}

	@Test
	public void okShowsTheMatchOfThePair() {
		tap(R.id.boy_leo);
		tap(R.id.girl_pisces);
		tap(R.id.btn_ok);
		assertEquals(R.drawable.background_main_view, background(R.id.main_layout));
		assertEquals("Leo", text(R.id.txt_zodiac_boy));
		assertEquals("Pisces", text(R.id.txt_zodiac_girl));
		// The girl's array is indexed by the boy's position, so Leo (4) picks the fifth entry of
		// pisces_text.
		assertEquals(activity.getResources().getStringArray(R.array.pisces_text)[4], text(R.id.txt_match));
		assertTrue((((TextView) activity.findViewById(R.id.txt_match)).getTypeface().getStyle() & Typeface.ITALIC) != 0);
		int hearts = activity.getResources().getIntArray(R.array.pisces_compatibility)[4];
		int[] images = {R.drawable.image_hearts_1, R.drawable.image_hearts_2, R.drawable.image_hearts_3,
				R.drawable.image_hearts_4, R.drawable.image_hearts_5};
		ImageView image = (ImageView) activity.findViewById(R.id.img_match_hearts);
		// Hearts run from 1 to 5 and map to images[hearts - 1], so a value of 3 shows
		// image_hearts_3.
		assertEquals(images[hearts - 1], shadowOf(image.getDrawable()).getCreatedFromResId());

		// Without arguments the match falls back to Aries for both.
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, new MatchFragment()).commit();
		// The replace has to be idled before the new fragment's views exist.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Aries", text(R.id.txt_zodiac_boy));
		assertEquals(activity.getResources().getStringArray(R.array.aries_text)[0], text(R.id.txt_match));
	}

	@Test
	public void buttonAndHeartsReopenTheSelectionAndBackReturns() {
		// 4 is Leo for the boy and 11 is Pisces for the girl, as the later assertSelection
		// confirms.
		activity.showMatch(4, 11);
		shadowOf(Looper.getMainLooper()).idle();
		tap(R.id.btn_show_zodiacs);
		assertSelection("Leo", "Pisces");
		// Back returns from the selection to the match screen, so the match text view exists
		// again.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.findViewById(R.id.txt_match));
		// Turning the device recreates the activity; the match stays on screen.
		activity = controller.recreate().get();
		assertEquals("Pisces", text(R.id.txt_zodiac_girl));
		assertNotNull(activity.findViewById(R.id.txt_match));
		// The match image reopens the selection too, with the same pair preselected after
		// recreation.
		tap(R.id.img_match);
		assertSelection("Leo", "Pisces");
	}

	private void assertMarket(String installer, String link) {
		// Sets which store the app seems to be installed from. getNextStartedActivity then removes
		// the intent it returns, so each call checks only the latest tap.
		activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), installer);
		tap(R.id.lunar_calendar);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(link, intent.getDataString());
	}

	private void installLunarCalendar() {
		// Registers both the package and a MAIN/LAUNCHER activity named Main for it, so a launcher
		// query restricted to that package resolves.
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = MainActivity.LUNAR_CALENDAR_PACKAGE;
		packages.installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = MainActivity.LUNAR_CALENDAR_PACKAGE;
		launcher.activityInfo.name = "Main";
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(MainActivity.LUNAR_CALENDAR_PACKAGE), launcher);
	}

	@Test
	public void lunarCalendarOpensTheAppOrTheStoreOfTheInstaller() {
		// With no installer the Play link is used, the analytics call at index 1 reports an
		// unknown installer, and a positive market-open time is stored in the fragment's
		// preferences.
		assertMarket(null, "market://details?id=at.bravalia.lunarcalendar");
		assertTrue(flurryLog().get(1).contains("PACKAGE_INSTALLER_NAME=UNKNOWN PACKAGE INSTALLER"));
		assertTrue(activity.getSharedPreferences(ZodiacSelectionFragment.PREFS_NAME, Context.MODE_PRIVATE)
				.getLong("OPENED_MARKET_TIME_IN_MILLIS", 0) > 0);
		assertMarket("com.android.vending", "market://details?id=at.bravalia.lunarcalendar");
		// An Amazon installer gives a web link while the Amazon store package is absent, and an
		// amzn link once it is installed.
		assertMarket(ZodiacSelectionFragment.AMAZON_STORE,
				"http://www.amazon.com/gp/mas/dl/android?p=at.bravalia.lunarcalendar");
		PackageInfo store = new PackageInfo();
		store.packageName = ZodiacSelectionFragment.AMAZON_STORE;
		shadowOf(activity.getPackageManager()).installPackage(store);
		assertMarket(ZodiacSelectionFragment.AMAZON_STORE, "amzn://apps/android?p=at.bravalia.lunarcalendar");

		// When the app is installed, the tap launches it instead of any store page and logs a
		// separate event.
		installLunarCalendar();
		tap(R.id.lunar_calendar);
		assertEquals(MainActivity.LUNAR_CALENDAR_PACKAGE, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(flurryLog().contains("logEvent NY_OPENING_INSTALLED_LUNAR_CALENDAR"));
	}

	@Test
	public void resumeLogsAChangedInstallState() {
		// A resume with the install state unchanged logs no install event.
		controller.pause().resume();
		assertFalse(flurryLog().toString().contains("NY_INSTALLED_LUNARCALENDAR"));
		installLunarCalendar();
		// After installing, the next resume logs the change as its last call, with the old state
		// false and the new state true.
		controller.pause().resume();
		List<String> log = flurryLog();
		String event = log.get(log.size() - 1);
		assertTrue(event.startsWith("logEvent NY_INSTALLED_LUNARCALENDAR"));
		assertTrue(event.contains("IS_NOW_INSTALLED=true"));
		assertTrue(event.contains("WAS_INSTALLED=false"));
	}
}
