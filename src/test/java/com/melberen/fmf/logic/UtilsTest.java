package com.melberen.fmf.logic;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilsTest {

	/** The clocks of the timed modes: m:ss, whole seconds cut off, never negative. */
	@Test
	public void timeIsShownAsMinutesAndSeconds() {
		assertEquals("0:05", Utils.timeToString(5999));
		assertEquals("12:03", Utils.timeToString(723000));
		assertEquals("0:00", Utils.timeToString(-1500));
	}
}
