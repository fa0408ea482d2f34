package host;

import static host.Host.*;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * The jobs every version of the game offers, and the rules they rest on, driven through the
 * MIDlet as the host starts it. Each version's test names its MIDlet, its screen and the names its
 * code gives to the same things.
 */
public abstract class ShooterJobs {

    /** The MIDlet, the canvas it shows and the device it is laid out for. */
    protected String midlet, canvasClass;
    protected String[] device;
    /** Whether the version takes keys as well as touches. */
    protected boolean keys = true;

    /** Fields of the canvas. */
    protected String STATE = "state", SELECTION, LEVEL, UNLOCKED = "unlockedLevels", CHAIN, FIRED, ANGLE = "angle",
            SCORE = "score", PAUSED = "paused", PATH, HELP, GRID_X, GRID_Y, GRID_STEP;
    protected int gridColumns = 2;

    /** Fields of the chain: its balls, their count and the shots. */
    protected String BALLS, BALL_INDEX = "index", BALL_COLOUR, BALL_DESTROY, BALL_COUNT, SPAWNED, SPAWN_COLOUR, SPAWN_RUN,
            SHOTS, SHOT_X = "x", SHOT_Y = "y", SHOT_VX = "velX", SHOT_VY = "velY", SHOT_COLOUR = "type";
    /** The chain's field of path steps a frame. */
    protected String SPEED = "speed";
    /** Balls the first and the last level bring, and the points a removed ball gives. */
    protected int firstLevelBalls = 10, lastLevelBalls = 40, pointsPerBall = 100;

    /** The path reader: its class, fields and the offset its version gives the points. */
    protected String PATH_CLASS, PATH_X = "pathX", PATH_Y = "pathY", PATH_LENGTH;
    protected int pathOffset = 24;

    /** The help text: its lines, their count, the first line shown, the down arrow. */
    protected String HELP_LINES = "lines", HELP_COUNT, HELP_SCROLL, HELP_WRAP = "layoutText", HELP_DOWN;
    protected int helpDownDx = 0, helpWidth = 140;
    protected boolean helpScrolls = true;

    /**
     * The aim tables' class and its sine, cosine, tangent, cosecant, secant and cotangent tables
     * (as many as it has), and the font class with its small and big glyph offsets; null where
     * the version uses another version's.
     */
    protected String TRIG_CLASS, FONT_CLASS;
    protected String[] TRIG, FONT_OFFSETS;

    /** The store code of the version, or null where it uses another version's. */
    protected String STORE_CLASS, STORE_INSERT;

    /** Where a touch replays after game over, goes on after a level, leaves the win screen. */
    protected int[] replayAt, nextAt, winExitAt;
    /** The state the platform's pause leads to in play, or -1 where play just stays paused. */
    protected int continueState = 12;
    /** Whether a finished game's score is recorded by the control that leaves its screen, not as play ends. */
    protected boolean scoreOnLeave = true;
    /** Whether the menu takes keys at once after the win screen is left by touch. */
    protected boolean menuKeysAfterWin;

    protected Object c;

    @After
    public void end() throws Exception {
        stop();
    }

    // ---- driving ----------------------------------------------------------------------------

    protected Object menu() throws Exception {
        c = start(midlet, device, canvasClass);
        awaitState(2, 10000);
        pause(150);
        return c;
    }

    protected Object restartToMenu() throws Exception {
        c = restart(canvasClass);
        awaitState(2, 10000);
        pause(150);
        return c;
    }

    protected int state() throws Exception {
        return getInt(c, STATE);
    }

    protected void awaitState(int state, long millis) throws Exception {
        await("state " + state, millis, () -> state() == state);
    }

    protected int width() throws Exception {
        return (Integer) call(c, "getWidth");
    }

    protected int height() throws Exception {
        return (Integer) call(c, "getHeight");
    }

