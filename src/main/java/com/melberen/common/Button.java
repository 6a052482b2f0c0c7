package com.melberen.common;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import com.melberen.common.config.Configurator;

/**
 * The game's button: it starts with the Configurator's default backgrounds and typeface.
 */
public class Button extends android.widget.Button {

	public Button(Context context) {
		super(context);
		Configurator configurator = Configurator.getInstance();
		int[] backgrounds = configurator.getButtonDefaultBackgroundResources();
		setBackgrounds(backgrounds[0], backgrounds[1]);
		setTypeface(configurator.getButtonDefaultTypeface());
	}

	/**
	 * Shows pressedRes while pressed and normalRes otherwise. A later setBackgroundResource or
	 * setBackgroundDrawable replaces both.
	 */
	@SuppressWarnings("deprecation")
	public void setBackgrounds(int normalRes, int pressedRes) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed},
				getResources().getDrawable(pressedRes));
		states.addState(new int[]{}, getResources().getDrawable(normalRes));
		setBackgroundDrawable(states);
	}

}
