package com.melberen.common.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melberen.common.layout.PopupLayout;

/**
 * View helpers shared by the games.
 */
public final class Graphic {

	private Graphic() {
	}

	/**
	 * Adds the popup centred on top of the parent's content, over a dimmed backdrop that takes
	 * the touches. A click on popup.dismissButton removes both.
	 */
	public static void showPopupInView(final PopupLayout popup, ViewGroup parent) {
		FrameLayout backdrop = new FrameLayout(parent.getContext());
		backdrop.setBackgroundColor(0x80000000);
		backdrop.setClickable(true);
		// Above elevated siblings such as buttons, without a shadow.
		backdrop.setOutlineProvider(null);
		backdrop.setElevation(100 * parent.getResources().getDisplayMetrics().density);
		backdrop.addView(popup, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		parent.addView(backdrop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		popup.dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup(popup);
			}
		});
	}

	/**
	 * Removes the popup and its backdrop from the view it was shown in.
	 */
	public static void dismissPopup(PopupLayout popup) {
		ViewGroup backdrop = (ViewGroup) popup.getParent();
		backdrop.removeView(popup);
		((ViewGroup) backdrop.getParent()).removeView(backdrop);
	}

}
