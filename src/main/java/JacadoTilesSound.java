/*
 * Loads three WAV resources into fixed 50000-byte buffers when constructed and plays each one on
 * request. A sound whose loading fails stays null, and its play method then does nothing.
 */
import com.nokia.mid.sound.Sound;

import java.io.InputStream;

public class JacadoTilesSound {
    
    private Sound jumpSound;            // null w przypadku wyjatku
    private byte[] jumpSoundBytes;  
    private Sound fanfareSound;
    private byte[] fanfareSoundBytes;
    private Sound pointerSound;            
    private byte[] pointerSoundBytes;
    
    /**
     * One stream field is reused for all three resources in turn.
     */
    private InputStream tune;

    JacadoTilesSound() {
        // w razie wyjatku ustawiamy obiekty sound na null
        jumpSoundBytes = new byte[50000];
        try {
            tune = getClass().getResourceAsStream("/floop.wav");            
            // A single read copies at most 50000 bytes, so a longer resource is cut short. A
            // missing resource gives a null stream, and the NullPointerException is caught below.
            tune.read(jumpSoundBytes, 0, jumpSoundBytes.length);
            jumpSound = new Sound(jumpSoundBytes, Sound.FORMAT_WAV);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            jumpSound = null;
        } catch (Exception e) {
            e.printStackTrace();
            jumpSound = null;
        }

	fanfareSoundBytes = new byte[50000];
        try {
            tune = getClass().getResourceAsStream("/fanfare.wav");            
            tune.read(fanfareSoundBytes, 0, fanfareSoundBytes.length);
            fanfareSound = new Sound(fanfareSoundBytes, Sound.FORMAT_WAV);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            fanfareSound = null;
        } catch (Exception e) {
            e.printStackTrace();
            fanfareSound = null;
        }

	pointerSoundBytes = new byte[50000];
        try {
            tune = getClass().getResourceAsStream("/bonk.wav");            
            tune.read(pointerSoundBytes, 0, pointerSoundBytes.length);
            pointerSound = new Sound(pointerSoundBytes, Sound.FORMAT_WAV);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            pointerSound = null;
        } catch (Exception e) {
            e.printStackTrace();
            pointerSound = null;
        }

    }

    void playJumpSound() {
	if(jumpSound != null) {
            // The sound is reloaded from its buffer before each playback, then played once.
            jumpSound.init(jumpSoundBytes, Sound.FORMAT_WAV);
            jumpSound.play(1);
        }
    }

    void playFanfareSound() {
	if(fanfareSound != null) {
            fanfareSound.init(fanfareSoundBytes, Sound.FORMAT_WAV);
            fanfareSound.play(1);
        }
    }

    void playPointerSound() {
	if(pointerSound != null) {
            pointerSound.init(pointerSoundBytes, Sound.FORMAT_WAV);
            pointerSound.play(1);
        }
    }   
}
