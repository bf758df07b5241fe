/*
 * Reacts to menu side changes. Side 0 is checked against the menu's left listener and side 1
 * against its right listener. Any other side value is ignored.
 */
package com.selsator.pangker.ui;

final class SlidingMenuCallbacks implements OnMenuSideListener
{

    @Override
    public final void onSideChanged(int state)
    {
    	
    	if (state == 0 && menu.leftMenuListener != null) {
    		LeftMenuListener leftListener = menu.leftMenuListener;
    	} else if (state == 1 && menu.rightMenuListener != null) {
    		RightMenuListener rightListener = menu.rightMenuListener;
    	}
    }

    final SlidingMenu menu;

    SlidingMenuCallbacks(SlidingMenu slidingmenu)
    {
    	super();
    	menu = slidingmenu;
    }
}
