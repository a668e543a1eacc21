/*
 * Plays one asset track through its own MediaPlayer, prepared in the constructor so the first play
 * can start at once. play and stop are synchronized and share the stopped flag, so a play after
 * stop prepares the player again and starts from the beginning.
 */
package cz.zaldavan.david.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import cz.zaldavan.david.framework.Music;

public class AndroidMusic implements Music {
	private final MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * A stopped player has to be prepared again before it can start.
	 */
	private boolean stopped;

	public AndroidMusic(AssetFileDescriptor assetDescriptor) throws IOException {
		mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(),
				assetDescriptor.getLength());
		// prepare blocks until the track is ready; an IOException here reaches createMusic, which
		// rethrows it unchecked.
		mediaPlayer.prepare();
	}

	@Override
	public synchronized void play() {
		try {
			if (stopped) {
				mediaPlayer.prepare();
				stopped = false;
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't prepare the music again", e);
		}
		mediaPlayer.start();
	}

	@Override
	public synchronized void stop() {
		mediaPlayer.stop();
		stopped = true;
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}
}
