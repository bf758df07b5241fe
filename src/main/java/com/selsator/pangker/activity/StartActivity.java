/*
 * Shows the splash screen while the app starts. onCreate launches PangkerService with a start
 * request, starts the loading animation and records the screen size both in preferences and in the
 * application object. The screen stays until stopLoading stops the animation, opens MainActivity
 * and finishes this activity, so the splash is not left on the back stack.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.code.microlog4android.config.PropertyConfigurator;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.common.CommonActivity;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.LoadingView;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.PreferenceStore;

/**
 * 闪屏页面
 */
public class StartActivity extends CommonActivity { 

    private LoadingView loadingView;

    /**
     * Duration of wait
     **/
    final int splashDuration = 2000;

    /**
     * {@inheritDoc}
     * 
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen settings are applied before setContentView, after which window
        // features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PropertyConfigurator.getConfigurator(this).configure();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.startscreen);
        
        // 启动旁客服务
        Intent intent = new Intent(this, PangkerService.class);
        intent.putExtra("SERVICE_INTENT", "INTENT_START_PANGKER");
        // The launch type from the incoming intent is passed on unchanged; it is null when the
        // launching intent carried none.
        intent.putExtra("INTENT_START_PANGKERTYPE", getIntent().getStringExtra("INTENT_START_PANGKERTYPE"));
        String startLog = "StartActivity启动旁客服务,启动方式="+getIntent().getStringExtra("INTENT_START_PANGKERTYPE");
        startService(intent);

        loadingView = (LoadingView) findViewById(R.id.main_imageview);
        loadingView.start();
        
        // Saved as width x height text, e.g. 720x1280 for a 720-pixel-wide portrait screen.
        PreferenceStore prefStore=new PreferenceStore(this);
        //记录当前手机屏幕的大小
        prefStore.putString2("MOBILE_SCREEN_PIXELS",
                       new StringBuilder(String.valueOf(ImageUtil.getScreenWidth(StartActivity.this))).append("x")
                       .append(ImageUtil.getScreenHeight(StartActivity.this)).toString());
        // The screen size is kept by the application, whose width-based sizes the screens use.
        mApplication.setScreenWidth(ImageUtil.getScreenWidth(this));
        mApplication.setScreenHeight(ImageUtil.getScreenHeight(this));
        // getExtras is null for a plain launch; when extras exist, START_MORE_KEY sets the loading
        // view's start position, defaulting to 0.
        if (getIntent().getExtras()!=null) {
            loadingView.setPosition(getIntent().getExtras().getInt(
                    "START_MORE_KEY",0));
        }
    }

    /**
     * Called by the service once the user is logged in: stops the animation started in onCreate
     * and leaves the start screen for the main screen.
     */
    public final void stopLoading() {
        loadingView.stop();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
