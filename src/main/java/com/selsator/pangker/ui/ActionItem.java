package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

	/**
	 * Item shown in a {@link UITableView}.
	 */
	public class ActionItem {

        private boolean activated;

        private boolean checked;

        private boolean enabled;

        private Drawable icon;

        private String title;

    	private View view;

        /**
         * -1 marks an item without a tag; the no-argument constructor passes -1 as well.
         */
        public int actionId = -1;
        private boolean visible;

        public ActionItem() {
                this(-1, null, null);
        }

        public ActionItem(int tag, String title) {
                this(tag, title, null);
        }

        /**
         * Items built here or through the two-argument constructor start enabled.
         */
        public ActionItem(final int tag, final String title, final Drawable icon) {
                this.title = title;
                this.icon = icon;
                this.actionId = tag;
                this.enabled = true;
        }

        /**
         * This constructor leaves icon null and enabled false, and nothing in this class sets
         * enabled back to true.
         */
        public ActionItem(final int tag, final String title, boolean actived) {
                this.title = title;
                this.actionId = tag;
                this.activated = actived;
        }

        public static Drawable loadDrawable(final Context context, final int resId) {
                return context.getResources().getDrawable(resId);
        }

        public static Drawable loadIcon(final Context context, final int resId) {
                return loadDrawable(context, resId);
        }

        /**
         * @return the title
         */
        public final String getTitle() {
                return title;
        }

        /**
         * @param tag the tag to set
         */
        public final void setTag(final int tag) {
                // This tag is separate from View.setTag; UITableView copies it onto the row view.
                this.actionId = tag;
        }

        /**
         * @param icon the icon to set
         */
        public final void setIcon(Drawable icon) {
                this.icon = icon;
        }

        public final void setView(View view) {
        	this.view = view;
        }
        
        /**
         * @param title the title to set
         */
        public final void setTitle(String title) {
                this.title = title;
        }

        /**
         * @param visible the visible to set
         */
        public final void setVisible(boolean visible) {
        	// The flag is stored even when no view is attached. Visibility is applied only once
        	// setView has set a view, and setView does not reapply it. false gives GONE, which
        	// removes the view from layout.
        	this.visible = visible;
        	if(view!=null)
        	if (this.visible) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
        }
        
        /**
         * @return the icon
         */
        public final Drawable getIcon() {
                return icon;
        }

    	/**
    	 * @return the tag
    	 */
    	public final int getTag() {
    		return actionId;
    	}

		/**
		 * @return the checked
		 */
		public final boolean isChecked() {
			return checked;
		}

		/**
		 * Marks the item as activated.
		 */
		public final void activate() {
			this.activated = true;
		}

		/**
		 * Flips the activated mark.
		 */
		public final void toggle() {
			this.activated = !this.activated;
		}

		/** The tag under the name menus use for it. */
		public final int getActionId() {
			return actionId;
		}

		public final void setActionId(int actionId) {
			this.actionId = actionId;
		}

		/** Marks the item as the chosen one. */
		public final void markSelected() {
			activate();
		}

		
		
		/**
		 * @return the activated
		 */
		public final boolean isActivated() {
			return activated;
		}

		/**
		 * @return the enabled
		 */
		public final boolean isEnabled() {
			return enabled;
		}

		/**
		 * Disables the item.
		 */
		public final void disable() {
			this.enabled = false;
		}

		
		/**
		 * @return the visible
		 */
		public final boolean isVisible() {
			return visible;
		}


}