    /** The four main menu items are 160x40, stacked on a 200 px base, each drawn a little lower. */
    protected int[] menuItem(int i) throws Exception {
        int[] offset = {14, 15, 17, 18};
        return new int[] {width() / 2, (height() - 200) / 2 + 40 * i + offset[i] + 20};
    }

    protected void tapMenuItem(int i) throws Exception {
        int[] p = menuItem(i);
        tap(p[0], p[1]);
    }

    protected void tapBack() throws Exception {
        tap(width() - 16, height() - 16);
    }

    protected void tapPauseButton() throws Exception {
        tap(16, height() - 16);
    }

    protected void setPaused(boolean paused) throws Exception {
        if (getBool(c, PAUSED) != paused) {
            tapPauseButton();
        }
        assertEquals(paused, getBool(c, PAUSED));
    }

    protected int[] cell(int i) throws Exception {
        int step = getInt(c, GRID_STEP);
        return new int[] {getInt(c, GRID_X) + (i % gridColumns) * step + 20, getInt(c, GRID_Y) + (i / gridColumns) * step + 20};
    }

    protected void tapCell(int i) throws Exception {
        int[] p = cell(i);
        tap(p[0], p[1]);
    }

    /** From the menu, opens the level screen and starts level index i; returns the chain. */
    protected Object play(int i) throws Exception {
        tapMenuItem(0);
        awaitState(5, 2000);
        tapCell(i);
        awaitState(4, 2000);
        Object g = get(c, CHAIN);
        await("a chain", 5000, () -> getInt(g, BALL_COUNT) >= 3);
        return g;
    }

    protected Object ball(Object g, int i) throws Exception {
        return ((Object[]) get(g, BALLS))[i];
    }

    protected Object shot(Object g) throws Exception {
        return ((Object[]) get(g, SHOTS))[0];
    }

    protected int[] pathX() throws Exception {
        return (int[]) get(get(c, PATH), PATH_X);
    }

    protected int[] pathY() throws Exception {
        return (int[]) get(get(c, PATH), PATH_Y);
    }

    /** Makes every ball on the chain and every ball still to come one colour. */
    protected void paintChain(Object g, int colour) throws Exception {
        set(g, SPAWN_COLOUR, colour);
        set(g, SPAWN_RUN, 1000);
        for (int i = 0; i < getInt(g, BALL_COUNT); i++) {
            set(ball(g, i), BALL_COLOUR, colour);
        }
    }

    /** Touches the chain a little ahead of its middle ball, so that the shot meets it there. */
    protected void shootAtChain(Object g, int colour) throws Exception {
        set(shot(g), SHOT_COLOUR, colour);
        int[] xs = pathX(), ys = pathY();
        int index = getInt(ball(g, getInt(g, BALL_COUNT) / 2), BALL_INDEX);
        int dx = xs[index] - width() / 2, dy = ys[index] - height() / 2;
        int lead = 3 * ((int) Math.sqrt(dx * dx + dy * dy) / 17 + 1);
        tap(xs[index + lead], ys[index + lead]);
    }

    /**
     * Shoots at the chain until the condition holds once the shot has ended, three shots at the
     * most: a shot aimed ahead of a moving chain can still pass it by.
     */
    protected void shootUntil(Object g, int colour, String what, Condition condition) throws Exception {
        for (int shots = 0; shots < 3; shots++) {
            await("the gun to be ready", 3000, () -> getInt(c, FIRED) == 0);
            shootAtChain(g, colour);
            assertEquals("a touch shoots", 1, getInt(c, FIRED));
            await("the shot to end", 3000, () -> getInt(c, FIRED) == 0 || state() != 4);
            pause(400);
            if (condition.holds()) {
                return;
            }
        }
        fail(what);
    }

    /** The class that keeps the version's scores and unlocks. */
    protected Class store() throws Exception {
        return type(c, STORE_CLASS == null ? "calrarex.SaveData" : STORE_CLASS);
    }

