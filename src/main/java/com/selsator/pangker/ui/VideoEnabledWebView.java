/*
 * WebView that registers a JavaScript interface object, VideoWebViewHolder, under
 * "_VideoEnabledWebView" once, before its first load through any of the four overridden load
 * methods. Setting a chrome client turns JavaScript on, and the client is also kept when it is a
 * VideoChromeClient.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

public class VideoEnabledWebView extends WebView {
	
    private VideoChromeClient chromeClient;
    /**
     * Guards addJsInterface so that the object is registered only on the first load.
     */
    private boolean jsInterfaceAdded = false;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    private void addJsInterface() {
        if (!jsInterfaceAdded) {
            addJavascriptInterface(new VideoWebViewHolder(this), "_VideoEnabledWebView");
            jsInterfaceAdded = true;
        }
    }

    // Make sure the JavascriptInterface is set before the WebView loads any content
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        addJsInterface();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        addJsInterface();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        addJsInterface();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        addJsInterface();
        super.loadUrl(url, extraHeaders);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // JavaScript is enabled on every call, whatever client is passed, null included.
        getSettings().setJavaScriptEnabled(true);
        
        // A client of another type leaves any previously stored VideoChromeClient in place.
        if (client instanceof VideoChromeClient) {
            this.chromeClient = (VideoChromeClient) client;
        }
        
        super.setWebChromeClient(client);
    }
}
