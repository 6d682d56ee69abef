/*
 * Loads tone data from a resource into a Nokia Sound and plays it once, keeping the last loaded or
 * played sound in a static field that the stop methods use.
 */
import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;

import javax.microedition.midlet.MIDlet;

public class SoundPlayer {
		
	    static byte[] buffer = new byte[1000];
	    static Sound currentSound = null;

	    public static Sound load(MIDlet midlet, String soundName) throws Exception {

	        DataInputStream d = new DataInputStream(midlet.getClass().getResourceAsStream(soundName));
	        // A single read fills at most the 1000-byte shared buffer, and only the bytes actually
	        // read are copied out.
	        byte[] data = new byte[d.read(buffer)];
	        System.arraycopy(buffer, 0, data, 0, data.length);
	         currentSound = new Sound(data, Sound.FORMAT_TONE);
	        d.close();
	        return currentSound;
	    }

	    public void stopPlayback() {
	        currentSound.stop();
	    }

	    public void stopSound() {
	        currentSound.stop();
	    }
	    public static void playSound(Sound s) {
	    	currentSound=s;
	        if (currentSound.getState() != Sound.SOUND_PLAYING) {
	            currentSound.play(1);
	        }
	    }
	}
