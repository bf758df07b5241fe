/*
 * Keeps the device's phone list and the server's stored copy in step, and links local contacts to
 * server users. syncPhoneBook compares the normalized local list with the last saved list and
 * sends either the whole list (request code 1) or added and removed diffs (code 3).
 * uploadDeviceInfo sends code 2 and syncRelations sends code 4, and uiCallBack switches on that
 * code to update the ContactsDao store, the app's bind state and the UI. The phone-list fields are
 * written by syncPhoneBook and read when the reply arrives, so a reply is handled against the most
 * recent sync call's values. Once bound, a timer repeats the sync hourly.
 */
package com.selsator.pangker.service;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.bind.AddressMatchActivity;
import com.selsator.pangker.activity.root.PangkerSettingActivity;
import com.selsator.pangker.chat.VCardManager;
import com.selsator.pangker.data.ContactsDao;
import com.selsator.pangker.dao.ContactsServiceImpl;
import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.entity.PKContacts;
import com.selsator.pangker.entity.im.UnBindPhoneTip;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.PUser;
import com.selsator.pangker.server.response.PhoneBookResult;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DeviceUtil;
import com.selsator.pangker.util.PreferenceStore;
import com.selsator.pangker.util.SmsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public final class ContactsSyncManager implements SupportCallback {

	/**
	 * Created lazily by the static getUserItemDao.
	 */
	private VCardManager chatManager;
	/**
	 * Comma-separated phone list built at each syncPhoneBook; after a successful full bind (code
	 * 1) these numbers are passed to deleteContact.
	 */
	private String localPhoneList;
	/**
	 * List read from contactsStore.getAccountId(); blank selects the full-bind branch in
	 * syncPhoneBook and the deleteContact path in reply code 3.
	 */
	private String savedPhoneList;
	/**
	 * Contact count taken at sync time; it is written to preferences only after a successful diff
	 * reply.
	 */
	private int savedVersion;
	/**
	 * addedPhones and removedPhones hold the comma-joined output of the time filters; they stay
	 * null until syncPhoneBook runs, and reply code 3 reads them.
	 */
	private String addedPhones = null;
	private String removedPhones = null;
	private PreferenceStore sharedPrefs;

	private Timer timer;
	private TimerTask periodicTask;
	private PreferenceStore prefs;

	/**
	 * Set by markInitialSyncDone; while false, successful replies start a background load thread
	 * instead of calling matchContacts directly.
	 */
	boolean initialSyncDone = false;
	/**
	 * Both maps hold, per phone, the time it last started a 10-second window in the filters below.
	 */
	private HashMap<String, Long> addedTimestamps = new HashMap<String, Long>();
	private HashMap<String, Long> removedTimestamps = new HashMap<String, Long>();

	PangkerApplication app;
	ContactsDao contactsStore;
	/**
	 * Built at construction but only attached to the resolver by registerContactObserver.
	 */
	public ContentObserver contactsObserver = new ContactsChangeObserver(this,
			new Handler());
	Context context;
	/**
	 * Static, so shared by every instance; each reader clears it before uploading, which makes one
	 * upload per time it is set.
	 */
	public static boolean uploadPending = false;

	public ContactsSyncManager(Context context) {
		this.context = context;
		app = (PangkerApplication) context.getApplicationContext();
		contactsStore = new ContactsServiceImpl(this.context);
		sharedPrefs = new PreferenceStore(this.context);
	}

	/**
	 * Only tested for null here: null makes syncPhoneBook pass false to getLocalContacts,
	 * otherwise true.
	 */
	HashMap<String, PKContacts> pkContactsByPhone;

	public ContactsDao getContactsStore() {
		if (contactsStore == null) {
			contactsStore = new ContactsServiceImpl(this.context);
		}
		return contactsStore;
	}

	/**
	 * 同步手机本地通讯录
	 */
	public void syncPhoneBook(boolean isCount) {
		List<Parameter> params = new ArrayList<Parameter>();
		// Local numbers come from getOwnerId and saved numbers from getAccountId; both are treated
		// as comma-separated lists below.
		localPhoneList = SmsUtil
				.normalizePhoneList(contactsStore.getOwnerId());
		savedPhoneList = contactsStore.getAccountId();
		params.add(new Parameter("appid", "10000"));
		params.add(new Parameter("uid", app.getUserId2()));
		params.add(new Parameter("deviceid", DeviceUtil.getDeviceId(context)));
		// 通讯录记录数
		savedVersion = contactsStore.getContactCount();
		params.add(new Parameter("version", String.valueOf(savedVersion)));
		// Nothing saved yet and not bound means first bind: the whole list is sent with request code
		// 1. A bound empty phone book saves an empty list: it goes on with the diffs.
		if (CommonUtil.isBlank(savedPhoneList) && !app.isBinded()) {
			addedPhones = new String(localPhoneList);
			params.add(new Parameter("phones", addedPhones));
			new SupportRequester(context, this).requestWithCode(
					ServerUrls.getAddressBookBindingUrl(),
					params, 1);
		} else {
			boolean isCheck = true;
			// Splitting a blank saved list yields one empty element, so every local phone counts
			// as added.
			String[] localPhones = localPhoneList.split(",");
			String[] serverPhones = savedPhoneList.split(",");
			// Example: local "a,b,c" against saved "b,c,d" gives a as added and d as removed, each
			// kept only if its timestamp filter lets it through.
			addedPhones = filterRecentAdded(SmsUtil.difference(localPhones, serverPhones));
			removedPhones = filterRecentRemoved(SmsUtil.difference(serverPhones, localPhones));
			// With isCount the diff request is sent even when both diffs are empty; otherwise it
			// is sent only when something changed.
			if (isCount) {
				params.add(new Parameter("addPhones", addedPhones));
				params.add(new Parameter("delPhones", removedPhones));
				new SupportRequester(context, this).requestWithCode(
						ServerUrls.getDiffAddressBookBindingUrl(), params,
						3);
			} else {
				if (!CommonUtil.isBlank(addedPhones.trim())
						|| !CommonUtil.isBlank(removedPhones.trim())) {
					// 增加通讯录
					params.add(new Parameter("addPhones", addedPhones));
					// 删除通讯录
					params.add(new Parameter("delPhones", removedPhones));

					new SupportRequester(context, this).requestWithCode(
							ServerUrls.getDiffAddressBookBindingUrl(),
							params, 3);
				}
			}
			// Runs only on the diff path; the first-bind path leaves uploadPending to be handled
			// by the code 1 reply.
			if (uploadPending) {
				uploadPending = false;
				uploadLocalContacts(
						contactsStore.getLocalContacts(
								pkContactsByPhone == null ? false : isCheck),
						false);
			}
		}
	}

	/**
	 * Message 1 is sent after a successful bind or first diff, message 2 after the binding is
	 * cleared.
	 */
	private void sendMessageToAddressActivity(int what) {
		Message msg = new Message();
		msg.what = what;
		app.getApiManager().dispatchMessage(
				AddressMatchActivity.class.getName(), msg);
	}

	/**
	 * 过滤间隔时间短的数据
	 * 
	 * @param ids
	 *            可上传的ID
	 */
	private String filterRecentRemoved(String ids) {
		// Filters removed phones through addedTimestamps. Trace: a phone passes at t=0 and is
		// stamped, is dropped at t=5s, passes at t=12s with its stamp removed, and passes again at
		// t=13s with a fresh stamp.
		StringBuffer sb = new StringBuffer();
		String[] phones = ids.split(",");
		for (String phone : phones) {
			if (!addedTimestamps.containsKey(phone)) {
				addedTimestamps.put(phone, System.currentTimeMillis());
				sb.append(phone).append(",");
			} else {
				long timestamp = addedTimestamps.get(phone);
				if (System.currentTimeMillis() - timestamp >= 10 * 1000) {
					addedTimestamps.remove(phone);
					sb.append(phone).append(",");
				}
			}
		}
		// Drops the trailing comma, e.g. "a,b," becomes "a,b"; no survivors give an empty string,
		// never null.
		return (sb.length() > 0) ? sb.toString().substring(0, sb.length() - 1)
				: sb.toString();
	}

	/**
	 * 过滤间隔时间短的数据
	 */
	private String filterRecentAdded(String ids) {
		// Same 10-second rule as filterRecentRemoved, but keyed in removedTimestamps.
		StringBuffer sb = new StringBuffer();
		String[] phones = ids.split(",");
		for (String phone : phones) {
			if (!removedTimestamps.containsKey(phone)) {
				removedTimestamps.put(phone, System.currentTimeMillis());
				sb.append(phone).append(",");
			} else {
				long timestamp = removedTimestamps.get(phone);
				if (System.currentTimeMillis() - timestamp >= 10 * 1000) {
					removedTimestamps.remove(phone);
					sb.append(phone).append(",");
				}
			}
		}
		return (sb.length() > 0) ? sb.toString().substring(0, sb.length() - 1)
				: sb.toString();
	}

	/**
	 * Resets the bind flag and contact relations, tells the address screen (message 2), stops the
	 * hourly task and refreshes the listener.
	 */
	private void clearBinding() {
		// clear persistent data
		app.setBindState("0");
		app.resetLocalContactsRelation();
		// send msg to addressactivity
		sendMessageToAddressActivity(2);
		cancelPeriodicSync();
		if (app.getApiListener() != null) {
			app.getApiListener().onRefresh();
		}
	}

	/**
	 * this method to send msg to fragment addressfragment to refresh UI
	 */
	void refreshAddressFragment() {
		// The refresh is skipped when no listener is registered.
		if (app.getApiListener() != null) {
			app.getApiListener().onRefresh();
		}
	}

	/**
	 * Acts only when the tip's phone equals the bound phone; it then clears the phone binding,
	 * notifies the settings screen with message 1 and returns true.
	 */
	public boolean handleUnbind(UnBindPhoneTip unBindPhoneTip) {
		boolean isMutual = false;
		// 判断解绑手机号码和绑定手机号码一样
		if (unBindPhoneTip != null
				&& !CommonUtil.isBlank(unBindPhoneTip.getUnBindPhone())
				&& unBindPhoneTip.getUnBindPhone()
						.equals(app.getPhoneNumber())) {
			clearBinding();
			app.setPhoneNumber("");
			app.setPhoneBindState("0");
			// send msg to pangkersettingactivity
			Message message = new Message();
			message.what = 1;
			app.getApiManager().dispatchMessage(
					PangkerSettingActivity.class.getName(),
					message);
			isMutual = true;
		}
		return isMutual;
	}

	/**
	 * 在后台线程加载本地的通讯录
	 */
	public void startBackgroundSync() {
		// ContactLoadTask receives this manager and the byte 0 and runs on its own new thread.
		Thread localThread = new Thread(new ContactLoadTask(this,
				(byte) 0));
		localThread.start();
	}

	/**
	 * For every server contact, each local contact holding an equal non-blank number gets relation
	 * 2 if already a friend, else 1, plus that user id. Later matches overwrite earlier ones;
	 * unmatched contacts keep their relation.
	 */
	public void matchContacts() {
		List<PKContacts> serverContacts = app.getPkContacts();
		List<LocalContacts> localContacts = app.getLocalContacts();
		for (PKContacts serverContact : serverContacts) {
			int relation = app.isFriend(serverContact.getrUserID()) ? 2 : 1;
			for (LocalContacts localContact : localContacts) {
				List<String> phoneNums = localContact.getPhoneNums();
				for (String pn : phoneNums) {
					if (!CommonUtil.isBlank(pn)
							&& pn.equals(serverContact.getPhone())) {
						localContact.setRelation(relation);
						localContact.setUserId(serverContact.getrUserID());
					}
				}
			}
		}
		refreshAddressFragment();
	}

	/** Uploads up to five randomly picked unmatched local contacts to server. */
	final void uploadLocalContacts(List<LocalContacts> localResults,
			boolean noticeServerFriends) {
		// Picks are random draws with replacement, totalCount of them, so repeats can leave fewer
		// than five picks even when more unmatched contacts exist; an empty input sends an empty
		// list.
		List<LocalContacts> formerResults = new ArrayList<LocalContacts>();
		List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();

		int totalCount = localResults.size();

		for (int i = 0; i < totalCount; i++) {
			int current = (int) (Math.random() * totalCount);

			if (localResults.get(current).getRelation() == 0) {
				LocalContacts local = localResults.get(current);
				if (formerResults.contains(local)) {
					continue;
				}

				// Only the first number passing isPhoneNumber is sent for each contact.
				for (String phone : localResults.get(current).getPhoneNums()) {
					if (CommonUtil.isPhoneNumber(phone)) {
						formerResults.add(local);
						Map<String, String> localMap = new HashMap<String, String>();
						localMap.put(phone, local.getUserName());
						maplist.add(localMap);
						break;
					}
				}
			}
			if (formerResults.size() >= 5) {
				break;
			}
		}
		String values = JsonParser.toJson(maplist, null, true);

		SupportRequester requester = new SupportRequester(context, this);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appid", "10000"));
		params.add(new Parameter("uid", app.getUserId2()));
		params.add(new Parameter("username", app.getUserName()));
		params.add(new Parameter("phonebookname", values));
		// needcheck is "1" only on the failed code 1 reply path.
		params.add(new Parameter("needcheck", noticeServerFriends ? "1" : "0"));

		requester.request(
				ServerUrls.getUmcRegisterInviteUrl(),
				params);
	}

	void uploadLocalContactsUnchecked(List<LocalContacts> localResults) {
		uploadLocalContacts(localResults, false);
	}

	void markInitialSyncDone() {
		initialSyncDone = true;
	}

	/**
	 * The reply is handled as code 4 in uiCallBack.
	 */
	void syncRelations() {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appid", "10000"));
		params.add(new Parameter("uid", app.getUserId2()));
		params.add(new Parameter("deviceid", DeviceUtil.getDeviceId(context)));
		new SupportRequester(context, this).requestWithCode(
				ServerUrls.getAddressBookCheckUrl(), params, 4);
	}

	static VCardManager getUserItemDao(ContactsSyncManager owner) {
		if (owner.chatManager == null) {
			owner.chatManager = new VCardManager(owner.context);
		}
		return owner.chatManager;
	}

	/**
	 * 开始时监听通讯录变化
	 */
	public void registerContactObserver() {
		// Passing true also reports changes under descendant URIs of the phone data URI.
		context.getContentResolver().registerContentObserver(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true,
				contactsObserver);
	}

	public void startPeriodicSync() {
		// Does nothing unless bound; an older task is cancelled, then a new Timer runs the task
		// after 100 ms and every hour.
		if (app.isBinded()) {
			if (periodicTask != null) {
				periodicTask.cancel();
				periodicTask = null;
			}
			periodicTask = new RefreshTask(this);
			timer = new Timer();
			timer.schedule(periodicTask, 100L, 60 * 60 * 1000);
		}
	}

	public void cancelPeriodicSync() {
		// Cancels the task but leaves the Timer alive.
		if (periodicTask != null) {
			periodicTask.cancel();
			periodicTask = null;
		}
	}

	/**
	 * 停止定时同步
	 */
	public void stopSync() {
		// Cancels the Timer as well; periodicTask keeps its cancelled reference, and
		// startPeriodicSync later creates a new Timer.
		if (periodicTask != null) {
			periodicTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	public void onResume() {
		if (contactsStore == null) {
			contactsStore = new ContactsServiceImpl(this.context);
		}
		// Reloads the saved list before syncing, so the blank check sees the store's current
		// state.
		savedPhoneList = contactsStore.getAccountId();
		if (app.isBinded()) {
			boolean isCount = false;
			syncPhoneBook(isCount);
		}
	}

	public void uploadDeviceInfo() {
		List<Parameter> params = new ArrayList<Parameter>();
		// Sent with appid "1" rather than "10000"; a successful code 2 reply clears the binding.
		params.add(new Parameter("appid", "1"));
		params.add(new Parameter("uid", app.getUserId2()));
		params.add(new Parameter("deviceid", DeviceUtil.getDeviceId(context)));
		new SupportRequester(context,
				this).requestWithCode(ServerUrls.getAddressBookUnbindingUrl(),
				params, 2);

	}

	@Override
	public void uiCallBack(Object responseObj, int flag) {
		// Null responses and SupportRequestCode values are ignored for every code.
		if (responseObj != null
				&& !(responseObj instanceof SupportRequestCode)) {
			switch (flag) {
			case 1:
				PhoneBookResult phoneBookResult = JsonParser.fromJson(
						responseObj.toString(), PhoneBookResult.class);
				// On success, server users are saved, the bind state becomes "1", the stored
				// version is reset to 0 and the sent local numbers are deleted from the store.
				if (phoneBookResult != null && phoneBookResult.isSuccess()) {
					// save pks
					getContactsStore().saveServerUsers(
							phoneBookResult.getPks());
					app.setBindState("1");
					getContactsStore().getContactCount();
					if (prefs == null) {
						prefs = new PreferenceStore(context);
					}
					// 保存版本纪录
					// 初始化为0
					prefs.putInt2(
							"KEY_CONATCT_VERSION"
									+ app.getUserId2(), Integer.valueOf(0));
					// remove phone number
					getContactsStore().deleteContact(localPhoneList);
					if (!initialSyncDone) {
						Thread localThread = new Thread(
								new ContactsLoadTask(this));
						localThread.start();
					} else {
						matchContacts();
						if (uploadPending) {
							uploadPending = false;
							uploadLocalContacts(
									contactsStore.getLocalContacts(
											false), false);
						}
					}
					sendMessageToAddressActivity(1);
					startPeriodicSync();
				} else {
					// A failed bind still uploads a sample of contacts, this time with needcheck
					// "1".
					if (uploadPending) {
						uploadPending = false;
						uploadLocalContacts(
								contactsStore.getLocalContacts(
										false), true);
					}
				}
				break;
			case 2:
				PhoneBookResult delOkResult = JsonParser.fromJson(
						responseObj.toString(), PhoneBookResult.class);
				if (delOkResult != null && delOkResult.isSuccess()) {
					clearBinding();
				}
				break;

			case 3:
				// 增量同步通讯录
				PhoneBookResult phoneBookResult2 = JsonParser.fromJson(
						responseObj.toString(), PhoneBookResult.class);
				if (phoneBookResult2 != null && phoneBookResult2.isSuccess()) {
					// True only when the app was not bound before this reply, so the address
					// screen is told once.
					boolean isSendAddress = app.isBinded() ? false : true;
					app.setBindState("1");
					sharedPrefs.putInt2(
							"KEY_CONATCT_VERSION"
									+ app.getUserId2(), Integer.valueOf(savedVersion));
					// remove phone
					if (CommonUtil.isBlank(savedPhoneList)) {
						contactsStore.deleteContact(addedPhones);
					} else {
						if (!CommonUtil.isBlank(addedPhones)) {
							contactsStore.isContactSynced(addedPhones);
						}
						if (!CommonUtil.isBlank(removedPhones)) {
							contactsStore.removeContact(removedPhones);
						}
					}
					// update pks to database
					if (phoneBookResult2.getPks() != null
							&& phoneBookResult2.getPks().size() > 0) {
						getContactsStore().updateServerUsers(
								phoneBookResult2.getPks());
					}
					// refresh local contact
					if (!initialSyncDone) {
						startBackgroundSync();
					} else {
						matchContacts();
					}
					if (isSendAddress) {
						sendMessageToAddressActivity(1);
					}
					refreshAddressFragment();
				}
				break;
			case 4:
				PhoneBookResult phoneBookResult3 = JsonParser.fromJson(
						responseObj.toString(), PhoneBookResult.class);
				if (phoneBookResult3 != null && phoneBookResult3.isSuccess()
						&& phoneBookResult3.getPks() != null
						&& phoneBookResult3.getPks().size() > 0) {
					// A user without uid goes to hasContact; otherwise updateContactName is
					// called, and when it returns true for someone who is neither this user nor a
					// friend, a ChatMessageTask runs on the app's thread pool.
					for (PUser user : phoneBookResult3.getPks()) {
						if (CommonUtil.isBlank(user.getUid())) {
							getContactsStore().hasContact(user.getPhone());
						} else {
							boolean hasFreed = getContactsStore().updateContactName(
									user.getUid(), user.getPhone());
							if (hasFreed
									&& !app.getUserId2().equals(user.getUid())
									&& !app.isFriend(user.getUid())) {
								ChatMessageTask sendReceipt = new ChatMessageTask(
										this, user);
								sendReceipt.executeOnExecutor(
										PangkerApplication.getThreadPool());
							}
						}
					}
					matchContacts();
				}
				break;
			default:
				break;
			}
		}
	}

}
