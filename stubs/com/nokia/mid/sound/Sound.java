/*
 * Stand-in for the Nokia Sound API's tone player, a device that no registry serves: it keeps the
 * tune and whether it is playing, and makes no noise.
 */
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 1;
    private static final int SOUND_STOPPED = 0;

    private byte[] data;
    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loops) {
        // State stays playing until stop(), unlike real playback.
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    public int getState() {
        return state;
    }
}
