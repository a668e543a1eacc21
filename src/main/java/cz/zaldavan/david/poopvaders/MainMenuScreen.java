/*
 * Shows the main menu: background, logo, the last stored score and three 125x125 buttons
 * positioned relative to the framebuffer's bottom edge. On each touch-up, update checks which
 * button area was hit. Start opens GameScreen, Settings launches SetPictureActivity with request
 * code 100, and Exit calls backButton, which kills the process. Every image, sound, the theme and
 * db come from LoadingScreen's static fields, so that screen must have loaded first.
 */
package cz.zaldavan.david.poopvaders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import cz.zaldavan.david.framework.Game;
import cz.zaldavan.david.framework.Graphics;
import cz.zaldavan.david.framework.Input.TouchEvent;
import cz.zaldavan.david.framework.Screen;
import cz.zaldavan.david.framework.implementation.AndroidGame;

import java.util.List;

public class MainMenuScreen extends Screen {
	private Paint paintStart, paintSettings, paintScore;
	/**
	 * The constructor overwrites score with the last stored score, and level keeps its starting
	 * value of 1 in this class.
	 */
	public static int score = 0, level = 1;
    public MainMenuScreen(Game game) {
        super(game);
        paintStart = new Paint();
        // Smooth out edges of what is drawn to the canvas
        paintStart.setTextSize(50);
        paintStart.setTextAlign(Align.LEFT);
        paintStart.setAntiAlias(true);
        paintStart.setColor(Color.BLUE);
        
        paintSettings = new Paint();
        // Smooth out edges of what is drawn to the canvas
        paintSettings.setTextSize(50);
        paintSettings.setTextAlign(Align.RIGHT);
        paintSettings.setAntiAlias(true);
        paintSettings.setColor(Color.BLUE);

        paintScore = new Paint();
        // Smooth out edges of what is drawn to the canvas
        paintScore.setTextSize(30);
        paintScore.setTextAlign(Align.RIGHT);
        paintScore.setAntiAlias(true);
        paintScore.setColor(Color.WHITE);
    	
        // This restarts the theme music created by LoadingScreen.load each time the menu is built.
        LoadingScreen.theme.play();
        // The "Top score" text in paint shows this value, which is taken from the record that
        // getLastScore returns.
        score = LoadingScreen.db.getLastScore().getScore();
    }
    
    public void update() {
        List<TouchEvent> events = game.getInput().getTouchEvents();
        // The size is read once, so the loop covers only the events present at this moment.
        int len = events.size();

        for(int i = 0; i < len; i++) {
            TouchEvent event = events.get(i);
            // only react to touch-up events
            if(event.type != TouchEvent.TOUCH_UP) continue;
            
            //click on "Start"
            if(inBounds(event, 50, AndroidGame.renderView.framebuffer.getHeight() - 200, 125, 125)) {
                // The Start hit box sits at x 50 with its top 200 px above the bottom edge, the
                // same top-left corner where paint draws the play icon.
                LoadingScreen.click.play(.5f);
                game.setScreen(new GameScreen(game));
                
            }
            //click on "Settings"
            else if (inBounds(event, AndroidGame.renderView.framebuffer.getWidth() - 400, AndroidGame.renderView.framebuffer.getHeight() - 200, 125, 125)) {
                LoadingScreen.click.play(.5f);
                // The Settings button leaves the game loop by starting a separate Android activity
                // from the game's Activity context.
                Intent intent = new Intent(game.getContext(), SetPictureActivity.class);
    			((Activity) game.getContext()).startActivityForResult(intent, 100);
            }
            // This is a separate if and not an else, but the Exit area (width-200 to width-76)
            // cannot overlap Settings (width-400 to width-276), so only one button fires.
            if(inBounds(event, AndroidGame.renderView.framebuffer.getWidth() - 200, AndroidGame.renderView.framebuffer.getHeight() - 200, 125, 125)) {
                backButton();
            }
        }
    }
    
    private boolean inBounds(TouchEvent event, int x, int y, int width, int height) {
        // Both bounds are strict, so for x=50 and width=125 only event.x from 51 to 173 counts;
        // edge pixels of a button miss.
        if(event.x > x && event.x < x + width - 1 && event.y > y && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    public void paint() {
        Graphics g = game.getGraphics();
        // The background is drawn first so that the logo, the text and the icons appear on top of
        // it.
        g.drawImage(LoadingScreen.menu, 0, 0);
        g.drawImage(LoadingScreen.menu_logo, 200, 100);
        // paintScore aligns right, so the text ends at x=860.
        g.drawString("Top score: " + score, 860, 60, paintScore);
        
        g.drawImage(LoadingScreen.play, 50, AndroidGame.renderView.framebuffer.getHeight() - 200);
        g.drawImage(LoadingScreen.settings, AndroidGame.renderView.framebuffer.getWidth() - 400, AndroidGame.renderView.framebuffer.getHeight() - 200);  
        g.drawImage(LoadingScreen.exit, AndroidGame.renderView.framebuffer.getWidth() - 200, AndroidGame.renderView.framebuffer.getHeight() - 200);
    }

    public void pause() {

    }

    public void resume() {

    }

    public void dispose() {

    }

	@Override
	public void backButton() {
		// Exiting stops the app's own process outright, so dispose is not called on this screen.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
