/*
 * Lets the user pick one zodiac sign for the boy and one for the girl, then passes both ids to
 * MainActivity.showMatch when OK is pressed. onCreateView reads the starting signs from the
 * arguments. onActivityCreated finds the views, registers the listeners (which also fill the boys
 * and girls lists) and highlights the current signs. Each sign click updates its row's highlight,
 * the stored Zodiac and the label. The lunar calendar entry launches a companion app if installed,
 * or else opens a store page picked by this app's installer, logging to Flurry and saving the
 * time.
 */
package at.bravalia.zodiacmatcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import at.bravalia.zodiacmatcher.CustomView.BoldCustomTextView;
import at.bravalia.zodiacmatcher.CustomView.ZodiacTextView;
import at.bravalia.zodiacmatcher.domain.Zodiac;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZodiacSelectionFragment extends Fragment {
	/**
	 * Name of the private preferences file that the lunar calendar click writes its timestamp
	 * into.
	 */
	public static final String PREFS_NAME = "prefs_zodiac_matcher";
	public static final String AMAZON_STORE = "com.amazon.venezia";
	/**
	 * Preference key under which the time of the last store opening is saved, in milliseconds
	 * since the epoch.
	 */
	private final String PREFERENCE_LOG = "OPENED_MARKET_TIME_IN_MILLIS";

	/**
	 * Layout looked up in the activity rather than in this fragment's view, so its background
	 * belongs to the hosting screen.
	 */
	private ScrollView mainLayout;
	private BoldCustomTextView txtZodiacBoy;
	private BoldCustomTextView txtZodiacGirl;

	private ZodiacTextView boyAries;
	private ZodiacTextView boyTaurus;
	private ZodiacTextView boyGemini;
	private ZodiacTextView boyCancer;
	private ZodiacTextView boyLeo;
	private ZodiacTextView boyVirgo;
	private ZodiacTextView boyLibra;
	private ZodiacTextView boyScorpio;
	private ZodiacTextView boySagittarius;
	private ZodiacTextView boyCapricorn;
	private ZodiacTextView boyAquarius;
	private ZodiacTextView boyPisces;

	private ZodiacTextView girlAries;
	private ZodiacTextView girlTaurus;
	private ZodiacTextView girlGemini;
	private ZodiacTextView girlCancer;
	private ZodiacTextView girlLeo;
	private ZodiacTextView girlVirgo;
	private ZodiacTextView girlLibra;
	private ZodiacTextView girlScorpio;
	private ZodiacTextView girlSagittarius;
	private ZodiacTextView girlCapricorn;
	private ZodiacTextView girlAquarius;
	private ZodiacTextView girlPisces;

	/**
	 * Both lists hold the twelve views of a row in Aries-to-Pisces order; they stay empty until
	 * the click listeners are initialised, and the highlight methods loop over them.
	 */
	private ArrayList<ZodiacTextView> boys;
	private ArrayList<ZodiacTextView> girls;
	private LinearLayout lunarCalendar;
	private ImageButton btnOk;

	// zodiac signs currently selected in this fragment
	private Zodiac zodiacBoy;
	private Zodiac zodiacGirl;

	private SharedPreferences settings;
	/**
	 * One editor is created per onActivityCreated and reused for every lunar calendar click.
	 */
	private Editor editor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle extras = getArguments();
		// Arguments are only read while a sign is still unset, so when the view is recreated for
		// the same fragment instance the user's current picks survive instead of being reset to
		// the arguments.
		if (extras != null && (zodiacBoy == null || zodiacGirl == null)) {
			zodiacBoy = Zodiac.getZodiac(extras.getInt(MainActivity.ZODIAC_BOY));
			zodiacGirl = Zodiac.getZodiac(extras.getInt(MainActivity.ZODIAC_GIRL));
		}
		return inflater.inflate(R.layout.dialog_zodiac_selection, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The background is set on the activity's layout, which is why onResume sets it again.
		mainLayout = (ScrollView) getActivity().findViewById(R.id.main_layout);

		settings = getActivity().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		editor = settings.edit();

		mainLayout.setBackgroundResource(R.drawable.background_selection);

		lunarCalendar = (LinearLayout) getView().findViewById(
				R.id.lunar_calendar);

		boys = new ArrayList<ZodiacTextView>();
		girls = new ArrayList<ZodiacTextView>();
		btnOk = (ImageButton) getView().findViewById(R.id.btn_ok);
		boyAries = (ZodiacTextView) getView().findViewById(R.id.boy_aries);
		boyTaurus = (ZodiacTextView) getView().findViewById(R.id.boy_taurus);
		boyGemini = (ZodiacTextView) getView().findViewById(R.id.boy_gemini);
		boyCancer = (ZodiacTextView) getView().findViewById(R.id.boy_cancer);
		boyLeo = (ZodiacTextView) getView().findViewById(R.id.boy_leo);
		boyVirgo = (ZodiacTextView) getView().findViewById(R.id.boy_virgo);
		boyLibra = (ZodiacTextView) getView().findViewById(R.id.boy_libra);
		boyScorpio = (ZodiacTextView) getView().findViewById(R.id.boy_scorpio);
		boySagittarius = (ZodiacTextView) getView().findViewById(
				R.id.boy_sagittarius);
		boyCapricorn = (ZodiacTextView) getView().findViewById(
				R.id.boy_capricorn);
		boyAquarius = (ZodiacTextView) getView().findViewById(R.id.boy_aquarius);
		boyPisces = (ZodiacTextView) getView().findViewById(R.id.boy_pisces);

		girlAries = (ZodiacTextView) getView().findViewById(R.id.girl_aries);
		girlTaurus = (ZodiacTextView) getView().findViewById(R.id.girl_taurus);
		girlGemini = (ZodiacTextView) getView().findViewById(R.id.girl_gemini);
		girlCancer = (ZodiacTextView) getView().findViewById(R.id.girl_cancer);
		girlLeo = (ZodiacTextView) getView().findViewById(R.id.girl_leo);
		girlVirgo = (ZodiacTextView) getView().findViewById(R.id.girl_virgo);
		girlLibra = (ZodiacTextView) getView().findViewById(R.id.girl_libra);
		girlScorpio = (ZodiacTextView) getView().findViewById(R.id.girl_scorpio);
		girlSagittarius = (ZodiacTextView) getView().findViewById(
				R.id.girl_sagittarius);
		girlCapricorn = (ZodiacTextView) getView().findViewById(
				R.id.girl_capricorn);
		girlAquarius = (ZodiacTextView) getView().findViewById(R.id.girl_aquarius);
		girlPisces = (ZodiacTextView) getView().findViewById(R.id.girl_pisces);

		txtZodiacBoy = (BoldCustomTextView) getView().findViewById(R.id.txt_zodiac_boy);
		txtZodiacGirl = (BoldCustomTextView) getView().findViewById(R.id.txt_zodiac_girl);

		// These calls must come before setInitialSelection, because they fill the boys and girls
		// lists; with empty lists nothing would be highlighted.
		initOnClickListenerZodiacBoy();
		initOnClickListenerZodiacGirl();
		initOnSelectionFinished();
		initOnClickLunarCalendar();

		// Without arguments, or if none were read, both rows start on Aries.
		if (zodiacBoy == null)
			zodiacBoy = Zodiac.ARIES;

		if (zodiacGirl == null)
			zodiacGirl = Zodiac.ARIES;

		setInitialSelection();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume, not only when the activity is created, so the activity's
		// layout shows the selection background whenever this fragment is active.
		mainLayout.setBackgroundResource(R.drawable.background_selection);
	}

	/**
	 * Labels and highlights are drawn from the zodiacBoy and zodiacGirl fields, so both must be
	 * non-null here. The pic ids are compared with view ids in setActiveBoy and setActiveGirl, so
	 * only a value equal to a row view's id gets highlighted.
	 */
	private void setInitialSelection() {
		setZodiacTextFieldGirl();
		setZodiacTextFieldBoy();
		setActiveBoy(zodiacBoy.getZodiacPicIdBoy());
		setActiveGirl(zodiacGirl.getZodiacPicIdGirl());
	}

	private void initOnClickLunarCalendar() {
		lunarCalendar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Installed companion app: launch it directly and log that event; otherwise build
				// a store intent below.
				if (((MainActivity) getActivity()).isLunarCalendarAppInstalled()) {
					Intent lunarCalendarApp = getActivity().getPackageManager()
							.getLaunchIntentForPackage(
									MainActivity.LUNAR_CALENDAR_PACKAGE);
					FlurryAgent.logEvent("NY_OPENING_INSTALLED_LUNAR_CALENDAR");
					startActivity(lunarCalendarApp);
				} else {
					Intent market = new Intent(Intent.ACTION_VIEW);

					// The installer of this app decides which store link to open; null means the
					// installer is not known.
					String packageInstallerName = getActivity()
							.getPackageManager().getInstallerPackageName(
									getActivity().getPackageName());
					if (packageInstallerName != null) {
						/**
						 * if the app gets installed through the amazon market
						 * we need to perform some additional steps
						 */
						if (packageInstallerName.equals(AMAZON_STORE)) {
							// getPackageInfo throws NameNotFoundException when the Amazon store
							// package is absent, which switches from the amzn scheme to a web link
							// that a browser can open.
							try {
								getActivity().getPackageManager()
										.getPackageInfo(AMAZON_STORE, PackageManager.GET_ACTIVITIES);
								market.setData(Uri
										.parse("amzn://apps/android?p=at.bravalia.lunarcalendar"));
							} catch (NameNotFoundException e) {
								market.setData(Uri
										.parse("http://www.amazon.com/gp/mas/dl/android?p=at.bravalia.lunarcalendar"));
							}
						} else {
							market.setData(Uri
									.parse("market://details?id=at.bravalia.lunarcalendar"));
						}
					} else {
						// Null installer falls back to the Play market link, and the name is
						// replaced so the Flurry event still carries a readable installer value.
						market.setData(Uri
								.parse("market://details?id=at.bravalia.lunarcalendar"));
						packageInstallerName = "UNKNOWN PACKAGE INSTALLER";
					}

					Map<String, String> logData = new HashMap<String, String>();
					logData.put("PACKAGE_INSTALLER_NAME",
							packageInstallerName);
					FlurryAgent.logEvent(
							"NY_OPENING_MARKET_FOR_LUNAR_CALENDAR", logData);

					// commit writes synchronously, so the timestamp is stored before startActivity
					// hands control to the store.
					editor.putLong(PREFERENCE_LOG, System.currentTimeMillis());
					editor.commit();
					startActivity(market);
				}
			}
		});
	}

	private void setZodiacTextFieldBoy() {
		// The label text comes from the string resource of the current sign, so zodiacBoy must
		// already be set.
		txtZodiacBoy.setText(getActivity().getString(zodiacBoy.getStringTextId()));
	}

	private void setZodiacTextFieldGirl() {
		txtZodiacGirl.setText(getActivity().getString(zodiacGirl.getStringTextId()));
	}

	/**
	 * initialize the listener which gets fired after the selection has been
	 * finished
	 */
	private void initOnSelectionFinished() {
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				((MainActivity) getActivity()).showMatch(zodiacBoy.getId(), zodiacGirl.getId());
			}

		});
	}

	/**
	 * initialize the listeners for clicks on the zodiacs of the girl
	 */
	private void initOnClickListenerZodiacGirl() {
		// One shared listener serves all twelve girl views and tells them apart by view id.
		OnClickListener selectGirl = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The highlight is applied before the switch. For example, clicking girl_leo gives
				// Leo the red circle and white text, clears the other eleven, then sets zodiacGirl
				// to LEO and updates the label.
				setActiveGirl(v.getId());
				switch (v.getId()) {
				case R.id.girl_aries:
					updateSelectedZodiacGirl(Zodiac.ARIES);
					break;
				case R.id.girl_taurus:
					updateSelectedZodiacGirl(Zodiac.TAURUS);
					break;
				case R.id.girl_gemini:
					updateSelectedZodiacGirl(Zodiac.GEMINI);
					break;
				case R.id.girl_cancer:
					updateSelectedZodiacGirl(Zodiac.CANCER);
					break;
				case R.id.girl_leo:
					updateSelectedZodiacGirl(Zodiac.LEO);
					break;
				case R.id.girl_virgo:
					updateSelectedZodiacGirl(Zodiac.VIRGO);
					break;
				case R.id.girl_libra:
					updateSelectedZodiacGirl(Zodiac.LIBRA);
					break;
				case R.id.girl_scorpio:
					updateSelectedZodiacGirl(Zodiac.SCORPIO);
					break;
				case R.id.girl_sagittarius:
					updateSelectedZodiacGirl(Zodiac.SAGITTARIUS);
					break;
				case R.id.girl_capricorn:
					updateSelectedZodiacGirl(Zodiac.CAPRICORN);
					break;
				case R.id.girl_aquarius:
					updateSelectedZodiacGirl(Zodiac.AQUARIUS);
					break;
				case R.id.girl_pisces:
					updateSelectedZodiacGirl(Zodiac.PISCES);
					break;
				// Ids that match no girl view leave the selection unchanged; setActiveGirl has
				// already cleared every highlight in that case.
				default:
					break;
				}
			}
		};

		girlAries.setOnClickListener(selectGirl);
		girlTaurus.setOnClickListener(selectGirl);
		girlGemini.setOnClickListener(selectGirl);
		girlCancer.setOnClickListener(selectGirl);
		girlLeo.setOnClickListener(selectGirl);
		girlVirgo.setOnClickListener(selectGirl);
		girlLibra.setOnClickListener(selectGirl);
		girlScorpio.setOnClickListener(selectGirl);
		girlSagittarius.setOnClickListener(selectGirl);
		girlCapricorn.setOnClickListener(selectGirl);
		girlAquarius.setOnClickListener(selectGirl);
		girlPisces.setOnClickListener(selectGirl);

		// Filling the list here ties it to listener setup: calling this method twice would add
		// each view twice.
		girls.add(girlAries);
		girls.add(girlTaurus);
		girls.add(girlGemini);
		girls.add(girlCancer);
		girls.add(girlLeo);
		girls.add(girlVirgo);
		girls.add(girlLibra);
		girls.add(girlScorpio);
		girls.add(girlSagittarius);
		girls.add(girlCapricorn);
		girls.add(girlAquarius);
		girls.add(girlPisces);
	}

	/**
	 * initialize the listeners for clicks on the zodiacs of the boy
	 */
	private void initOnClickListenerZodiacBoy() {
		// One shared listener serves all twelve boy views, mirroring the girl row but with boy
		// ids.
		OnClickListener selectBoy = new OnClickListener() {

			@Override
			public void onClick(View v) {
				setActiveBoy(v.getId());
				switch (v.getId()) {
				case R.id.boy_aries:
					updateSelectedZodiacBoy(Zodiac.ARIES);
					break;
				case R.id.boy_taurus:
					updateSelectedZodiacBoy(Zodiac.TAURUS);
					break;
				case R.id.boy_gemini:
					updateSelectedZodiacBoy(Zodiac.GEMINI);
					break;
				case R.id.boy_cancer:
					updateSelectedZodiacBoy(Zodiac.CANCER);
					break;
				case R.id.boy_leo:
					updateSelectedZodiacBoy(Zodiac.LEO);
					break;
				case R.id.boy_virgo:
					updateSelectedZodiacBoy(Zodiac.VIRGO);
					break;
				case R.id.boy_libra:
					updateSelectedZodiacBoy(Zodiac.LIBRA);
					break;
				case R.id.boy_scorpio:
					updateSelectedZodiacBoy(Zodiac.SCORPIO);
					break;
				case R.id.boy_sagittarius:
					updateSelectedZodiacBoy(Zodiac.SAGITTARIUS);
					break;
				case R.id.boy_capricorn:
					updateSelectedZodiacBoy(Zodiac.CAPRICORN);
					break;
				case R.id.boy_aquarius:
					updateSelectedZodiacBoy(Zodiac.AQUARIUS);
					break;
				case R.id.boy_pisces:
					updateSelectedZodiacBoy(Zodiac.PISCES);
					break;
				// Unknown ids leave zodiacBoy unchanged, though setActiveBoy has already cleared
				// the whole row.
				default:
					break;
				}
			}
		};

		boyAries.setOnClickListener(selectBoy);
		boyTaurus.setOnClickListener(selectBoy);
		boyGemini.setOnClickListener(selectBoy);
		boyCancer.setOnClickListener(selectBoy);
		boyLeo.setOnClickListener(selectBoy);
		boyVirgo.setOnClickListener(selectBoy);
		boyLibra.setOnClickListener(selectBoy);
		boyScorpio.setOnClickListener(selectBoy);
		boySagittarius.setOnClickListener(selectBoy);
		boyCapricorn.setOnClickListener(selectBoy);
		boyAquarius.setOnClickListener(selectBoy);
		boyPisces.setOnClickListener(selectBoy);

		// As with the girls, a second call would put every boy view into the list twice.
		boys.add(boyAries);
		boys.add(boyTaurus);
		boys.add(boyGemini);
		boys.add(boyCancer);
		boys.add(boyLeo);
		boys.add(boyVirgo);
		boys.add(boyLibra);
		boys.add(boyScorpio);
		boys.add(boySagittarius);
		boys.add(boyCapricorn);
		boys.add(boyAquarius);
		boys.add(boyPisces);
	}

	/**
	 * Keeps the stored sign and its label in step; the highlight is handled separately by
	 * setActiveBoy.
	 */
	private void updateSelectedZodiacBoy(Zodiac z) {
		zodiacBoy = z;
		setZodiacTextFieldBoy();
	}

	private void updateSelectedZodiacGirl(Zodiac z) {
		zodiacGirl = z;
		setZodiacTextFieldGirl();
	}

	/**
	 * Exactly one boy view gets the blue circle and white text; all others get a transparent
	 * background and black text. With an id matching no view, the whole row is cleared.
	 */
	private void setActiveBoy(int id) {
		for (ZodiacTextView t : boys) {
			if (t.getId() == id) {
				t.setBackgroundResource(R.drawable.blue_circle);
				t.setTextColor(getActivity().getResources().getColor(android.R.color.white));
			} else {
				t.setBackgroundColor(getActivity().getResources()
						.getColor(android.R.color.transparent));
				t.setTextColor(getActivity().getResources().getColor(android.R.color.black));
			}
		}
	}

	/**
	 * Same scheme as setActiveBoy for the girl row, with a red circle marking the chosen sign.
	 */
	private void setActiveGirl(int id) {
		for (ZodiacTextView t : girls) {
			if (t.getId() == id) {
				t.setBackgroundResource(R.drawable.red_circle);
				t.setTextColor(getActivity().getResources().getColor(android.R.color.white));
			} else {
				t.setBackgroundColor(getActivity().getResources()
						.getColor(android.R.color.transparent));
				t.setTextColor(getActivity().getResources().getColor(android.R.color.black));
			}
		}
	}
}
