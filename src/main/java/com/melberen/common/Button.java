package com.melberen.common;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;

import com.melberen.common.config.Configurator;

/**
 * The game's button: it starts with the Configurator's default backgrounds and typeface, when a
 * configurator has been registered.
 */
public class Button extends android.widget.Button {

	public Button(Context context) {
		super(context);
		Configurator configurator = Configurator.getInstance();
		if (configurator != null) {
			int[] backgrounds = configurator.getButtonDefaultBackgroundResources();
			if (backgrounds != null && backgrounds.length >= 2) {
				setBackgrounds(backgrounds[0], backgrounds[1]);
			} else if (backgrounds != null && backgrounds.length == 1) {
				setBackgroundResource(backgrounds[0]);
			}
			Typeface typeface = configurator.getButtonDefaultTypeface();
			if (typeface != null) {
				setTypeface(typeface);
			}
		}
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
