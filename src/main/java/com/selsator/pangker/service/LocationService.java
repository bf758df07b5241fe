/*
 * Obtains the device position and reports it to the server as a LocationIQ, and tracks a
 * server-side drift state that decides which position is reported. locate() picks the source from
 * the application's locate type: 0 asks MapLocationManager for a fix, while 2 and 1 send a
 * location the application already holds. scheduleAutoLocate repeats a locate task at a per-user
 * interval, and startPeriodicLocate queries the drift state every 12 hours. HTTP replies return
 * through uiCallBack keyed by request code, where an ended drift resets the locate type to 0 and
 * notifies MainActivity and HomeActivity.
 */
package com.selsator.pangker.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.HomeActivity;
import com.selsator.pangker.activity.MainActivity;
import com.selsator.pangker.chat.iq.LocationIQ;
import com.selsator.pangker.chat.request.RequestSender;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.map.MapLocationManager;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.LocationQueryResult;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mobile.http.Parameter;
import mobile.json.JsonParser;

import org.jivesoftware.smack.packet.IQ;

/**
 * 
 * 手机定位服务类：
 * 
 * 
 */
public final class LocationService implements SupportCallback
{

	private final long locateIntervalMs = 300000; // 自动定位时间间隔
	private final int queryRequestCode = 257; // 获取漂移用户请求
	private final int updateRequestCode = 258; // 取消漂移请求

	private Timer periodicTimer; // 定时（12小时）检测是否有其它人漂移到自己身边
	private Timer driftTimer;
	private Timer locateTimer; // 定位定时器
	private TimerTask driftTask;
	private TimerTask autoLocateTask; // 定位任务

	private com.wifi.locate.core.WifiLocateManager wifiLocator; // WIFI定位工具
	private MapLocationManager locationManager; // 定位工具

	Context context;
	PangkerApplication app;
	SupportRequester httpClient;
	private PreferenceStore preferences; // 用户配置存储

	public LocationService(Context context)
	{
		this.context = context;
		app = (PangkerApplication) context.getApplicationContext();
		httpClient = new SupportRequester(context, this);
		preferences = new PreferenceStore(context);
		locationManager = new MapLocationManager(context);
	}

	/**
	 * 查询漂移位置；若处于被漂移状态且已有位置，则直接发送当前位置
	 */
	static void queryLocation(LocationService service)
	{
		// With locate type 2 and a mobile location already held, that location is sent and no
		// query is made.
		if (service.app.getLocateType() == 2)
		{
			Location location = service.app.getMobileLocation();
			if (null != location)
			{
				service.sendLocation(location, true);
				return;
			}
		}
		List<Parameter> parameters = new ArrayList<Parameter>();
		Parameter uidP = new Parameter("uid", service.app.getUserId2());
		parameters.add(uidP);
		// Code 257 equals queryRequestCode, so the reply lands in the query branch of uiCallBack.
		service.httpClient.requestWithCode(ServerUrls.getDriftLocationQueryUrl(), parameters, 257);
	}

	/**
	 * 广播定位状态
	 */
	static void broadcastLocateState(LocationService service, Location location, int state, boolean isAuto)
	{
		Intent intent = new Intent("ACTTION_LOCATE_STATE");
		intent.putExtra("Location", location);
		intent.putExtra("isAuto", isAuto);
		// The action name doubles as the extra key for the state value.
		intent.putExtra("ACTTION_LOCATE_STATE", state);
		service.context.sendBroadcast(intent);
	}

	static void autoLocate(LocationService service)
	{
		service.locate(true);
	}

	/**
	 * 通知UI停止定位
	 */
	private void notifyLocationStopped()
	{
		// Type 0 sends locate() back to normal fixes. The same Message object with code 9104 goes
		// to both MainActivity and HomeActivity.
		app.setLocateType(0);
		app.setDriftUser((UserItem) null);

		Message mobileChangeMessage = new Message();
		mobileChangeMessage.what = 9104;
		app.getApiManager().dispatchMessage(MainActivity.class.getName(), mobileChangeMessage);
		app.getApiManager().dispatchMessage(HomeActivity.class.getName(), mobileChangeMessage);
	}

