/*
 * Hosts seven category pages in a ViewPager under a row of seven tab labels and keeps the two in
 * step. init builds the fragment list in tab order, hands it to MyFragementAdapter and registers a
 * page-change listener. Tapping a label and swiping both end in one of the select methods. Each
 * select method moves the pager to its index, makes its own label bold at size 18 and sets the
 * other six to normal at 14. onCreate must run init before selectFirst, since selectFirst uses the
 * pager and labels that init looks up.
 */
package com.telrario.html;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrario.adapter.MyFragementAdapter;
import com.telrario.bj.app.R;
import com.telrario.view.Tool;

import java.util.ArrayList;

public class MagazineActivity extends FragmentActivity implements View.OnClickListener{
	
	private RelativeLayout rl_back;
	/**
	 * Tab labels in page order: tv_first belongs to page 0 and tv_seventh to page 6.
	 */
	private TextView tv_first,tv_second,tv_third,tv_fourth,tv_fifth,tv_sixth,tv_seventh;
	private ViewPager viewpager;
	/**
	 * Pages in tab order. A fragment's position here must match the index its select method passes
	 * to setCurrentItem and the case that handles it in onPageSelected.
	 */
	private ArrayList<Fragment> framents = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magazine);
		
		init();
		// Called after init, with the title bar color resource.
		new Tool(this).settingNotify(this, R.color.titlebar);
		// Sets the label styles for the starting page, page 0.
		selectFirst();
	}

	private void init() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_first = (TextView) findViewById(R.id.tv_first);
		tv_first.setOnClickListener(this);
		tv_second = (TextView) findViewById(R.id.tv_second);
		tv_second.setOnClickListener(this);
		tv_third = (TextView) findViewById(R.id.tv_third);
		tv_third.setOnClickListener(this);
		tv_fourth = (TextView) findViewById(R.id.tv_fourth);
		tv_fourth.setOnClickListener(this);
		tv_fifth = (TextView) findViewById(R.id.tv_fifth);
		tv_fifth.setOnClickListener(this);
		tv_sixth = (TextView) findViewById(R.id.tv_sixth);
		tv_sixth.setOnClickListener(this);
		tv_seventh = (TextView) findViewById(R.id.tv_seventh);
		tv_seventh.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		 // Each fragment gets this activity through its constructor; the order of these adds fixes
		 // the page index of each category.
		 framents.add(new IdentityFragment(this));
		 framents.add(new HouseFragment(this));
		 framents.add(new SocialFragment(this));
		 framents.add(new MarriageFragment(this));
		 framents.add(new CarFragment(this));
		 framents.add(new TravelFragment(this));
		 framents.add(new OtherFragment(this));
		 // Uses the support fragment manager, matching the support Fragment subclasses in the
		 // list.
		 MyFragementAdapter adapter = new MyFragementAdapter(getSupportFragmentManager(), framents);
		 viewpager.setAdapter(adapter);
		 // Swipes report the new page here, so the labels follow the pager as well as taps.
		 viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			// Scroll progress and scroll state are not used; the labels change only once a page is
			// selected.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is the selected page index, 0 to 6, and each case calls the select method
				// for that index; any other value leaves the labels unchanged.
				switch (arg0) {
				case 0:
					selectFirst();
					break;
				case 1:
					selectSecond();
					break;
				case 2:
					selectThird();
					break;
				case 3:
					selectFourth();
					break;
				case 4:
					selectFifth();
					break;
				case 5:
					selectSixth();
					break;
				case 6:
					selectSeventh();
					break;
				}
			}
			 
		 });
	}

	@Override
	public void onClick(View v) {
		// rl_back closes the activity. A label tap selects its page. When the page actually
		// changes, the pager also reports it to onPageSelected, which calls the same select method
		// again and repeats the same styling.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_first:
			selectFirst();
			break;
		case R.id.tv_second:
			selectSecond();
			break;
		case R.id.tv_third:
			selectThird();
			break;
		case R.id.tv_fourth:
			selectFourth();
			break;
		case R.id.tv_fifth:
			selectFifth();
			break;
		case R.id.tv_sixth:
			selectSixth();
			break;
		case R.id.tv_seventh:
			selectSeventh();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void selectFirst() {
		// Moves the pager first, then restyles all seven labels so only the selected one is bold
		// at 18 and the rest are normal at 14. setTextSize with one argument uses scaled pixel
		// units.
		viewpager.setCurrentItem(0);
		tv_first.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv_second.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_third.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_fourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_fifth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_sixth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_seventh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
		tv_first.setTextSize(18);
		tv_second.setTextSize(14);
		tv_third.setTextSize(14);
		tv_fourth.setTextSize(14);
		tv_fifth.setTextSize(14);
		tv_sixth.setTextSize(14);
		tv_seventh.setTextSize(14);
	}

	@SuppressWarnings("deprecation")
	private void selectSecond() {
		// Same pattern as selectFirst, for page 1: only tv_second becomes bold at 18.
		viewpager.setCurrentItem(1);
		tv_first.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_second.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv_third.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_fourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_fifth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_sixth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_seventh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
		tv_first.setTextSize(14);
		tv_second.setTextSize(18);
		tv_third.setTextSize(14);
		tv_fourth.setTextSize(14);
		tv_fifth.setTextSize(14);
		tv_sixth.setTextSize(14);
		tv_seventh.setTextSize(14);
	}

	@SuppressWarnings("deprecation")
	private void selectThird() {
		// Page 2: only tv_third is bold at 18.
		viewpager.setCurrentItem(2);
		tv_first.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_second.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_third.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv_fourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_fifth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_sixth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_seventh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
		tv_first.setTextSize(14);
		tv_second.setTextSize(14);
		tv_third.setTextSize(18);
		tv_fourth.setTextSize(14);
		tv_fifth.setTextSize(14);
		tv_sixth.setTextSize(14);
		tv_seventh.setTextSize(14);
	}

	@SuppressWarnings("deprecation")
	private void selectFourth() {
		// Page 3: only tv_fourth is bold at 18.
		viewpager.setCurrentItem(3);
		tv_first.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_second.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_third.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_fourth.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv_fifth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_sixth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_seventh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
		tv_first.setTextSize(14);
		tv_second.setTextSize(14);
		tv_third.setTextSize(14);
		tv_fourth.setTextSize(18);
		tv_fifth.setTextSize(14);
		tv_sixth.setTextSize(14);
		tv_seventh.setTextSize(14);
	}

	@SuppressWarnings("deprecation")
	private void selectFifth() {
		// Page 4: only tv_fifth is bold at 18.
		viewpager.setCurrentItem(4);
		tv_first.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_second.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_third.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_fourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_fifth.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv_sixth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_seventh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
		tv_first.setTextSize(14);
		tv_second.setTextSize(14);
		tv_third.setTextSize(14);
		tv_fourth.setTextSize(14);
		tv_fifth.setTextSize(18);
		tv_sixth.setTextSize(14);
		tv_seventh.setTextSize(14);
	}

	@SuppressWarnings("deprecation")
	private void selectSixth() {
		// Page 5: only tv_sixth is bold at 18.
		viewpager.setCurrentItem(5);
		tv_first.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_second.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_third.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_fourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_fifth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_sixth.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv_seventh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_first.setTextSize(14);
		tv_second.setTextSize(14);
		tv_third.setTextSize(14);
		tv_fourth.setTextSize(14);
		tv_fifth.setTextSize(14);
		tv_sixth.setTextSize(18);
		tv_seventh.setTextSize(14);
	}

	@SuppressWarnings("deprecation")
	private void selectSeventh() {
		// Last page, index 6. Adding a tab means a new select method, a new label line in each of
		// the others, a new case in both switches and another fragment in the list.
		viewpager.setCurrentItem(6);
		tv_first.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_second.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_third.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_fourth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_fifth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_sixth.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_seventh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				
		tv_first.setTextSize(14);
		tv_second.setTextSize(14);
		tv_third.setTextSize(14);
		tv_fourth.setTextSize(14);
		tv_fifth.setTextSize(14);
		tv_sixth.setTextSize(14);
		tv_seventh.setTextSize(18);
	}

}
