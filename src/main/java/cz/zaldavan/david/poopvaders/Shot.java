/*
 * A projectile actor that moves at speed 10. It starts centred horizontally on the hero, one
 * poo-image height above it.
 */
package cz.zaldavan.david.poopvaders;

public class Shot extends Actor {
	private int speed = 10;

	public Shot(int pX, int pY, String pName, Actor hero) {
		super(pX, pY, pName);
		
		newShot(hero);
	}
	private void newShot(Actor hero) {
		// This relies on LoadingScreen having already loaded character and poo.
		goTo(hero.getX() + LoadingScreen.character.getWidth() / 2, hero.getY() - LoadingScreen.poo.getHeight());
	}
	
	public int getSpeed() {
		return speed;
	}
}