    protected int[] colours(Object g) throws Exception {
        int[] out = new int[getInt(g, BALL_COUNT)];
        for (int i = 0; i < out.length; i++) {
            out[i] = getInt(ball(g, i), BALL_COLOUR);
        }
        return out;
    }

    /** Lays a chain of the given colours, one ball height plus 2 steps apart, and no more to come. */
    protected void layChain(Object g, int... colours) throws Exception {
        layChainFrom(g, 300, colours);
    }

    /** Lays the chain with its first ball at the given path index. */
    protected void layChainFrom(Object g, int head, int... colours) throws Exception {
        Object[] balls = (Object[]) get(g, BALLS);
        for (int i = 0; i < balls.length; i++) {
            set(balls[i], BALL_COLOUR, i < colours.length ? colours[i] : -1);
            set(balls[i], BALL_INDEX, i < colours.length ? head - 18 * i : 0);
            set(balls[i], BALL_DESTROY, 0);
        }
        set(g, BALL_COUNT, colours.length);
        set(g, SPAWNED, 1000);
    }

    /** Whole-screen touches and keys that only one version has are its own test's business. */
    protected void resumeFromContinue() throws Exception {
        tap(width() / 2, height() / 2);
    }

    // ---- the jobs ---------------------------------------------------------------------------

    @Test
    public void startShowsLogoThenMenu() throws Exception {
        c = start(midlet, device, canvasClass);
        assertTrue("logo or splash first", state() < 2);
        awaitState(1, 10000);
        long shown = System.currentTimeMillis();
        awaitState(2, 10000);
        assertTrue("the splash stays up", System.currentTimeMillis() - shown > 1000);
    }

    @Test
    public void menuMovesAndChoosesEachItem() throws Exception {
        menu();
        if (keys) {
            key(UP);
            assertEquals("the selection wraps to the last item", 3, getInt(c, SELECTION));
            key(DOWN);
            key(DOWN);
            assertEquals(1, getInt(c, SELECTION));
            pause(150);
            key(FIRE);
            awaitState(6, 1000);
            key(RIGHT_SOFT);
            awaitState(2, 1000);
            key(DOWN);
            key(DOWN);
            pause(150);
            key(FIRE);
            awaitState(3, 1000);
            key(RIGHT_SOFT);
            awaitState(2, 1000);
            pause(150);
            key(FIRE);
            awaitState(5, 1000);
            key(RIGHT_SOFT);
            awaitState(2, 1000);
        }
        int[] screens = {5, 6, 3};
        for (int i = 0; i < 3; i++) {
            pause(150);
            int[] p = menuItem(i);
            touch(p[0], p[1]);
            if (!keys) {
                assertEquals("a touch highlights the item", i + 1, getInt(c, "pressedItem"));
            }
            display().pointerReleased(p[0], p[1]);
            awaitState(screens[i], 1000);
            pause(150);
            tapBack();
            awaitState(2, 1000);
        }
    }

    @Test
    public void helpWrapsTextAndScrolls() throws Exception {
        menu();
        tapMenuItem(2);
        awaitState(3, 1000);
        pause(150);
        Object help = get(c, HELP);
        assertTrue(((String[]) get(help, HELP_LINES))[0].startsWith("Get 3 "));
        assertTrue("wrapped into lines", getInt(help, HELP_COUNT) > 5);
        if (keys) {
            key(DOWN);
            key(DOWN);
            assertEquals(2, getInt(help, HELP_SCROLL));
            key(UP);
            assertEquals(1, getInt(help, HELP_SCROLL));
            key(UP);
            key(UP);
            assertEquals("no further up than the first line", 0, getInt(help, HELP_SCROLL));
            pause(100);
        }
        int[] down = (int[]) get(help, HELP_DOWN);
        tap(down[0] + helpDownDx + 5, down[1] + 5);
        assertEquals("the down arrow scrolls two lines while some are hidden", helpScrolls ? 2 : 0, getInt(help, HELP_SCROLL));
    }

