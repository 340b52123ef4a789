/*
 * Stand-in for the Nokia UI API's com.nokia.mid.ui.FullCanvas, which Nokia phones provide and no
 * registry serves: a MIDP 2.0 Canvas in full-screen mode, so that the soft keys reach keyPressed
 * with their raw key codes.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    public static final int KEY_SOFTKEY1 = -6;
    public static final int KEY_SOFTKEY2 = -7;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
