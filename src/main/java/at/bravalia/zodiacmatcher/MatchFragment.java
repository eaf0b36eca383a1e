package at.bravalia.zodiacmatcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import at.bravalia.zodiacmatcher.CustomView.BoldCustomTextView;
import at.bravalia.zodiacmatcher.CustomView.ItalicTextView;
import at.bravalia.zodiacmatcher.domain.Zodiac;

/**
 * Shows how well the boy's and girl's zodiacs match, with text and one to five hearts. Tapping the
 * button or the image goes back to the selection.
 */
public class MatchFragment extends Fragment {
	
	private ScrollView mainLayout;
	
	private Zodiac boy = null;

	private Zodiac girl = null;

	private BoldCustomTextView zodiacBoy;
	
	private BoldCustomTextView zodiacGirl;

	private ItalicTextView zodiacMatchText;

	private ImageView matchImage;
	
	private ImageButton btn;
	
	private LinearLayout overallImage;
	
	private OnClickListener selectionListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Get extras from activity
		Bundle extras = getArguments();
		// Without arguments boy and girl stay null and fall back to ARIES later. A missing key
		// inside the bundle reads as 0.
		if (extras != null) {
			// Get Ids of zodiacs from extras
			int zodiacBoyId = extras.getInt(MainActivity.ZODIAC_BOY);
			int zodiacGirlId = extras.getInt(MainActivity.ZODIAC_GIRL);
			// Get according zodiac objects
			boy = Zodiac.getZodiac(zodiacBoyId);
			girl = Zodiac.getZodiac(zodiacGirlId);
		}

		// attachToRoot is false because the fragment manager attaches the view itself.
		return inflater.inflate(R.layout.match_content_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Find main layout to change the background
		mainLayout = (ScrollView)getActivity().findViewById(R.id.main_layout);
		// main_layout belongs to the activity, not to this fragment's view. That is why it is
		// found through getActivity(), and why its background is set again in onResume.
		mainLayout.setBackgroundResource(R.drawable.background_main_view);
		
		// Find the text views
		zodiacBoy = (BoldCustomTextView)getView().findViewById(R.id.txt_zodiac_boy);
		zodiacGirl = (BoldCustomTextView)getView().findViewById(R.id.txt_zodiac_girl);
		
		zodiacMatchText = (ItalicTextView)getView().findViewById(R.id.txt_match);
		
		matchImage = (ImageView)getView().findViewById(R.id.img_match_hearts);
		
		btn = (ImageButton)getView().findViewById(R.id.btn_show_zodiacs);
		
		// reference to overall image
		overallImage = (LinearLayout)getView().findViewById(R.id.img_match);
		
		// prevent null values
		if (boy == null) {
			// This fallback keeps the text lookup and the click listener from dereferencing null.
			boy = Zodiac.ARIES;
		}
		if (girl == null) {
			girl = Zodiac.ARIES;
		}
		// Calculate the matches for the Zodiacs
		calculateMatchingForZodiacs();
		
		// OnClick listener to transition to selection fragment
		selectionListener = new OnClickListener() {
			// Passes the current pair so the selection screen opens with these zodiacs preset.
			@Override
			public void onClick(View v) {
				((MainActivity)MatchFragment.this.getActivity()).showSelection(boy.getId(), girl.getId());
			}
		};
		
		// Set the listener to the button and the match image
		btn.setOnClickListener(selectionListener);
		overallImage.setOnClickListener(selectionListener);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		mainLayout.setBackgroundResource(R.drawable.background_main_view);
	}

	/**
	 * Calculate and display the zodiac matching
	 */
	private void calculateMatchingForZodiacs() {
		// Set the zodiacs
		zodiacGirl.setText(getString(girl.getStringTextId()));
		zodiacBoy.setText(getString(boy.getStringTextId()));
		// Get the matching text
		zodiacMatchText.setText(girl.getMatch(getResources(), boy));
		// Display hearts according to matching
		switch(girl.getCompatibility(getResources(), boy)){
			// Only values 1 to 5 change the image. Any other value leaves matchImage as it was.
			case 1:
				matchImage.setImageResource(R.drawable.image_hearts_1);
				break;
			case 2:
				matchImage.setImageResource(R.drawable.image_hearts_2);
				break;
			case 3:
				matchImage.setImageResource(R.drawable.image_hearts_3);
				break;
			case 4:
				matchImage.setImageResource(R.drawable.image_hearts_4);
				break;
			case 5:
				matchImage.setImageResource(R.drawable.image_hearts_5);
				break;
		}
	}
}
