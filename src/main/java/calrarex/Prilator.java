/*
 * MIDlet entry point: the first startApp builds the GameCanvas, makes it current and runs it on
 * its own thread, ending the MIDlet if the canvas cannot be built. Later startApp calls and
 * pauseApp follow one rule on the canvas's public state field: only state 4 is changed, moving the
 * game to state 12 with its paused flag set, and every other state keeps its value. destroyApp
 * only notifies the platform.
 */
package calrarex;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Prilator
        extends MIDlet {
    private boolean started;
    private GameCanvas game;

    public Prilator() {
    }

    public void startApp() {
        if (!started) {
            try {
                game = null;
                try {
                    game = new GameCanvas(this);
                } catch (RecordStoreNotOpenException rsnoe) {
                    // Without a canvas the MIDlet cannot run, so it ends.
                    rsnoe.printStackTrace();
                    notifyDestroyed();
                    return;
                }
                // The canvas is made current before its thread starts, so the first frames of its
                // loop already have a visible display.
                Display.getDisplay(this).setCurrent(game);

                (new Thread(game)).start();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                notifyDestroyed();
                return;
            }
            // Set once the canvas runs, so every later call takes the resume branch and never
            // builds a second canvas.
            started = true;
        } else {
            // Any exception while touching the existing canvas is swallowed, so a resume never
            // throws to the platform.
            try {
                if (game.state == 4) {
                    game.state = 12;
                    game.paused = true;
                }

                if (game.state == 5) {
                    game.state = 5;
                }
                if (game.state == 5) {
                    game.state = 5;
                }
                if (game.state == 7) {
                    game.state = 7;
                }
                if (game.state == 8) {
                    game.state = 8;
                }
                if (game.state == 9) {
                    game.state = 9;
                }
            } catch (Exception e) {}
        }
    }

    /**
     * There is no null check: pauseApp expects the first startApp to have built the canvas.
     */
    public void pauseApp() {
        if (game.state == 4) {
            game.paused = true;
            game.state = 12;
        } else if (game.state == 5) {
            game.state = 5;
        } else if (game.state != 3) {
            if (game.state == 5) {
                game.state = 5;
            } else if (game.state == 7) {
                game.state = 7;
            } else if (game.state == 8) {
                game.state = 8;
            } else if (game.state == 9) {
                game.state = 9;
            }
        }
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
