/*
 * Holds a name-value pair used for request fields, ordered by name and then by value, with
 * equality and hash code based on both fields.
 */
package mobile.http;

import java.io.Serializable;

public class Parameter implements Serializable, Comparable<Object> {

	public Parameter(String name, String value) {
		mName = name;
		mValue = value;
	}

	/**
	 * Throws ClassCastException for an argument that is not a Parameter, and NullPointerException
	 * when a compared name is null, or a compared value is null when the names match.
	 */
	@Override
	public int compareTo(Object another) {
		Parameter parameter = (Parameter) another;
		int b = mName.compareTo(parameter.mName);
		return b == 0 ? mValue.compareTo(parameter.mValue) : b;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null)
			return false;
		if (this == object)
			return true;
		if (object instanceof Parameter) {
			Parameter parameter = (Parameter) object;
			return mName.equals(parameter.mName)
					&& mValue.equals(parameter.mValue);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Combines both fields that equals compares, so equal parameters hash alike; a null field
		// throws.
		return 31 * mName.hashCode() + mValue.hashCode();
	}

	public String mName;

	public String mValue;

}
