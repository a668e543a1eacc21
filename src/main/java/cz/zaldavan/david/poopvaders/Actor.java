/*
 * Holds an actor's pixel position, a name and a costume index that subclasses turn into an image;
 * goTo moves the actor.
 */
package cz.zaldavan.david.poopvaders;

public class Actor {
	private int x;
	private int y;
	/**
	 * Starts at 0, which Enemy and Hero both map to their default image.
	 */
	private int currentCostume;
	private String name;
	
	public Actor(int pX, int pY, String pName){
		x=pX;
		y=pY;
		name=pName;
	}
	
	public void goTo(int pX, int pY){
		x=pX;
		y=pY;
	}
	
	public void setCostume(int pCostume, int pIndex){
	}
	
	public void setCurrentCostume(int pIndex){
		currentCostume=pIndex;
	}
	
	//Getters & setters
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public int getCurrentCostume(){
		return currentCostume;
	}
	
	public String getName(){
		return name;
	}
}
