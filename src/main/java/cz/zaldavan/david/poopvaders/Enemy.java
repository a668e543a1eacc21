/*
 * A falling Actor with a fixed speed. Once marked as hit, it switches to costume 1, which selects
 * the hit image, and fades out over eight visibility checks.
 */
package cz.zaldavan.david.poopvaders;

import cz.zaldavan.david.framework.Image;

public class Enemy extends Actor{
	private int speed;
	private boolean shoted=false;
	private final int FRAME_VISIBILITY=8;
	private int visibility;
	
	
	public Enemy(int pX, int pY, String pName, int pSpeed) {
		super(pX, pY, pName);
		shoted=false;
		speed=pSpeed;
		goTo(pX, pY);
		visibility=FRAME_VISIBILITY;
	}
	
	//Getters & setters
	public int getSpeed(){
		return speed;
	}
	
	public boolean isShoted(){
		return shoted;
	}
	
	public void setShoted(boolean shoted){
		if (shoted==true){
			setCurrentCostume(1);
		}
		else{
			setCurrentCostume(0);
		}
		
		this.shoted=shoted;
	}
	
	public boolean isVisible(){
		// This check has a side effect: each call after a hit spends one of the 8 frames, so the
		// eighth call returns false.
		if (shoted){
			visibility--;
		}
		return visibility>0;
	}
	
	public Image getImage(){
		Image loImage;
		switch(getCurrentCostume()){
		case 0: //nonshoted
			loImage=LoadingScreen.enemy;
			break;
		case 1: //shoted
			loImage=LoadingScreen.enemy2;
			break;
		default:
			loImage=LoadingScreen.enemy;
		}
		
		return loImage;
	}
}
