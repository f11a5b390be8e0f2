/*
 * Share button handler. It shows a toast when no network is available but shares anyway, sending
 * infoView's text and, unless only-text is checked, the file path.
 */
package com.lorrivex.mylocation;

import android.view.View;
import android.widget.Toast;

import com.lorrivex.mylocation.e.SystemUtils;

class ShareButtonListener implements View.OnClickListener {

	final ShareActivity activity;
	ShareButtonListener(ShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!SystemUtils.isNetworkAvailable(activity.getActivity(), false)) {
			Toast.makeText(activity.getActivity(), 
					activity.getActivity().getString(R.string.dialog_no_network_message),  
					Toast.LENGTH_LONG
					).show();
		}
		
		String pathForShare = activity.filePath;
		// A null path makes shareContent leave out EXTRA_STREAM.
		if (activity.onlyTextCheckBox.isChecked()) {
			pathForShare = null;
		}
		ShareActivity.shareContent(activity.getActivity(), pathForShare, activity.infoView.getText().toString());
	}
}
