package com.melberen.fmf;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melberen.common.data.GameScores;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.config.FMFConfigurator;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GameEngineFactory;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.GlobalThread;
import com.melberen.fmf.engine.draw.impl.MatrixPainter;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fmf.view.GameSurfaceView;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Builds a started game the way GameActivity does, but runs its frames on the test thread, so the
 * engine's clock, tweens and combos advance only when a test asks.
 */
public final class GameTestSupport {

	public static final float FRAME = 1000f / 60;

	/** The board view of the last engine started here. */
	public static GameSurfaceView view;

	private GameTestSupport() {
	}

	/** Configures the app as each screen does on start. */
	public static Context configure() {
		Context context = RuntimeEnvironment.getApplication();
		new FMFConfigurator().initApp(context);
		return context;
	}

	/** A started engine of the given mode on a board laid out like the game screen's. */
	public static GameEngine startEngine(GameType type) {
		Context context = configure();
		GameDefinition definition = type.getGameDefinition();
		GameEngine engine = GameEngineFactory.createGameEngine(definition, false, null);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		Rect top = new Rect(0, 0, width, width / 3);
		Rect area = new Rect(0, top.bottom, width, top.bottom + width);
		Rect bottom = new Rect(0, area.bottom, width, area.bottom + width / 4);
		MatrixPainter.initTileSize(engine.gameStatus.matrix, area);
		Graphic.resetCaches(definition.getAvailableColors());
		view = new GameSurfaceView(context);
		new FrameLayout(context).addView(view);
		engine.registerMainView(view, top, bottom, area);
		// The loop thread never runs this engine's frames, nor those earlier tests left: the test runs them.
		GlobalThread.clearListeners();
		engine.start();
		GlobalThread.sharedInstance().pause();
		engine.phase = GamePhase.IDLE;
		return engine;
	}

	/** Runs the given number of frames of the game loop. */
	public static void frames(GameEngine engine, int count) {
		for (int k = 0; k < count; k++) {
			engine.handleGraphicTimeLapse(FRAME);
		}
	}

	/** Runs frames until the engine is back to IDLE (at most ten seconds of game time). */
	public static void settle(GameEngine engine) {
		for (int k = 0; k < 600 && (k < 2 || engine.phase != GamePhase.IDLE); k++) {
			engine.handleGraphicTimeLapse(FRAME);
		}
	}

	/** Makes the given cells (i, j pairs) normal tiles of one colour. */
	public static Tile[] paint(GameEngine engine, Color color, int... cells) {
		Tile[] tiles = new Tile[cells.length / 2];
		for (int k = 0; k < tiles.length; k++) {
			Tile t = engine.gameStatus.matrix.tiles[cells[2 * k]][cells[2 * k + 1]];
			t.color = color;
			t.shape = Shape.NORMAL;
			tiles[k] = t;
		}
		return tiles;
	}

	/** Drags a finger over the tiles' cells on the board view, as a player chains them. */
	public static void drag(GameEngine engine, Tile... tiles) {
		long time = SystemClock.uptimeMillis();
		for (int k = 0; k <= tiles.length; k++) {
			Tile t = tiles[Math.min(k, tiles.length - 1)];
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == tiles.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float[] p = cellCentre(engine, t.i, t.j);
			MotionEvent event = MotionEvent.obtain(time, time + k * 50, action, p[0], p[1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	public static float[] cellCentre(GameEngine engine, int i, int j) {
		float tileSize = Graphic.getTileSize();
		float padding = Graphic.dipx(14.0f);
		Rect area = ((MatrixPainter) engine.painters.matrixPainter).targetArea;
		float xOffset = (area.width() - 2 * padding - tileSize * engine.gameStatus.matrix.columns) / 2 + padding;
		return new float[] { xOffset + (i + 0.5f) * tileSize, area.top + padding + (j + 0.5f) * tileSize };
	}

	/** Paints the board so that no two neighbouring cells share a colour: no chain can be made. */
	public static void paintNoMoves(GameEngine engine) {
		Color[] colors = engine.gameDefinition.getAvailableColors();
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				paint(engine, colors[(i % 2) * 2 + j % 2], i, j);
			}
		}
	}

	/** Asserts the board is full, each tile in the cell it names and none twice; returns its tiles. */
	public static Set<Tile> assertFull(GameEngine engine) {
		Tile[][] tiles = engine.gameStatus.matrix.tiles;
		Set<Tile> seen = Collections.newSetFromMap(new IdentityHashMap<Tile, Boolean>());
		for (int i = 0; i < tiles.length; i++) {
			for (int j = 0; j < tiles[i].length; j++) {
				Tile t = tiles[i][j];
				assertNotNull(t);
				assertTrue("tile twice", seen.add(t));
				assertTrue(t.i == i && t.j == j);
			}
		}
		return seen;
	}

	/** Stores scores of a mode as earlier games would have left them. */
	public static void storeScores(GameType type, int best, int total, int level) {
		configure();
		GameScores scores = new GameScores();
		scores.bestScore = best;
		scores.totalScore = total;
		scores.level = level;
		Prefs.setGameScores(type, scores);
	}

	/** The stored scores of a mode, as one line. */
	public static String scores(GameType type) {
		GameScores s = Prefs.getGameScores(type);
		return "last " + s.lastScore + " best " + s.bestScore + " stage " + s.bestStage + " total " + s.totalScore;
	}

	/** For screen tests: the shared game loop is paused and empty before and after each test. */
	public static TestRule pausedLoop() {
		return new ExternalResource() {
			@Override
			protected void before() {
				stopLoop();
			}

			@Override
			protected void after() {
				stopLoop();
			}
		};
	}

	private static void stopLoop() {
		GlobalThread.sharedInstance().pause();
		GlobalThread.clearListeners();
	}

	/** The views of a type under the given one, itself included. */
	public static <T> List<T> views(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The texts shown under the given view. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : views(root, TextView.class)) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	/** The button under root that shows the given string. */
	public static Button button(View root, int text) {
		for (Button view : views(root, Button.class)) {
			if (view.getText().toString().equals(root.getContext().getString(text))) {
				return view;
			}
		}
		throw new AssertionError("no button " + root.getContext().getString(text));
	}

	/** A private field of a screen or engine, read by reflection. */
	public static Object field(Object object, String name) throws Exception {
		for (Class<?> k = object.getClass(); ; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(object);
			} catch (NoSuchFieldException e) {
				// declared higher up
			}
		}
	}
}
