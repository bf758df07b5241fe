/*
 * Base for download row button listeners: keeps the adapter and the button's TextView so a
 * subclass can relabel the button after acting.
 */
package com.selsator.pangker.adapter;

import android.widget.TextView;

abstract class JobButtonListener
    implements android.view.View.OnClickListener
{

	public JobButtonListener(DownloadAdapter adapter2, TextView textview)
	{
		this.adapter=adapter2;
		this.text = textview;
	}

	private TextView text;
	final DownloadAdapter adapter;
	
	public TextView getText()
	{
		return text;
	}
}
