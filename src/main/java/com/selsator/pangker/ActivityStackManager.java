/*
 * Keeps an in-memory record of open activities so other code can ask which screen is on top, find
 * one by exact class, and finish them. Activities are appended with pushActivity, and the last
 * element is treated as the top. finishActivity both finishes an activity and removes it from the
 * record, which is what lets finishAll and finishActivities make progress. The find helpers
 * inspect only the top activity and then ask it whether it shows the given id. A second stack
 * holds UserWebSideActivity screens, kept apart from the main record and cleared by its own
 * methods.
 */
package com.selsator.pangker;

import android.app.Activity;
import android.util.Log;

import com.selsator.pangker.activity.MusicPlayActivity;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;
import com.selsator.pangker.activity.resource.PictureInfoActivity;
import com.selsator.pangker.activity.resource.ResInfoActivity;
import com.selsator.pangker.activity.resource.ResSpeaktInfoActivity;
import com.selsator.pangker.activity.secret.SecretInfoActivity;

import java.util.Stack;

public final class ActivityStackManager {
	/** 修改网页界面栈 **/
	private Stack<Activity> webSideStack;

	public enum ActivityStatus {
		active, pause
	}

	/**
	 * The last element is the top: pushActivity appends and getTopActivity reads the end.
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();
	private Activity currentActivity;

	public ActivityStackManager() {
		webSideStack = new Stack<Activity>();
	}

	/**
	 * 获取上方的正在显示的页面
	 * 
	 * @return
	 */
	public final PictureInfoActivity findPictureInfoActivity(long resid) {
		// Only the top activity is checked, and its class must equal PictureInfoActivity exactly,
		// so a subclass would not match; the id test is left to the activity itself.
		Activity acitvity = getTopActivity();
		if (acitvity == null)
			return null;
		if (acitvity.getClass().equals(PictureInfoActivity.class)) {
			PictureInfoActivity locAcitvity = (PictureInfoActivity) acitvity;
			if (locAcitvity.isCurrentPicture(resid))
				return locAcitvity;
		}
		return null;
	}

	/**
	 * 整理出结束所有Activity的逻辑，交给系统自动回收
	 */
	public final void finishAll() {
		// Each pass finishes the current top, and finishActivity removes it from the stack, so the
		// loop ends once getTopActivity returns null on an empty stack.
		for (;;) {
			final Activity act = getTopActivity();
			if (act == null) {
				break;
			}
			Log.e("ActivityStackManager", "popActivity=" + act.getClass().getSimpleName());
			finishActivity(act);
		}
	}

	/**
	 * 结束Activity
	 * 
	 * @param act
	 */
	public final void finishActivity(Activity act) {
		if (act == null)
			return;
		String classs = act.getClass().toString();
		// An activity that is already finishing is not finished again, but it is still removed
		// from the record below.
		if (!act.isFinishing())
			act.finish();
		activityStack.remove(act);
	}

	public final void pushWebSideActivity(final UserWebSideActivity webSideActivity) {
		if (webSideStack == null)
			webSideStack = new Stack<Activity>();
		webSideStack.add(webSideActivity);
	}

	/**
	 * 判断指定类型的Activity是否为顶级Activity
	 * 
	 * @param classs 指定的Activity
	 * @return
	 */
	public final boolean isTopActivity(Class<?> classs) {
		Activity act = getTopActivity();
		boolean top = act != null && act.getClass().equals(classs);
		return top;
	}

	public final boolean isTopChatWith(String userId) {
		Activity act = getTopActivity();
		if (act == null)
			return false;
		// True only when the top is exactly a MsgTalkActivity whose talk user exists and whose id
		// equals userId; a null userId gives false.
		if (act.getClass().equals(MsgTalkActivity.class)) {
			MsgTalkActivity msgTalkActivity = (MsgTalkActivity) act;
			// getTalkUser() is called twice here, once for the null check and once for the user id
			// comparison.
			if (msgTalkActivity.getTalkUser() != null
					&& msgTalkActivity.getTalkUser().getUserId().equals(userId))
				return true;
		}
		return false;
	}

	/**
	 * 获取最上级的Activity
	 * 
	 * @return
	 */
	public final Activity getTopActivity() {
		Activity act = null;
		// An empty stack yields null rather than the exception lastElement would throw.
		if (!activityStack.isEmpty()) {
			act = activityStack.lastElement();
		}
		return act;
	}

	/**
	 * 搜索指定Activity是否在进程栈中
	 * 
	 * @param clazz 指定Activity
	 */
	public final synchronized ActivityMatch searchActivity(Class<?> clazz) {
		ActivityMatch match = new ActivityMatch(this);
		int clsCnt = activityStack.size();

		// Scans from the top downwards and stops at the first hit, so the match is the instance
		// nearest the top. For stack [A, B, A], a search for A hits index 2 and sets atTop, while
		// a search for B hits index 1 with atTop false. A null entry ends the scan early.
		for (int i = clsCnt - 1; i >= 0; i--) {
			final Activity _activity = activityStack.elementAt(i);

			if (_activity == null) {
				break;
			}

			final Class<?> _activityClass = _activity.getClass();
			final String className = _activityClass.getSimpleName();

			if (_activity.getClass().equals(clazz)) {
				match.found = true;
				match.activity = _activity;
				if (i == clsCnt - 1) {
					match.atTop = true;
				}
				break;
			}
		}
		return match;
	}