    @Test
    public void highScoresShowTheTopFiveStore() throws Exception {
        menu();
        int[] scores = {900, 700, 500, 300, 100};
        for (int i = 0; i < 5; i++) {
            write("TopFiveScore", i + 1, scoreRecord(scores[i], " "));
        }
        tapMenuItem(1);
        awaitState(6, 1000);
        assertArrayEquals(scores, Arrays.copyOf((int[]) get(store(), "topScores"), 5));
    }

    @Test
    public void levelSelectStartsUnlockedLevelsOnly() throws Exception {
        menu();
        write("Levellock", 2, new byte[] {1});
        restartToMenu();
        tapMenuItem(0);
        awaitState(5, 2000);
        if (keys) {
            key(FIRE);
            pause(150);
            assertEquals("FIRE with no cell chosen starts nothing", 5, state());
        }
        assertEquals("levels 1 and 2 are open", 2, getInt(c, UNLOCKED));
        tapCell(2);
        pause(150);
        assertEquals("a locked level stays shut", 5, state());
        int[] open = cell(1), shut = cell(2);
        touch(open[0], open[1]);
        display().pointerReleased(shut[0], shut[1]);
        sync();
        pause(150);
        assertEquals("a press on an open level released on a locked one starts nothing", 5, state());
        tapCell(1);
        awaitState(4, 1000);
        assertEquals(1, getInt(c, LEVEL));
    }

    @Test
    public void playRunsChainAimsFiresAndRemovesRuns() throws Exception {
        menu();
        Object g = play(0);
        Object head = ball(g, 0);
        int first = getInt(head, BALL_INDEX);
        pause(200);
        assertTrue("the chain moves along the path", getInt(head, BALL_INDEX) > first);
        assertEquals("the path starts at the level image's left edge", pathOffset, pathX()[0]);

        paintChain(g, 0);
        set(shot(g), SHOT_COLOUR, 1);
        if (keys) {
            press(RIGHT);
            pause(200);
            release(RIGHT);
            int turned = getInt(c, ANGLE);
            assertTrue("RIGHT turns the aim clockwise", turned > 0 && turned < 180);
            pause(200);
            assertEquals("release stops the turn", turned, getInt(c, ANGLE));
            press(LEFT);
            pause(100);
            release(LEFT);
            assertTrue("LEFT turns it back", getInt(c, ANGLE) < turned);
            int aimed = getInt(c, ANGLE);
            for (int i = 0; i < 2; i++) {
                display().keyPressed(FIRE);
                display().keyReleased(FIRE);
            }
            sync();
            assertEquals("FIRE shoots", 1, getInt(c, FIRED));
            assertEquals("a second FIRE before the shot leaves keeps the aim", aimed, getInt(c, ANGLE), 2);
            await("the shot to end", 3000, () -> getInt(c, FIRED) == 0);
        }

        int inserted = getInt(g, BALL_COUNT) - getInt(g, SPAWNED);
        shootUntil(g, 1, "the shot joins the chain", () -> getInt(g, BALL_COUNT) - getInt(g, SPAWNED) == inserted + 1);
        boolean joined = false;
        for (int colour : colours(g)) {
            joined |= colour == 1;
        }
        assertTrue("the shot's colour is on the chain", joined);
        assertEquals(0, getInt(c, SCORE));

        paintChain(g, 0);
        shootUntil(g, 0, "a run is removed", () -> getInt(c, SCORE) >= 3 * pointsPerBall);
    }

