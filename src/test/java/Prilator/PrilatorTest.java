package Prilator;

import static host.Host.*;

import host.ShooterJobs;

/**
 * The jobs of the Prilator MIDlet on the 240x320 device, through its main canvas; it keeps its
 * scores with calrarex's store.
 */
public class PrilatorTest extends ShooterJobs {

    public PrilatorTest() {
        // With no store class or insert method named, store() falls back to calrarex.SaveData and
        // the top-five insert test is skipped.
        midlet = "Prilator.Prilator_2";
        canvasClass = "Prilator.main";
        device = LARGE;
        STATE = "app_state";
        SELECTION = "mManuSelect";
        LEVEL = "mLevel";
        UNLOCKED = "unLockLevel";
        CHAIN = "mgame";
        FIRED = "setnewHit";
        SCORE = "mScore";
        PAUSED = "is_pause";
        PATH = "pa";
        HELP = "form";
        GRID_X = "InitIconX";
        GRID_Y = "InitIconY";
        GRID_STEP = "InitIconInc";
        BALLS = "mBall";
        BALL_COLOUR = "ballColor";
        BALL_DESTROY = "destroy";
        BALL_COUNT = "mTotalball";
        SPAWNED = "ball_count";
        SPAWN_COLOUR = "Color";
        SPAWN_RUN = "ballItretion";
        SHOTS = "sBall";
        SHOT_VX = "vx";
        SHOT_VY = "vy";
        SHOT_COLOUR = "Color";
        PATH_CLASS = "Prilator.pixelArray";
        PATH_X = "pixX";
        PATH_Y = "pixY";
        PATH_LENGTH = "pixLenth";
        HELP_LINES = "lineStr";
        HELP_COUNT = "lineCount";
        HELP_SCROLL = "startLine";
        HELP_WRAP = "setMessage";
        HELP_DOWN = "downkey";
        helpDownDx = -10;
        replayAt = new int[] {120, 131};
        nextAt = new int[] {120, 131};
        winExitAt = new int[] {120, 160};
        menuKeysAfterWin = true;
        SPEED = "mSpped";
        TRIG_CLASS = "Prilator.mmath";
        // Keep this order: table t is checked against the t-th of sine, cosine, tangent, cosecant,
        // secant and cotangent, times 10000.
        TRIG = new String[] {"sin", "cos", "tan", "cosec", "sec", "cot"};
        FONT_CLASS = "Prilator.mfont";
        FONT_OFFSETS = new String[] {"SMALL_FONT_POSITION", "BIG_FONT_POSITION"};
    }
}
