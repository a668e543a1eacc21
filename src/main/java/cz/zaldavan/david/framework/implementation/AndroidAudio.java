/*
 * Opens asset files by name and wraps them for the game. A sound is loaded into the one shared
 * pool, which plays at most 20 streams at once, and is then referred to by the id the pool
 * returns. Each music track gets its own player, prepared at once. A missing or unreadable asset
 * raises an unchecked exception naming the file.
 */
package cz.zaldavan.david.framework.implementation;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

import cz.zaldavan.david.framework.Audio;
import cz.zaldavan.david.framework.Music;
import cz.zaldavan.david.framework.Sound;

/**
 * Sounds go through one SoundPool, music through a MediaPlayer each; both read the assets.
 */
public class AndroidAudio implements Audio {
	private final AssetManager assets;
	private final SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		// From here on, the hardware volume keys change the music stream while this activity is in
		// front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
	}

	@Override
	public Sound createSound(String fileName) {
		try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
			// Load priority 1 is passed here; the returned id is what AndroidSound later plays.
			return new AndroidSound(soundPool, soundPool.load(assetDescriptor, 1));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
		}
	}

	@Override
	public Music createMusic(String fileName) {
		try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
			return new AndroidMusic(assetDescriptor);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
		}
	}
}
