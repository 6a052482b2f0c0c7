/*
 * Builds the painter set for an engine. The matrix painter is always created, and then the top and
 * bottom bar painters are chosen by engine.type. Several modes share painters: the arcade-1 and
 * time modes all use the arcade-1 top bar. Only arcade-3 and snack get their own bottom bar; every
 * other mode uses BottomBarPainter.
 */
package com.melberen.fmf.engine.draw;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.draw.impl.Arcade1TopBarPainter;
import com.melberen.fmf.engine.draw.impl.Arcade2TopBarPainter;
import com.melberen.fmf.engine.draw.impl.Arcade3BottomBarPainter;
import com.melberen.fmf.engine.draw.impl.Arcade3TopBarPainter;
import com.melberen.fmf.engine.draw.impl.BottomBarPainter;
import com.melberen.fmf.engine.draw.impl.MatrixPainter;
import com.melberen.fmf.engine.draw.impl.MovesTopBarPainter;
import com.melberen.fmf.engine.draw.impl.RelaxTopBarPainter;
import com.melberen.fmf.engine.draw.impl.SnackBottomBarPainter;
import com.melberen.fmf.engine.draw.impl.SnackTopBarPainter;

public class GamePainterFactory
{
	public static GamePainterContainer getPainters(GameEngine engine)
	{
		GamePainterContainer result = new GamePainterContainer();

		result.matrixPainter = new MatrixPainter(engine);
		
		// There is no default here. A type without a case gets only the matrix painter from this
		// method, with no bar painters assigned. GameEngineFactory, by contrast, throws for an
		// unknown type.
		switch (engine.type)
		{
			// The time modes reuse the arcade-1 top bar even though they have their own engine
			// classes.
			case ARCADE_1:
			case ARCADE_1_HARD:
			case TIME_REVOLVER:
			case TIME_REVOLVER_HARD:
			case TIME_MATRIX:
				result.bottomPainter = new BottomBarPainter(engine);
				result.topPainter = new Arcade1TopBarPainter(engine);
				break;

			case ARCADE_2:
				result.bottomPainter = new BottomBarPainter(engine);
				result.topPainter = new Arcade2TopBarPainter(engine);
				break;

			case ARCADE_3:
			case ARCADE_3_HARD:
				result.bottomPainter = new Arcade3BottomBarPainter(engine);
				result.topPainter = new Arcade3TopBarPainter(engine);
				break;

			case RELAX:
				result.bottomPainter = new BottomBarPainter(engine);
				result.topPainter = new RelaxTopBarPainter(engine);
				break;

			case SNACK:
				result.bottomPainter = new SnackBottomBarPainter(engine);
				result.topPainter = new SnackTopBarPainter(engine);
				break;
				
			// MOVES2 shares its painters with MOVES, even though GameEngineFactory gives it the
			// separate Moves2Engine.
			case MOVES:
			case MOVES_HARD:
			case MOVES2:
			case MOVES2_HARD:
				result.bottomPainter = new BottomBarPainter(engine);
				result.topPainter = new MovesTopBarPainter(engine);
				break;
		}

		return result;
	}
}
