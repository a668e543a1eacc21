/*
 * Spawns enemies on a frame countdown, at a random x inside a fixed range and with a random speed
 * from 3 to 5. createEnemy is called once per frame and appends to the given list, and
 * setDificulty shortens the interval between spawns.
 */
package cz.zaldavan.david.poopvaders;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Random;

public class EnemyCreator {
	private Random randomGenerator;
	private Bitmap bitmap;
	
	private int createTime;
	private int currentCreateTime;
	private final int CREATE_TIME_DFT=40;
	private int fromX;
	private int toX;
	private int level;
	
	public EnemyCreator(int p_fromX, int p_toX){
		randomGenerator =  new Random( System.currentTimeMillis() );
		
		createTime=CREATE_TIME_DFT;
		currentCreateTime=CREATE_TIME_DFT;
		fromX=p_fromX;
		toX=p_toX;
		level=1;
	}
	
	/**
	 * With the default of 40, the first spawn comes on the 40th call. The counter then reloads
	 * from currentCreateTime, so a new interval takes effect only after the next spawn.
	 */
	public boolean mayCreate(){
		createTime--;
		boolean loCreate=false;
		if (createTime<=0){
			createTime=currentCreateTime;
			loCreate=true;
		}
		return loCreate;
	}
	
	public void createEnemy(List<Enemy> pEnemies){
		if (this.mayCreate()){
			pEnemies.add(new Enemy(this.generateX(), 0, "enemy", this.generateSpeed()));
		}
	}
	
	public int generateSpeed(){
		return getRandomInteger(3, 5, this.randomGenerator);
	}
	
	public int generateX(){
		return getRandomInteger(this.fromX, this.toX, this.randomGenerator);
	}
	
	private static int getRandomInteger(int aStart, int aEnd, Random aRandom){
		    if ( aStart > aEnd ) {
		      throw new IllegalArgumentException("Start cannot exceed End.");
		    }
		    //get the range, casting to long to avoid overflow problems
		    long range = (long)aEnd - (long)aStart + 1;
		    // compute a fraction of the range, 0 <= frac < range
		    long fraction = (long)(range * aRandom.nextDouble());
		    // Both ends are inclusive: for 3 and 5 the range is 3, so the fraction is 0 to 2 and
		    // the result is 3 to 5.
		    return (int)(fraction + aStart);
	}
	
	//Getters & setters
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public int getFromX() {
		return fromX;
	}
	
	public int getToX() {
		return toX;
	}
	
	
	public void setDificulty(int pLevel){
		this.level=pLevel;
		// Level 2 gives 36 frames and level 10 gives 20. At level 20 or above the interval is zero
		// or less, and mayCreate returns true on every call.
		this.currentCreateTime=CREATE_TIME_DFT-(pLevel*2);
	}
	
}