	/**
	 * 获取上方的正在显示的ResInfo页
	 * 
	 * @return
	 */
	public final ResInfoActivity findResInfoActivity(long resid) {
		Activity acitvity = getTopActivity();
		if (acitvity == null)
			return null;
		// Same top-only check as the other find methods, with isCurrentRes deciding the id match.
		if (acitvity.getClass().equals(ResInfoActivity.class)) {
			ResInfoActivity infoActivity = (ResInfoActivity) acitvity;
			if (infoActivity.isCurrentRes(resid))
				return infoActivity;
		}
		return null;
	}

	/**
	 * 向栈中添加Activity
	 * 
	 * @param act 添加的Activity
	 */
	public final void pushActivity(Activity act) {
		// Creates the stack if it is missing, then appends act as the new top and records it as
		// currentActivity.
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		String msg = "pushActivity>>>" + act.getClass().getSimpleName();
		activityStack.add(act);
		currentActivity = act;
	}

	/**
	 * 向上追溯栈顶到parent==null的节点
	 * 
	 * @return
	 */
	public final Activity getRootActivity() {
		Activity root = getTopActivity();
		if (root != null) {
			for (;;) {
				// Follows getParent until an activity has none, giving the outermost container of
				// the top activity.
				Activity top = root.getParent();
				if (top == null)
					break;
				root = top;
			}
			return root;
		}
		return null;
	}

	/**
	 * 获取上方的正在显示的SecretInfo页
	 * 
	 * @return
	 */
	public final SecretInfoActivity findSecretInfoActivity(long secretId) {
		Activity acitvity = getTopActivity();
		if (acitvity == null)
			return null;
		if (acitvity.getClass().equals(SecretInfoActivity.class)) {
			SecretInfoActivity infoActivity = (SecretInfoActivity) acitvity;
			if (infoActivity.isCurrentSecret(secretId))
				return infoActivity;
		}
		return null;
	}

	/**
	 * 结束指定类型的Activity
	 * 
	 * @param cls 指定的Activity
	 */
	public final void finishActivities(Class<?> cls) {
		int clsCnt = activityStack.size();
		// Iterates from the top down so that removing the entry at index i inside finishActivity
		// does not shift the lower indices still to be visited. For example, with [A, B, A] and
		// cls A, index 2 is removed, then index 0.
		for (int i = clsCnt - 1; i >= 0; i--) {
			final Activity _activity = activityStack.elementAt(i);

			if (_activity == null) {
				break;
			}

			if (_activity.getClass().equals(cls)) {
				finishActivity(_activity);
			}
		}

	}

	/**
	 * 获取顶级的音乐播放Activity
	 * 
	 * @return
	 */
	public final Activity getTopMusicPlayActivity() {
		Activity activity = getTopActivity();
		// Returns the top activity only when its class is exactly MusicPlayActivity; otherwise,
		// including for an empty stack, it returns null.
		boolean top = activity != null && activity.getClass().equals(MusicPlayActivity.class);
		return top ? activity : null;
	}

	/**
	 * 获取上方的正在显示的ResSpeaktInfo页面
	 * 
	 * @return
	 */
	public final ResSpeaktInfoActivity findResSpeaktInfoActivity(long speakId) {
		Activity acitvity = getTopActivity();
		if (acitvity == null)
			return null;
		if (acitvity.getClass().equals(ResSpeaktInfoActivity.class)) {
			ResSpeaktInfoActivity speaktInfoActivity = (ResSpeaktInfoActivity) acitvity;
			if (speaktInfoActivity.matchesSpeakId(speakId))
				return speaktInfoActivity;
		}
		return null;
	}

	/**
	 * 获取上方中的正在显示的ChatRoom页面
	 * 
	 * @return
	 */
	public final ChatRoomInfoActivity findChatRoomInfoActivity(long roomId) {
		Activity acitvity = getTopActivity();
		if (acitvity == null)
			return null;
		if (acitvity.getClass().equals(ChatRoomInfoActivity.class)) {
			ChatRoomInfoActivity infoActivity = (ChatRoomInfoActivity) acitvity;
			if (infoActivity.isCurrentGroup(roomId))
				return infoActivity;
		}
		return null;
	}

	public final void finishWebSideActivity(UserWebSideActivity webSideActivity) {
		if (webSideActivity != null) {
			webSideActivity.finish();
			// Removes the entry from the web-side stack only; the main activity stack is not
			// touched here.
			webSideStack.remove(webSideActivity);
		}
	}

	/**
	 * 结束UserWebSideActivity的界面
	 */
	public final void finishWebSideActivities() {
		// Pops every web-side entry and finishes each non-null one, leaving webSideStack empty.
		while (true) {
			if (webSideStack.empty())
				break;
			Activity activity = webSideStack.pop();
			if (activity != null)
				activity.finish();
		}
	}
}
