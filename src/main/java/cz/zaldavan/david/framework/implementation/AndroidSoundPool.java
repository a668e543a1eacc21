package cz.zaldavan.david.framework.implementation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import cz.zaldavan.david.framework.Sound;

/**
 * A set of sounds of which each play picks one at random.
 */
public class AndroidSoundPool {
	private final List<Sound> sounds = new ArrayList<Sound>();
	private final Random random = new Random();

	public void addSound(Sound sound) {
		sounds.add(sound);
	}

	public void playRandom(float volume) {
		sounds.get(random.nextInt(sounds.size())).play(volume);
	}
}
