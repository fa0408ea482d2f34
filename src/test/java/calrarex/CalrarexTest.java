/*
 * Runs the shared jobs against the calrarex MIDlet on the 240x320 device. Every field not named
 * here keeps its ShooterJobs default, such as state, score, paused, angle and the two-column grid.
 */
package calrarex;

import static host.Host.*;

import host.ShooterJobs;

/**
 * The jobs of the calrarex MIDlet on the 240x320 device, through its game canvas.
 */
public class CalrarexTest extends ShooterJobs {

    public CalrarexTest() {
        midlet = "calrarex.Prilator";
        canvasClass = "calrarex.GameCanvas";
        device = LARGE;
        SELECTION = "menuIndex";
        LEVEL = "level";
        CHAIN = "gameplay";
        FIRED = "shotState";
        PATH = "board";
        HELP = "dialog";
        GRID_X = "gridX";
        GRID_Y = "gridY";
        GRID_STEP = "gridSpacing";
        BALLS = "tokens";
        BALL_INDEX = "index";
        BALL_COLOUR = "type";
        BALL_DESTROY = "blast";
        BALL_COUNT = "tokenCount";
        SPAWNED = "spawned";
        SPAWN_COLOUR = "nextType";
        SPAWN_RUN = "spawnDelay";
        SHOTS = "balls";
        SHOT_X = "posX";
        SHOT_Y = "posY";
        PATH_CLASS = "calrarex.PathFromImage";
        PATH_X = "xs";
        PATH_Y = "ys";
        PATH_LENGTH = "pointCount";
        HELP_COUNT = "lineCount";
        HELP_SCROLL = "scrollIndex";
        HELP_DOWN = "downArrowPos";
        helpDownDx = -10;
        // This store class is also the one store() falls back to for versions that name none.
        STORE_CLASS = "calrarex.SaveData";
        STORE_INSERT = "insertScore";
        replayAt = new int[] {120, 131};
        nextAt = new int[] {120, 131};
        // No trig or font class is named, so the aim-table and font-order tests are skipped.
        winExitAt = new int[] {120, 160};
    }
}
