package com.selsator.pangker.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base class for saved view states that reads the state of the superclass
 * with a given class loader.
 */
public abstract class ClassLoaderSavedState implements Parcelable {

	// ============================================================================================
	// Static fields/initializers
	// ============================================================================================

	/** An empty {@link ClassLoaderSavedState} */
	public static final ClassLoaderSavedState EMPTY_STATE = new ClassLoaderSavedState() {
	};

	/** {@link Creator} for saved states */
	public static final Creator<ClassLoaderSavedState> CREATOR =
			new ClassLoaderSavedStateCreator();

	// ============================================================================================
	// Fields
	// ============================================================================================

	private Parcelable superState = EMPTY_STATE;
	/**
	 * Only assigned by the protected constructor that takes it; the Parcel constructor reads with
	 * it before any value is set, so it is null there.
	 */
	private ClassLoader classLoader;

	// ============================================================================================
	// Constructors
	// ============================================================================================

	/** Constructor called from {@link #EMPTY_STATE} */
	private ClassLoaderSavedState() {
		// Only the EMPTY_STATE sentinel passes through here.
		superState = null;
		this.classLoader = null;
	}

	/**
	 * Constructor called by derived classes when creating their SavedState
	 * objects
	 * 
	 * @param superState
	 *            The state of the superclass of this view
	 * @param classLoader
	 *            The class loader kept for this state
	 */
	protected ClassLoaderSavedState(Parcelable superState, ClassLoader classLoader) {
		this.classLoader = classLoader;

		if (superState == null) {
			throw new IllegalArgumentException("superState must not be null");
		}
		// The EMPTY_STATE sentinel is stored as null, so no sentinel is written to the parcel.
		this.superState =
				superState != EMPTY_STATE ? superState : null;
	}

	/**
	 * Constructor used when reading from a {@link Parcel}. Reads the state of
	 * the superclass.
	 * 
	 * @param source
	 */
	protected ClassLoaderSavedState(Parcel source) {
		Parcelable superState = source.readParcelable(classLoader);
		// A null read maps back to EMPTY_STATE, so getSuperState is never null after a parcel
		// read.
		this.superState = superState != null ? superState : EMPTY_STATE;
	}

	// ============================================================================================
	// Instance methods
	// ============================================================================================

	/**
	 * Get the super state
	 * 
	 * @return The super state containing the state of the superclass of this
	 *         view
	 */
	public final Parcelable getSuperState() {
		return superState;
	}

	// ============================================================================================
	// Implementation of Parcelable
	// ============================================================================================

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel destination, int flags) {
		destination.writeParcelable(superState, flags);
	}

}
