/*
 * Same flow as MainActivityG for devices below API 12, using FragmentActivity, the main_google_11
 * layout and SupportMapFragment from the support library. Its getMap returns the map cached in
 * onCreate and does not query the fragment again.
 */
package com.lorrivex.mylocation;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.a.a.a.n;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.lorrivex.mylocation.service.TracePointsServiceGoogle;
import com.lorrivex.mylocation.ui.GoogleMapController;
import com.lorrivex.mylocation.ui.MapScreen;

public class MainActivityG11 extends FragmentActivity {

	public GoogleMap getMap() {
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
		setContentView(R.layout.main_google_11);

		// Needs the support fragment manager because the fragment comes from the support library,
		// and setContentView must run first.
		map = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	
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
		com.b.b.d.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.b.d.a(this);
		// Re-registers so that AppState points here again after another activity replaced it.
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
