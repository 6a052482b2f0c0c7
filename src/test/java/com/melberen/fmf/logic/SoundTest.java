package com.melberen.fmf.logic;

import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.data.tiles.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/** Unselecting the last tile of a chain plays the first note instead of throwing. */
	@Test
	public void emptySelectionPlaysTheFirstNote() {
		GameTestSupport.configure();
		Sound.playTileSelectionSound(new LinkedList<Tile>());
	}
}
