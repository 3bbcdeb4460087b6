/*
 * Shows a fixed online map inside the activity's WebView. It loads the map once in onCreate, after
 * the layout is set so that the view lookup finds the view.
 */
package com.telvatia.ug.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.telvatia.ug.R;

public class AgentMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_map);

		WebView myWebView = (WebView) findViewById(R.id.webview);

		myWebView
				.loadUrl("https://www.google.com/maps/d/u/0/viewer?mid=1mApmvG_hZa0k9DFiyjKykledcSE");

	}

	
}
