/*
 * Loads every shared image and sound into static fields that other screens read directly, such as
 * MainMenuScreen using menu, play, click, theme and db, and Shot using character and poo. The
 * constructor must run first because it sets db and creates the empty explodePool, both of which
 * update uses. A single update call does all the loading and then switches to a new
 * MainMenuScreen. The static load method is separate and starts the looping theme music.
 */
package cz.zaldavan.david.poopvaders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;

import cz.zaldavan.david.framework.Game;
import cz.zaldavan.david.framework.Graphics;
import cz.zaldavan.david.framework.Image;
import cz.zaldavan.david.framework.Music;
import cz.zaldavan.david.framework.Screen;
import cz.zaldavan.david.framework.Sound;
import cz.zaldavan.david.framework.implementation.AndroidImage;
import cz.zaldavan.david.framework.implementation.AndroidSoundPool;

public class LoadingScreen extends Screen{
	public static final String ENEMY_IMG_KEY = "hero";
	public static final String ENEMY_02_IMG_KEY = "hero02";

    /**
     * These images stay null until update assigns them, so any screen that draws them must be
     * shown only after loading has finished.
     */
    public static Image splash, menu, poo, background, character, character2, enemy, shotIcon, home, restart, play, pause, settings, pause_small, enemy2, menu_logo, exit;
    public static Sound shoot, click, haveyShoot, die;
    public static Music gameoverSound,  theme;
    public static DatabaseHelper db;
    public static AndroidSoundPool explodePool;
    public static Vibrator vibrator;

    public LoadingScreen(Game game) {
        super(game);
        
        // db is set here rather than in update because update reads it for the enemy pictures and
        // MainMenuScreen reads it for the top score.
        db = DatabaseHelper.getInstance(game.getContext());
        explodePool = new AndroidSoundPool();
    }

    public void update() {
        Graphics g = game.getGraphics();
        menu = g.newImage("background.jpg", Graphics.ImageFormat.RGB565);
        menu_logo = g.newImage("background_logo.png", Graphics.ImageFormat.ARGB4444);
        background = g.newImage("background.png", Graphics.ImageFormat.RGB565);
        character = g.newImage("baby.png", Graphics.ImageFormat.ARGB4444);
        poo = g.newImage("poo.png", Graphics.ImageFormat.ARGB4444);
        shotIcon = g.newImage("shotIcon.png", Graphics.ImageFormat.ARGB4444);
        
        // Use the custom enemy picture stored in the database, if any
        byte[] loEnemyImg = db.getData(ENEMY_IMG_KEY);
        if (loEnemyImg != null) {
            // The stored bytes are decoded into a Bitmap and wrapped directly in an AndroidImage,
            // skipping g.newImage, which takes an asset name.
            Bitmap loBitmap = BitmapFactory.decodeByteArray(loEnemyImg, 0, loEnemyImg.length);
            enemy = new AndroidImage(loBitmap, Graphics.ImageFormat.ARGB4444);
        }
        else {
            enemy = g.newImage("ales.png", Graphics.ImageFormat.ARGB4444);
        }
        
        // The same lookup is repeated for the second enemy under the "hero02" key, reusing the
        // array variable.
        loEnemyImg = db.getData(ENEMY_02_IMG_KEY);
        if (loEnemyImg != null) {
            Bitmap loBitmap =  BitmapFactory.decodeByteArray(loEnemyImg, 0, loEnemyImg.length);
            enemy2 = new AndroidImage(loBitmap, Graphics.ImageFormat.ARGB4444);
        }
        else {
        	enemy2 = g.newImage("ales_no.png", Graphics.ImageFormat.ARGB4444);
        }
        
        pause_small = g.newImage("pause-small.png", Graphics.ImageFormat.ARGB4444);
        pause = g.newImage("pause.png", Graphics.ImageFormat.ARGB4444);
        play = g.newImage("play.png", Graphics.ImageFormat.ARGB4444);
        restart = g.newImage("restart.png", Graphics.ImageFormat.ARGB4444);
        home = g.newImage("home.png", Graphics.ImageFormat.ARGB4444);
        exit = g.newImage("exit.png", Graphics.ImageFormat.ARGB4444);
        settings = g.newImage("settings.png", Graphics.ImageFormat.ARGB4444);
        
        // Eight sounds are added one after another to the pool that the constructor created empty.
        explodePool.addSound(game.getAudio().createSound("fart02.mp3"));
        explodePool.addSound(game.getAudio().createSound("explode2.wav"));
        explodePool.addSound(game.getAudio().createSound("explode3.wav"));
        explodePool.addSound(game.getAudio().createSound("explode4.wav"));
        explodePool.addSound(game.getAudio().createSound("explode5.wav"));
        explodePool.addSound(game.getAudio().createSound("explode6.wav"));
        explodePool.addSound(game.getAudio().createSound("explode7.wav"));
        explodePool.addSound(game.getAudio().createSound("explode8.wav"));
        
        shoot = game.getAudio().createSound("fart01.mp3");
        die = game.getAudio().createSound("die.mp3");
        click = game.getAudio().createSound("click.wav");

        // The vibrator is cached statically so other code can reach it without a Game reference.
        vibrator = game.getVibrator();

        // MainMenuScreen's constructor calls theme.play() and db.getLastScore(), so load must have
        // run before this line or theme is still null.
        game.setScreen(new MainMenuScreen(game));
    }

    /**
     * theme is the only field set here and not in update; it loops at volume 0.2 and starts
     * playing immediately.
     */
    public static void load(SampleGame game){
        theme = game.getAudio().createMusic("theme.mp3");
        theme.setLooping(true);
        theme.setVolume(0.2f);
        theme.play();
    }

    public void paint() {
        Graphics g = game.getGraphics();
        // splash is drawn at the top-left corner of the framebuffer.
        g.drawImage(splash, 0, 0);
    }

    public void pause() {

    }

    public void resume() {

    }

    public void dispose() {

    }
	@Override
	public void backButton() {
		
		
	}

}
