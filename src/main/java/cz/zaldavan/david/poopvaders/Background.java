package cz.zaldavan.david.poopvaders;

import cz.zaldavan.david.framework.Graphics;

/**
 * The play field's background picture, drawn with its top left corner at x, y.
 */
public class Background {
	private int x;
	private int y;

	public Background(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The background stands still: there is nothing to move.
	 */
	public void update() {
	}

	public void paint(Graphics g) {
		g.drawImage(LoadingScreen.background, x, y);
	}
}