    @Test
    public void pauseAndResumeByKeyTouchAndPlatform() throws Exception {
        menu();
        Object g = play(0);
        Object head = ball(g, 0);
        if (keys) {
            key(LEFT_SOFT);
            assertTrue(getBool(c, PAUSED));
            key(LEFT_SOFT);
            assertFalse(getBool(c, PAUSED));
        }
        tapPauseButton();
        assertTrue("the pause button pauses", getBool(c, PAUSED));
        int index = getInt(head, BALL_INDEX);
        pause(200);
        assertEquals("paused play stands still", index, getInt(head, BALL_INDEX));
        tapPauseButton();
        assertFalse(getBool(c, PAUSED));

        midlet().pauseApp();
        assertTrue(getBool(c, PAUSED));
        index = getInt(head, BALL_INDEX);
        midlet().startApp();
        pause(200);
        assertEquals("still paused when the platform resumes", index, getInt(head, BALL_INDEX));
        if (continueState >= 0) {
            assertEquals("the continue screen", continueState, state());
            resumeFromContinue();
        } else {
            tapPauseButton();
        }
        assertEquals(4, state());
        assertFalse(getBool(c, PAUSED));
        pause(200);
        assertTrue("play goes on", getInt(head, BALL_INDEX) > index);
    }

    @Test
    public void gameOverWhenChainReachesTheEndThenReplayOrBack() throws Exception {
        menu();
        Object g = play(0);
        awaitState(7, 60000);
        pause(150);
        set(c, SCORE, 700);
        tap(10, 10);
        tap(replayAt[0], replayAt[1]);
        awaitState(4, 1000);
        Object again = get(c, CHAIN);
        assertNotSame("replay starts the level anew", g, again);

        setPaused(true);
        int end = getInt(get(c, PATH), PATH_LENGTH) - 1;
        set(again, SPAWNED, 1000);
        for (int i = 0; i < getInt(again, BALL_COUNT); i++) {
            set(ball(again, i), BALL_INDEX, end);
        }
        setPaused(false);
        awaitState(7, 2000);
        pause(150);
        set(c, SCORE, 500);
        tap(10, 10);
        tapBack();
        awaitState(5, 1000);
        if (scoreOnLeave) {
            assertArrayEquals("a stray tap records nothing, Replay and Back record once", new int[] {700, 500, 0, 0, 0}, storedTopFive());
        }
    }

    @Test
    public void gameOverFireRecordsTheScoreThenReplays() throws Exception {
        assumeTrue("keys only", keys);
        menu();
        Object g = play(0);
        key(LEFT_SOFT);
        set(c, SCORE, 1200);
        set(c, STATE, 7);
        set(c, PAUSED, false);
        key(FIRE);
        assertEquals("replay", 4, state());
        assertNotSame(g, get(c, CHAIN));
        assertEquals(0, getInt(c, SCORE));
        assertEquals("the ended game's score is in the top five", 1200, storedTopFive()[0]);
    }

    @Test
    public void levelCompleteGoesToNextLevelAndStoresTheUnlock() throws Exception {
        menu();
        Object g = play(0);
        await("all balls in", 15000, () -> getInt(g, SPAWNED) >= firstLevelBalls);
        paintChain(g, 2);
        shootUntil(g, 2, "the level is complete", () -> state() == 8);
        int score = getInt(c, SCORE);
        assertTrue(score >= pointsPerBall * firstLevelBalls);
        pause(150);
        tap(nextAt[0], nextAt[1]);
        awaitState(4, 1000);
        assertEquals("next level", 1, getInt(c, LEVEL));
        assertEquals("unlock stored", 1, record("Levellock", 2)[0]);
        assertEquals("score stored", score, storedTopFive()[0]);

        // FIRE goes on as well, and the level screen then counts the level it opened
        if (keys) {
            clearLevel();
            key(FIRE);
            assertEquals("FIRE goes on too", 2, getInt(c, LEVEL));
            assertEquals(1, record("Levellock", 3)[0]);
            assertEquals("the unlocked count is read back", 3, getInt(c, UNLOCKED));
        }
        // level 1 cleared again with levels 1-3 open, and the screen left by Back
        call(store(), "unlockLevel", 2, true);
        set(c, UNLOCKED, 3);
        set(c, LEVEL, 0);
        set(c, SCORE, 99999);
        clearLevel();
        tapBack();
        awaitState(2, 1000);
        assertEquals("level 1 cleared again with levels 1-3 open opens no more", 0, record("Levellock", 4)[0]);
        assertEquals(3, getInt(c, UNLOCKED));
        int[] top = storedTopFive();
        assertEquals("leaving by Back keeps the score", 99999, top[0]);
        assertNotEquals("once", 99999, top[1]);
    }

