package com.selsator.pangker.ui;

public interface DialogClickListener {
	
	/** Called with the clicked item's tag. */
	public default void onClick(int position) {
		onDialogClick(position);
	}

	/** The same click under the name some screens give it. */
	public default void onDialogClick(int position) {
	}

}
