/*
 * Each test starts from a reset static state and launches the game through an ActivityController.
 * It then either lets the render thread run until a wanted screen appears, or pauses the render
 * view and calls frame itself. The helpers turn framebuffer points into view points and read the
 * drawn texts from the shadow canvas. Reflection reaches private fields: the graphics canvas, the
 * theme's player and the database singleton. The last tests drive SetPictureActivity and hand its
 * result back to the game.
 */
package cz.zaldavan.david.poopvaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import cz.zaldavan.david.framework.Image;
import cz.zaldavan.david.framework.Screen;
import cz.zaldavan.david.framework.implementation.AndroidImage;
import cz.zaldavan.david.framework.implementation.AndroidGame;

/**
 * Drives SampleGame as a player does: touches on the render view at framebuffer positions, the
 * Back key and the activity's lifecycle. Once a game runs, the test stops the render thread and
 * runs its frames itself, so that each frame's effect can be checked.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Set by launch; stopGame uses it to take the activity through pause, stop and destroy.
	 */
	ActivityController<SampleGame> controller;
	SampleGame game;

	@Before
	public void knownState() throws Exception {
		// The host gives MediaPlayer its media; the screens and the database keep static state.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Clearing the singleton makes getInstance build a new helper for this test's application
		// instead of reusing the one from an earlier test.
		Field instance = DatabaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The level is static and a won game raises it, so every test starts again at level 1.
		MainMenuScreen.level = 1;
	}

	@After
	public void stopGame() {
		if (controller != null) {
			// pause stops the render thread through onPause before the activity is destroyed.
			controller.pause().stop().destroy();
		}
	}

	void launch() {
		// setup runs create, start and resume, so the render thread starts and drives the loading
		// screen.
		controller = Robolectric.buildActivity(SampleGame.class).setup();
		game = controller.get();
		// The switch away from the loading screen happens in the render thread's frames, so the
		// test waits for it.
		waitFor(() -> game.getCurrentScreen() instanceof MainMenuScreen);
		// Calls that a real player refuses in its state fail here too.
		shadowOf(theme()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
	}

	static void waitFor(BooleanSupplier condition) {
		// Gives up after 10 seconds with a failed assertion instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// yield lets the render thread run between checks.
			Thread.yield();
		}
	}

	void touch(int action, int x, int y) {
		// A framebuffer point is scaled to the view's size, and AndroidInput scales it back: x 480
		// on a 1920-pixel view is sent as 960 and arrives as 480.
		AndroidGame.renderView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				x * AndroidGame.renderView.getWidth() / 960f, y * AndroidGame.renderView.getHeight() / 540f, 0));
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Down and up both arrive before the next frame, so the screen sees the whole tap in one
		// batch of events.
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void pressBack() {
		// Activity reports onBackPressed when the key comes up after a tracked down, so both
		// events are sent.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** One turn of the render loop, run by the test. */
	void frame() {
		// Same order as the render loop: update, then paint the screen that is current after it.
		game.getCurrentScreen().update();
		game.getCurrentScreen().paint();
	}

	/** Runs a frame and returns the texts that it drew. */
	String frameText() throws Exception {
		// The graphics keep their canvas private; reflection reaches it so its shadow can list the
		// texts drawn.
		Field field = game.getGraphics().getClass().getDeclaredField("canvas");
		field.setAccessible(true);
		ShadowCanvas canvas = shadowOf((Canvas) field.get(game.getGraphics()));
		// Clearing the history first leaves only this frame's texts.
		canvas.resetCanvasHistory();
		frame();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			// Each text ends with |, so checks match whole texts: "Score: 1|" does not match
			// "Score: 10|".
			text.append(canvas.getDrawnTextEvent(i).text).append('|');
		}
		return text.toString();
	}

	static MediaPlayer theme() {
		try {
			// The theme is an AndroidMusic; its private player is taken so its shadow can report
			// whether it plays.
			Field player = LoadingScreen.theme.getClass().getDeclaredField("mediaPlayer");
			player.setAccessible(true);
			return (MediaPlayer) player.get(LoadingScreen.theme);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Launches, taps Play and takes over the frames of the new game. */
	void play() {
		launch();
		// (100, 400) is the Play button in the menu.
		tap(100, 400);
		waitFor(() -> game.getCurrentScreen() instanceof GameScreen);
		// From here the test runs every frame itself, so nothing moves between checks.
		AndroidGame.renderView.pause();
		// One frame runs at once, so each test starts after the game screen's first update.
		frame();
	}

	/** An enemy placed where the shot will be after its next move, so that frame is a hit. */
	static Enemy enemyInFrontOf(Shot shot) {
		// The x centres the enemy on the shot's picture, and the y is where the shot will be after
		// it moves up by its speed.
		Enemy enemy = new Enemy(shot.getX() + LoadingScreen.poo.getWidth() / 2 - LoadingScreen.enemy.getWidth() / 2,
				shot.getY() - shot.getSpeed(), "enemy", 3);
		GameScreen.enemies.add(enemy);
		return enemy;
	}

	static void fire() {
		// Added straight to the list, without using the fire button.
		GameScreen.shots.add(new Shot(0, 0, "shot", GameScreen.hero));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startLoadsEverythingAndShowsTheMainMenu() throws Exception {
		launch();
		// The theme starts while loading and is still playing in the menu.
		assertTrue(theme().isPlaying());
		assertEquals(150, LoadingScreen.shotIcon.getWidth());
		assertEquals(LoadingScreen.enemy.getWidth(), LoadingScreen.enemy2.getWidth());

		AndroidGame.renderView.pause();
		frame();
		Bitmap shown = AndroidGame.renderView.framebuffer;
		// Two distant pixels must differ, which fails if the frame drew nothing.
		assertNotEquals(shown.getPixel(5, 5), shown.getPixel(60, 350)); // the Play button on the background
		// The frame is written out as a PNG for a person to look at; nothing reads it back.
		File png = new File("target/main-menu.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shown.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SampleGame shows " + game.getCurrentScreen().getClass().getSimpleName()
				+ ": background, logo, \"Top score: " + MainMenuScreen.score
				+ "\", buttons Play, Settings and Exit; the frame is in " + png.getAbsolutePath());
	}

	@Test
	public void menuShowsTheBestScoreAndItsButtonsWork() throws Exception {
		DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		// Scores are stored out of order, so the menu must show the largest, not the last.
		db.addScore(new Score(3));
		db.addScore(new Score(7));
		db.addScore(new Score(5));
		launch();
		AndroidGame.renderView.pause();
		assertTrue(frameText().contains("Top score: 7|"));

		// In the menu, Back ends the process.
		pressBack();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Cleared so that the kill by the Exit button can be seen on its own.
		ShadowProcess.clearKilledProcesses();
		// (800, 400) is the Exit button.
		tap(800, 400);
		frame();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Play leaves the menu and stops the theme.
		tap(100, 400);
		frame();
		assertTrue(game.getCurrentScreen() instanceof GameScreen);
		assertFalse(theme().isPlaying());
	}

	@Test
	public void theJoystickMovesTheHeroAndTheButtonFires() throws Exception {
		play();
		assertEquals(150, GameScreen.hero.getX()); // the left bound
		touch(MotionEvent.ACTION_DOWN, 100, 450);
		touch(MotionEvent.ACTION_MOVE, 125, 407); // up-right, 30 degrees from up
		frame();
		frame();
		// Two frames moved the hero from 150 to 190: 20 pixels a frame.
		assertEquals(190, GameScreen.hero.getX());
		touch(MotionEvent.ACTION_MOVE, 50, 440);
		frame();
		// With the finger left of where it went down, one frame brings the hero back 20, from 190
		// to 170.
		assertEquals(170, GameScreen.hero.getX());
		// The hero's bottom rests on the framebuffer's bottom edge at 540.
		assertEquals(540 - LoadingScreen.character.getHeight(), GameScreen.hero.getY());
		touch(MotionEvent.ACTION_UP, 50, 440);
		frame();
		// Lifting the finger recentres the stick, so the hero stays where it is.
		assertEquals(170, GameScreen.hero.getX());

		// (900, 460) is the fire button.
		tap(900, 460);
		String hud = frameText();
		assertEquals(1, GameScreen.shots.size());
		// One shot fired leaves 4 of the 5 rounds.
		assertTrue(hud, hud.contains("Ammo: 4|Health: 5|Score: 0|Top score: 0|Level: 1|"));
		// After 40 frames the enemy creator has spawned at least once.
		for (int i = 0; i < 40; i++) {
			frame();
		}
		assertFalse(GameScreen.enemies.isEmpty());
	}

	@Test
	public void ammoRunsOutAndOneShotComesBackEvery15Frames() {
		play();
		// Six taps with a frame after each fire only five shots, because the ammo holds 5.
		for (int i = 0; i < 6; i++) {
			tap(900, 460);
			frame();
		}
		assertEquals(5, GameScreen.shots.size());
		assertEquals(0, GameScreen.hero.getCountShots());
		// With the frame of the sixth tap, these make 15 frames since the ammo reached 0, and one
		// shot comes back.
		for (int i = 0; i < 14; i++) {
			frame();
		}
		assertEquals(1, GameScreen.hero.getCountShots());
		for (int i = 0; i < 15; i++) {
			frame();
		}
		assertEquals(2, GameScreen.hero.getCountShots());
	}

	@Test
	public void enemiesSpawnEvery40TicksAndFasterWithEachLevel() {
		EnemyCreator creator = new EnemyCreator(200, 840);
		assertEquals(40, ticksToNextEnemy(creator));
		creator.setDificulty(2);
		assertEquals(40, ticksToNextEnemy(creator)); // the running countdown ends first
		// At difficulty 2 the countdown is 36, 4 ticks fewer than 40.
		assertEquals(36, ticksToNextEnemy(creator));
		creator.setDificulty(10);
		ticksToNextEnemy(creator);
		// Difficulty 10 gives 20; the call before ends the countdown that started at the old
		// difficulty.
		assertEquals(20, ticksToNextEnemy(creator));
	}

	static int ticksToNextEnemy(EnemyCreator creator) {
		// Starts at 1 because the call that returns true counts, so a creator ready on its 40th
		// call gives 40.
		int ticks = 1;
		while (!creator.mayCreate()) {
			ticks++;
		}
		return ticks;
	}

	@Test
	public void aHitScoresOnceAndItsEnemyGoes() throws Exception {
		play();
		fire();
		Enemy enemy = enemyInFrontOf(GameScreen.shots.get(0));
		frame();
		// The hit marks the enemy and removes the shot in the same frame.
		assertTrue(enemy.isShoted());
		assertTrue(GameScreen.shots.isEmpty());
		fire();
		// A second shot placed inside the enemy that was already hit scores nothing: the score
		// stays 1 and the shot remains.
		GameScreen.shots.get(0).goTo(enemy.getX() + LoadingScreen.enemy.getWidth() / 2, enemy.getY() + 10);
		assertTrue(frameText().contains("|Score: 1|"));
		assertEquals(1, GameScreen.shots.size());
		// Within six more frames the hit enemy is removed.
		for (int i = 0; i < 6; i++) {
			frame();
		}
		assertFalse(GameScreen.enemies.contains(enemy));
	}

	@Test
	public void anEnemyThatGetsThroughCostsALifeAndAVibration() {
		play();
		// y 540 is the framebuffer's bottom edge; an enemy there has got through.
		GameScreen.enemies.add(new Enemy(500, 540, "enemy", 3));
		frame();
		assertEquals(4, GameScreen.hero.getLives());
		assertTrue(GameScreen.enemies.isEmpty());
		// The vibrator's shadow records the length of the last vibration, here 300 ms.
		assertEquals(300, shadowOf(LoadingScreen.vibrator).getMilliseconds());

		// An enemy that overlaps the hero also costs a life.
		GameScreen.enemies.add(new Enemy(GameScreen.hero.getX() + 10, GameScreen.hero.getY() - 3, "enemy", 3));
		frame();
		assertEquals(3, GameScreen.hero.getLives());
	}

	@Test
	public void everyHundredthHitRaisesTheLevelAndPastTenTheGameIsWon() throws Exception {
		// Level 10 is the last, so one more level-up wins.
		MainMenuScreen.level = 10;
		play();
		// 99 hits leave the level at 10; the 100th raises it.
		for (int i = 0; i < 99; i++) {
			fire();
			enemyInFrontOf(GameScreen.shots.get(GameScreen.shots.size() - 1));
			frame();
		}
		assertEquals(10, MainMenuScreen.level);
		fire();
		enemyInFrontOf(GameScreen.shots.get(GameScreen.shots.size() - 1));
		frame();
		assertEquals(11, MainMenuScreen.level);
		assertTrue(frameText().contains("You Win!|You'r score: 100|"));
		// A tap on the end screen leads back to the menu.
		tap(400, 300);
		frame();
		assertTrue(game.getCurrentScreen() instanceof MainMenuScreen);
	}

	@Test
	public void atNoLivesTheScoreIsStoredAndTheMenuCountsIt() throws Exception {
		play();
		fire();
		enemyInFrontOf(GameScreen.shots.get(0));
		frame();
		for (int i = 0; i < 5; i++) {
			// Five enemies below the bottom edge take the remaining five lives in one frame.
			GameScreen.enemies.add(new Enemy(300 + 60 * i, 541, "enemy", 3));
		}
		assertTrue(frameText().contains("GAME OVER.|"));
		// The single hit left a stored score of 1.
		assertEquals(1, (int) LoadingScreen.db.getLastScore().getScore());
		assertFalse(theme().isPlaying());

		tap(400, 300);
		frame();
		assertTrue(game.getCurrentScreen() instanceof MainMenuScreen);
		assertEquals(1, MainMenuScreen.score);
		// Back in the menu, the theme plays again.
		assertTrue(theme().isPlaying());
	}

	@Test
	public void theGamePausesByItsIconTheBackKeyAndLeavingTheApp() throws Exception {
		play();
		Enemy enemy = new Enemy(500, 100, "enemy", 3);
		GameScreen.enemies.add(enemy);
		// (40, 40) is the pause icon.
		touch(MotionEvent.ACTION_DOWN, 40, 40);
		frame(); // the rest of this frame still runs
		frame();
		// Enemies fall 3 pixels a frame: the frame with the pause touch moved this one from 100 to
		// 103, and the paused frame left it there.
		assertEquals(103, enemy.getY());
		// (120, 230) resumes; of the two frames after it, one moves the enemy, from 103 to 106.
		tap(120, 230);
		frame();
		frame();
		assertEquals(106, enemy.getY());

		// Back also pauses the game: the enemy stays at 106.
		pressBack();
		frame();
		assertEquals(106, enemy.getY());
		Screen paused = game.getCurrentScreen();
		// (420, 230) on the paused screen replaces it with another screen.
		tap(420, 230);
		frame();
		assertNotSame(paused, game.getCurrentScreen());

		frame();
		// Leaving the app calls onPause, which stops the render thread and pauses the screen.
		controller.pause();
		GameScreen.enemies.add(enemy);
		frame();
		// Pausing by leaving the app also holds the enemy at 106.
		assertEquals(106, enemy.getY());
		// (720, 230) on the paused screen leads to the menu.
		tap(720, 230);
		frame();
		assertTrue(game.getCurrentScreen() instanceof MainMenuScreen);
		// Resumed, so that stopGame takes a resumed activity through its lifecycle.
		controller.resume();
	}

	/** Opens the settings from the menu of a running game; returns the request that started them. */
	Intent openSettings() {
		launch();
		// (600, 400) is Settings; the request starts from a frame of the render thread, so the
		// test waits for it.
		tap(600, 400);
		waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		// 100 is the request code that SampleGame checks before it loads again.
		assertEquals(100, started.requestCode);
		return started.intent;
	}

	/** Taps a button and returns the pick that it asked the system for. */
	static Intent pick(Activity settings, int button) {
		settings.findViewById(button).performClick();
		// The pick is started for a result, and the shadow lists it among the activities started.
		Intent pick = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		return pick;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedPictureIsPreviewedSavedAndUsedForTheEnemy() throws Exception {
		Intent settingsIntent = openSettings();
		SetPictureActivity settings = Robolectric.buildActivity(SetPictureActivity.class, settingsIntent).setup().get();
		// A plain magenta picture, so every pixel of the scaled copy has a known colour.
		Bitmap picked = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.MAGENTA);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picked.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://gallery/1");
		// The shadow resolver serves these PNG bytes when the activity opens the uri.
		shadowOf(settings.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

		shadowOf(settings).receiveResult(pick(settings, R.id.SelectImageBtn), Activity.RESULT_OK, new Intent().setData(uri));
		Bitmap preview = ((BitmapDrawable) ((ImageView) settings.findViewById(R.id.ProfilePicIV)).getDrawable()).getBitmap();
		// The 20-pixel picture is stretched to the enemy's width.
		assertEquals(LoadingScreen.enemy.getWidth(), preview.getWidth());
		assertEquals(Color.MAGENTA, preview.getPixel(5, 5));

		settings.findViewById(R.id.useButton).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertNotNull(LoadingScreen.db.getData(LoadingScreen.ENEMY_IMG_KEY));

		Image before = LoadingScreen.enemy;
		controller.pause(); // as on a phone, where the settings cover the game
		// Request 100 with RESULT_OK makes SampleGame load again, this time from the database.
		shadowOf(game).receiveResult(settingsIntent, Activity.RESULT_OK, null);
		controller.resume();
		// Loading runs in the render thread's frames, so the test waits until the enemy picture is
		// replaced and the menu shows.
		waitFor(() -> LoadingScreen.enemy != before && game.getCurrentScreen() instanceof MainMenuScreen);
		// The new enemy picture is the magenta one stored by the settings.
		assertEquals(Color.MAGENTA, ((AndroidImage) LoadingScreen.enemy).getBitmap().getPixel(35, 35));
	}

	@Test
	public void picturesAreStoredOnlyWhenChosenAndOnceAKey() {
		SetPictureActivity settings = Robolectric.buildActivity(SetPictureActivity.class, openSettings()).setup().get();
		// A cancelled pick for the second picture stores nothing.
		shadowOf(settings).receiveResult(pick(settings, R.id.addButton02), Activity.RESULT_CANCELED, null);
		settings.findViewById(R.id.useButton).performClick();
		assertTrue(settings.isFinishing());
		// Pressing use with no picture chosen writes neither key.
		assertNull(LoadingScreen.db.getData(LoadingScreen.ENEMY_IMG_KEY));
		assertNull(LoadingScreen.db.getData(LoadingScreen.ENEMY_02_IMG_KEY));

		LoadingScreen.db.insertOrUpdateData(LoadingScreen.ENEMY_IMG_KEY, new byte[] { 1 });
		// Writing the same key twice keeps one row, holding the last bytes.
		LoadingScreen.db.insertOrUpdateData(LoadingScreen.ENEMY_IMG_KEY, new byte[] { 2 });
		assertEquals(2, LoadingScreen.db.getData(LoadingScreen.ENEMY_IMG_KEY)[0]);
		assertEquals(1, DatabaseUtils.queryNumEntries(LoadingScreen.db.getReadableDatabase(), "t_data"));
	}
}
