/*
 * A popup menu built on BasePopupMenu. Each ActionItem is inflated into a row inside a scroll view
 * and gets an ActionClickListener that carries its position and tag. showAtView measures the
 * content and picks an x that keeps the menu on screen. It places the menu above or below the
 * anchor, whichever side has more room, and shrinks the scroll area when the menu would not fit.
 * It then picks an entry animation. setItems rebuilds every row from a list and flags the final
 * item as last.
 */
package com.selsator.pangker.activity.secret;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.BasePopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ActionBar控制中心
 * 
 * 主要实现对ActionBar的各种操作
 * 
 * 
 */
public final class SecretListController extends BasePopupMenu implements PopupWindow.OnDismissListener {

	/**
	 * Values for headLineMode. Horizontal mode keeps a head line on each row, while vertical mode
	 * hides head lines and adds separators between items.
	 */
	public static final int HorizontalLine = 1;// 横线
	public static final int VerticalLine = 0;// 竖线

	/**
	 * Counts the ActionItems added. Its value becomes the next item's position for its click
	 * listener.
	 */
	private int itemCount;// item个数
	/**
	 * Reset to false by every showAtView and set to true through markDismissed. onDismiss acts only
	 * while it is still false.
	 */
	boolean dismissed;// 是否消失
	private View contentView;// 界面布局
	private ScrollView scrollView;
	private ViewGroup itemContainer;// 放置item的容器
	private List<ActionItem> items = new ArrayList<ActionItem>();// item数据集合
	private LayoutInflater inflater;
	MenuSelectListener listener;// 监听器
	/**
	 * Counts child views in itemContainer, items plus any vertical separators, so each new view is
	 * inserted at the end.
	 */
	private int itemViewCount;
	private SecretMarker dismissCallback;
	/**
	 * Stays 0 until the first showAtView caches the measured width. Later shows reuse that width.
	 */
	private int menuWidth = 0;
	/**
	 * The constructor sets this to 5, the mode that chooses the animation from the anchor's
	 * position.
	 */
	private int animationMode;//动画方式：1左 2右 3居中 4反射 5自动
	private int headLineMode = HorizontalLine;	//分割样式

	/**
	 * Instantiates a new action bar controller.
	 * 
	 * @param context
	 *            the context
	 */
	public SecretListController(Context context) {
		// The byte argument only selects the private constructor.
		this(context, (byte) 0);
	}