    /** Empties the chain of the running level with no balls to come, and waits for its end. */
    private void clearLevel() throws Exception {
        Object g = get(c, CHAIN);
        setPaused(true);
        layChain(g);
        setPaused(false);
        awaitState(8, 2000);
        pause(150);
    }

    @Test
    public void winAfterTheLastLevel() throws Exception {
        menu();
        for (int i = 2; i <= 10; i++) {
            write("Levellock", i, new byte[] {1});
        }
        restartToMenu();
        Object g = play(9);
        await("all balls in", 30000, () -> getInt(g, SPAWNED) >= lastLevelBalls);
        paintChain(g, 3);
        shootUntil(g, 3, "the game is won", () -> state() == 9);
        int score = getInt(c, SCORE);
        pause(150);
        tap(winExitAt[0], winExitAt[1]);
        awaitState(2, 1000);
        int[] top = storedTopFive();
        assertEquals("the final score is in the top five", score, top[0]);
        assertEquals("only once", 0, top[1]);
        if (menuKeysAfterWin) {
            key(FIRE); // on the item the menu shows chosen
            awaitState(6, 1000);
        }
        if (scoreOnLeave) {
            int[] leave = {FIRE, RIGHT_SOFT, 0};
            for (int i = 0; i < leave.length; i++) {
                set(c, SCORE, score + i + 1);
                set(c, STATE, 9);
                pause(150);
                if (leave[i] == 0) {
                    tapBack();
                } else {
                    key(leave[i]);
                }
                assertNotEquals(9, state());
            }
            assertArrayEquals("FIRE, Right Soft and Back record the score once each",
                    new int[] {score + 3, score + 2, score + 1, score, 0}, storedTopFive());
        }
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        menu();
        Object running = current();
        tapMenuItem(3);
        awaitEnded(running);
    }

    // ---- the rules --------------------------------------------------------------------------

    /**
     * A walk over all eight step colours, from (0,2) to (0,3). The faint pixel above the start has
     * alpha under 0x80, so the walk does not start there, but it counts in the length.
     */
    static final int[][] WALK = {{0, 2}, {1, 2}, {2, 1}, {2, 0}, {3, 1}, {3, 2}, {2, 3}, {2, 4}, {1, 4}, {0, 3}};

    static int[] walkImage() {
        int r = 0xFF000000, d = 0xFF0000FF, l = 0xFF00FF00, u = 0xFF00FFFF;
        int dr = 0xFFFF0000, ur = 0xFFFFFF00, dl = 0xFFFF00FF, ul = 0xFFFFFFFF, end = 0xFF808080;
        return new int[] {
            0x40000000, 0, dr, 0, 0,
            0, 0, u, d, 0,
            r, ur, 0, dl, 0,
            end, 0, d, 0, 0,
            0, ul, l, 0, 0};
    }

    @Test
    public void pathIsReadFromTheLevelImage() throws Exception {
        menu();
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createRGBImage(walkImage(), 5, 5, true);
        Object path = type(c, PATH_CLASS).getConstructors()[0].newInstance(image, pathOffset, 7);
        assertEquals("non-zero pixels plus one", 12, getInt(path, PATH_LENGTH));
        int[] xs = (int[]) get(path, PATH_X), ys = (int[]) get(path, PATH_Y);
        for (int i = 0; i < WALK.length; i++) {
            assertEquals("x of point " + i, WALK[i][0] + pathOffset, xs[i]);
            assertEquals("y of point " + i, WALK[i][1] + 7, ys[i]);
        }
        assertEquals("the end of the track is off screen", -100, xs[10]);
        assertEquals(-100, ys[11]);
    }

