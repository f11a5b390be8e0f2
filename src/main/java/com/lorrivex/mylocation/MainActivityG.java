/*
 * Map screen on the Google Maps path for API 12 and up, started by MainActivity. onCreate
 * registers with AppState, inflates main_google and takes the GoogleMap from its MapFragment. It
 * then installs a GoogleMapController as the MapScreen instance, starts TracePointsServiceGoogle
 * and draws the views. Menu, key and configuration events go to AppState and MapScreen.
 */
package com.lorrivex.mylocation;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.a.a.a.n;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.lorrivex.mylocation.service.TracePointsServiceGoogle;
import com.lorrivex.mylocation.ui.GoogleMapController;
import com.lorrivex.mylocation.ui.MapScreen;

public class MainActivityG extends Activity {

	/**
	 * Queries the fragment again on every call and refreshes the cached field with the result.
	 */
	public GoogleMap getMap() {
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		return map;
	}
	@Override
	public void onConfigurationChanged(Configuration newConf) {
		super.onConfigurationChanged(newConf);
		MapScreen.getInstance().initViews(this);
	}
	
	private GoogleMap map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.setCurrentActivity(this);
		setContentView(R.layout.main_google);
		
		// Must come after setContentView, since the MapFragment comes from that layout.
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

		MapScreen.setInstance(new GoogleMapController(this));
		startService(new Intent(this, TracePointsServiceGoogle.class));
		MapScreen.getInstance().initViews(this);
		MapScreen.getInstance().updateView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		AppState.inflateMenu(this, menu);

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		MapScreen.handleBackKey(keyCode, event);

		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);

		return AppState.handleMenuItem(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with d.a in onResume.
		com.b.b.d.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.b.d.a(this);
		// Re-registers so that AppState points back here after another activity took its place.
		AppState.setCurrentActivity(this);
	}
	
	  @Override
	  public void onStart() {
	    super.onStart();
	    // Paired with n.a().b in onStop.
	    n.a().a(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    n.a().b(this);
	  }
}
