/*
 * Builds the content of one end screen step as a centred vertical column of white texts inside
 * this RelativeLayout. initLayout chooses the rows by step: step 0 reads the final GameStatus,
 * step 1 reads the three public target fields, and every later step reads the stored GameScores.
 * Every row goes into linear, so linear is created before the switch and is attached to this view
 * only after all rows are in it.
 */
package com.melberen.fmf.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melberen.common.Button;
import com.melberen.common.activity.end.EndGameActivity;
import com.melberen.common.data.GameScores;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.end.EndGameLayout;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Target;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.jewelsninja.R;

/**
 * One step of the end screen: 0 the final score and stage, 1 the target order, 2 the mode's
 * records and evolution, with the share button. FMFEndGameActivity sets the public fields, then
 * calls initLayout.
 */
public class FMFEndGameLayout extends EndGameLayout {

	/**
	 * Chooses step 1's first line: true shows previousTarget as beaten, false shows how many
	 * points are still missing to reach currentTarget.
	 */
	public boolean changedTarget;
	/**
	 * Read only by step 1; both branches there use currentTarget, while previousTarget is needed
	 * only when changedTarget is true.
	 */
	public Target currentTarget;
	public Target previousTarget;

	/**
	 * Holds every text and the share button; it is null until initLayout creates it.
	 */
	private LinearLayout linear;

	public FMFEndGameLayout(Context context, GameDefinition gameDefinition, GameStatus gameStatus, int step) {
		super(context, gameDefinition, gameStatus, step);
	}

	@Override
	public void initLayout() {
		linear = new LinearLayout(getContext());
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		linear.setLayoutParams(params);
		linear.setPadding(Graphic.px(20), Graphic.px(20), Graphic.px(20), Graphic.px(20));

		// Any step other than 0 and 1 falls to default, so step 2 or any higher number shows the
		// records and the share button.
		switch (step) {
		case 0:
			addText(getContext().getString(gameDefinition.getEndGameDescriptionStringResource()),
					Font.FontName.SUNDAY_COMICS, 15);
			addText(getContext().getString(R.string.end_step_score, gameStatus.score), Font.FontName.MR_BUBBLE, 30);
			addText(getContext().getString(R.string.end_step_stage, gameStatus.level), Font.FontName.SUNDAY_COMICS, 18);
			break;
		case 1:
			if (changedTarget) {
				addText(getContext().getString(R.string.end_step_target_beaten, previousTarget.name,
						previousTarget.score), Font.FontName.MR_BUBBLE, 20);
			} else {
				// Points left to the target: with a target score of 5000 and a final score of
				// 3200, the value passed is 1800.
				addText(getContext().getString(R.string.end_step_target_missing,
						currentTarget.score - gameStatus.score), Font.FontName.MR_BUBBLE, 20);
			}
			addText(getContext().getString(R.string.end_step_target_next, currentTarget.name, currentTarget.score),
					Font.FontName.SUNDAY_COMICS, 18);
			break;
		default:
			// These values already include this game, because EndGameActivity.onCreate calls
			// completeGame before it builds the first step.
			GameScores scores = Prefs.getGameScores(gameDefinition.getGameType());
			addText(getContext().getString(R.string.end_step_best_score, scores.bestScore), Font.FontName.MR_BUBBLE, 24);
			addText(getContext().getString(R.string.end_step_best_stage, scores.bestStage), Font.FontName.SUNDAY_COMICS, 18);
			// The evolution line is left out for definitions whose canChangeLevel returns false.
			if (gameDefinition.canChangeLevel()) {
				addText(getContext().getString(R.string.end_step_evolution, scores.level, Constants.MAX_GAME_LEVEL),
						Font.FontName.SUNDAY_COMICS, 18);
			}
			addShareButton();
			break;
		}
		// Added last, with the centring params set at the top of initLayout.
		addView(linear);
	}

	private void addShareButton() {
		Button share = new Button(getContext());
		share.setText(R.string.share_title);
		share.setPadding(Graphic.px(10), Graphic.px(10), Graphic.px(10), Graphic.px(10));
		// The cast requires this layout's context to be the hosting EndGameActivity; any other
		// context throws ClassCastException on click.
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((EndGameActivity) getContext()).share();
			}
		});
		linear.addView(share);
	}

	private void addText(String text, Font.FontName font, int size) {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setTextColor(Color.WHITE);
		textView.setText(text);
		textView.setTypeface(Font.getTypeface(font));
		textView.setTextSize(Graphic.idipx(size));
		textView.setPadding(0, Graphic.px(5), 0, Graphic.px(5));
		linear.addView(textView);
	}
}
