package com.melberen.fmf.engine;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Logic.Direction;

import java.util.List;

/**
 * The group's size and colour plus the direction of the last two first tiles choose the shape. The
 * group's last tile becomes the special tile.
 */
public class ComplexComboEngine extends ComboEngine {

	public ComplexComboEngine(GameEngine engine) {
		super(engine);
	}

	@Override
	protected Tile createSpecialTiles (Group group, List<Tile> firstTiles) {
		int size = group.size();
		
		Tile result = null;
		
		Color color = getColor(group);
		Direction dir = getDirection(firstTiles);
		
		// getShape returns null below size 5, so small groups create nothing.
		Tile targetTile = group.get(group.size() - 1);
		Shape targetShape = getShape(color, dir, size);
		
		if (targetShape != null && targetTile != null) {
			result = createSpecialTile(group, targetShape, targetTile);
		}
		
		// make the special tile pop
		if (result != null) {
			result.animateSpecialTile();
		}

		return result;
	}

	/**
	 * Unlike the base class these are ranges: 10 or more gives a colour remover and 7 to 9 a bomb.
	 * For 5 and 6, yellow gives a coin and other colours a line remover chosen by direction. A
	 * null direction keeps the cross remover. A null colour gives nothing for 5 and 6.
	 */
	private Shape getShape(Color color, Direction dir, int size) {
		Shape result = null;
		
		if (size >= Constants.COLOR_REMOVER_COMBO_DIMENSION) {
			result = Shape.COLOR_REMOVER;
		} else if (size >= Constants.BOMB_REMOVER_COMBO_DIMENSION) {
			result = Shape.BOMB_REMOVER;
		} else if (size >= Constants.CROSS_REMOVER_COMBO_DIMENSION && color != null) {
			
			switch (color) {
			case YELLOW:
				result = Shape.COIN;
				break;
				
			default:
				result = Shape.CROSS_REMOVER;
				
				if (dir == Direction.EAST || dir == Direction.WEST) {
					result = Shape.ROW_REMOVER;
				} else if (dir == Direction.NORTH || dir == Direction.SOUTH) {
					result = Shape.COLUMN_REMOVER;
				} else if (dir == Direction.NORTH_EAST || dir == Direction.SOUTH_WEST) {
					result = Shape.DIAG_TOP_RIGHT_REMOVER;
				} else if (dir == Direction.NORTH_WEST || dir == Direction.SOUTH_EAST) {
					result = Shape.DIAG_TOP_LEFT_REMOVER;
				}
				break;
			}			
		}
		return result;
	}

	/**
	 * Fewer than two first tiles gives a null direction.
	 */
	private Direction getDirection(List<Tile> firstTiles) {
		Direction result = null;
		
		if (firstTiles != null && firstTiles.size() >= 2) {
			Tile a = firstTiles.get(firstTiles.size() - 2);
			Tile b = firstTiles.get(firstTiles.size() - 1);
			result = Logic.getDirection(a, b);
		}
		
		return result;
	}

	/**
	 * Takes the colour of the first tile that is neither special nor a colour remover. The result
	 * is null if there is no such tile.
	 */
	private Color getColor(Group group) {
		Color result = null;
		
		for (Tile t : group) {
			if (!t.isSpecialTile() && t.shape != Shape.COLOR_REMOVER) {
				result = t.color;
				break;
			}
		}
		
		return result;
	}


}
