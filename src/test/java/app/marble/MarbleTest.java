/*
 * Runs the shared jobs against the touch-only marble MIDlet on the 360x640 device, naming its
 * fields and the settings that differ. These are no keys, a five-column level grid, twenty
 * first-level balls worth 200 points each, and no continue screen. It also measures text with its
 * own font and checks the help text the MIDlet lays out itself, instead of wrapping a test string.
 */
package app.marble;

import static host.Host.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import host.ShooterJobs;

/**
 * The jobs of the touch-only marble MIDlet on a 360x640 screen, through its canvas.
 */
public class MarbleTest extends ShooterJobs {

    public MarbleTest() {
        midlet = "app.marble.Prilator_2";
        canvasClass = "app.marble.BallGameCanvas";
        device = TALL;
        // With keys off, every key-only step is skipped, and the menu test expects a touch to set
        // pressedItem to the item index plus one.
        keys = false;
        STATE = "screenState";
        LEVEL = "levelIndex";
        CHAIN = "board";
        FIRED = "aimState";
        ANGLE = "aimAngle";
        SCORE = "scoreValue";
        PATH = "track";
        HELP = "helpPanel";
        GRID_X = "gridX";
        GRID_Y = "gridY";
        GRID_STEP = "gridSpacing";
        gridColumns = 5;
        BALLS = "beads";
        BALL_INDEX = "pathIndex";
        BALL_COLOUR = "colour";
        BALL_DESTROY = "blastFrame";
        BALL_COUNT = "beadCount";
        SPAWNED = "spawned";
        SPAWN_COLOUR = "nextColor";
        SPAWN_RUN = "runLeft";
        SHOTS = "shots";
        SHOT_COLOUR = "colour";
        firstLevelBalls = 20;
        pointsPerBall = 200;
        PATH_CLASS = "app.marble.PathMap";
        PATH_LENGTH = "pathLength";
        pathOffset = 55;
        HELP_LINES = "items";
        HELP_COUNT = "itemCount";
        HELP_SCROLL = "scrollOffset";
        HELP_DOWN = "downArrowPos";
        // The down-arrow tap is expected to leave the scroll at 0.
        helpScrolls = false;
        helpWidth = 130;
        STORE_CLASS = "app.marble.ScoreStore";
        STORE_INSERT = "addTopScore";
        replayAt = new int[] {180, 320};
        nextAt = new int[] {180, 305};
        winExitAt = new int[] {344, 624};
        continueState = -1;
        scoreOnLeave = false;
        TRIG_CLASS = "app.marble.CurveTable";
        TRIG = new String[] {"sine", "cosine", "tangent"};
        FONT_CLASS = "app.marble.FontRenderer";
        FONT_OFFSETS = new String[] {"smallFontOffsets", "bigFontOffsets"};
    }

    /**
     * Widths come from FontRenderer.measureString with 0 as its second argument. assertWrapped
     * requires each trimmed line to be at most 130 of these.
     */
    @Override
    protected int textWidth(String text) throws Exception {
        return (Integer) call(type(c, "app.marble.FontRenderer"), "measureString", text, 0);
    }

    @Test
    @Override
    public void helpTextWrapsAtWordsWithinTheWidth() throws Exception {
        menu();
        tapMenuItem(2);
        awaitState(3, 1000);
        Object help = get(c, HELP);
        String[] lines = Arrays.copyOf((String[]) get(help, HELP_LINES), getInt(help, HELP_COUNT));
        String text = String.join("", lines);
        assertTrue(text.startsWith("Get 3 or more balls") && text.endsWith("levels."));
        assertWrapped(lines, text);
    }
}
