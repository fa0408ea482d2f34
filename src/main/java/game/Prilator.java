/*
 * Starts the game MIDlet: on the first startApp it builds a BallGame, shows it and runs it on a
 * new thread, and if building fails with a record-store or I/O exception the MIDlet ends instead.
 * Later startApp calls and pauseApp move a game in state 4 to state 12 and set its paused flag,
 * and leave other states unchanged.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Prilator extends MIDlet {
    /**
     * True once the game is built and running; separates the first start from a resume.
     */
    private boolean started;
    private BallGame game;

    public void startApp() {
        if (!started) {
            try {
                game = null;
                try {
					game = new BallGame(this);
				} catch (RecordStoreNotOpenException e) {
					// Without a game the MIDlet cannot run, so it ends.
					e.printStackTrace();
					notifyDestroyed();
					return;
				}
                Display.getDisplay(this).setCurrent(game);
                // The game's run method executes on its own thread while the display shows it.
                Thread thread = new Thread(game);
                thread.start();
            } catch (IOException e) {
                e.printStackTrace();
                notifyDestroyed();
                return;
            }
            // Set once the game runs, so a second startApp call never tries to build the game
            // again.
            started = true;
            return;
        }
        // Resume path; any exception raised here is ignored.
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
        } catch (Exception e) {
        }
    }

    /**
     * Expects startApp to have built the game; only state 4 changes, and state 3 and the others
     * keep their value.
     */
    public void pauseApp() {
        if (game.state == 4) {
            game.paused = true;
            game.state = 12;
            return;
        }
        if (game.state == 5) {
            game.state = 5;
            return;
        }
        if (game.state == 3) {
            return;
        }
        if (game.state == 5) {
            game.state = 5;
            return;
        }
        if (game.state == 7) {
            game.state = 7;
            return;
        }
        if (game.state == 8) {
            game.state = 8;
            return;
        }
        if (game.state == 9) {
            game.state = 9;
        }

    }

    /**
     * Tells the platform the MIDlet has ended, whatever the unconditional flag says.
     */
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
