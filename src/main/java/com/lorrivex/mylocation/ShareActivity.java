/*
 * Share screen built from the registered map activity's state. onCreate joins the texts of that
 * activity's lat_lng, time, accuracy and location views into infoView. It also previews the image
 * at AppConfig.filePath in a WebView created on first use. ShareCheckedListener hides or reloads
 * that preview, and ShareButtonListener sends either the text alone or the text with the file
 * through shareContent.
 */
package com.lorrivex.mylocation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrivex.mylocation.e.SystemUtils;

public class ShareActivity extends Activity {
	/**
	 * Lets the listener classes reach this activity as a plain Activity.
	 */
	final Activity getActivity() {
		return this;
	}

	CheckBox onlyTextCheckBox;

	TextView infoView ;

	WebView webView;

	LinearLayout imageContainer;
	
	public static void start(Activity parent) {
		Intent intent = new Intent(parent, ShareActivity.class);
		parent.startActivity(intent);
	}

    public static void shareContent(Activity parent, String filePath, String message) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_TEXT, message);
        if (filePath != null) {
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
		}
        parent.startActivity(Intent.createChooser(share, parent.getString(R.string.button_share_text_image)));
    }

	void showImage(String filePath)
	{
		// Created once and kept; later calls reuse it and only reload and unhide it, which is how
		// ShareCheckedListener restores the preview.
		if (webView == null) {
			webView = new WebView(this);

			// With no cache, a file rewritten at the same path is read again instead of coming
			// from the cache.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

			imageContainer.addView(webView);
		}

		String url = "file://" + filePath;
		webView.loadUrl(url);
		webView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Copied from AppConfig.filePath in onCreate; later changes to AppConfig do not reach this
	 * screen.
	 */
	String filePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share);
		
		filePath = AppConfig.filePath;
		
		infoView = (TextView)findViewById(R.id.info_share);

		// These views are looked up in the registered activity, not here, so the map activity must
		// still be registered and hold them.
		TextView latLng = (TextView)AppState.getCurrentActivity().findViewById(R.id.lat_lng);
		TextView time = (TextView)AppState.getCurrentActivity().findViewById(R.id.time);
		TextView accuracy = (TextView)AppState.getCurrentActivity().findViewById(R.id.accuracy);
		TextView location = (TextView)AppState.getCurrentActivity().findViewById(R.id.location);

		infoView.setText(
				latLng.getText() + "\n" + 
						time.getText() + "\n" +  
						accuracy.getText() + "\n" +
						location.getText());

		Button share = (Button)findViewById(R.id.button_share);
		share.setClickable(true);
		share.setOnClickListener(new ShareButtonListener(this));
		
		// Must be found before showImage, which adds the WebView to it.
		imageContainer = (LinearLayout) findViewById(R.id.share_image);
		
		onlyTextCheckBox = (CheckBox)findViewById(R.id.checkBox_onlyShareText);

		onlyTextCheckBox.setVisibility(View.VISIBLE);
		onlyTextCheckBox.setOnCheckedChangeListener(new ShareCheckedListener(this));

		ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
		// Sets the width to 80 percent of the first value from getScreenSize, truncated, so 1080
		// gives 864.
		params.width = (int)(SystemUtils.getScreenSize(this)[0] * 0.8);
		imageContainer.setLayoutParams(params);

		showImage(filePath);

	}


	@Override
	public void onStart() {
		super.onStart();

	}
	@Override
	public void onStop() {
		super.onStop();

	}
}