    @Test
    public void aimTablesHoldEachDegree() throws Exception {
        assumeTrue("the version aims with another's tables", TRIG_CLASS != null);
        c = start(midlet, device, canvasClass);
        for (int t = 0; t < TRIG.length; t++) {
            long[] table = (long[]) get(type(c, TRIG_CLASS), TRIG[t]);
            assertEquals(91, table.length);
            for (int degree = 0; degree <= 90; degree++) {
                double r = Math.toRadians(degree);
                double[] value = {Math.sin(r), Math.cos(r), Math.tan(r), 1 / Math.sin(r), 1 / Math.cos(r), 1 / Math.tan(r)};
                if (table[degree] >= 0) { // a negative entry stands where the value has no bound
                    assertEquals(TRIG[t] + " of " + degree, 10000 * value[t], table[degree], 1);
                }
            }
        }
    }

    @Test
    public void fontGlyphsLieInStripOrder() throws Exception {
        assumeTrue("the version draws with another's font", FONT_CLASS != null);
        c = start(midlet, device, canvasClass);
        for (String offsets : FONT_OFFSETS) {
            int[] x = (int[]) get(type(c, FONT_CLASS), offsets);
            for (int i = 1; i < x.length; i++) {
                assertTrue(offsets + ": glyph " + i + " lies after the one before", x[i] > x[i - 1]);
            }
        }
    }

    @Test
    public void touchSetsTheAngleAndTheShotFliesThere() throws Exception {
        menu();
        Object g = play(0);
        int[][] offsets = {{0, -100}, {100, -100}, {100, 60}, {-90, 40}, {-100, -100}, {100, -1}, {10, 100}};
        for (int[] o : offsets) {
            await("the gun to be ready", 3000, () -> getInt(c, FIRED) == 0);
            tap(width() / 2 + o[0], height() / 2 + o[1]);
            double bearing = Math.toDegrees(Math.atan2(o[0], -o[1]));
            double off = Math.IEEEremainder(getInt(c, ANGLE) - bearing, 360);
            assertEquals("angle towards " + o[0] + "," + o[1], 0, off, 2);
            pause(100);
            Object s = shot(g);
            double flight = Math.toDegrees(Math.atan2(getNum(s, SHOT_VY), getNum(s, SHOT_VX)) - Math.atan2(o[1], o[0]));
            assertEquals("the shot flies towards " + o[0] + "," + o[1], 0, Math.IEEEremainder(flight, 360), 6);
        }
        await("the gun to be ready", 3000, () -> getInt(c, FIRED) == 0);
        int angle = getInt(c, ANGLE);
        tap(width() / 2, height() / 2 - 100);
        assertEquals("a touch straight above the gun keeps the angle", angle, getInt(c, ANGLE));
    }

    /** Lays a chain, puts the shot on one of its balls and lets the game run until it settles. */
    private void hit(Object g, int ballHit, int shotColour, int... colours) throws Exception {
        setPaused(true);
        layChain(g, colours);
        aimShot(g, ballHit, shotColour);
        setPaused(false);
        pause(600);
        setPaused(true);
    }

    /** Puts the shot, standing still, where a ball of the laid chain will be after a step. */
    private void aimShot(Object g, int ballHit, int shotColour) throws Exception {
        Object s = shot(g);
        set(s, SHOT_COLOUR, shotColour);
        set(c, ANGLE, 0);
        setNum(s, SHOT_VX, 0);
        setNum(s, SHOT_VY, 0);
        int index = getInt(ball(g, ballHit), BALL_INDEX) + 1;
        setNum(s, SHOT_X, pathX()[index]);
        setNum(s, SHOT_Y, pathY()[index]);
    }

