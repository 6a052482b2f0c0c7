/*
 * Checks the stored defaults a new install starts from: RELAX has zero scores with both unlock
 * flags false, each mode's instructions stay pending until marked shown, and every booster count
 * is zero. A spend attempt on a zero count is refused and leaves the count at zero. Each test
 * first configures the app through GameTestSupport so that Prefs can be read under Robolectric.
 */
package com.melberen.common.utils;

import com.melberen.common.data.GameScores;
import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.engine.booster.Booster;
import com.melberen.fmf.logic.status.GameType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

	@Before
	public void setUp() {
		// Prefs is read only after the app is configured the way a screen configures it on start.
		GameTestSupport.configure();
	}

	/** A fresh install: no scores, instructions on first play of each mode, no boosters to spend. */
	@Test
	public void freshInstallDefaults() {
		GameScores scores = Prefs.getGameScores(GameType.RELAX);
		// Joining all seven values into one string shows every mismatch in a single failure
		// message.
		assertEquals("0 0 0 0 0 false false", scores.bestScore + " " + scores.bestStage + " " + scores.lastScore + " "
				+ scores.totalScore + " " + scores.level + " " + scores.justUnlocked + " " + scores.unlocked);

		assertTrue(Prefs.shouldShowInstructions(GameType.RELAX));
		Prefs.setInstructionsShown(GameType.RELAX);
		assertFalse(Prefs.shouldShowInstructions(GameType.RELAX));
		// Marking RELAX shown leaves SNACK pending, so the flag is kept per mode.
		assertTrue(Prefs.shouldShowInstructions(GameType.SNACK));

		for (Booster booster : Booster.values()) {
			assertEquals(0, Prefs.getBoosterCount(booster));
			// With a count of zero, registerBoosterUsage returns false and the count must not go
			// below zero.
			assertFalse(Prefs.registerBoosterUsage(booster));
			assertEquals(0, Prefs.getBoosterCount(booster));
		}
	}
}
