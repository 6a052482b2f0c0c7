package com.melberen.fmf.logic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melberen.jewelsninja.R;

import java.util.Locale;

public class Utils {

	private Utils() {
	}

	/**
	 * Nothing to set up: the helpers take their context as an argument.
	 */
	public static void init(Context context) {
	}

	/**
	 * "m:ss", truncated to whole seconds: 60999 gives "1:00", 5000 gives "0:05". Negative times
	 * count as 0.
	 */
	public static String timeToString(long millis) {
		long seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Covers frame with a dimmed overlay showing a spinner and "Loading". The overlay swallows
	 * touches and stays until the frame goes away.
	 */
	public static void showLoadingPopup(Context context, ViewGroup frame) {
		FrameLayout overlay = new FrameLayout(context);
		overlay.setBackgroundColor(0xAA000000);
		overlay.setClickable(true);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		box.addView(new ProgressBar(context));

		TextView text = new TextView(context);
		text.setText(R.string.utils_loading);
		text.setTextColor(Color.WHITE);
		box.addView(text);

		overlay.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		frame.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
