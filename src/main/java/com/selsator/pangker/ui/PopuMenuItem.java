package com.selsator.pangker.ui;

/**
 * One choice of a ChooseMenuDialog: an id, its name, whether choosing it opens a text field for
 * more words ("other"), and whether it is the chosen one.
 */
public final class PopuMenuItem {

	private final int id;
	private final String name;
	private final boolean withEtMore;
	private boolean selected = false;

	public PopuMenuItem(int id, String name) {
		this(id, name, false);
	}

	public PopuMenuItem(int id, String name, boolean withEtMore) {
		this.id = id;
		this.name = name;
		this.withEtMore = withEtMore;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isWithEtMore() {
		return withEtMore;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