	/**
	 * 停止所有定位
	 */
	public void stopLocating()
	{
		if (locationManager != null)
		{
			locationManager.stopLocating();
		}

		if (periodicTimer != null)
		{
			// periodicTimer is cancelled but kept, so startPeriodicLocate replaces it with a new
			// Timer, since a cancelled Timer cannot schedule again.
			periodicTimer.cancel();
		}

		if (locateTimer != null)
		{
			locateTimer.cancel();
			locateTimer = null;
		}

		cancelTimers();
	}

	/**
	 * 向服务器发送定位数据
	 * 
	 * @param location
	 */
	public void sendLocation(Location location, boolean ifAutoLocateIq)
	{
		// A new RequestSender with a LocateSupportCallback is built for each call.
		RequestSender requestSender = new RequestSender(context, new LocateSupportCallback(this));
		LocationIQ locationIQ = new LocationIQ();
		locationIQ.setFrom(CommonUtil.toPangkerAccount(app.getUserId2()));
		locationIQ.setType(IQ.Type.SET);
		locationIQ.setPacketID("pangker");
		locationIQ.setUserId(CommonUtil.parseLong(app.getUserId2()));
		locationIQ.setLat(location.getLatitude());
		locationIQ.setLon(location.getLongitude());
		locationIQ.resetLocType();
		// The status flag is 0 when ifAutoLocateIq is true and 1 when false; every call in this
		// class passes true.
		if (ifAutoLocateIq)
			locationIQ.setIfChangeStatus(0);
		else
			locationIQ.setIfChangeStatus(1);
		locationIQ.setSystime(app.getServerTime());
		requestSender.sendIq(locationIQ, 1);
	}

	/**
	 * 定位回调，根据不同的定位方式向服务器发送不同的定位数据。
	 * 
	 * @param ifUserRequested
	 */
	public void locate(final boolean ifUserRequested)
	{
		// Type 0 starts a fix only when none is in progress, so a repeat call while locating does
		// nothing. ifUserRequested reaches only SendingLocateCallback, and types 2 and 1 bypass
		// MapLocationManager.
		if (app.getLocateType() == 0 && !locationManager.isLocating())
		{
			// 普通定位
			locationManager.requestLocation(new SendingLocateCallback(this, ifUserRequested));
		} else if (app.getLocateType() == 2)
		{
			// 特殊定位（其他人漂移到自己身边）
			Location location = app.getMobileLocation();
			// With type 2 and no mobile location held, nothing is sent.
			if (null != location)
			{
				String format = "onLocationPass>>>%s,%s";
				format = String.format(format, location.getLongitude(), location.getLatitude());
				sendLocation(location, true);
			}
		} else if (app.getLocateType() == 1)
		{
			// 特殊定位（自己漂移到其他人身边）
			Location location = app.getUnicomLocation();
			String format = "onLocationDirft>>>%s,%s";
			format = String.format(format, location.getLongitude(), location.getLatitude());
			sendLocation(location, true);
		}
	}

	/**
	 * 启动定时（12小时）检测是否有其它人漂移到自己身边的功能
	 */
	public void startPeriodicLocate()
	{
		// Only runs while a drift type is set. An existing timer is cancelled and replaced because
		// a cancelled Timer cannot take new tasks.
		if (app.getLocateType() != 0)
		{
			if (periodicTimer == null)
			{
				periodicTimer = new Timer();
			} else
			{
				periodicTimer.cancel();
				periodicTimer = null;
				periodicTimer = new Timer();
			}
			// The first query runs at once with delay 0, then every 43,200,000 ms, which is 12
			// hours.
			periodicTimer.schedule(new PeriodicLocateTask(this), 0, 43200000L);
		}
	}

