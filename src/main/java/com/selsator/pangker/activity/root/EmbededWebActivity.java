/*
 * Loads the page named by the "url" extra into a VideoEnabledWebView. The VideoChromeClient is
 * given the page, video and loading views so it can move a page video to full screen. Links
 * clicked in the page open in the same view. The back key leaves full-screen video first, then
 * steps back through page history, and only then closes the screen.
 */
package com.selsator.pangker.activity.root;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.ui.VideoChromeClient;
import com.selsator.pangker.ui.VideoEnabledWebView;

/**
 * Shows a web page inside the app (agreements, help, shared resources): the extras "title" and
 * "url"; the page's videos may go full screen.
 */
public class EmbededWebActivity extends ActionBarPopActivity {

	private VideoEnabledWebView webView;
	private VideoChromeClient chromeClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.embeded_web);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			getCustomActionBar().setTitle(title);
		}
		webView = (VideoEnabledWebView) findViewById(R.id.web_content);
		chromeClient = new VideoChromeClient(findViewById(R.id.web_page_layout),
				(ViewGroup) findViewById(R.id.web_video_layout), findViewById(R.id.web_loading));
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// A true result means the chrome client has consumed the key, so neither page history nor
		// the activity sees it.
		if (chromeClient.onBackPressed()) {
			return;
		}
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown runs.
		webView.destroy();
		super.onDestroy();
	}
}
