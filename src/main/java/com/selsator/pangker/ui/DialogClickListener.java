package com.selsator.pangker.ui;

public interface DialogClickListener {
	
	public void onClick(int position);

}