	/**
	 * 获取当前位置并启动自动定位任务
	 */
	public void onLocateRequested()
	{
		// Locates now and restarts the repeating task, so the first automatic locate comes one
		// full interval later.
		locate(true);
		scheduleAutoLocate();
	}

	/**
	 * 若定位没有启动，则尝试定位。
	 */
	public void locateIfAvailable()
	{
		if (!locationManager.isLocating())
		{
			// Uses LocateCallback rather than SendingLocateCallback, and does not check the locate
			// type.
			locationManager.requestLocation(new LocateCallback(this));
		}
	}

	/**
	 * 任务：定时（默认10分钟，也可自己设置定位间隔时间）定位
	 * 
	 */
	public void scheduleAutoLocate()
	{
		// Both the old task and the old timer are cancelled before a new Timer is built, so only
		// one repeating locate is active.
		if (autoLocateTask != null)
		{
			autoLocateTask.cancel();
			autoLocateTask = null;
		}

		autoLocateTask = new LocateTimerTask(this);

		// The interval in minutes comes from a per-user preference, AUTO_LOCATE_TIME_KEY plus the
		// user id, and defaults to 10.
		int locateTimeMinute = preferences.getInt("AUTO_LOCATE_TIME_KEY" + app.getUserId2(), 10);
		if (locateTimer != null)
		{
			locateTimer.cancel();
			locateTimer = null;
		}
		locateTimer = new Timer();
		// With the default of 10, delay and period are both 1 * 60000 * 10 = 600,000 ms, so the
		// first run comes ten minutes after scheduling.
		locateTimer.schedule(autoLocateTask, 1 * 60000 * locateTimeMinute, 1 * 60000 * locateTimeMinute);
	}

	/**
	 * 停止任务及定时器
	 */
	public void cancelTimers()
	{
		if (driftTimer != null)
		{
			driftTimer.cancel();
			driftTimer = null;
		}
		if (driftTask != null)
		{
			driftTask.cancel();
			driftTask = null;
		}
		if (wifiLocator != null)
		{
			app.getUserId2();
		}
	}

	/**
	 * 向服务器发送取消漂移请求
	 * 
	 */
	public void requestLocationOff()
	{
		List<Parameter> parameters = new ArrayList<Parameter>();
		Parameter uidP = new Parameter("uid", app.getUserId2());
		parameters.add(uidP);
		// The reply arrives in uiCallBack under updateRequestCode, 258.
		httpClient.requestWithCode(ServerUrls.getCancelDriftUrl(), parameters, updateRequestCode);
	}

	@Override
	public void uiCallBack(Object response, int requestCode)
	{
		// Error code 1 counts as success in both branches; any other code, or a reply that parses
		// to null, changes nothing.
		if (requestCode == queryRequestCode)
		{
			LocationQueryResult queryResult = JsonParser.fromJson(response.toString(), LocationQueryResult.class);
			if (queryResult != null && queryResult.getErrorCode() == 1)
			{
				// Status 11 keeps the drift and stores the returned location only when the result
				// marks it available. Every other status ends the drift.
				if (queryResult.getStatus().intValue() == 11)
				{
					// 当前处于漂移状态
					if (queryResult.isLocationAvailable())
					{
						app.setTelecomLocation(queryResult.getLocation());
					}
				} else
				{
					// 停止漂移
					if (app.getLocateType() == 1)
					{
						Toast.makeText(context, "对方终止了您漂移到TA身边!", Toast.LENGTH_SHORT).show();
						if (periodicTimer != null)
						{
							periodicTimer.cancel();
						}
					}
					notifyLocationStopped();
				}
			}
		} else if (requestCode == updateRequestCode)
		{
			BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
			// The result is null-checked before use, like the query branch.
			if (result != null && result.getErrorCode() == 1)
			{
				notifyLocationStopped();
				// notifyLocationStopped has just set the type to 0, so this starts a normal fix
				// unless one is already running.
				locate(false);
			}
		}
	}
}
