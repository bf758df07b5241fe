/*
 * Turns the content view's interaction off or on as the sliding menu changes side. Side 0 disables
 * the view and side 1 enables it again.
 */
package com.selsator.pangker.ui;

final class ContentStateListener extends SimpleMenuSideListener
{

	@Override
	public void onSideChanged(int side)
	{
		// Nothing happens while customView has no content view.
		if (customView.contentView != null)
			switch (side)
			{
			case 0:
				customView.contentView.setEnabled(false);
				customView.contentView.setFocusable(false);
				customView.contentView.setClickable(false);
				break;

			case 1:
				customView.contentView.setEnabled(true);
				customView.contentView.setFocusable(true);
				customView.contentView.setClickable(true);
				break;

			// Any other side value leaves the current enabled, focusable and clickable state as it
			// is.
			default:
				return;
			}
	}

	final CustomViewAbove customView;

	ContentStateListener(CustomViewAbove customviewabove)
	{
		super();
		customView = customviewabove;
	}
}
