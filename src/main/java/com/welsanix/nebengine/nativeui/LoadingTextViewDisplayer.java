/*
 * Shows a centred white monospace "Loading" label on a layout and animates its trailing dots every
 * half second until it is hidden.
 */
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingTextViewDisplayer {
	
	private final RelativeLayout layout;
	private final Activity androidApplication;
	private final Handler uiThread;
	private TextView textView;
	private boolean displaying = false;
	private int dots;
	
	public LoadingTextViewDisplayer(RelativeLayout layout, Activity context) {
		this.layout = layout;
		this.androidApplication = context;
		// The no-argument Handler binds to the looper of the constructing thread, so this object
		// must be created on the UI thread for the view work to run there.
		uiThread = new Handler();
		dots = 1;
	}
	
	public void addView() {
		textView = new TextView(androidApplication);									    
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		textView.setText("Loading    ");
		textView.setTypeface(Typeface.MONOSPACE);
		textView.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
								          RelativeLayout.LayoutParams.WRAP_CONTENT,
								          RelativeLayout.LayoutParams.WRAP_CONTENT
								);
		textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(textView, textViewParams);
		displaying = true;
		uiThread.postDelayed(new Runnable() { 
			public void run() {
				// Cycles 1, 2, 3, 0, 1 and so on; the counter starts at 1, so the first tick shows
				// two dots.
				dots = dots == 3 ? 0 : dots + 1;
				textView.setText("Loading " + getDots());
				if (displaying) {
					uiThread.postDelayed(this, 500);
				}
		}}, 500);
	}
	
	void hideLoadingTextView() {
		// Posted to the handler so callers on other threads can hide the label; clearing
		// displaying stops further reposts.
		uiThread.post(new Runnable(){@Override public void run() {layout.removeView(textView); displaying = false;}});
	}
	
	private final String getDots() {
		StringBuilder builder = new StringBuilder();
		int i;
		// Pads to three characters so the monospace label keeps a fixed width, e.g. dots = 2 gives
		// two dots and one space.
		for (i = 0; i < dots; ++i) {
			builder.append(".");
		}
		for (; i < 3; ++i) {
			builder.append(" ");
		}
		return builder.toString();
	}
}
