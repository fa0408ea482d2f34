/*
 * Runs the shared jobs against the game MIDlet on a 320x240 screen, and adds one check of its own.
 * The level grid has ten cells, so a tap where an eleventh would lie starts nothing. Replay, next
 * level and leaving the win screen are all tapped at the screen's centre.
 */
package game;

import static host.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

import host.ShooterJobs;

/**
 * The jobs of the game MIDlet on a 320x240 screen, through its canvas.
 */
public class GameTest extends ShooterJobs {

    public GameTest() {
        midlet = "game.Prilator";
        canvasClass = "game.BallGame";
        device = LANDSCAPE;
        SELECTION = "selection";
        LEVEL = "currentLevel";
        CHAIN = "game";
        FIRED = "aimState";
        PATH = "track";
        HELP = "helpScreen";
        GRID_X = "levelGridX";
        GRID_Y = "levelGridY";
        GRID_STEP = "levelGridStep";
        gridColumns = 5;
        BALLS = "entries";
        BALL_COLOUR = "type";
        BALL_DESTROY = "blast";
        BALL_COUNT = "entryCount";
        SPAWNED = "spawned";
        SPAWN_COLOUR = "pendingType";
        SPAWN_RUN = "runLeft";
        SHOTS = "sprites";
        PATH_CLASS = "game.PathTracer";
        PATH_LENGTH = "pixelCount";
        pathOffset = 14;
        pointsPerBall = 200;
        HELP_COUNT = "lineCount";
        HELP_SCROLL = "topLine";
        HELP_DOWN = "downButtonPos";
        STORE_CLASS = "game.ScoreStore";
        STORE_INSERT = "addTopScore";
        replayAt = new int[] {160, 120};
        nextAt = new int[] {160, 120};
        winExitAt = new int[] {160, 120};
        TRIG_CLASS = "game.TrigTable";
        TRIG = new String[] {"sine", "cosine", "tangent"};
    }

    /**
     * The pause test reaches the continue screen (default state 12), and this version resumes from
     * it with FIRE rather than a tap at the centre.
     */
    @Override
    protected void resumeFromContinue() throws Exception {
        key(FIRE);
    }

    @Test
    public void levelGridHasTenCellsOnly() throws Exception {
        menu();
        tapMenuItem(0);
        awaitState(5, 2000);
        // With five columns, index 10 is row 2, column 0, so its point is gridX plus 20 and gridY
        // plus twice the step plus 20.
        int[] eleventh = cell(10);
        assertTrue("the eleventh cell's place is on screen", eleventh[1] + 20 < height());
        tap(eleventh[0], eleventh[1]);
        pause(150);
        assertEquals("a tap below the grid starts nothing", 5, state());
    }
}
