package com.melberen.common.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.melberen.common.Button;

/**
 * A box shown on top of a view by Graphic.showPopupInView. A click on dismissButton closes it.
 */
public class PopupLayout extends LinearLayout {

	public Button dismissButton;

	@SuppressWarnings("deprecation")
	public PopupLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable box = new GradientDrawable();
		box.setColor(Color.WHITE);
		box.setCornerRadius(12 * density);
		box.setStroke((int) (2 * density), Color.DKGRAY);
		setBackgroundDrawable(box);
	}

}
