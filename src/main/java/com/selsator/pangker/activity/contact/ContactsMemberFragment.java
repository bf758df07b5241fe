/*
 * A fragment whose onCreateView returns the rootView field as it stands; it inflates no layout and
 * never assigns the field.
 */
package com.selsator.pangker.activity.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ContactsMemberFragment extends Fragment {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return rootView;
	}
}
