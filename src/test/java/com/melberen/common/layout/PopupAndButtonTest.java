package com.melberen.common.layout;

import android.content.Context;
import android.widget.FrameLayout;

import com.melberen.common.Button;
import com.melberen.common.config.Configurator;
import com.melberen.common.utils.Graphic;
import com.melberen.fmf.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopupAndButtonTest {

	@Test
	public void popupClosesWithItsBackdropOnTheDismissButton() {
		Context context = GameTestSupport.configure();
		FrameLayout screen = new FrameLayout(context);
		PopupLayout popup = new PopupLayout(context);
		popup.dismissButton = new Button(context);
		popup.addView(popup.dismissButton);
		Graphic.showPopupInView(popup, screen);
		assertEquals(1, screen.getChildCount());
		assertSame(screen, popup.getParent().getParent());

		popup.dismissButton.performClick();
		assertNull(popup.getParent());
		assertEquals(0, screen.getChildCount());
	}

	@Test
	public void buttonShowsTheConfiguredBackgroundAndThePressedOneWhilePressed() {
		Context context = GameTestSupport.configure();
		int[] backgrounds = Configurator.getInstance().getButtonDefaultBackgroundResources();
		Button button = new Button(context);
		assertEquals(backgrounds[0], shadowOf(button.getBackground().getCurrent()).getCreatedFromResId());
		button.setPressed(true);
		assertEquals(backgrounds[1], shadowOf(button.getBackground().getCurrent()).getCreatedFromResId());
	}
}
