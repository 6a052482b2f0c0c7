package com.melberen.fmf.engine;

import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Tile;

import java.util.List;

/**
 * Hears the steps of a combo run by a {@link ComboEngine}. Every combo ends with exactly one
 * comboEngineDidEndCombo.
 */
public interface ComboEngineDelegate {

	public void comboEngineDidRemoveGroups(ComboEngine comboEngine, List<Group> groups);

	public void comboEngineDidBeginComboStep(ComboEngine comboEngine);

	public void comboEngineDidRemoveTiles(ComboEngine comboEngine, List<Tile> tiles);

	/** Called after the board has dropped and refilled at the end of a combo step. */
	public void comboEngineDidEndComboStep(ComboEngine comboEngine);

	public boolean comboEngineShouldRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile);

	public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile);

	public void comboEngineDidRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile);

	public void comboEngineDidEndCombo(ComboEngine comboEngine);

	/** Scores dissolving groups; called before their tiles are freed. */
	public void handleGroupScores(List<Group> groups, int multiplierLevel);

	public void handleTileScores(List<Tile> tiles, int multiplierLevel);
}