    @Test
    public void shotIsInsertedAndRunsOfThreeAreRemoved() throws Exception {
        menu();
        Object g = play(0);
        set(c, SCORE, 0);
        hit(g, 1, 1, 0, 1, 1, 2, 3);
        assertArrayEquals("the run the shot made is gone", new int[] {0, 2, 3}, colours(g));
        assertEquals(3 * pointsPerBall, getInt(c, SCORE));
        assertEquals("freed slots are empty", -1, getInt(ball(g, 3), BALL_COLOUR));

        hit(g, 1, 1, 0, 1, 2, 3);
        assertArrayEquals("a pair stays, behind the ball it hit", new int[] {0, 1, 1, 2, 3}, colours(g));
        assertEquals(3 * pointsPerBall, getInt(c, SCORE));

        hit(g, 2, 2, 1, 3, 2, 2);
        assertArrayEquals("a run at the tail goes too", new int[] {1, 3}, colours(g));
        assertEquals(6 * pointsPerBall, getInt(c, SCORE));

        setPaused(true);
        layChain(g, 0, 1, 2, 2, 2);
        for (int i = 2; i < 5; i++) {
            set(ball(g, i), BALL_DESTROY, 1);
        }
        aimShot(g, 1, 3);
        setPaused(false);
        pause(600);
        setPaused(true);
        assertArrayEquals("a run blasting behind the hit ball blasts on behind the shot", new int[] {0, 1, 3}, colours(g));

        // one step a frame, so that the insert is the frame's last move before the balls are drawn
        setPaused(true);
        int last = getInt(get(c, PATH), PATH_LENGTH) - 1;
        layChainFrom(g, last - 4, 0, 1);
        set(ball(g, 1), BALL_INDEX, last - 30);
        set(g, SPEED, 1);
        aimShot(g, 1, 2);
        setPaused(false);
        awaitState(7, 3000);
        assertNoErrors();
    }

    @Test
    public void topFiveKeepsTheBestScoresInOrder() throws Exception {
        assumeTrue("the version keeps its scores with another's code", STORE_INSERT != null);
        menu();
        Class store = type(c, STORE_CLASS);
        for (int score : new int[] {300, 500, 100, 500, 700, 50, 200, 200}) {
            call(store, STORE_INSERT, score);
        }
        int[] expected = {700, 500, 500, 300, 200};
        assertArrayEquals(expected, Arrays.copyOf((int[]) get(store, "topScores"), 5));
        assertArrayEquals("the store holds the same", expected, storedTopFive());
    }

    /** Wraps the text the way the version's help does, giving its lines. */
    protected String[] wrap(String text) throws Exception {
        Object help = get(c, HELP);
        call(help, HELP_WRAP, text);
        return Arrays.copyOf((String[]) get(help, HELP_LINES), getInt(help, HELP_COUNT));
    }

    protected int textWidth(String text) throws Exception {
        return (Integer) call(type(c, "Prilator.mfont"), "stringWidth", text, 0);
    }

    @Test
    public void helpTextWrapsAtWordsWithinTheWidth() throws Exception {
        menu();
        String words = "Get 3 or more balls of the same color in a row and the track will shorten.";
        String text = words + "\nStop WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW end";
        String[] lines = wrap(text);
        assertEquals("the text is kept whole", text.replace("\n", ""), String.join("", lines));
        assertWrapped(lines, words);
        assertTrue("a line break ends a line", lines[Arrays.asList(lines).indexOf("Stop ") - 1].endsWith("shorten."));
        assertTrue("a word wider than a line is cut", lines.length >= 7);
    }

    /** Every line fits the help's width, and none of the words splits across two lines. */
    protected void assertWrapped(String[] lines, String words) throws Exception {
        for (String line : lines) {
            assertTrue("'" + line + "' fits", textWidth(line.trim()) <= helpWidth);
        }
        for (String word : words.split(" ")) {
            boolean whole = false;
            for (String line : lines) {
                whole |= (" " + line + " ").contains(" " + word + " ");
            }
            assertTrue("'" + word + "' is not split", whole);
        }
    }
}
