/*
 * Runs one cascade of a combo and schedules its animations. startCombo turns large matched groups
 * into special tiles and collects the tiles removed automatically and by special tiles.
 * increaseSequence then chains each special tile hit by a removal into a list of steps, and
 * workSequence lays those steps on a timeline of delayed callbacks. The fields sequence,
 * fallingGroups, multiplierLevel and newSpecialTiles are reset per combo and shared by these
 * methods, so startCombo must run before them. The delegate is told when groups and tiles are
 * removed, when a step begins and when the combo ends.
 */
package com.melberen.fmf.engine;

import aurelienribon.tweenengine.TweenCallback;

import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.callback.DissolveGroupsCallback;
import com.melberen.fmf.engine.callback.MultiplierAnimationCallback;
import com.melberen.fmf.engine.callback.RemoveTilesCallback;
import com.melberen.fmf.engine.callback.RemoveUniqueSpecialTilesCallback;
import com.melberen.fmf.engine.callback.SpecialAnimationCallback;
import com.melberen.fmf.engine.callback.SpecialTileAppearCallback;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Sound;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ComboEngine {

	public GameEngine engine;
	public ComboEngineDelegate delegate;
	/**
	 * One entry per chained special-tile step, appended by increaseSequence and read in order by
	 * workSequence; it stays null until startCombo runs with a non-empty group list.
	 */
	private LinkedList<SequenceStep> sequence;
	/**
	 * Grows with every group handed to getRemoveTilesFromMatrixCallback, and increaseSequence
	 * prunes the next step's tiles against it.
	 */
	private List<Group> fallingGroups;
	private List<Tile> newSpecialTiles = new ArrayList<Tile>();
	private List<Tile> specialTiles = new ArrayList<Tile>();
	private List<Tile> tilesToRemove = new ArrayList<Tile>();
	private List<Tile> allTiles = new ArrayList<Tile>();
	/**
	 * Running coin count for the combo, reset to 0 at each startCombo and raised by each
	 * increaseSequence call.
	 */
	private int multiplierLevel = 0;
	/**
	 * Maps a delay in milliseconds to the callback fired then; insertion order is kept and a
	 * repeated key would replace the earlier callback.
	 */
	private LinkedHashMap<Integer, TweenCallback> movie; 

	public ComboEngine (GameEngine engine) {
		this.engine = engine;
	}

	public void startCombo (List<Group> groups, List<Tile> firstTiles) {
		
		// An empty or null match list ends the combo at once without touching comboLevel.
		if (groups == null || groups.size() == 0) {
			if (delegate != null) {
				delegate.comboEngineDidEndCombo(this);
			}
			return;
		}
		
		if (delegate != null) {
			delegate.comboEngineDidRemoveGroups(this, groups);
		}
		multiplierLevel = 0;

		// A non-empty firstTiles resets comboLevel to 1; an empty or null one adds 1 to the
		// current level.
		if (firstTiles == null || firstTiles.size() <= 0) {
			engine.gameStatus.comboLevel += 1;
		} else {
			engine.gameStatus.comboLevel = 1;
		}
		
		if (delegate != null) {
			delegate.comboEngineDidBeginComboStep(this);
		}


		sequence = new LinkedList<SequenceStep>();
		fallingGroups = new ArrayList<Group>();
		// The groups pass through copyGroups before createSpecialTiles removes the spawned tiles
		// from them, so Logic gets groups built from the tiles as matched.
		List<Group> copyGroups = copyGroups(groups);

		createSpecialTiles(groups, firstTiles);
		
		List<Tile> automaticTiles = Logic.getAndUpdateTilesToRemove(engine.gameStatus.matrix, copyGroups);
		Group autoGroup = new Group(automaticTiles);
		
		// The caller's list is changed: the automatically removed tiles join it as one extra
		// group, so later counts and dissolves include them.
		groups.add(autoGroup);

		specialTiles =  Logic.getSpecialTiles(groups);
		tilesToRemove = Logic.getTilesToRemove(engine.gameStatus.matrix, specialTiles);
		Logic.pruneTiles(tilesToRemove, groups);

		if (delegate != null) {
			// allTiles is rebuilt only when a delegate is set; otherwise it keeps its last value.
			allTiles = new ArrayList<Tile>();
			allTiles.addAll(tilesToRemove);
			for (Group group : groups) {
			    allTiles.addAll(group);	
			}
			delegate.comboEngineDidRemoveTiles(this, allTiles);
		}
		
		// Builds all chained steps into sequence and returns the coin level after the first round,
		// which the first dissolve and multiplier animation use.
		int initialMultiplier =  increaseSequence(specialTiles, tilesToRemove, groups);

		workSequence (newSpecialTiles, initialMultiplier, groups);
	}


	private List<Group> copyGroups (List<Group> groups) {
		List<Group> result = new ArrayList<Group>();
		for (Group g : groups) {
			result.add(new Group(g));
		}
		return result;
	}

	private void createSpecialTiles (List<Group> groups, List<Tile> firstTiles) {
		// Cleared per combo; each top-level group and each of its subgroups can add at most one
		// spawned tile.
		newSpecialTiles = new ArrayList<Tile>();
		for (Group group : groups) {
			
			// try creating special tiles for the group
			Tile t = createSpecialTiles(group, firstTiles);
			if (t != null) {
				newSpecialTiles.add(t);
				group.remove(t);
			}
			
			// even if no tiles were created for the group, see if subgroups need some tiles
			for (Group g : group.subGroups) {
				Tile special = createSpecialTiles(g, firstTiles);
				if (special != null) {
					newSpecialTiles.add(special);
					g.remove(special);
				}
			}
		}
		Sound.playSpecialTilesCreationSounds(newSpecialTiles);
	}

	/**
	 * Sizes equal to the cross or bomb constants, or at least the colour constant, spawn a shape
	 * on a randomly picked tile; any other size returns null, and firstTiles is not read here.
	 */
	protected Tile createSpecialTiles (Group group, List<Tile> firstTiles) {
		int size = group.size();
		Tile result = null;
		
		// see if this group is "big" enough for spawning a special tile
		if (size == Constants.CROSS_REMOVER_COMBO_DIMENSION) {
			// Math.random() is below 1, so the index runs from 0 to size - 1.
			Tile tile = group.get((int) (Math.random() * size));
			result = createSpecialTile(group, Shape.CROSS_REMOVER, tile);
		} else if (size == Constants.BOMB_REMOVER_COMBO_DIMENSION) {
			Tile tile = group.get((int) (Math.random() * size));
			result = createSpecialTile(group, Shape.BOMB_REMOVER, tile);
		} else if (size >= Constants.COLOR_REMOVER_COMBO_DIMENSION) {
			Tile tile = group.get((int) (Math.random() * size));
			result = createSpecialTile(group, Shape.COLOR_REMOVER, tile);
		}
		
		// make the special tile pop
		if (result != null) {
			result.animateSpecialTile();
		}

		return result;
	}

	protected Tile createSpecialTile (Group group, Shape shape, Tile desiredPosition) {
	    return createSpecialTile(group, shape, desiredPosition, null);
	}

	/**
	 * Tries to turn the desired tile into the shape. Ordinary and listed shapes are changed in
	 * place and the tile leaves the group and every subgroup. Any other shape marks the tile
	 * unavailable and retries with a random remaining tile, so each level has one more unavailable
	 * tile and the recursion ends with null once none are left.
	 */
	private Tile createSpecialTile (Group group, Shape shape, Tile desiredPosition, List<Tile> unavailableTiles) {
		Tile result = null;

		// initialize list of unavailable tiles
		if (unavailableTiles == null) {
		    unavailableTiles = new ArrayList<Tile>();
		}
		
		
		switch (desiredPosition.shape) {
			case NORMAL: 
			case BOMB:
			case LOCK:
			case ORIZ_LOCK:
			case VERT_LOCK:
			case HEART:
			case WATCH:
				desiredPosition.shape = shape;
				group.remove(desiredPosition);
				if (group.subGroups.size() > 0) {
					for(Group sg : group.subGroups) {
						sg.remove(desiredPosition);
					}
				}
				result = desiredPosition;
				break;
			default:
				
				// add the previous desired position to the list of unavailable positions, putting this before the call of createSpecialTile 
		        // prevents against recursive infinite calls when there are no available tiles in this group
				unavailableTiles.add(desiredPosition);
				
				// remove the unavailable tiles from the list
				Group source = new Group();
				source.addAll(group);
				source.removeAll(unavailableTiles);

				if (source.size() > 0) {

					Tile test = source.get((int) (Math.random() * source.size()));

					result = createSpecialTile (group, shape, test, unavailableTiles);
				}

				break;
		}
		return result;
	}

	private void workSequence (List<Tile> newSpecialTiles, int initialMultiplier, List<Group> groups) {

		// Step times start after the fixed slots 0, 1 and 2, so step keys never collide with them.
		int time = 200;

		movie = new LinkedHashMap<Integer, TweenCallback>();
		movie.put(0, getNewSpecialTilesAppearCallback(newSpecialTiles));
		
		int size = sequence.size();
		
		// With no steps the first dissolve is the last; with one step it is last only when that
		// step removes nothing.
		boolean isLast = true;
		if (size == 1) {
			SequenceStep first = sequence.get(0);
			isLast = first.tilesToRemove.size() == 0;
		} else if (size > 1) {
			isLast = false;
		}
		// The matched groups dissolve as step 0.
		movie.put(1, getGroupsDissolvingCallback(groups, initialMultiplier, 0, isLast));
				
		if (initialMultiplier > 0) {
			movie.put(2, getMultiplierAnimation(initialMultiplier));
		}

		// Each step adds a special animation, a multiplier change one ms later if the level moved,
		// then a dissolve 200 ms later and a 140 ms gap. With two steps: 200 special, 400
		// dissolve, 540 special, 740 dissolve.
		if (size > 0) {
			SequenceStep last = sequence.getLast();
			SequenceStep lastButOne = null;
			if (size >= 2) { lastButOne =  sequence.get(size - 2); }


			int stepCount = 1;
			int multiplier = initialMultiplier;
			for (SequenceStep step : sequence) {
				movie.put(time, getSpecialAnimationCallback(step.specialTiles));
				if (step.multiplierLevel != multiplier) {
					multiplier = step.multiplierLevel;
					movie.put(time + 1, getMultiplierAnimation(multiplier));
				}
				time += 200;
				
				// The flag goes to the last step that removes tiles: the final step when it has
				// tiles, otherwise the one before it.
				isLast = ( (step == last && step.tilesToRemove.size() > 0) || (step == lastButOne && last.tilesToRemove.size() == 0));
				
				movie.put(time, getTileDissolvingCallback(step.tilesToRemove, step.multiplierLevel, stepCount, isLast));
				time += 140;

				stepCount++;
			}
		}
		
		
		startSequence(movie);
	}
	
	private TweenCallback getMultiplierAnimation (int multiplier) {
		return new MultiplierAnimationCallback(this, multiplier);
	}
	
	private void startSequence(LinkedHashMap<Integer, TweenCallback> movie) {
		// All callbacks are handed to Animator at once, each with its key as the delay.
		for (Integer key : movie.keySet()) {
			TweenCallback call = movie.get(key);
			Animator.addDelay(key, call);
		}
	}
	
	private TweenCallback getNewSpecialTilesAppearCallback(List<Tile> tiles) {
		return new SpecialTileAppearCallback(this, tiles);
	}
	
	private TweenCallback getSpecialAnimationCallback (List<Tile> specialTiles) {
		return new SpecialAnimationCallback(this, specialTiles);
	}


	private TweenCallback getTileDissolvingCallback (List<Tile> tiles, int multiplier, int comboStepCount, 
			boolean isLastStep) {
		List<Group> groups = new ArrayList<Group>();
		groups.add(new Group(tiles));
		return new DissolveGroupsCallback(this, groups, multiplier, comboStepCount, isLastStep);
	}

	private TweenCallback getGroupsDissolvingCallback (List<Group> groups, int multiplier, int comboStepCount,
			boolean isLastStep) {
		return new DissolveGroupsCallback(this, groups, multiplier, comboStepCount, isLastStep);
	}

	public TweenCallback getRemoveUniqueSpecialTilesCallback (Group uniqueTiles) {
		return new RemoveUniqueSpecialTilesCallback(this, uniqueTiles);
	}

	public TweenCallback getRemoveTilesFromMatrixCallback (List<Group> groups, boolean isLastStep) {
		// The groups are appended first, so the callback receives both this step's groups and
		// everything that has fallen so far.
		fallingGroups.addAll(groups);
		return new RemoveTilesCallback(this, groups, fallingGroups, isLastStep);
	}

	public void handleSpecialUniqueTile() {

		// Without a delegate no tile is chosen, so the combo ends.
		Group uniqueTiles = new Group();

		// the delegate decides which unique tiles are to be removed
		if (delegate != null) {
			// Null cells are skipped; only special tiles the delegate approves are collected, and
			// it is told before each one is added.
			for (Tile[] tt : engine.gameStatus.matrix.tiles) {
				for (Tile t : tt) {
					if (t != null && t.isSpecialTile()) {
						if (delegate.comboEngineShouldRemoveSpecialUniqueTile(this, t)) {
							delegate.comboEngineWillRemoveSpecialUniqueTile(this, t);
							uniqueTiles.add (t);
						}
					}
				}
			}
		}

		if (uniqueTiles.size() == 0) {
			if (delegate != null) {
				delegate.comboEngineDidEndCombo(this);
			}
		} else {
			removeSpecialUniqueTiles (uniqueTiles);
		}
	}

	private void removeSpecialUniqueTiles (Group uniqueTiles) {
		for (Tile tile : uniqueTiles) {

			TweenCallback callback = null;
			// Only the first tile's bounce carries the callback, so the group is removed from the
			// matrix once, not once per tile.
			if (tile == uniqueTiles.get(0)) {
				callback = getRemoveUniqueSpecialTilesCallback(uniqueTiles);
			}
			Animator.bounceAndFade(tile, Constants.Time.BOUNCE_AND_FADE_DURATION, callback);

			if (delegate != null) {
				delegate.comboEngineDidRemoveSpecialUniqueTile(this, tile);
			}
		}
	}

	/**
	 * Recursive: each round whose removed tiles hold more special tiles adds another step. Every
	 * call adds the coins in previousMatches and stepTilesToRemove to multiplierLevel. The value returned is
	 * the level after this call's own addition.
	 */
	public int increaseSequence (List<Tile> stepSpecialTiles, List<Tile> stepTilesToRemove, List<Group> previousMatches) {
		
		List<Group> nextGroup = new ArrayList<Group>();
		nextGroup.addAll(previousMatches);
		nextGroup.add(new Group(stepTilesToRemove));
		// Coins are counted over all earlier matches plus this step's tiles. For example, with one
		// coin in previousMatches and none removed, the first call gives 1 and the recursive call,
		// whose previousMatches still holds that group, gives 2.
		multiplierLevel += getNumberOfCoins(nextGroup);

		// Taken before recursing, because deeper calls keep raising multiplierLevel.
		int result = multiplierLevel;
		
		// A round without special tiles records no step and ends the chain.
		if (stepSpecialTiles.size() > 0) {

			sequence.add(new SequenceStep(stepSpecialTiles, stepTilesToRemove, multiplierLevel));

			// The next round's triggers are the special tiles inside this round's removal set.
			List<Tile> nextSpecialTiles = Logic.getSpecialTiles(new Group(stepTilesToRemove));
			if (nextSpecialTiles.size() > 0) {
				List<Tile> nextTilesToRemove = Logic.getTilesToRemove(engine.gameStatus.matrix, nextSpecialTiles);

				List<Group> collection = new ArrayList<Group>();
				collection.addAll(fallingGroups);
				collection.addAll(nextGroup);
				// Tiles already falling or already matched are pruned against before they form the
				// next step.
				Logic.pruneTiles(nextTilesToRemove, collection);
	
				increaseSequence(nextSpecialTiles, nextTilesToRemove, nextGroup);
			}
		}
		
		return result;
	}

	private int getNumberOfCoins (List<Group> groups) {
		int result = 0;
		
		for (Group group : groups) {
			for (Tile t : group) {
				// Null entries are skipped and only COIN tiles count.
				if (t != null && t.shape == Shape.COIN) {
					result += 1;
				}
			}
		}
		return result;
	}

	/**
	 * One timeline entry: the specials that fire, the tiles they remove and the coin level after
	 * that round.
	 */
	private class SequenceStep {
		public List<Tile> specialTiles;
		public List<Tile> tilesToRemove;
		public int multiplierLevel;
		public SequenceStep (List<Tile> specialTiles, List<Tile> tilesToRemove, int multiplierLevel) {
			this.specialTiles = specialTiles; 
			this.tilesToRemove = tilesToRemove;
			this.multiplierLevel = multiplierLevel;
		}
	}
}
