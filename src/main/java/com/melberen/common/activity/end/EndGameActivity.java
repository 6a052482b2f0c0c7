package com.melberen.common.activity.end;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.end.EndGameLayout;
import com.melberen.fmf.logic.status.GameStatus;

/**
 * End of game screen. It is started with the definition and the final status of the game as
 * Serializable extras, stores the result once and walks the steps of the definition's
 * EndGameDescription, handing each step's layout to updateLayout.
 */
public abstract class EndGameActivity extends Activity {

	public static final String EXTRA_GAME_DEFINITION = "gameDefinition";
	public static final String EXTRA_GAME_STATUS = "gameStatus";

	protected FrameLayout frame;
	protected RelativeLayout container;
	protected int currentStep;
	protected EndGameDescription endGameDescription;
	protected GameDefinition gameDefinition;
	protected GameStatus gameStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gameDefinition = (GameDefinition) getIntent().getSerializableExtra(EXTRA_GAME_DEFINITION);
		gameStatus = (GameStatus) getIntent().getSerializableExtra(EXTRA_GAME_STATUS);
		// A re-created activity has already stored this game.
		if (savedInstanceState == null) {
			gameDefinition.completeGame(gameStatus);
		}

		frame = new FrameLayout(this);
		container = new RelativeLayout(this);
		frame.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(frame);

		endGameDescription = gameDefinition.getEndGameDescription();
		currentStep = 0;
		updateLayout(endGameDescription.getLayout(this, currentStep, gameDefinition, gameStatus));
	}

	/**
	 * Shows the layout of the current step. The layout has no parent and initLayout has not run.
	 */
	public abstract void updateLayout(EndGameLayout layout);

	/**
	 * Moves to the next step; the caller makes sure there is one.
	 */
	public void nextStep() {
		currentStep++;
		updateLayout(endGameDescription.getLayout(this, currentStep, gameDefinition, gameStatus));
	}

	public abstract void share();

	public abstract void goBackToHomeActivity();

	public abstract void goBackToGameSelectActivity();

}
