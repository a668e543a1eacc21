package cz.zaldavan.david.poopvaders;

import android.content.Intent;

import cz.zaldavan.david.framework.Screen;
import cz.zaldavan.david.framework.implementation.AndroidGame;

/**
 * The launcher activity: starts the theme and loads the game.
 */
public class SampleGame extends AndroidGame {

	@Override
	public Screen getInitScreen() {
		LoadingScreen.load(this);
		return new LoadingScreen(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pictures were saved in the settings: loading again takes them from the database.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setScreen(new LoadingScreen(this));
		}
	}
}
