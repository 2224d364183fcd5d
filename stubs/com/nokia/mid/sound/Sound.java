/*
 * Stand-in for com.nokia.mid.sound.Sound of the Nokia UI API, which no
 * registry serves: it keeps the WAV bytes and plays them through the MIDP
 * media API. Where no audio line opens, the sound is silent.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {
	public static final int FORMAT_WAV = 1;

	private byte[] data;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	/**
	 * Ignores type, unlike Nokia's Sound, which reads it.
	 */
	public void init(byte[] data, int type) {
		this.data = data;
	}

	public void play(int loop) {
		try {
			Player player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
			player.setLoopCount(loop);
			player.start();
		} catch (Exception e) {
			// no audio line: silent
		}
	}
}
