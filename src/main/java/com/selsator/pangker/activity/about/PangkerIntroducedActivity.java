/*
 * Full-screen intro holding one ViewPager fed by IntroducedPagerAdapter, whose enter button,
 * through IntroducedStartListener, is the way out. A start_flag extra of 0 or a missing one blocks
 * the back key, while the wizard passes 1 so back works.
 */
package com.selsator.pangker.activity.about;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.CommonPopActivity;

public class PangkerIntroducedActivity extends CommonPopActivity{

	private ViewPager pager;

	final int[] guideImages = {R.drawable.pk_guide_1 };

	boolean hasNavigated = false;
	
	private int startFlag = 0;
	
	/**
	 * Field initializers run when the object is constructed, so this listener and
	 * pageChangeListener already exist when onCreate hands them to the adapter and pager.
	 */
	View.OnClickListener enterClickListener = new IntroducedStartListener(this);

	@Override
	public void onBackPressed() {
		if(startFlag==0){
			return;
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startFlag = getIntent().getIntExtra("start_flag", 0);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		             WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.introduce);
		pager = (ViewPager) findViewById(R.id.pager); 
		pager.setAdapter(new IntroducedPagerAdapter(this, this));
		pager.setOnPageChangeListener(pageChangeListener);
		pager.setCurrentItem(0);
	}

	ViewPager.OnPageChangeListener pageChangeListener = new IntroducedPageListener(this);


}
