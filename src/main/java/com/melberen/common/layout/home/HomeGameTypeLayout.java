package com.melberen.common.layout.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.melberen.common.Button;
import com.melberen.common.game.GameDefinition;

/**
 * The home screen tile of one game type. The caller runs initLayout after construction; it may
 * run again to rebuild the tile. selectButton is set by initLayout.
 */
public abstract class HomeGameTypeLayout extends RelativeLayout {

	protected GameDefinition gameDefinition;
	public Button selectButton;

	public HomeGameTypeLayout(Context context, GameDefinition gameDefinition) {
		super(context);
		this.gameDefinition = gameDefinition;
	}

	public abstract void initLayout();

}