	/**
	 * Instantiates a new action bar controller.
	 * 
	 * @param context
	 *            the context
	 * @param placeholder
	 *            the placeholder
	 */
	private SecretListController(Context context, byte placeholder) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so explicit WRAP_CONTENT layout params are set on it below.
		contentView = (ViewGroup) inflater.inflate(R.layout.action_bar, null);
		itemContainer = (ViewGroup) contentView.findViewById(R.id.tracks);
		scrollView = (ScrollView) contentView.findViewById(R.id.scroller);
		contentView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
		animationMode = 5;
		itemCount = 0;
	}

	// 供菜单项点击监听标记为已选择
	static void markDismissed(SecretListController menu) {
		// Sets the flag that onDismiss checks. showAtView clears it again.
		menu.dismissed = true;
	}

	/**
	 * Gets the item.
	 * 
	 * @param index
	 *            the index
	 * @return the item
	 */
	public ActionItem getItem(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
		return items.get(index);
	}

	/** Builds the item views again from the items. */
	void resetAll() {
		// Copies the list first, because setItems calls clear, which would empty items before the
		// loop reads them.
		setItems(new ArrayList<ActionItem>(items));
	}

	/** Lays the menu out again. */
	void refresh() {
		contentView.requestLayout();
	}

	/**
	 * Clear.
	 */
	public void clear() {
		items.clear();
		itemContainer.removeAllViews();
		// Both counters go back to 0, so the next addItem gets position 0 and inserts at index 0.
		this.itemCount = 0;
		this.itemViewCount = 0;
	}

	/**
	 * Show at view.
	 * 
	 * @param anchor
	 *            the anchor
	 */
	public void showAtView(View anchor) {
		prepare();
		dismissed = false;

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
				+ anchor.getHeight());
		contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Height is measured on every show, while the width is cached only on the first one.
		int popupHeight = contentView.getMeasuredHeight();
		if(menuWidth == 0)
			menuWidth = contentView.getMeasuredWidth();

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int x = 0;
		// Example: screen 720, menu 300, anchor left 600 with width 100. Since 600 + 300 > 720, x
		// = 600 - (300 - 100) = 400, so the right edges of the menu and the anchor line up at 700.
		// A negative x is clamped to 0.
		if (anchorRect.left + menuWidth > screenWidth) {
			x = anchorRect.left - (menuWidth - anchor.getWidth());
			x = (x < 0) ? 0 : x;
		} else {
			// An anchor wider than the menu centres the menu on it. For example, an anchor from 0
			// to 400 with a 300 menu gives x = 200 - 150 = 50. Otherwise the left edges line up.
			if (anchor.getWidth() > menuWidth) {
				x = anchorRect.centerX() - menuWidth / 2;
			} else {
				x = anchorRect.left;
			}
		}
		// ******************上下位置选择*********************//
		boolean onTop = anchorRect.top > screenHeight - anchorRect.bottom ? true : false;
		// onTop is true when there is more space above the anchor than below it.
		int y;
		if (onTop) {
			// A popup taller than the space above is pinned at y 15, and the scroll view is cut to
			// the anchor top minus the anchor height. For example, anchor top 200, height 50 and
			// popup 400 give y 15 and a scroll height of 150.
			if (popupHeight > anchorRect.top) {
				y = 15;
				scrollView.getLayoutParams().height = anchorRect.top - anchor.getHeight();
			} else {
				// Otherwise the popup's bottom edge meets the anchor's top.
				y = anchorRect.top - popupHeight;
			}
		} else {
			// Below the anchor, the menu starts at the anchor's vertical middle: bottom 300 and
			// height 60 give y 270. A popup taller than the space under the anchor bottom gets its
			// scroll view limited to that space.
			y = anchorRect.bottom - anchor.getHeight() / 2;
			if (popupHeight > screenHeight - anchorRect.bottom)
				scrollView.getLayoutParams().height = screenHeight - anchorRect.bottom;
		}
		int windowCenterX = anchorRect.centerX();
		// *****************左右动画风格**************//
		switch (animationMode) {
		// Modes 1 to 4 fix the animation side, and onTop picks the pop-up or pop-down variant.
		case 1: {
			popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
					: R.style.Animations_PopDownMenu_Left);
			break;
		}
		case 2: {
			popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
					: R.style.Animations_PopDownMenu_Right);
			break;
		}
		case 3: {
			popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
					: R.style.Animations_PopDownMenu_Center);
			break;
		}
		case 4: {
			popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect
					: R.style.Animations_PopDownMenu_Reflect);
			break;
		}
		case 5: {
			// Mode 5 splits the screen width into quarters. With a width of 720, an anchor centre
			// of 100 (at most 180) gets Left, 400 gets Center, and 600 (at least 540) gets Right.
			if (windowCenterX <= screenWidth / 4) {
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
						: R.style.Animations_PopDownMenu_Left);
			} else if (windowCenterX > screenWidth / 4 && windowCenterX < screenWidth / 4 * 3) {
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
						: R.style.Animations_PopDownMenu_Center);
			} else {
				popupWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
						: R.style.Animations_PopDownMenu_Right);
			}
			break;
		}
		}
		// Shown with no gravity at x and 5 pixels below the computed y.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y + 5);
	}

	/**
	 * Sets the listener.
	 * 
	 * @param listener
	 *            the new listener
	 */
	public void setListener(MenuSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds the item.
	 * 
	 * @param action
	 *            the action
	 */
	public void addItem(ActionItem action) {
		addItem(action, false);
	}

	/**
	 * Adds the item.
	 * 
	 * @param action
	 *            the action
	 * @param islastitem
	 *            the islastitem
	 */
	public void addItem(ActionItem action, boolean islastitem) {
		// The item is stored before its row is built, so items and rows stay in the same order.
		items.add(action);
		String title = action.getTitle();
		Drawable icon = action.getIcon();
		View container = inflater.inflate(R.layout.action_item, null);
		LinearLayout linearLayout = (LinearLayout) container.findViewById(R.id.action_layout);
		linearLayout.setBackgroundResource(R.drawable.actionbar_item_selector);
		ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		TextView text = (TextView) container.findViewById(R.id.tv_title);

		// A null icon or title hides that view instead of leaving it empty.
		if (icon == null) {
			img.setVisibility(View.GONE);
		} else {
			img.setImageDrawable(icon);
		}

		if (title == null) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(title);
		}
		// A disabled item still gets a row and a listener. Only its text turns gray, and the
		// enable flag is passed to ActionClickListener.
		if(!action.isEnabled()){
			text.setTextColor(Color.GRAY);
		}

		// Vertical mode hides every row's head line. Horizontal mode hides only the head line of
		// the row flagged last.
		if (headLineMode == VerticalLine) {
			container.findViewById(R.id.ImageViewHeadLine).setVisibility(View.GONE);
		}
		if (islastitem && headLineMode != VerticalLine) {
			container.findViewById(R.id.ImageViewHeadLine).setVisibility(View.GONE);
		}
		// The position counts items only, not separators.
		final int position = itemCount;
		final int tag = action.getTag();
		final boolean enable = action.isEnabled();
		linearLayout.setOnClickListener(new ActionClickListener(this, enable, position, tag));
		linearLayout.setFocusable(true);
		linearLayout.setClickable(true);
		// In vertical mode a separator goes before every item except the first. For example, three
		// items give the views item, separator, item, separator, item, with itemViewCount 5 and
		// itemCount 3.
		if (headLineMode == VerticalLine && itemCount != 0) {
			View verticalLine = inflater.inflate(R.layout.horiz_separator, null);
			verticalLine.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			this.itemContainer.addView(verticalLine, itemViewCount);
			itemViewCount++;
		}
		itemContainer.addView(container, itemViewCount);
		itemCount++;
		itemViewCount++;
	}
	
	
	/**
	 * Clears first, then adds each item and flags only the final one as last. An empty list just
	 * leaves the menu cleared.
	 */
	public void setItems(List<ActionItem> actionItems){
		clear();
		for(int i=0;i<actionItems.size();i++){
			if(i==actionItems.size()-1){
				addItem(actionItems.get(i), true);
			}
			else {
				addItem(actionItems.get(i));
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
	 */
	@Override
	public void onDismiss() {
		if (!dismissed && dismissCallback != null) {
			SecretMarker call = dismissCallback;
		}
	}
}
