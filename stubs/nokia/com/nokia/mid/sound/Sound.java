/*
 * Stand-in for the Nokia UI API's com.nokia.mid.sound.Sound: keeps the sound's data and type.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    private final byte[] data;
    private final int type;

    public Sound(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }
}
