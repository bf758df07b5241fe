/*
 * Hosts four resource fragments in a ViewPager, in the order article, picture, music, document,
 * matched one-to-one with four radio tabs. A page-change listener and a tab listener keep the
 * pager and the tabs linked. onCreate reads the saved page index under the key
 * "PangkerShareActivity", so the screen reopens on the last page. refreshSelection stamps
 * lastCheckTime, which lets the listeners tell how long ago the previous switch happened.
 */
package com.selsator.pangker.activity.resource;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.resource.fragment.ArticleFragment;
import com.selsator.pangker.activity.resource.fragment.DocFragment;
import com.selsator.pangker.activity.resource.fragment.MusicFragment;
import com.selsator.pangker.activity.resource.fragment.PictureFragment;
import com.selsator.pangker.activity.resource.fragment.ResFragmentPagerAdapter;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;

/**
 * 附近分享的资源：应用（文章）、图片、音乐、文档四页，每页由一个 ResFragment 搜索和显示；
 * 上次看的一页记在 "PangkerShareActivity" 中。
 */
public class PangkerShareActivity extends FragmentActivity {

	ViewPager viewPager;
	RadioGroup radioGroup;
	PreferenceStore preferenceStore;
	int savedPosition;
	long lastCheckTime;
	int checkedTabId;
	ArticleFragment appFragment;
	PictureFragment picFragment;
	MusicFragment musicFragment;
	DocFragment docFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pangker_share);
		String title = getIntent().getStringExtra("title");
		setTitle(title != null ? title : "附近的资源");
		preferenceStore = new PreferenceStore(this);
		appFragment = new ArticleFragment();
		picFragment = new PictureFragment();
		musicFragment = new MusicFragment();
		docFragment = new DocFragment();
		// The order of this list must match the order of the tabs array below, because a page
		// index and a tab index refer to the same resource kind.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(appFragment);
		fragments.add(picFragment);
		fragments.add(musicFragment);
		fragments.add(docFragment);
		viewPager = (ViewPager) findViewById(R.id.vp_pangker_share);
		viewPager.setAdapter(new ResFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new SharePageChangeListener(this));
		radioGroup = (RadioGroup) findViewById(R.id.rg_pangker_share);
		radioGroup.setOnCheckedChangeListener(new ShareTypeCheckListener2(this));
		// Defaults to page 1, the pictures page, when nothing has been saved.
		int page = preferenceStore.getInt("PangkerShareActivity", 1);
		int[] tabs = { R.id.res_app, R.id.res_pic, R.id.res_music, R.id.res_read };
		// A saved index outside 0..3 falls back to 1: 3 selects the reading tab, and 5 selects
		// pictures. The tab listener is attached first, so this check fires it.
		radioGroup.check(tabs[page < 0 || page > 3 ? 1 : page]);
	}

	/** 记下这次切换的时间，500ms 内的再次切换不处理 */
	final void refreshSelection() {
		lastCheckTime = System.currentTimeMillis();
	}
}
