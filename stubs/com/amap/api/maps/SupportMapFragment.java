/*
 * Stand-in (stubs/) for the AutoNavi (AMap) map SDK's support map fragment. No tiles are drawn:
 * the view is a plain surface in one solid colour, and getMap() hands out this fragment's one map.
 */
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private AMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View surface = new View(getActivity());
		surface.setBackgroundColor(0xFFEFE6D2);
		return surface;
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this::getView);
		}
		return map;
	}
}
