/*
 * Robolectric checks of rules that need no activity: how SusaLightCustomTextView measures itself
 * and the consistency of the Zodiac data across all 144 sign pairs, read from the app's resources.
 */
package at.bravalia.zodiacmatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.bravalia.zodiacmatcher.CustomView.SusaLightCustomTextView;
import at.bravalia.zodiacmatcher.domain.Zodiac;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void susaLightMeasuresWiderAndTaller() {
		SusaLightCustomTextView view = new SusaLightCustomTextView(RuntimeEnvironment.getApplication());
		// Even with EXACTLY specs of 100 by 50, the view reports 140 by 65, larger than asked in
		// both directions.
		view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
		assertEquals(140, view.getMeasuredWidth());
		assertEquals(65, view.getMeasuredHeight());
	}

	@Test
	public void everySignHasTwelveMatchesWithSymmetricHearts() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// For each pair the test checks that getId round-trips through getZodiac, that hearts stay
		// in 1..5 and are the same in both directions, and that the match text starts "<girl name>
		// girl, <boy name> boy".
		for (Zodiac girl : Zodiac.values()) {
			assertEquals(girl, Zodiac.getZodiac(girl.getId()));
			for (Zodiac boy : Zodiac.values()) {
				int hearts = girl.getCompatibility(res, boy);
				assertTrue(hearts >= 1 && hearts <= 5);
				assertEquals(hearts, boy.getCompatibility(res, girl));
				assertTrue(girl.getMatch(res, boy).startsWith(res.getString(girl.getStringTextId()) + " girl, "
						+ res.getString(boy.getStringTextId()) + " boy"));
			}
		}
		// Ids outside 0..11 give null rather than throwing.
		assertNull(Zodiac.getZodiac(-1));
		assertNull(Zodiac.getZodiac(12));
	}
}
