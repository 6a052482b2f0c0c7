package com.melberen.fmf.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melberen.common.data.GameScores;
import com.melberen.common.layout.PopupLayout;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.engine.GlobalThread;
import com.melberen.fmf.home.FMFHomeLockedGameLayout;
import com.melberen.fmf.home.impl.AdsHomeGameTypeLayout;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: its tiles, and a mode started from one. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@After
	public void stopLoop() {
		GlobalThread.sharedInstance().pause();
		GlobalThread.clearListeners();
	}

	@Test
	public void launcherHomeListsOpenAndLockedModesWithScoresAndOrders() throws Exception {
		ActivityController<? extends Activity> home = launch();
		List<HomeGameTypeLayout> tiles = views(home.get().getWindow().getDecorView(), HomeGameTypeLayout.class);
		assertEquals(HomeActivity.availableTypes().length, tiles.size());
		assertFalse(tiles.get(0) instanceof FMFHomeLockedGameLayout);
		assertTrue(texts(tiles.get(0)).contains(home.get().getString(R.string.home_best_score, 0)));
		assertTrue(texts(tiles.get(0)).contains(home.get().getString(R.string.home_new_order, 27000)));
		assertTrue(tiles.get(1) instanceof FMFHomeLockedGameLayout);
		assertTrue(tiles.get(tiles.size() - 1) instanceof AdsHomeGameTypeLayout);

		// ARCADE_2 opens at a total of 40000, TIME_REVOLVER at 80000; the tiles are rebuilt on resume
		GameScores scores = new GameScores();
		scores.totalScore = 45000;
		scores.bestScore = 30000;
		Prefs.setGameScores(GameType.ARCADE_1, scores);
		home.pause().resume();
		tiles = views(home.get().getWindow().getDecorView(), HomeGameTypeLayout.class);
		assertTrue(texts(tiles.get(0)).contains(home.get().getString(R.string.home_best_score, 30000)));
		assertTrue(texts(tiles.get(0)).contains(home.get().getString(R.string.home_new_order, 81000)));
		assertFalse(tiles.get(1) instanceof FMFHomeLockedGameLayout);
		assertTrue(tiles.get(4) instanceof FMFHomeLockedGameLayout);
	}

	@Test
	public void tileStartsItsModeAfterTheInstructionSteps() throws Exception {
		GameTestSupport.configure();
		GameType.ARCADE_2.unlock(true);
		Activity home = launch().get();
		views(home.getWindow().getDecorView(), HomeGameTypeLayout.class).get(1).selectButton.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(GameType.ARCADE_2.name(), intent.getStringExtra(GameActivity.EXTRA_GAME_TYPE));

		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = game.getWindow().getDecorView();
		int steps = GameType.ARCADE_2.getGameDefinition().getNumberOfInstructionSteps();
		for (int step = 0; step < steps; step++) {
			assertEquals(Boolean.FALSE, field(game, "started"));
			assertTrue(Prefs.shouldShowInstructions(GameType.ARCADE_2));
			int text = GameType.ARCADE_2.getGameDefinition().getInstructionStepsDescriptionResource(step);
			assertTrue(texts(root).contains(game.getString(text)));
			button(root, step < steps - 1 ? R.string.game_instr_next : R.string.game_instr_play).performClick();
		}
		GlobalThread.sharedInstance().pause();
		assertFalse(Prefs.shouldShowInstructions(GameType.ARCADE_2));
		assertEquals(Boolean.TRUE, field(game, "started"));
		assertTrue(views(root, PopupLayout.class).isEmpty());
	}

	@Test
	public void adsTileOpensTheStorePageAndALockedTileStartsNothing() throws Exception {
		Activity home = launch().get();
		List<HomeGameTypeLayout> tiles = views(home.getWindow().getDecorView(), HomeGameTypeLayout.class);
		tiles.get(1).selectButton.performClick();
		assertNull(shadowOf(home).getNextStartedActivity());

		tiles.get(tiles.size() - 1).selectButton.performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), store.getData());
	}

	/** Starts the activity the launcher intent resolves to, as StartApp does. */
	private static ActivityController<? extends Activity> launch() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		ActivityController<? extends Activity> home = Robolectric.buildActivity(
				Class.forName(name).asSubclass(Activity.class), launch).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	static <T> List<T> views(View view, Class<T> type) {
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

	static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : views(root, TextView.class)) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	static View button(View root, int text) {
		for (TextView view : views(root, android.widget.Button.class)) {
			if (view.getText().toString().equals(root.getContext().getString(text))) {
				return view;
			}
		}
		throw new AssertionError("no button " + root.getContext().getString(text));
	}

	static Object field(Object object, String name) throws Exception {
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
