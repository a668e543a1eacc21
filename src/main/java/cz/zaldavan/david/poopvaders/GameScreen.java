/*
 * Runs one game of shooting falling enemies. update advances a Ready, Running, Paused, GameOver or
 * Win state machine once per frame, and paint draws the scene plus an overlay for the current
 * state. In Running, touches go to the pause button, the joystick or the shot button; the hero
 * moves within the spawner's x range while shots, enemies and collisions advance. The hero, shot
 * list, enemy list and background are static fields shared with other classes: init rebuilds them
 * and nullify clears some before leaving. Scores go to the database at game over, and the level
 * lives in MainMenuScreen.
 */
package cz.zaldavan.david.poopvaders;

import android.graphics.Color;
import android.graphics.Paint;

import cz.zaldavan.david.framework.Game;
import cz.zaldavan.david.framework.Graphics;
import cz.zaldavan.david.framework.Input.TouchEvent;
import cz.zaldavan.david.framework.Screen;
import cz.zaldavan.david.framework.implementation.AndroidGame;
import cz.zaldavan.david.framework.implementation.AndroidGraphics;
import cz.zaldavan.david.framework.implementation.JoystickController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameScreen extends Screen {
	
	enum GameState {
		Ready, Running, Paused, GameOver,Win
	}
	
	// Initial texts
    private GameState state = GameState.Ready;
    
    // Painting tools
    private Paint paint, paintTitle;
    
    // Current collected items
    private int shoted=0;
    /**
     * The top score shown in the HUD, read once from the database by init.
     */
    private int highestScore=0;
	
    //Joystick
    private JoystickController joy;
	
	//Actors
	public static Hero hero;
	public static List<Shot> shots = new ArrayList<Shot>();
	public static List<Enemy> enemies = new ArrayList<Enemy>();
	
	//Enemy creator
	public EnemyCreator enemyCreator;
	
	//Game objects
	public static Background bg1;
	
	private final int START_LIVES=5;
	/**
	 * Set in the constructor from the framebuffer size; paint draws the shot button only when both
	 * coordinates are non-zero.
	 */
	private int shotIconX=0;
	private int shotIconY=0;
	/**
	 * Frames left to show the pressed shot button: a tap sets it to 2 and each running frame
	 * subtracts one.
	 */
	private int shotPressed=0;
	private Paint mScorePaint;
    
	public GameScreen(Game game){
		super(game);
		
		init();
        
		mScorePaint = new Paint();
        mScorePaint.setColor(Color.RED);		
        mScorePaint.setTextSize(30);
        
        paint = new Paint();
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        
        paintTitle = new Paint();
        paintTitle.setTextSize(100);
        paintTitle.setTextAlign(Paint.Align.CENTER);
        paintTitle.setAntiAlias(true);
        paintTitle.setColor(Color.WHITE);
        
        LoadingScreen.theme.stop();
        
        joy = new JoystickController(game.getContext(), 100, 450, R.drawable.joystick, R.drawable.joystick_bg);
		joy.setStickSize(53 , 53);
		joy.setLayoutAlpha(250);
		joy.setStickAlpha(250);
		joy.setOffset(53);
		joy.setMinimumDistance(10);
		
		// Places the shot button 100 px in from the right and 120 px up from the bottom, e.g. at
		// 860 and 420 on a 960 by 540 framebuffer.
		shotIconX=AndroidGame.renderView.framebuffer.getWidth()-100;
		shotIconY=AndroidGame.renderView.framebuffer.getHeight()-120;
	}
	
	
	private void init(){
		shoted=0;
		hero = new Hero(50, AndroidGame.renderView.framebuffer.getHeight(), "hero", START_LIVES);
		// The hero is first placed at the bottom edge, then raised by the sprite height so its
		// image sits on that edge; updateRunning re-pins y every frame.
		hero.goTo(50, AndroidGame.renderView.framebuffer.getHeight()-LoadingScreen.character.getHeight());
		// Sets the enemy x range, which also clamps the hero: from 200 to the width less 1.5 hero
		// widths, e.g. 960 - 1.5*80 = 840. generateX throws if this end falls below 200.
		enemyCreator = new EnemyCreator(200, (int)Math.round(AndroidGame.renderView.framebuffer.getWidth()-(hero.getImage().getWidth()*1.5)));
		
		// Fresh lists replace the static ones so a restarted game keeps no shots or enemies from
		// the last one.
		shots = new ArrayList<Shot>();
		enemies = new ArrayList<Enemy>();
		
		// getLastScore returns the highest stored score, or the default built with 0 when the
		// table is empty.
		highestScore=LoadingScreen.db.getLastScore().getScore();
		
		bg1 = new Background(0, 0);
	}

	@Override
	public void update() {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		
		// Ready becomes Running in the same frame; a state that Running sets is handled from the
		// next frame, so the touches that ended the game do not also leave its screen.
		if(state == GameState.Ready)
            updateReady(touchEvents);
		if(state == GameState.Running)
            updateRunning(touchEvents);
		else if(state == GameState.Paused)
            updatePaused(touchEvents);
		else if(state == GameState.GameOver)
            updateGameOver(touchEvents);
		else if(state == GameState.Win)
            updateWin(touchEvents);
		
	}
	
	/**
	 * Switches to Running on the first call whether or not anything was touched; a touch only adds
	 * a click sound.
	 */
	private void updateReady(List<TouchEvent> touchEvents) {
		
        
        if(touchEvents.size() > 0){
        	LoadingScreen.click.play(0.5f);
        }
	
        state = GameState.Running;
	}
	
	private void updateRunning(List<TouchEvent> touchEvents) {
		int heroX=0;
		if (shotPressed>0){
			shotPressed--;
		}
		
		for(int i = 0; i < touchEvents.size(); i++) {
            TouchEvent event = touchEvents.get(i);            

            // A touch-down on the pause icon drawn at (20, 20) pauses; because inBounds is strict,
            // x and y must each be 11 to 78.
            if(event.type == TouchEvent.TOUCH_DOWN && inBounds(event, 10, 10, 70, 70)) {
            	LoadingScreen.click.play(0.5f);
                pause();
            } else if (!inBounds(event, shotIconX-150, 0, 1000, 1000)){
            	joy.updateStick(event);
            }else{
            	//click shot
            	if (inBounds(event, shotIconX-50, shotIconY-50, 150, 150) && event.type==TouchEvent.TOUCH_DOWN){
            		shotPressed=2;
            		hero.createShot(shots);
            	}
            }
        }
		
		
		
		int moveConst=20;
		
		heroX=hero.getX();
		// Direction codes 6, 7 and 8 move the hero 20 px left, and 2, 3 and 4 move it 20 px right;
		// any other code keeps x.
		int direction=joy.get8Direction();
		if (direction==7||direction==8||direction==6){
			heroX=hero.getX()-moveConst;
		}
		if (direction==3||direction==2||direction==4){
			heroX=hero.getX()+moveConst;
		}
		
		// Clamps x to fromX - 50 through toX, e.g. 150 to 840 with the range above.
		if (heroX<(enemyCreator.getFromX()-50)){
			heroX=enemyCreator.getFromX()-50;
		}
		if (heroX>(enemyCreator.getToX())){
			heroX=enemyCreator.getToX();
		}
		hero.goTo(heroX, hero.getY());
		
		bg1.update();
		
		hero.goTo(hero.getX(), AndroidGame.renderView.framebuffer.getHeight()-LoadingScreen.character.getHeight());
		
		// Called every frame so the ammo reload countdown runs even when no shot is fired; the
		// return value is not needed here.
		hero.mayShot();
		enemyCreator.createEnemy(enemies);
		Shot loShot;
		Enemy loEnemy;
		
		// Shots rise by their speed. A shot above the top is dropped, and any other shot is tested
		// against the enemies.
		for(Iterator<Shot> iterator = shots.iterator(); iterator.hasNext(); ) {
			loShot = iterator.next();
		    loShot.goTo(loShot.getX(), loShot.getY()-loShot.getSpeed());
		    if (loShot.getY()<0){
		        iterator.remove();
		    } else {
		    	for(Iterator<Enemy> enemyIterator = enemies.iterator(); enemyIterator.hasNext(); ) {
		        	loEnemy=enemyIterator.next();
		        	//collision
		        	if (Math.abs((loEnemy.getX()+(LoadingScreen.enemy.getWidth()/2)-(loShot.getX()+(LoadingScreen.poo.getWidth()/2)))) < (LoadingScreen.enemy.getWidth()/2) && Math.abs((loEnemy.getY()-loShot.getY())) < 40 && !loEnemy.isShoted()){
		        		loEnemy.setShoted(true);
		        		LoadingScreen.explodePool.playRandom(0.5f);
		        		/* Level changes */
		        		if (shoted>0 && ((shoted+1)%100)==0){
		        			MainMenuScreen.level++;
		        			enemyCreator.setDificulty(MainMenuScreen.level);
		        			if (MainMenuScreen.level>10){
		        				state=GameState.Win;
		        			}
		                }
		        		shoted++;
		        		iterator.remove();
		        		// the shot is gone, it cannot hit another enemy
		        		break;
		        	}
		        }
		    }
		}
		
		// Enemies not yet hit fall by their speed; hit ones stay in place while they fade.
		for(Iterator<Enemy> enemyIterator = enemies.iterator(); enemyIterator.hasNext(); ) {
			loEnemy=enemyIterator.next();
			if (!loEnemy.isShoted()){
		    	loEnemy.goTo(loEnemy.getX(), loEnemy.getY()+loEnemy.getSpeed());
		    }
			//enemy collides with hero or leaves the screen
			if ((Math.abs(loEnemy.getX()-hero.getX())<40 && Math.abs(loEnemy.getY()-hero.getY())<10) || loEnemy.getY()>AndroidGame.renderView.framebuffer.getHeight()){
	        	hero.minusLive();
	        	LoadingScreen.vibrator.vibrate(300);
	        	
	        	enemyIterator.remove();
	        } else {
	        	// isVisible spends one fade frame per call, so it runs only for enemies that
	        	// survive this frame.
	        	if (!loEnemy.isVisible()){
		    		enemyIterator.remove();
		    	}
	        }
			
			
		}
		
		if (hero.getLives()<=0){
			// After the state leaves Running, update no longer calls this method, so the sound,
			// vibration and score save run once.
			if (state!=GameState.GameOver){
				LoadingScreen.die.play(0.5f);
	        	LoadingScreen.vibrator.vibrate(300);
	            state = GameState.GameOver;
	            LoadingScreen.db.addScore(new Score(shoted));
	        }
		}
	}
	
	 /**
	  * The comparisons are strict: a box at x with width w accepts x+1 through x+w-2, e.g. 11 to
	  * 78 for 10 and 70.
	  */
	 private boolean inBounds(TouchEvent event, int x, int y, int width, int height) {
	        if(event.x > x && event.x < x + width - 1 && 
	                event.y > y && event.y < y + height - 1)
	            return true;
	        else
	            return false;
	    }
	
	
	/**
	 * Acts on touch-up in three 125 px boxes around the play, restart and home images: it resumes,
	 * starts a new GameScreen, or opens the main menu. nullify runs before either screen switch to
	 * reset shared state.
	 */
	private void updatePaused(List<TouchEvent> touchEvents) {
        for(int i = 0; i < touchEvents.size(); i++) {
            TouchEvent event = touchEvents.get(i);
            if(event.type == TouchEvent.TOUCH_UP) {
                if(inBounds(event, 50, 170, 125, 125)) {
                	LoadingScreen.click.play(0.5f);
                    resume();
                }
                
                if(inBounds(event, 350, 170, 125, 125)) {
                	LoadingScreen.click.play(0.5f);
                    nullify();
                    game.setScreen(new GameScreen(game));
                }
                
                if(inBounds(event, 650, 170, 125, 125)) {
                	LoadingScreen.click.play(0.5f);
                    nullify();
                    game.setScreen(new MainMenuScreen(game));
                }
            }
        }
    }
    
	 /**
	  * Any touch-down on the 960 by 540 area returns to the menu. init rebuilds the game first,
	  * and the return skips the remaining events once the screen is switched.
	  */
	 private void updateGameOver(List<TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for(int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if(event.type != TouchEvent.TOUCH_DOWN)
                continue;

            if(inBounds(event, 0, 0, 960, 540)) {
            	LoadingScreen.click.play(0.5f);
                this.init();
                nullify();
                game.setScreen(new MainMenuScreen(game));
                return;
            }
        }
    }
    
    /**
     * Works like game over but without init. nullify skips the level reset in Win, so
     * MainMenuScreen.level keeps its value above 10.
     */
    private void updateWin(List<TouchEvent> touchEvents) {
    	for(int i = 0; i < touchEvents.size(); i++) {
            TouchEvent event = touchEvents.get(i);
            if(event.type == TouchEvent.TOUCH_DOWN) {
                if(inBounds(event, 0, 0, 960, 540)) {
                	LoadingScreen.click.play(0.5f);
                    nullify();
                    game.setScreen(new MainMenuScreen(game));
                }
            }
        }    
    } 

	@Override
	public void paint() {
		AndroidGraphics g = (AndroidGraphics) game.getGraphics();
		
		//Background: bg1
		bg1.paint(g);
		
		//Actors: hero, shots, enemies
		
		if (hero.getLives()>0 || state == GameState.GameOver){
			g.drawImage(LoadingScreen.character, hero.getX(), hero.getY());
			for(Iterator<Shot> iterator = shots.iterator(); iterator.hasNext(); ) {
				Shot loShot = iterator.next();
				g.drawImage(LoadingScreen.poo, loShot.getX(), loShot.getY());
		    }
			for(Iterator<Enemy> iterator = enemies.iterator(); iterator.hasNext(); ) {
				Enemy loEnemy = iterator.next();
				g.drawImage(loEnemy.getImage(), loEnemy.getX(), loEnemy.getY());
			}
		}else{
			state = GameState.GameOver;
			LoadingScreen.db.addScore(new Score(shoted));
		}
		
		// The two draws differ in one argument, 0 while shotPressed counts down and 75 otherwise,
		// which picks between two forms of shotIcon.
		if (shotIconX!=0 && shotIconY!=0){
			if (shotPressed>0){
				g.drawImage(LoadingScreen.shotIcon, shotIconX, shotIconY, 100, 0, 0, 75, 75);
			}else{
				g.drawImage(LoadingScreen.shotIcon, shotIconX, shotIconY, 100, 75, 0, 75, 75);
			}
		}
		
		// Joystick
		joy.drawStick(g);
		
		// Each state draws its own overlay on top of the scene, and only one of these tests can
		// match.
		if(state == GameState.Ready)
            drawReadyUI();
		if(state == GameState.Running)
            drawRunningUI();
		if(state == GameState.Paused)
            drawPausedUI();
		if(state == GameState.GameOver)
            drawGameOverUI();
		if(state == GameState.Win)
            drawWinUI();
		
	}
	
	public static Background getBg1(){
		return bg1;
	}
	
	
	/**
	 * Clears the static hero and bg1 so the next GameScreen rebuilds them. Outside Win it also
	 * copies the stored top score to the menu and resets the level to 1.
	 */
	private void nullify() {
        // Set all variables to null. You will be recreating them in the constructor.
        paint = null;
        bg1 = null;
        hero=null;
        if (state != GameState.Win){
        	MainMenuScreen.score=LoadingScreen.db.getLastScore().getScore();
        	MainMenuScreen.level=1;
        }
        
        // Call garbage collector to clean up memory.
        System.gc(); 
    }
	
	private void drawReadyUI() {
        Graphics g = game.getGraphics();

        // Black at alpha 155 of 255 dims the scene behind the text.
        g.drawARGB(155, 0, 0, 0);
        g.drawString("Tap to Start.", 400, 240, paintTitle);
    }
	
	private void drawRunningUI() {
        Graphics g = game.getGraphics();
        g.drawImage(LoadingScreen.pause_small, 20, 20);
        // paint centers its text, so these x values are the centers of the HUD items.
        g.drawString("Ammo: "+hero.getCountShots(), 875, 55, paint);
        g.drawString("Health: "+hero.getLives(), 715, 55, paint);
        g.drawString("Score: "+shoted, 530, 55, paint);
        g.drawString("Top score: "+highestScore, 330, 55, paint);
        g.drawString("Level: "+MainMenuScreen.level, 150, 55, paint);
    }
	
	private void drawPausedUI() {
        Graphics g = game.getGraphics();
        // Darken the entire screen so you can display the Paused screen.
        g.drawARGB(155, 0, 0, 0);
        
        g.drawImage(LoadingScreen.play, 100, 200);
        g.drawImage(LoadingScreen.restart, 400, 200);
        g.drawImage(LoadingScreen.home, 700, 200);
    }
	
	private void drawWinUI() {
        Graphics g = game.getGraphics();
        // A black rectangle larger than the frame hides the scene behind the message.
        g.drawRect(0, 0, 1281, 801, Color.BLACK);
        g.drawString("You Win!", 480, 240, paintTitle);
        g.drawString("You'r score: "+shoted, 480, 290, paint);
        g.drawString("Tap to return.", 480, 340, paint);
    }

    private void drawGameOverUI() {
        Graphics g = game.getGraphics();
        g.drawRect(0, 0, 1281, 801, Color.BLACK);
        g.drawString("GAME OVER.", 480, 240, paintTitle);
        g.drawString("(Tap to continue)", 480, 290, paint);
    }

	/**
	 * Only Running can pause and only Paused can resume, so calling these in any other state does
	 * nothing; backButton follows the same rule.
	 */
	@Override
	public void pause() {
		if(state == GameState.Running)
            state = GameState.Paused;
	}

	@Override
	public void resume() {
		if(state == GameState.Paused)
            state = GameState.Running;
	}

	@Override
	public void dispose() {
	}


	@Override
	public void backButton() {
		pause();
	}

}
