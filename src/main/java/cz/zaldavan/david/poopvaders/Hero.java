/*
 * The player's Actor, with a life count and an ammo counter capped at 5 that refills one round per
 * reload countdown. createShot spends a round to add a Shot to the given list.
 */
package cz.zaldavan.david.poopvaders;

import cz.zaldavan.david.framework.Image;

import java.util.List;

public class Hero extends Actor{
	
	private int lives;
	private int shotTime; 
	private final int SHOT_TIME_DFT=15;
	private int currentShotTime; 
	private int countShots;
	
	public Hero(int pX, int pY, String pName, int pLives) {
		super(pX, pY, pName);
		lives=pLives;
		shotTime=SHOT_TIME_DFT;
		currentShotTime=SHOT_TIME_DFT;
		countShots=5;
	}

	public int getLives(){
		return lives;
	}
	
	public void minusLive(){
		lives--;
	}
	
	/**
	 * Each call ticks the countdown by one. GameScreen calls this every frame, so with the default
	 * of 15 the hero regains a round every 15 frames until it is back to 5.
	 */
	public boolean mayShot(){
		shotTime--;
		if (shotTime<=0 && countShots<5){
			shotTime=currentShotTime;
			countShots++;
		}
		return (countShots!=0);
	}
	
	public void setCurrentShotTime(int pCurrentShotTime){
		this.currentShotTime=pCurrentShotTime;
	}
	
	public void createShot(List<Shot> pShots){
		if (this.mayShot()){
			pShots.add(new Shot(this.getX()+LoadingScreen.poo.getWidth(), this.getY(), "shot", this));
			LoadingScreen.shoot.play(1f);
			countShots--;
			// Restarting the countdown after each shot delays the next refill by a full interval.
			shotTime= currentShotTime;
		}
	}
	
	public Image getImage(){
		Image loImage;
		switch(getCurrentCostume()){
		case 0: //character1
			loImage=LoadingScreen.character;
			break;
		case 1: //character2
			loImage=LoadingScreen.character2;
			break;
		default:
			loImage=LoadingScreen.character;
		}
		
		return loImage;
	}
	
	
	public int getCountShots() {
		return countShots;
	}
}
