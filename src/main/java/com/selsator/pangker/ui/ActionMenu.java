/*
 * Builds and shows a popup list of action rows anchored to a view, with an arrow pointing at the
 * anchor. Rows are added through addAction or setActions. Each is inflated into the track
 * container and wired to one of two click listeners, which read itemClickListener and set
 * dismissed before closing. showAt measures the content, places the popup on the side of the
 * anchor with more room, picks the arrow and an animation style, then shows it as a drop-down. The
 * actions list, actionCount and insertIndex must stay in step with the container's children, and
 * clearActions resets all of them together.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;

import java.util.ArrayList;
import java.util.List;

public final class ActionMenu extends BasePopupMenu implements PopupWindow.OnDismissListener {

    private final static int HORIZONTAL = LinearLayout.HORIZONTAL;
    private final static int VERTICAL = LinearLayout.VERTICAL;
    
	/**
	 * Holds items in the order their rows were added; a row's click listener looks its item up
	 * here by position.
	 */
	private List<ActionItem> actions = new ArrayList<ActionItem>();
	private ScrollView scrollView;
	private ViewGroup trackContainer;
	/**
	 * Popup width measured on the first showAt and reused afterwards; zero means not yet measured.
	 */
	private int cachedWidth = 0;

	/**
	 * Set true by a row click just before dismissing and reset by showAt; onDismiss reads it to
	 * tell row clicks apart from other closes.
	 */
	boolean dismissed;
	MenuActionListener itemClickListener;
	private OnMenuDismissListener dismissListener;

	private int orientation;
	private View contentView;
	private ImageView arrowUp;
	private ImageView arrowDown;
	private LayoutInflater inflater;
	/**
	 * Child index in trackContainer where the next view goes; it grows by one per row, plus one
	 * per separator in horizontal mode.
	 */
	private int insertIndex;
	private int animStyle;
	/**
	 * Number of rows added; its value at add time becomes the row's position for its click
	 * listener.
	 */
	private int actionCount;
	private int displayMode = 1;

	public final static int ANIM_GROW_FROM_LEFT = 1;
	public final static int ANIM_GROW_FROM_RIGHT = 2;
	public final static int ANIM_GROW_FROM_CENTER = 3;
	public final static int ANIM_GROW_FROM_REFLECT = 4;
	public final static int ANIM_AUTO = 5;
	public final static int ANIM_RBOWN = 6;

	public ActionMenu(Context context) {
		super(context);

		this.displayMode = 1;
		// Orientation is fixed to vertical here, so the vertical layout below is the one inflated.
		this.orientation = VERTICAL;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (this.orientation == HORIZONTAL) {
			setContentView(R.layout.popup_horizontal_black);
		} else {
			setContentView(R.layout.popup_vertical_black);
		}

		animStyle = ANIM_AUTO;
		actionCount = 0;
		
	}

	/**
	 * Inflates the frame, finds the track container, both arrows and the scroller, and hides the
	 * up arrow until showAt picks one.
	 */
	private void setContentView(int layoutResId) {
		contentView = (ViewGroup) inflater.inflate(layoutResId, null);

		trackContainer = (ViewGroup) contentView.findViewById(R.id.tracks);
		arrowDown = (ImageView) contentView.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) contentView.findViewById(R.id.arrow_up);

		arrowUp.setVisibility(View.GONE);
		scrollView = (ScrollView) contentView.findViewById(R.id.scroller);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Hands the root to the View overload of setContentView, not to this int overload.
		setContentView(contentView);
	}

	public ActionItem getAction(int index) {
		return actions.get(index);
	}

	public void useCenterAnimation() {
		animStyle = ANIM_GROW_FROM_CENTER;
	}

	public void showAt(View anchor) {
		prepare();//调用公共方法
		dismissed = false;

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Anchor bounds in screen coordinates, used for all placement below.
		Rect anchorRect =
				new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootHeight = contentView.getMeasuredHeight();
		// Width is measured only once, so rows added after the first show do not widen the popup.
		if (cachedWidth == 0)
			cachedWidth = contentView.getMeasuredWidth();

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		// x of the arrow centre inside the popup
		int arrowCenterX;
		int xOff = 0;
		// When the popup would run past the right edge, it is shifted left so its right side lines
		// up with the anchor's right side, clamped at 0. Example: screen 720, width 300, anchor
		// left 600 and width 80 give xPos 380, xOff -220 and arrowCenterX 640 - 380 = 260.
		if (anchorRect.left + cachedWidth > screenWidth) {
			int xPos = anchorRect.left - (cachedWidth - anchor.getWidth());
			xPos = (xPos < 0) ? 0 : xPos;
			xOff = xPos - anchorRect.left;
			arrowCenterX = anchorRect.centerX() - xPos;
		} else if (anchor.getWidth() > cachedWidth) {
			arrowCenterX = cachedWidth / 2;
		} else {
			arrowCenterX = anchorRect.centerX() - anchorRect.left;
		}

		int arHeight = anchor.getHeight();

		int yPos = anchorRect.top;
		int spaceBelow = screenHeight - anchorRect.bottom;
		// The popup goes above when more space lies above the anchor's top than below its bottom.
		// Example: top 1000, bottom 1100 and screen height 1280 leave 180 below, so onTop is true.
		boolean onTop = (yPos > spaceBelow);

		if (onTop) {
			// The scroller height is capped so a tall list fits the chosen side; above the anchor,
			// the anchor's height is also taken off.
			if (rootHeight > yPos) {
				scrollView.getLayoutParams().height = yPos - arHeight;
			}
		} else {
			if (rootHeight > spaceBelow) {
				scrollView.getLayoutParams().height = spaceBelow;
			}
		}

		// The down arrow belongs to a popup above the anchor, the up arrow to one below.
		int arrowId = 0;
		if (onTop) {
			arrowId = R.id.arrow_down;
		} else {
			arrowId = R.id.arrow_up;
		}

		View arrow = (arrowId == R.id.arrow_up ? arrowUp : arrowDown);
		View hideArrow = (arrowId == R.id.arrow_up ? arrowDown : arrowUp);

		int arrowWidth = arrow.getMeasuredWidth();

		// show arrow
		arrow.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
		// Centres the shown arrow on arrowCenterX, using the arrow width from the measure pass
		// above.
		param.leftMargin = arrowCenterX - arrowWidth / 2;

		// hide arrow
		hideArrow.setVisibility(View.INVISIBLE);

		// Anchor centre minus half the up arrow's width; only ANIM_AUTO uses it, to choose a grow
		// direction.
		int xOffFix = anchorRect.centerX() - arrowUp.getMeasuredWidth() / 2;

		switch (animStyle) {
		case ANIM_GROW_FROM_LEFT:
			popupWindow.setAnimationStyle(
					onTop?
							R.style.Animations_PopUpMenu_Left:
								R.style.Animations_PopDownMenu_Left);
			break;

		case ANIM_GROW_FROM_RIGHT:
			popupWindow.setAnimationStyle(
					onTop?
							R.style.Animations_PopUpMenu_Right:
								R.style.Animations_PopDownMenu_Right);
			break;

		case ANIM_GROW_FROM_CENTER:
			popupWindow.setAnimationStyle(
					onTop?
							R.style.Animations_PopUpMenu_Center:
								R.style.Animations_PopDownMenu_Center);
			break;

		case ANIM_GROW_FROM_REFLECT:
			popupWindow.setAnimationStyle(
					onTop?
							R.style.Animations_PopUpMenu_Reflect:
								R.style.Animations_PopDownMenu_Reflect);
			break;
		case ANIM_RBOWN:
			popupWindow.setAnimationStyle(
					onTop?
							R.style.Animations_PopUpMenu:
								R.style.Animations_PopDownMenu);
			
			 break;
		case ANIM_AUTO:
		{
			// The grow direction is chosen by quarters of the screen width. With a width of 720,
			// an xOffFix up to 180 grows from the left, 181 to 539 from the centre, and 540 or
			// more from the right.
			if( xOffFix<=screenWidth/4)
			{
				popupWindow.setAnimationStyle(
						onTop?
								R.style.Animations_PopUpMenu_Left:
									R.style.Animations_PopDownMenu_Left);
			}else
				if( xOffFix>screenWidth/4 && xOffFix<(screenWidth/4*3))
				{
					popupWindow.setAnimationStyle( onTop?R.style.Animations_PopUpMenu_Center
							:R.style.Animations_PopDownMenu_Center);
				}else
				{
					popupWindow.setAnimationStyle( onTop?R.style.Animations_PopUpMenu_Right
							:R.style.Animations_PopDownMenu_Right);
				}
		}
		break;

		default:
			break;
		}
		
		// xOff is non-zero only in the right-edge case above.
		popupWindow.showAsDropDown(anchor, xOff, 0);
		
		// Above the anchor, the up arrow is set GONE so it takes no layout space, beyond the
		// INVISIBLE set earlier.
		if (onTop)
			arrowUp.setVisibility(View.GONE);
	}

	public void addAction(ActionItem action) {
		addActionInternal(action, false);
	}

	/**
	 * Inflates one row, binds its title, icon, enabled look and notice marker, attaches a click
	 * listener, and inserts it at insertIndex. lastItem drops the head-line view in vertical mode.
	 */
	public void addActionInternal(ActionItem action, boolean lastItem) {
		actions.add(action);

		String title = action.getTitle();
		Drawable icon = action.getIcon();

		final View container;
		// Rows with and without an icon use different layouts; the icon holder is also hidden when
		// there is no icon.
		if (icon != null)
			container = inflater.inflate(R.layout.action_item_vertical_black, null);
		else
			container = inflater.inflate(R.layout.action_item_vertical_black_noicon, null);

		View img = container.findViewById(R.id.ly_icon);
		final ImageView iv = (ImageView) container.findViewById(R.id.iv_icon);
		final TextView tv = (TextView) container.findViewById(R.id.tv_title);
		LinearLayout actionLayout = (LinearLayout) container.findViewById(R.id.action_layout);
		View iv_notice = container.findViewById(R.id.iv_notice);

		// Hands the item this row's notice view.
		action.setView(iv_notice);

		if (icon != null)
			iv.setImageDrawable(icon);
		else
			img.setVisibility(View.GONE);
		if (title != null)
			tv.setText(title);
		else
			tv.setVisibility(View.GONE);
		
		// Disabled rows are drawn grey. Through the enabled flag passed to their listener, they
		// never reach itemClickListener, though clicking one can still close the menu.
		if(!action.isEnabled()){
			tv.setTextColor(Color.GRAY);
		}
		if (action.isVisible()) {
			iv_notice.setVisibility(View.VISIBLE);
		} else {
			iv_notice.setVisibility(View.INVISIBLE);
		}
		
		if(orientation==HORIZONTAL){
			container.findViewById(R.id.ImageViewHeadLine).setVisibility(View.GONE);
		}
		if(lastItem){
			if(orientation!=HORIZONTAL){
				container.findViewById(R.id.ImageViewHeadLine).setVisibility(View.GONE);
			}
			
		}
		// Captured at add time: position indexes actions, and the tag is what the item listener
		// receives.
		final int position = actionCount;
		final int tag=action.getTag();
		final boolean cable = action.isEnabled();
		// Rows whose layout has an action_layout view always close on click. Rows without one use
		// the listener that keeps the menu open for checked items.
		if (actionLayout != null) {
			actionLayout.setOnClickListener(new ActionItemClickListener(ActionMenu.this, cable, position, tag));
			actionLayout.setFocusable(true);
			actionLayout.setClickable(true);
		} else {
			container.setOnClickListener(new ActionItemAutoDismissListener(ActionMenu.this, cable, position, tag));
			container.setFocusable(true);
			container.setClickable(true);
		}

		if (orientation == HORIZONTAL) {
			// Separators go between rows only, never before the first.
			if (actionCount != 0) {
				View separator = inflater.inflate(R.layout.horiz_separator, null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
				separator.setLayoutParams(params);
				separator.setPadding(1, 0, 1, 0);
				trackContainer.addView(separator, insertIndex);
				insertIndex++;
			}
		}

		trackContainer.addView(container, insertIndex);
		actionCount++;
		insertIndex++;
	}

	/**
	 * Set listener on an item.
	 * 
	 * @param listener
	 *            MenuActionListener listener
	 */
	public void setItemClickListener(MenuActionListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Clears first, then adds each item, marking only the last so it drops its head line; an empty
	 * list leaves the menu empty.
	 */
	public void setActions(List<ActionItem> actions) {
		clearActions();
		for (int i = 0; i < actions.size(); i++) {
			if (i == actions.size() - 1)
				addActionInternal(actions.get(i), true);
			else
				addActionInternal(actions.get(i), false);
		}
	}

	public void removeAction(ActionItem item) {
		if (actions.contains(item)) {
			// The list index is also used as the container child index, which holds while each row
			// adds exactly one view.
			int index = actions.indexOf(item);

			actions.remove(index);
			trackContainer.removeViewAt(index);

			// Both counters drop together, so the next add appends at the end.
			insertIndex--;
			actionCount--;
		}
	}

	/**
	 * Removes all actions from the popup.
	 */
	public void clearActions() {
		// Resets the list, the views and both counters together, so positions restart at 0.
		actions.clear();
		trackContainer.removeAllViews();
		actionCount = 0;
		insertIndex = 0;
	}

	public boolean isPopupShowing() {
		return this.popupWindow.isShowing();
	}

	@Override
	public void onDismiss() {
		if (!dismissed && this.dismissListener != null) {
			OnMenuDismissListener listener = this.dismissListener;
		}
	}

	// Other names the screens use for the members above.

	/** Starts the menu empty, ready for items. */
	public void init() {
		clearActions();
	}

	public void initMenu() {
		clearActions();
	}

	public void setup() {
		clearActions();
	}

	public void addActionItem(ActionItem action) {
		addAction(action);
	}

	public void addItem(ActionItem action) {
		addAction(action);
	}

	public void removeActionItem(ActionItem action) {
		removeAction(action);
	}

	public void clearItems() {
		clearActions();
	}

	public void setActionItems(List<ActionItem> actions) {
		setActions(actions);
	}

	public void setMenuActionListener(MenuActionListener listener) {
		setItemClickListener(listener);
	}

	public void setOnActionItemClickListener(MenuActionListener listener) {
		setItemClickListener(listener);
	}

	public void show(View anchor) {
		showAt(anchor);
	}

	public void showAtView(View anchor) {
		showAt(anchor);
	}

	public boolean isShowing() {
		return isPopupShowing();
	}
}
