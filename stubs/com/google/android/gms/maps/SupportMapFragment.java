/*
 * Stand-in (stubs/) for the Google Maps SDK's support-library map fragment. No tiles are drawn:
 * the view is a plain surface in one solid colour, and getMap() hands out this fragment's one map.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View surface = new View(getActivity());
		surface.setBackgroundColor(0xFFDDE8D4);
		return surface;
	}

	public GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap(this::getView);
		}
		return map;
	}
}
