/*
 * Runs the whole game screen as a state machine: the int state decides what paint draws and how
 * key and pointer input is read, through logo, splash, main menu, help, level select, high scores,
 * play, game over, level complete, congratulations and continue. run polls every 40 ms, moves from
 * logo to splash to menu on timers, and calls repaint. paint draws the current state and also
 * counts down transitionDelay to switch to nextState. The key and pointer handlers change state,
 * menuIndex and subState, start each level by building a new SpinnerCanvas over this canvas, and
 * store scores and unlocked levels through SaveData's static methods. During play, a tap or the
 * aim offset becomes a shot angle, and the move flags record which direction keys are held.
 */
package calrarex;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreNotOpenException;

import Prilator.mfont;
import Prilator.mmath;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {

    /**
     * Set while left or up is held during play. moveRight is set for right or down. A press sets
     * at most one of the two, and a release, a shot or a level start clears both.
     */
    boolean moveLeft = false;
    boolean moveRight = false;
    /** 0 logo, 1 splash, 2 main menu, 3 help, 4 playing, 5 level select, 6 high scores,
     *  7 game over, 8 level complete, 9 congratulations, 10 blank, 11 dialog, 12 continue */
    int state;
    /**
     * Cleared when '4'/LEFT or '6'/RIGHT is released during play. Nothing else in this class sets
     * it.
     */
    public int turnStep = 0;
    /** in the main menu: 0 Play, 1 highscore, 2 help, 3 exit */
    private int subState = 0;
    /**
     * Size of blastFrames. loadImages fills five frames, named /blast00.png to /blast04.png.
     */
    public int blastFrameCount = 5;
    /**
     * Shot direction in degrees, set whenever a shot is aimed by tap or by key. Each quadrant
     * branch adds its own base to the value from mmath.check_tan: none, 269 capped at 359, 180, or
     * 180 minus the value.
     */
    public int angle = 0;
    /**
     * When true, paint skips the white clear and shows only the play button instead of the game. A
     * tap on that button, or '0'/-6, resumes.
     */
    public boolean paused = false;
    /**
     * Highlighted entry read by paint. Its meaning depends on state: 0 to 3 in the main menu, 1 to
     * 10 for level-select cells (one more than the level index), and 50 after a press on back in
     * level select, which matches no cell.
     */
    private int menuIndex = 0;
    /**
     * Hit-box origins for the four main-menu entries. These starting values hold only until the
     * first menu paint, which recomputes all eight from the screen and image sizes.
     */
    private int newGameX = 14;
    private int newGameY = 272;
    private int highScoreX = 491;
    private int highScoreY = 278;
    private int helpX = 0;
    private int helpY = 0;
    private int exitX = 591;
    private int exitY = 314;
    /**
     * Back-button hit box shared by every state: a 32 by 32 square at (208, 288). It stays fixed,
     * unlike the menu entries.
     */
    private int backX = 208;
    private int backY = 288;
    private int backWidth = 32;
    private int backHeight = 32;
    /**
     * 0-based index of the current level, used to index levelMaps and levelPreviews. The result
     * screens show level + 1.
     */
    int level = 10;
    /**
     * Cached count from countUnlockedLevels. Level select treats the first unlockedLevels cells as
     * open.
     */
    private int unlockedLevels = 10;
    /**
     * 0 lets a new shot be aimed, and the aim handlers set it to 1 once angle is computed. A shot
     * may also start while ball 0 of gameplay sits exactly at the screen centre.
     */
    int shotState = 0;
    /**
     * Offset of the aim target from the screen centre. keyPressed adds half the screen size to get
     * the aimed point.
     */
    int aimX = 0;
    int aimY = 0;
    /**
     * Level-select layout: 0-based cell i sits at (gridX + (i % 2) * gridSpacing, gridY + (i / 2)
     * * gridSpacing). That gives two columns by five rows, and cell 5 lands at (120, 140).
     */
    private int gridX = 60;
    private int gridY = 20;
    private int gridSpacing = 60;
    int score = 0;
    PathFromImage board;
    /**
     * Rebuilt for every level start and replay. paint hands drawing to it in state 4, and the aim
     * checks read its balls[0] position.
     */
    private SpinnerCanvas gameplay;
    /** A custom font strip image containing the digits 0-9 */
    private Image fontStrip;

    /** offsets and widths of each digit in fontStrip (not used for drawing) */
    private static final int[] digitWidthOffsets = {0, 28, 52, 79, 105, 135, 160, 187, 212, 238};
    private static final int[] digitWidths = {18, 14, 18, 17, 20, 16, 15, 16, 16, 16};
    /** splash image for splash/mainmenu  screen */
    private Image splashImage;
    /** logo image for first screen */
    private Image logoImage;
    Image backgroundImage;
    private Image lockImage;
    private Image unlockImage;
    private Image unlockSelectedImage;
    private Image lockSelectedImage;
    private Image newGameImage;
    private Image exitImage;
    private Image highScoreImage;
    private Image helpImage;        
    private Image menuImage;
    private Image menuBaseImage;
    /** Back button image  - needed almost all subState screen */
    Image backImage;
    private Image scoreImage;
    Image gunImage;
    private Image scoreBoardImage;
    private Image congratulationImage;		// congratulation image for all levels completed
    private Image gameOverImage;
    private Image nextLevelImage;
    private Image upButtonImage;
    private Image downButtonImage;
    private Image upSelectedImage;
    private Image downSelectedImage;
    Image arrowImage;
    Image playImage;
    Image pauseImage;
    private Image replayImage;		// replay image for game over
    private Image clickToPlayImage;		// click to play for level completed
    private Image continueImage;// continue image for resume screen
    private Image okImage; 		// ok image	in help
    private Image levelTitleImage;		// level title image
    /** dialog - paged-text dialog used for the help instructions */
    private PagedTextCanvas dialog;
    /**
     * Countdown consumed at the end of paint. Set to 3, it switches state to nextState on the
     * third paint afterwards and resets subState to 0. A value of 0 means no switch is pending.
     */
    private int transitionDelay = 0;
    private int nextState = 0;
    /** x offset of the level path on screen */
    public int pathOffset = 24;
    public int extraBalls = 0;
    private SaveData saveData;
    /**
     * Kept for Display.getDisplay and for notifyDestroyed when Exit is chosen.
     */
    private MIDlet midlet;

    /**
     * Level 0 is unlocked before the first count, so the first level-select cell is open. Images
     * must be loaded before the PagedTextCanvas is built, because its arguments are those image
     * fields. If any image fails to load, the IOException leaves the constructor.
     */
    public GameCanvas(MIDlet midlet) throws IOException, RecordStoreNotOpenException {
        this.midlet = midlet;
        saveData = new SaveData();
        subState = 1;
        SaveData.unlockLevel(0, true);
        unlockedLevels = countUnlockedLevels();
        // level starts as index 1. Starting a level from level select or the menu replaces it.
        level = 1;
        this.setFullScreenMode(true);

        // Set state to start mode
        state = 0;
        // Load all the images
        loadImages();

        new mfont();

        dialog = new PagedTextCanvas(
                " ", splashImage, 0, 0,
                upButtonImage, downButtonImage, upSelectedImage, downSelectedImage,
                helpImage, menuImage);

        Display.getDisplay(this.midlet);
        InputProbe probe = new InputProbe(this);
        probe.hasPointerEvents();
        // The logo timer in run measures from this moment.
        startTime = System.currentTimeMillis();
    }

    /**
     * Loads every image resource. A missing file makes Image.createImage throw IOException, which
     * stops the loading. The two level arrays use different names: levelMaps[i] comes from
     * /level0N.png and levelPreviews[i] from /levelN.png, with N = i + 1. So i = 9 gives
     * /level010.png and /level10.png.
     */
    private void loadImages() throws IOException {
        backgroundImage = Image.createImage("/bg.jpg");

        fontStrip = Image.createImage("/fontstrip.png");
        splashImage = Image.createImage("/splash.jpg");
        logoImage = Image.createImage("/logo.png");
        lockImage = Image.createImage("/lock.png");
        unlockImage = Image.createImage("/unlock.png");
        unlockSelectedImage = Image.createImage("/unlockselect.png");
        lockSelectedImage = Image.createImage("/lockse.png");
        newGameImage = Image.createImage("/newgame.png");
        exitImage = Image.createImage("/exit.png");
        highScoreImage = Image.createImage("/highscore.png");
        helpImage = Image.createImage("/help.png");        
        
        Image.createImage("/level.jpg");

        scoreImage = Image.createImage("/score.png");
        gunImage = Image.createImage("/gun.jpg");
        levelTitleImage = Image.createImage("/level.png");
        scoreBoardImage = Image.createImage("/score_bord.jpg");
        congratulationImage = Image.createImage("/congratulation.png");
        gameOverImage = Image.createImage("/gameover.png");
        nextLevelImage = Image.createImage("/nextlevel.png");
        backImage = Image.createImage("/back.jpg");
        clickToPlayImage = Image.createImage("/clicktoplay.png");
        continueImage = Image.createImage("/continue.png");        
        levelMaps = new Image[10];
        levelPreviews = new Image[10];
        for (int i = 0; i < 10; i++) {
            levelMaps[i] = Image.createImage("/level0" + (i + 1) + ".png");
        }
        for (int i = 0; i < 10; i++) {
            levelPreviews[i] = Image.createImage("/level" + (i + 1) + ".png");
        }

        // Four colours with six animation frames each, indexed 0 to 5, while the frame files are
        // numbered 1 to 6.
        redBalls = new Image[6];
        yellowBalls = new Image[6];
        blueBalls = new Image[6];
        greenBalls = new Image[6];
        for (int i = 0; i < 6; i++) {
            redBalls[i] = Image.createImage("/ball/Red/Red_" + (i + 1) + ".png");
            yellowBalls[i] = Image.createImage("/ball/Yellow/yellow_" + (i + 1) + ".png");
            blueBalls[i] = Image.createImage("/ball/Blue/blue_" + (i + 1) + ".png");
            greenBalls[i] = Image.createImage("/ball/Green/green_" + (i + 1) + ".png");
        }
        blastFrames = new Image[blastFrameCount];
        for (int i = 0; i < 5; i++) {
            blastFrames[i] = Image.createImage("/blast0" + i + ".png");
        }
        menuBaseImage = Image.createImage("/menubase.png");
        menuImage = Image.createImage("/menu.jpg");
        upButtonImage = Image.createImage("/up.png");
        downButtonImage = Image.createImage("/down.png");
        upSelectedImage = Image.createImage("/upsel.png");
        downSelectedImage = Image.createImage("/downsel.png");
        arrowImage = Image.createImage("/arrow1.png");
        playImage = Image.createImage("/play.jpg");
        pauseImage = Image.createImage("/pause.jpg");
        okImage = Image.createImage("/ok.jpg");
        Image.createImage("/oksel.jpg");
        replayImage = Image.createImage("/replay.png");
        
    }

    /**
     * Acts on finger releases. In play it toggles pause, leaves for level select, or aims a shot
     * at the tapped point. Elsewhere it completes the choice the matching press highlighted. Level
     * starts and score recording happen here, while pointerPressed handles the other screens and
     * the highlighting.
     */
    public final void pointerReleased(int x, int y) {
        switch (state) {
            case 4:

                // The pause control's hit area is the play image doubled and anchored at the
                // bottom-left: x runs from 0 to twice its width, over the bottom twice its height.
                if (paused) {
                    if (isInside(x, y, backX, backY, backWidth, backHeight)) {
                        paused = false;
                        state = 5;
                        menuIndex = 0;
                    } else if (isInside(x, y, 0, getHeight() - (playImage.getHeight() << 1), playImage.getWidth() << 1, playImage.getHeight() << 1)) {
                        paused = false;
                    }
                } else {
                    if (isInside(x, y, 0, getHeight() - (playImage.getHeight() << 1), playImage.getWidth() << 1, playImage.getHeight() << 1)) {
                        paused = true;
                    } else if (isInside(x, y, backX, backY, backWidth, backHeight)) {
                        paused = false;
                        state = 5;
                        menuIndex = 0;
                    } else if (shotState == 0 || (gameplay.balls[0].posX == getWidth() / 2 && gameplay.balls[0].posY == getHeight() / 2)) {
                        if (shotState != 1) {
                            long xRight;
                            long yTop;
                            long dx;
                            long dy;
                            // The tap is classed by quadrant around the centre: a point on the
                            // vertical centre line counts as left, and one on the horizontal line
                            // as lower. The slope goes to mmath.check_tan scaled by 10000 and
                            // computed in long, so 10000 * dy cannot overflow. A tap 50 right of
                            // and 50 above the centre gives 10000 in the upper-right branch.
                            if (x > this.getWidth() / 2) {
                                xRight = 1;
                            } else {
                                xRight = 0;
                            }
                            if (y > this.getHeight() / 2) {
                                yTop = 0;
                            } else {
                                yTop = 1;
                            }
                            if (xRight == 1 && yTop == 1) {
                                dy = this.getHeight() / 2 - y;
                                // When dx is 0 (a tap straight above or below the centre), the
                                // division is skipped and angle keeps its previous value.
                                if ((dx = x - this.getWidth() / 2) != 0) {
                                    this.angle = mmath.check_tan((10000 * dy) / dx, 1);
                                    // A result of -1 from check_tan is taken as 0, in this
                                    // quadrant only.
                                    if (this.angle == -1) {
                                        this.angle = 0;
                                    }
                                }
                            } else if (xRight == 0 && yTop == 1) {
                                dy = this.getHeight() / 2 - y;
                                if ((dx = this.getWidth() / 2 - x) != 0) {
                                    this.angle = mmath.check_tan((10000 * dy) / dx, 1);
                                    // Upper-left: the result is mirrored as 90 minus it, then 269
                                    // is added and the total capped at 359. A result of 45 gives
                                    // 314.
                                    this.angle = 90 - this.angle;
                                    this.angle += 269;
                                    if (this.angle > 359) {
                                        this.angle = 359;
                                    }
                                }


                            } else if (xRight == 0 && yTop == 0) {
                                dy = y - this.getHeight() / 2;
                                if ((dx = this.getWidth() / 2 - x) != 0) {
                                    this.angle = mmath.check_tan((10000 * dy) / dx, 1);
                                    // Lower-left: 180 is added, so a result of 45 gives 225.
                                    this.angle += 180;
                                }
                            } else if (xRight == 1 && yTop == 0) {
                                dy = y - this.getHeight() / 2;
                                if ((dx = x - this.getWidth() / 2) != 0) {
                                    this.angle = mmath.check_tan((10000 * dy) / dx, 1);
                                    // Lower-right: 180 minus the result, so 45 gives 135.
                                    this.angle = 90 - this.angle;
                                    this.angle += 90;
                                }
                            }

                            // Starting the shot clears both move flags, as a key release would.
                            shotState = 1;
                            moveLeft = false;
                            moveRight = false;
                        }
                    } else if (isInside(x, y, backX, backY, backWidth, backHeight)) {
                        paused = false;
                        state = 2;
                        menuIndex = 0;
                    }
                }
                break;
            case 11:
                // The dialog sees the release first. A release on the back button then returns to
                // the menu.
                dialog.pointerPressed(x, y);
                if (isInside(x, y, backX, backY, backWidth, backHeight)) {

                    menuIndex = 0;
                    state = 2;

                    break;
                }
                break;
            case 5:
                if (isInside(x, y, backX, backY, backWidth, backHeight)) {

                    menuIndex = 0;
                    state = 2;
                    break;
                } else if (menuIndex < unlockedLevels + 1) {
                    // Cells sit two per row, in column i % 2 and row i / 2. With gridX 60, gridY
                    // 20 and spacing 60, cell 3 is at (120, 80). Here i is used directly as the
                    // 0-based level, and only the unlockedLevels open cells are looked at.
                    for (int i = 0; i < unlockedLevels; i++) {
                        if (isInside(x, y,
                                (gridX + ((i % 2) * (gridSpacing))),
                                (gridY + ((i / 2) * (gridSpacing))),
                                unlockImage.getWidth(), unlockImage.getHeight())) {

                            // Starting a level clears the score and both move flags, then builds a
                            // fresh SpinnerCanvas before entering play.
                            score = 0;
                            level = i;
                            moveLeft = false;
                            moveRight = false;
                            try {
                                gameplay = new SpinnerCanvas(this);
                            } catch (IOException e) {
                            }
                            subState = 0;
                            state = 4;

                            break;

                        }
                    }
                }
                break;
            case 6:
                if (isInside(x, y, backX, backY, backWidth, backHeight)) {
                    menuIndex = 0;
                    state = 2;
                    break;
                }
                break;
            case 7:
                // The replay area is the replay image's position with doubled width and height. A
                // replay records the score, clears it and restarts the same level, since level is
                // unchanged.
                if (isInside(x, y, (getWidth() - replayImage.getWidth()) / 2, (getHeight() / 3) + 5, replayImage.getWidth() << 1, replayImage.getHeight() << 1)) {
                    moveLeft = false;
                    moveRight = false;
                    SaveData.insertScore(score);
                    score = 0;
                    try {
                        gameplay = new SpinnerCanvas(this);
                    } catch (IOException e) {
                    }
                    subState = 0;
                    state = 4;
                }
                // A release on back records the score and goes to level select.
                if (isInside(x, y, backX, backY, backWidth, backHeight)) {
                    SaveData.insertScore(score);
                    menuIndex = 0;
                    state = 5;

                    break;
                }
                break;
            case 8:



                // Every release in this state leaves it, including one on the back button: the
                // score is recorded and level advances. For example, finishing level 2 with 4
                // levels counted gives level 3, sets unlockedLevels to 3 and calls unlockLevel(3)
                // before the recount.
                SaveData.insertScore(score);
                level++;
                if (unlockedLevels <= level + 1) {
                    unlockedLevels = level;
                    SaveData.unlockLevel(unlockedLevels, true);
                }
                unlockedLevels = countUnlockedLevels();

                // The advance above has already happened, so back returns to the menu with the
                // next level unlocked.
                if (isInside(x, y, backX, backY, backWidth, backHeight)) {


                    menuIndex = 0;
                    state = 2;

                    break;
                } else {
                    try {
                        moveLeft = false;
                        moveRight = false;
                        score = 0;
                        gameplay = new SpinnerCanvas(this);
                    } catch (IOException e) {
                    }
                    subState = 0;
                    state = 4;
                }
                break;

        }
    }

    /** 
     * Handle pointer presses on the menus, dialogs and result screens */
    public final void pointerPressed(int x, int y) {
        // Presses in help, the main menu, high scores, congratulations and continue change state
        // directly. In level select, play, game over and level complete, they only set menuIndex.
        switch (state) {
            case 3:
                dialog.pointerPressed(x, y);
                // The OK area is the bottom-right corner, sized at twice okImage's width in both
                // directions.
                if (isInside(x, y, getWidth() - (okImage.getWidth() << 1), getHeight() - (okImage.getHeight() << 1), okImage.getWidth() << 1, okImage.getWidth() << 1)) {
                    menuIndex = 0;
                    state = 2;
                }
                break;
            case 2:
                try {
                    // menuIndex is zeroed first, and the high-score, help and exit branches set
                    // their own value, so the menu paint during the delay highlights the tapped
                    // entry. The hit boxes use the origins the last menu paint computed, with the
                    // same +14 to +18 y offsets the paint uses.
                    menuIndex = 0;
                    if (isInside(x, y, newGameX, newGameY + 14, newGameImage.getWidth(), newGameImage.getHeight())) {
                        unlockedLevels = countUnlockedLevels();
                        nextState = 5;
                        // Three paints later, paint switches to level select (see
                        // transitionDelay).
                        transitionDelay = 3;
                    } else if (isInside(x, y, highScoreX, highScoreY + 15, highScoreImage.getWidth(), highScoreImage.getHeight())) {
                        // SaveData.openTopFive is called before the switch; paint for state 6
                        // reads SaveData.topScores.
                        SaveData.topFiveLoaded = true;
                        SaveData.openTopFive();
                        nextState = 6;
                        transitionDelay = 3;
                        menuIndex = 1;
                    } else if (isInside(x, y, helpX, helpY + 17, exitImage.getWidth(), exitImage.getHeight())) {
                        nextState = 3;
                        transitionDelay = 3;
                        menuIndex = 2;
                        // The help text is laid out into the dialog now, before the state changes,
                        // so it is in place when paint for state 3 calls dialog.paint.
                        dialog.layoutText("Get 3 or more balls of the same color in a row and the track will shorten. "
                                + "Stop the track of balls before it reaches the end of the line or it's game over."
                                + "Press Ok Key to throw the ball on the track in the direction of your Target."
                                + "Use Track pad or Track Ball to move the target in up/down/left/right direction."
                                + "Enjoy the multiple challenging levels.\n");
                    } else if (isInside(x, y, exitX, exitY + 18, exitImage.getWidth(), exitImage.getHeight())) {
                        midlet.notifyDestroyed();
                    }
                } catch (Exception e) {


                }
                break;

            case 5:

                // All ten cells are tested, locked ones too, so a press on a locked cell
                // highlights it with the lock-selected image. The release decides whether the
                // level starts.
                for (int i = 0; i < 10; i++) {


                    if (isInside(x, y,
                            (gridX + ((i % 2) * (gridSpacing))),
                            (gridY + ((i / 2) * (gridSpacing))), unlockImage.getWidth(), unlockImage.getHeight())) {


                        menuIndex = i + 1;

                        break;


                    }
                }
                if (isInside(x, y, backX, backY, backWidth, backHeight)) {

                    // 50 matches no cell, so no button is highlighted, and it fails the release's
                    // menuIndex test (50 is not below unlockedLevels + 1).
                    menuIndex = 50;

                    break;
                }
                break;
            case 6:
                if (isInside(x, y, getWidth() - (okImage.getWidth() << 1), getHeight() - (okImage.getHeight() << 1), okImage.getWidth() << 1, okImage.getWidth() << 1)) {
                    menuIndex = 0;
                    state = 2;
                    break;

                }
                break;
            case 4:
                if (isInside(x, y, backX, backY, backWidth, backHeight)) {
                    menuIndex = 5;
                    break;
                }
                break;
            case 7:
                // Any tap away from the screen edges counts, because isInside excludes them. The
                // release that leaves records the score.
                if (isInside(x, y, 0, 0, getWidth(), getHeight())) {
                    menuIndex = 5;
                    break;
                }
                break;
            case 8:
                if (isInside(x, y, (getWidth() - replayImage.getWidth()) / 2, (getHeight() / 3) + 5, replayImage.getWidth() << 1, replayImage.getHeight() << 1)) {
                    menuIndex = 5;
                    break;
                }
                break;
            case 9:
                // A press on the congratulation image records the score and returns to the main
                // menu.
                if (isInside(x, y, (getWidth() - congratulationImage.getWidth()) / 2, (getHeight() - congratulationImage.getHeight()) / 2, congratulationImage.getWidth(), congratulationImage.getHeight())) {
                    unlockedLevels = countUnlockedLevels();
                    SaveData.insertScore(score);
                    subState = 0;
                    state = 2;
                }
                // Back unlocks the level whose index equals the current count (with four counted,
                // index 4), recounts, records the score and opens level select.
                if (isInside(x, y, backX, backY, backWidth, backHeight)) {
                    menuIndex = 0;
                    SaveData.unlockLevel(unlockedLevels, true);
                    unlockedLevels = countUnlockedLevels();
                    SaveData.insertScore(score);
                    state = 5;

                    break;
                }
                break;
            case 12:


                // Any tap on the continue screen, edges aside, resumes play.
                if (this.isInside(x, y, 0, 0, this.getWidth(),
                        this.getHeight())) {
                    paused = false;
                    state = 4;
                }
                break;

        }
    }

    /** 
     * Returns the number of unlocked levels */
    private static int countUnlockedLevels() {
        int unlockedLevels = 0;
        // Checks the flags for the ten indices 0 to 9, so the result ranges from 0 to 10 and gaps
        // are not noticed: with levels 0 and 3 open it returns 2.
        for (int i = 0; i <= 9; i++) {
            if (SaveData.isLevelUnlocked(i) == true) {
                unlockedLevels++;
            }
        }
        return unlockedLevels;
    }

    /**
     * Strict comparisons on all four sides leave the edges out: an area at x 10 with width 20
     * accepts x from 11 to 29 only. A zero or negative size never matches. Every hit box in the
     * pointer handlers goes through here.
     */
    private static boolean isInside(int x, int y, int areaX, int areaY, int areaWidth, int areaHeight) {
        // Check the x Co-ordinate
        if (x > areaX && x < areaX + areaWidth) {
            // It is within x limit now check for y limit
            if (y > areaY && y < (areaY + areaHeight)) {
                return true;
            }
            return false;
        }
        return false;
    }

    protected final void keyReleased(int key) {
        // The game action is read from the raw code before any remapping, so or and key can
        // disagree. Each branch below tests both.
        int or = getGameAction(key);
        int mapped = 0;
        // When none of the ten digit keys maps to a game action, letter keys are rewritten to the
        // digit codes the switch tests: 'r', 't', 'y' to '1' to '3', 'f', 'g', 'h' to '4' to '6',
        // 'v', 'b', 'n' to '7' to '9', 'j' to 35, 'u' to 42 and key 109 to '0'. The mapped flag
        // stops a rewritten code from being rewritten again.
        if ((getGameAction('0') == 0) && (getGameAction('1') == 0) && (getGameAction('2') == 0) && (getGameAction('3') == 0) && (getGameAction('4') == 0) && (getGameAction('5') == 0) && (getGameAction('6') == 0) && (getGameAction('7') == 0) && (getGameAction('8') == 0) && (getGameAction('9') == 0)) {

            if (key == 'j') {
                key = 35;
                mapped = 1;
            }

            if (key == 'u') {
                key = 42;
                mapped = 1;
            }

            if (key == 109) {
                key = 48;
                mapped = 1;
            }
            if (key == 'r') {
                key = 49;
                mapped = 1;

            }
            if (key == 't') {	// 2

                key = 50;

                mapped = 1;
            }
            if (key == 'y' && mapped == 0) //3
            {
                key = 51;
                mapped = 1;
            }
            if (key == 'f' && mapped == 0) //4
            {
                key = 52;
                mapped = 1;
            }
            if (key == 'g' && mapped == 0) //5
            {
                key = 53;
                mapped = 1;
            }
            if (key == 'h' && mapped == 0) //6
            {
                key = 54;
                mapped = 1;
            }
            if (key == 'v' && mapped == 0) //7
            {
                key = 55;
                mapped = 1;
            }
            if (key == 'b' && mapped == 0) //8
            {
                key = 56;
                mapped = 1;
            }
            if (key == 'n' && mapped == 0) //9
            {
                key = 57;
            }
        }
        switch (state) {

            case 4:

                // Only state 4 reacts to releases, and any of the four directions stops movement.
                // Releasing '4'/LEFT or '6'/RIGHT also clears turnStep, while '2'/UP and '8'/DOWN
                // only stop movement. The game actions are 1 UP, 2 LEFT, 5 RIGHT, 6 DOWN and 8
                // FIRE.
                if (key != 52 && or != 2) {
                    if (key != 54 && or != 5) {
                        if (key != 50 && or != 1) {
                            if (key != 56 && or != 6) {
                                break;
                            } else {
                                moveLeft = false;
                                moveRight = false;
                                break;
                            }
                        } else {
                            moveLeft = false;
                            moveRight = false;

                            break;
                        }
                    } else {
                        moveLeft = false;
                        moveRight = false;
                        turnStep = 0;
                        break;
                    }

                } else {
                    moveLeft = false;
                    moveRight = false;
                    turnStep = 0;

                    break;
                }
        }
    }

    /**
     * Same game-action read and letter remap as keyReleased, then a switch on state. Codes 50, 52,
     * 53, 54 and 56 are '2', '4', '5', '6' and '8'. -7 and -6 are raw device key codes, tested
     * next to the game actions.
     */
    protected final void keyPressed(int key) {

        int or = getGameAction(key);//get the mapped code of the key

        int mapped = 0;
        if ((getGameAction('0') == 0) && (getGameAction('1') == 0) && (getGameAction('2') == 0) && (getGameAction('3') == 0) && (getGameAction('4') == 0) && (getGameAction('5') == 0) && (getGameAction('6') == 0) && (getGameAction('7') == 0) && (getGameAction('8') == 0) && (getGameAction('9') == 0)) {

            if (key == 'j') {
                key = 35;
                mapped = 1;
            }

            if (key == 'u') {
                key = 42;
                mapped = 1;
            }

            if (key == 109) {
                key = 48;
                mapped = 1;
            }
            if (key == 'r') {
                key = 49;
                mapped = 1;

            }
            if (key == 't') {	// 2

                key = 50;

                mapped = 1;
            }
            if (key == 'y' && mapped == 0) //3
            {
                key = 51;
                mapped = 1;
            }
            if (key == 'f' && mapped == 0) //4
            {
                key = 52;
                mapped = 1;
            }
            if (key == 'g' && mapped == 0) //5
            {
                key = 53;
                mapped = 1;
            }
            if (key == 'h' && mapped == 0) //6
            {
                key = 54;
                mapped = 1;
            }
            if (key == 'v' && mapped == 0) //7
            {
                key = 55;
                mapped = 1;
            }
            if (key == 'b' && mapped == 0) //8
            {
                key = 56;
                mapped = 1;
            }
            if (key == 'n' && mapped == 0) //9
            {
                key = 57;
            }
        }

        switch (state) {
            case 1:
                // Any key leaves the splash for the menu before run's 3000 ms timer runs out.
                state = 2;
                break;
            case 2:
                // Up and down step menuIndex through 0 to 3 with wrap-around: up from 0 gives 3,
                // and down from 3 gives 0.
                if (key == 50 || or == 1) {
                    // shift menu index
                    switch (state) {
                        case 2:
                            menuIndex--;
                            if (menuIndex < 0) {
                                menuIndex = 3;
                            }

                            break;

                    }
                    break;
                }
                if (key == 56 || or == 6) {
                    // shift menu index
                    switch (state) {
                        case 2:
                            menuIndex++;
                            if (menuIndex > 3) {
                                menuIndex = 0;
                            }

                            break;

                    }
                    break;
                }
                // Fire, but not left or right, acts on subState, which the last menu paint copied
                // from menuIndex, so it runs the highlighted entry. Play and high scores switch at
                // once, while help goes through the transition delay.
                if (key != 52 && or != 2 && key != 54 && or != 5 && (key == 53 || or == 8)) {
                    switch (subState) {

                        case 0:
                            // Level 0 is unlocked again before counting. menuIndex 1 highlights
                            // its cell.
                            SaveData.unlockLevel(0, true);
                            unlockedLevels = countUnlockedLevels();
                            menuIndex = 1;
                            state = 5;

                            subState = 1;
                            break;
                        case 1:
                            state = 6;
                            SaveData.getHighScore(1);
                            subState = 1;
                            break;
                        case 2:
                            nextState = 3;
                            transitionDelay = 3;
                            menuIndex = 2;
                            dialog.layoutText("Get 3 or more balls of the same color in a row and the track will shorten. "
                                + "Stop the track of balls before it reaches the end of the line or it's game over."
                                + "Press Ok Key to throw the ball on the track in the direction of your Target."
                                + "Use Track pad or Track Ball to move the target in up/down/left/right direction."
                                + "Enjoy the multiple challenging levels.\n");
                            subState = 0;
                            break;
                        case 3:
                            this.midlet.notifyDestroyed();
                            break;
                    }

                    break;
                }
                break;


            case 9:
                // Fire records the score and goes to the menu. -7 records it and goes to level
                // select.
                if (key == 53 || or == 8) {
                    SaveData.insertScore(score);
                    state = 2;
                    menuIndex = 1;
                    subState = 0;
                }
                if (key == -7 || or == -7) {
                    SaveData.insertScore(score);
                    state = 5;


                    menuIndex = 1;
                    subState = 0;

                }
                break;

            case 3:

                // Fire or -7 leaves help. Any other key is passed to the dialog.
                if (key == 53 || or == 8 || key == -7 || or == -7) {
                    state = 2;
                    menuIndex = 0;
                } else {
                    dialog.keyPressed(key);
                }
                break;
            case 7:
                // Fire recounts levels, records the score, clears it and replays the same level,
                // for either subState value.
                if (key == 53 || or == 8) {
                    unlockedLevels = countUnlockedLevels();
                    if (subState == 0) {

                        moveLeft = false;
                        moveRight = false;
                        SaveData.insertScore(score);
                        score = 0;
                        try {
                            gameplay = new SpinnerCanvas(this);
                        } catch (IOException e) {
                        }

                        subState = 0;
                        state = 4;
                    } else if (subState == 1) {



                        moveLeft = false;
                        moveRight = false;
                        SaveData.insertScore(score);
                        score = 0;
                        try {
                            gameplay = new SpinnerCanvas(this);
                        } catch (IOException e) {
                        }

                        subState = 0;
                        state = 4;


                    }

                } else if (key == 56 || or == 1) {
                    // Toggle between the two options
                    if (subState == 0) {
                        subState = 1;
                    } else if (subState == 1) {
                        subState = 0;
                    }
                } else if (key == 50 || or == 6) {
                    // Toggle between the two options
                    if (subState == 0) {
                        subState = 1;
                    } else if (subState == 1) {
                        subState = 0;
                    }
                }
                // -7 records the score and opens level select with the first cell highlighted.
                if (key == -7 || or == -7) {
                    SaveData.insertScore(score);
                    state = 5;
                    menuIndex = 1;
                    subState = 0;
                }

                break; 			// end of game over state
            case 6:
                if (key == 53 || or == 8) {
                    state = 2;
                    menuIndex = 0;
                }
                if (key == -7 || or == -7) {
                    state = 2;
                    menuIndex = 0;
                }
                break;		// end of top five high score game state 																										
            case 8:
                // Fire follows the same advance as a release in pointerReleased: record the score,
                // add 1 to level, unlock and recount, then start the new level with a cleared
                // score.
                if (key == 53 || or == 8) {
                    SaveData.insertScore(score);
                    level++;
                    if (unlockedLevels <= level + 1) {
                        unlockedLevels = level;
                        SaveData.unlockLevel(unlockedLevels, true);
                    }
                    unlockedLevels = countUnlockedLevels();
                    score = 0;
                    moveLeft = false;
                    moveRight = false;
                    try {
                        gameplay = new SpinnerCanvas(this);
                    } catch (IOException e) {
                    }
                    subState = 0;
                    state = 4;
                }

                // -7 also advances and unlocks, without the count test. From level 2 it unlocks
                // index 3 and recounts, then returns to the menu with menuIndex 1.
                if (key == -7 || or == -7) {
                    SaveData.insertScore(score);
                    state = 2;
                    level++;

                    unlockedLevels = level;
                    SaveData.unlockLevel(unlockedLevels, true);
                    unlockedLevels = countUnlockedLevels();
                    menuIndex = 1;
                    subState = 1;
                }

                break;

            case 5:

                // Left and right step menuIndex through cells 1 to 10 in reading order, with 1 and
                // 10 wrapping into each other. From 0, right gives 1 while left leaves it at 0.
                if (key == 52 || or == 2) {
                    if (menuIndex > 1) {
                        menuIndex--;


                    } else {
                        if (menuIndex == 1) {
                            menuIndex = 10;
                        }
                    }

                    break;
                }
                if (key == 54 || or == 5) {
                    if (menuIndex < 10) {
                        menuIndex++;
                    } else {
                        if (menuIndex == 10) {
                            menuIndex = 1;
                        }
                    }

                    break;
                }
                // Up moves one row within the column: odd indexes form the left column (1, 3, ...,
                // 9) and even ones the right (2, ..., 10). The first block only yields odd values
                // and the second only touches even ones, so one press moves once. Up from 1 wraps
                // to 9, from 2 to 10, and from 6 goes to 4.
                if (key == 50 || or == 1) {

                    if (menuIndex == 1) {
                        menuIndex = 9;
                    } else {
                        if (menuIndex == 3 || menuIndex == 5 || menuIndex == 7 || menuIndex == 9) {
                            menuIndex -= 2;
                        }
                    }
                    if (menuIndex == 2) {
                        menuIndex = 10;
                    } else {
                        if (menuIndex == 4 || menuIndex == 6 || menuIndex == 8 || menuIndex == 10) {
                            menuIndex -= 2;
                        }
                    }

                    break;
                }
                // Down mirrors it: 9 wraps to 1, 10 wraps to 2, and the others add 2, so 4 goes to
                // 6.
                if (key == 56 || or == 6) {

                    if (menuIndex == 9) {
                        menuIndex = 1;
                    } else {
                        if (menuIndex == 3 || menuIndex == 5 || menuIndex == 7 || menuIndex == 1) {
                            menuIndex += 2;
                        }
                    }
                    if (menuIndex == 10) {
                        menuIndex = 2;
                    } else {
                        if (menuIndex == 4 || menuIndex == 6 || menuIndex == 8 || menuIndex == 2) {
                            menuIndex += 2;
                        }
                    }

                    break;
                }
                if (key == 53 || or == 8) {

                    // menuIndex is 1-based and level is 0-based. With three levels unlocked,
                    // menuIndex 3 starts level 2 and 4 is refused, as is 0 (no cell chosen).
                    if (menuIndex >= 1 && menuIndex <= unlockedLevels) {

                        score = 0;
                        level = menuIndex - 1;


                        moveLeft = false;
                        moveRight = false;

                        try {
                            gameplay = new SpinnerCanvas(this);
                        } catch (IOException e) {
                        }
                        state = 4;
                    }
                }
                if (key == -7 || or == -7) {
                    menuIndex = 0;
                    state = 2;
                }

                break;
            case 11: {

                // -7 returns to the menu. Every other key is passed to the dialog.
                if (key == -7 || or == -7) {
                    menuIndex = 0;
                    state = 2;

                } else {
                    dialog.keyPressed(key);
                }

            }
            break;
            case 4:

                // Left or '4', and up or '2', both set moveLeft; right or '6', and down or '8',
                // set moveRight. Each clears the other flag, and releasing any of them clears
                // both.
                if (key == 52 || or == 2) {
                    moveLeft = true;
                    moveRight = false;

                    break;
                }
                if (key == 54 || or == 5) {
                    moveLeft = false;
                    moveRight = true;

                    break;
                }
                if (key == 50 || or == 1) {
                    moveLeft = true;
                    moveRight = false;
                    break;
                }
                if (key == 56 || or == 6) {
                    moveLeft = false;
                    moveRight = true;
                    break;
                }

                /** '0' or the left soft key toggles pause */
                if (paused) {
                    // While paused, -7 clears pause and sets the menu state. The -7 test after
                    // this block then sets state 5, so play exits to level select with menuIndex
                    // 0.
                    if (key == -7 || or == -7) {

                        paused = false;
                        unlockedLevels = countUnlockedLevels();
                        state = 2;
                        menuIndex = 0;
                    }
                    if (key == '0' || key == -6 || or == -6) {
                        paused = false;
                    }

                } else {
                    // Any key other than the four directions and the pause keys aims a shot when
                    // one is allowed. That includes -7, which still leaves play below.
                    if (key == '0' || key == -6 || or == -6) {
                        paused = true;
                    } else if (shotState == 0 || (gameplay.balls[0].posX == getWidth() / 2 && gameplay.balls[0].posY == getHeight() / 2)) {
                        // The arrow's offset from the centre gives the aimed point. The quadrant
                        // arithmetic that follows is the same as in pointerReleased.
                        int px = this.aimX + getWidth() / 2;
                        int py = this.aimY + getHeight() / 2;
                        long xRight;
                        long yTop;
                        long dx;
                        long dy;
                        if (px > this.getWidth() / 2) {
                            xRight = 1;
                        } else {
                            xRight = 0;
                        }
                        if (py > this.getHeight() / 2) {
                            yTop = 0;
                        } else {
                            yTop = 1;
                        }
                        if (xRight == 1 && yTop == 1) {
                            dy = this.getHeight() / 2 - py;
                            if ((dx = px - this.getWidth() / 2) != 0) {
                                this.angle = mmath.check_tan((10000 * dy) / dx, 1);
                                if (this.angle == -1) {
                                    this.angle = 0;
                                }
                            }
                        } else if (xRight == 0 && yTop == 1) {
                            dy = this.getHeight() / 2 - py;
                            if ((dx = this.getWidth() / 2 - px) != 0) {
                                this.angle = mmath.check_tan((10000 * dy) / dx, 1);
                                this.angle = 90 - this.angle;
                                this.angle += 269;
                                if (this.angle > 359) {
                                    this.angle = 359;
                                }
                            }


                        } else if (xRight == 0 && yTop == 0) {
                            dy = py - this.getHeight() / 2;
                            if ((dx = this.getWidth() / 2 - px) != 0) {
                                this.angle = mmath.check_tan((10000 * dy) / dx, 1);
                                this.angle += 180;
                            }
                        } else if (xRight == 1 && yTop == 0) {
                            dy = py - this.getHeight() / 2;
                            if ((dx = px - this.getWidth() / 2) != 0) {
                                this.angle = mmath.check_tan((10000 * dy) / dx, 1);
                                this.angle = 90 - this.angle;
                                this.angle += 90;
                            }
                        }
                        this.shotState = 1;
                        this.moveLeft = false;
                        moveRight = false;
                    }

                }
                // Checked whether or not the game is paused, so -7 always ends in level select
                // with a fresh count.
                if (key == -7 || or == -7) {

                    state = 5;
                    unlockedLevels = countUnlockedLevels();
                }
                break;		// end of in game state

        }
    }


    /** 
     * Draw a number using the fontStrip image 
     *
     * @param g The graphics context
     * @param num The number to draw
     * @param x The x-coordinate of the top-left corner of digit
     * @param y The y-coordinate of the top-left corner of digit
     */
    private void drawNumber(Graphics g, int num, int x, int y) {
        // Each decimal digit copies one tenth of the strip: with a strip 300 wide, '7' is taken
        // from x 210 and is 30 wide. Digits advance by (strip width - 40) / 10 per place, so the
        // second digit of 42 starts 26 px to the right.
        String numStr = "" + num;
        for (int i = 0; i < numStr.length(); i++) {


            char c = numStr.charAt(i);

            if (state == 7 || state == 8) {

                g.drawRegion(fontStrip, (c - '0') * fontStrip.getWidth() / 10, 0, fontStrip.getWidth() / 10, fontStrip.getHeight(), 0, x + (i * (fontStrip.getWidth() - 40) / 10), y, Graphics.TOP | Graphics.LEFT);

            }
            g.drawRegion(fontStrip, (c - '0') * fontStrip.getWidth() / 10, 0, fontStrip.getWidth() / 10, fontStrip.getHeight(), 0, x + (i * (fontStrip.getWidth() - 40) / 10), y, 0);

        }
    }

    /**
     * Draw the contents of the selector grid elements
     */
    private void drawLevelButton(Graphics g, int index, int x, int y, boolean locked) {
        if (locked) {
            // Locked cells show only the lock image, in its selected form when index equals
            // menuIndex, and no number.
            if (menuIndex == index) {
                g.drawImage(lockSelectedImage, x, y, 0);
            } else {
                g.drawImage(lockImage, x, y, 0);
            }
        } else {
            if (menuIndex == index) {
                g.drawImage(unlockSelectedImage, x, y, 0);
                // The number is centred by subtracting half a digit slice (strip width / 20) from
                // the cell's centre. For 10, the first digit sits centred and the second runs to
                // its right.
                drawNumber(g, index, x + unlockImage.getWidth() / 2 - fontStrip.getWidth() / 20, y + (unlockImage.getHeight() / 2 - fontStrip.getHeight() / 2));
            } else {
                g.drawImage(unlockImage, x, y, 0);
                drawNumber(g, index, x + unlockImage.getWidth() / 2 - fontStrip.getWidth() / 20, y + (unlockImage.getHeight() / 2 - fontStrip.getHeight() / 2));
            }
        }
    }

    public final void paint(Graphics g) {
       
        // A paused frame skips the white clear, so the earlier drawing stays under the play button
        // that state 4 draws.
        if (paused) {
        } else {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        switch (state) {
            case 5:


                g.drawImage(backgroundImage, (this.getWidth() - backgroundImage.getWidth()) / 2, (this.getHeight() - backgroundImage.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
                // Anchor 20 is TOP | LEFT, which puts the back image flush in the bottom-right
                // corner.
                g.drawImage(backImage, this.getWidth() - backImage.getWidth(), this.getHeight() - (backImage.getHeight()), 20);

                for (int i = 0; i < 10; i++) {
                    // Cells below the unlocked count are drawn open, which treats the open levels
                    // as the first ones in order.
                    if (i < unlockedLevels) {
                        drawLevelButton(g, i + 1, gridX + ((i % 2) * gridSpacing), gridY + ((i / 2) * gridSpacing), false);
                    } else {
                        drawLevelButton(g, i + 1, gridX + ((i % 2) * gridSpacing), gridY + ((i / 2) * gridSpacing), true);
                    }
                }

                break;
            case 0: // begin of start state


                /** now align logo, in center */
                g.drawImage(logoImage, (this.getWidth() - logoImage.getWidth()) / 2, (this.getHeight() - logoImage.getHeight()) / 2, 0);

                break; // end of start state
            case 1: // splash state

                /** now align splash screen, in center */
                g.drawImage(splashImage, (this.getWidth() - splashImage.getWidth()) / 2, (this.getHeight() - splashImage.getHeight()) / 2, 0);

                break; 	// end of splash state
                
            case 3:
                dialog.paint(g);
                g.drawImage(backImage, this.getWidth() - backImage.getWidth(), this.getHeight() - (backImage.getHeight()), 20);
                break;
            case 6:
                // draw the splash screen			
                g.drawImage(splashImage, (this.getWidth() - splashImage.getWidth()) / 2, (this.getHeight() - splashImage.getHeight()) / 2, 20);
                // Anchor 3 is HCENTER | VCENTER, centring the title on x = width / 2, y = 25.
                g.drawImage(highScoreImage, this.getWidth() / 2, 25, 3);
                // Draw the menu blackboard
                g.drawImage(menuImage, (this.getWidth() - menuImage.getWidth()) / 2, (this.getHeight() - menuImage.getHeight()) / 2, 20);

                // The five top scores are drawn at fixed offsets (24, 46, 64, 86, 108) below the
                // top of a centred score board, starting 10 px right of where five digit slices
                // would be centred.
                drawNumber(g, SaveData.topScores[0], (this.getWidth() - (fontStrip.getWidth() / 10) * 5) / 2 + 10, (this.getHeight() - scoreBoardImage.getHeight()) / 2 + 24);
                drawNumber(g, SaveData.topScores[1], (this.getWidth() - (fontStrip.getWidth() / 10) * 5) / 2 + 10, (this.getHeight() - scoreBoardImage.getHeight()) / 2 + 46);
                drawNumber(g, SaveData.topScores[2], (this.getWidth() - (fontStrip.getWidth() / 10) * 5) / 2 + 10, (this.getHeight() - scoreBoardImage.getHeight()) / 2 + 64);
                drawNumber(g, SaveData.topScores[3], (this.getWidth() - (fontStrip.getWidth() / 10) * 5) / 2 + 10, (this.getHeight() - scoreBoardImage.getHeight()) / 2 + 86);
                drawNumber(g, SaveData.topScores[4], (this.getWidth() - (fontStrip.getWidth() / 10) * 5) / 2 + 10, (this.getHeight() - scoreBoardImage.getHeight()) / 2 + 108);

                g.drawImage(backImage, this.getWidth() - backImage.getWidth(), this.getHeight() - (backImage.getHeight()), 20);
                break;
            case 2: // begin of menu state
                // Hit-box origins are recomputed every frame: the four entries stack one
                // newGameImage height apart, starting at the centred menu base. With a screen
                // height of 320, a 200-high base and 40-high entries, y is 60, 100, 140 and 180.
                this.newGameX = ((this.getWidth() - newGameImage.getWidth()) / 2);
                this.newGameY = ((this.getHeight() - menuBaseImage.getHeight()) / 2);
                this.highScoreX = ((this.getWidth() - newGameImage.getWidth()) / 2);
                this.highScoreY = this.newGameY + newGameImage.getHeight();
                this.helpX = this.newGameX;
                this.helpY = this.highScoreY + newGameImage.getHeight();
                this.exitX = this.helpX;
                this.exitY = this.helpY + newGameImage.getHeight();

                // Draw splash image
                g.drawImage(splashImage, (this.getWidth() - splashImage.getWidth()) / 2, (this.getHeight() - splashImage.getHeight()) / 2, 20);

                // Draw the menu blackboard
                g.drawImage(menuImage, (this.getWidth() - menuImage.getWidth()) / 2, (this.getHeight() - menuImage.getHeight()) / 2, 20);


                g.drawImage(menuBaseImage, (this.getWidth() - menuBaseImage.getWidth()) / 2, ((this.getHeight() - menuBaseImage.getHeight()) / 2) + 4, 20);

                // Copying menuIndex into subState here is what lets fire in keyPressed run the
                // highlighted entry.
                this.subState = this.menuIndex;

                // Draw the selected menu entry

                switch (this.subState) {

                    // Only the selected entry's image is drawn, on top of the base.
                    case 0:
                        g.drawImage(newGameImage,
                                (newGameX), (newGameY + 14),
                                20);

                        break;
                    case 1:
                        g.drawImage(highScoreImage,
                                (highScoreX), (highScoreY + 15), 20);


                        break;
                    case 2:
                        g.drawImage(helpImage,
                                (helpX), (helpY + 17), 20);

                        break;
                    case 3:
                        g.drawImage(exitImage,
                                (exitX), (exitY + 18), 20);

                        break;
                }

                break; 	// end of menu state

            case 4:

                // While playing, all drawing is handed to the SpinnerCanvas built at level start.
                if (!paused) {
                    // Draw the grid, blobs, gun etc 
                    gameplay.paint(g);

                } else {
                    g.drawImage(playImage, 0, getHeight() - playImage.getHeight(), 20);
                }
                break;
            case 7:

                g.drawImage(backgroundImage, (this.getWidth() - backgroundImage.getWidth()) / 2, (this.getHeight() - backgroundImage.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);

                // The preview is centred using the size of levelMaps[level].
                g.drawImage(levelPreviews[level], (getWidth() / 2) - (levelMaps[level].getWidth() / 2), ((getHeight() / 2) - (levelMaps[level].getHeight() / 2)), 0);

                g.drawImage(gameOverImage, (this.getWidth() - gameOverImage.getWidth()) / 2, ((this.getHeight()) / 5), 20);
                g.drawImage(backImage, this.getWidth() - backImage.getWidth(), this.getHeight() - (backImage.getHeight()), 20);

                g.drawImage(replayImage, (this.getWidth() - replayImage.getWidth()) / 2, (this.getHeight() / 3) + 5, 20);
                // Anchor 24 is TOP | RIGHT, so the title ends at the centre line, and the level
                // number and score drawn at width / 2 start from there.
                g.drawImage(levelTitleImage, (getWidth() / 2), (getHeight() / 2) - (levelTitleImage.getHeight() / 2), 24);
                g.drawImage(scoreImage, (getWidth() / 2), (getHeight() / 2) + (scoreImage.getHeight() / 2) - 10, 24);
                drawNumber(g, score, getWidth() / 2, (getHeight() / 2) + (scoreImage.getHeight() / 2) - 2);
                // Shows level + 1 because level is 0-based.
                drawNumber(g, level + 1, (getWidth() / 2), (getHeight() / 2) - (levelTitleImage.getHeight() / 2) + 5);

                break;
            case 8:

                g.drawImage(backgroundImage, (this.getWidth() - backgroundImage.getWidth()) / 2, (this.getHeight() - backgroundImage.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
                g.drawImage(levelPreviews[level], (getWidth() / 2) - (levelMaps[level].getWidth() / 2), ((getHeight() / 2) - levelMaps[level].getHeight() / 2), 0);

                g.drawImage(nextLevelImage, (this.getWidth() - nextLevelImage.getWidth()) / 2, ((this.getHeight()) / 5), Graphics.LEFT | Graphics.TOP);
                g.drawImage(backImage, this.getWidth() - backImage.getWidth(), this.getHeight() - (backImage.getHeight()), 20);

                g.drawImage(clickToPlayImage, (this.getWidth() - replayImage.getWidth()) / 2, (this.getHeight() / 3) + 5, 20);
                g.drawImage(levelTitleImage, (getWidth() / 2), (getHeight() / 2) - (levelTitleImage.getHeight() / 2), 24);
                g.drawImage(scoreImage, (getWidth() / 2), (getHeight() / 2) + (scoreImage.getHeight() / 2) - 10, 24);
                drawNumber(g, score, getWidth() / 2, (getHeight() / 2) + (scoreImage.getHeight() / 2) - 2);
                drawNumber(g, level + 1, (getWidth() / 2), (getHeight() / 2) - (levelTitleImage.getHeight() / 2) + 5);

                break;
            case 9:

                g.drawImage(backgroundImage, (this.getWidth() - backgroundImage.getWidth()) / 2, (this.getHeight() - backgroundImage.getHeight()) / 2, 20);

                g.drawImage(congratulationImage, (this.getWidth() - congratulationImage.getWidth()) / 2, ((this.getHeight() - congratulationImage.getHeight()) / 2), 20);

                g.drawImage(scoreImage, ((this.getWidth() - scoreImage.getWidth()) / 2) - 30, (((this.getHeight() - congratulationImage.getHeight()) / 2) + (scoreImage.getHeight() << 1)), 20);
                g.drawImage(backImage, this.getWidth() - backImage.getWidth(), this.getHeight() - (backImage.getHeight()), 20);

                drawNumber(g, score, (((this.getWidth()) / 2) - (fontStrip.getWidth() / 4)) + 40, ((this.getHeight()) / 2) + (congratulationImage.getHeight()) + 5 + 1);

                break;
            case 10:
                g.drawImage(backgroundImage, (this.getWidth() - backgroundImage.getWidth()) / 2, (this.getHeight() - backgroundImage.getHeight()) / 2, 20);
                break;
          
            case 12:
                g.drawImage(backgroundImage, (this.getWidth() - backgroundImage.getWidth()) / 2, (this.getHeight() - backgroundImage.getHeight()) / 2, 20);
                g.drawImage(levelPreviews[level], (getWidth() / 2) - (levelMaps[level].getWidth() / 2), ((getHeight() / 2) - (levelMaps[level].getHeight() / 2)), 0);
                g.drawImage(continueImage, (getWidth() / 2), (getHeight() / 2), Graphics.VCENTER | Graphics.HCENTER);
                break;

        }    // end of switch state



        // The countdown runs after drawing, and not on the logo or splash, whose timing belongs to
        // run. From 3 it reaches the switch on the third paint, and the new state is first drawn
        // one paint later.
        if ((state != 0) && (state != 1)) {
            if (transitionDelay > 1) {
                transitionDelay--;
            } else if (transitionDelay == 1) {
                state = nextState;
                transitionDelay = 0;
                subState = 0;
            }
        }
    }
    /**
     * Milliseconds at the last timer start. The constructor sets it after loading the images, so
     * loading time does not count toward the logo's 3000 ms.
     */
    private double startTime = 0;

    /**
     * The loop polls every 40 ms. The logo and then the splash each stay 3000 ms from startTime,
     * which restarts when the splash appears, then it repaints. Later transitions happen in paint
     * and the input handlers.
     */
    public final void run() {
        while (true) {
            /** Start up delay */
            if ((state == 0) && ((startTime + 3000) < System.currentTimeMillis())) {
                state = 1;
                startTime = System.currentTimeMillis();
            }

            // A key press may already have left the splash, in which case this test no longer
            // matches.
            if ((state == 1) && ((startTime + 3000) < System.currentTimeMillis())) {
                state = 2;
            }
           
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
            // repaint only queues a paint. paint runs later on the event thread, and that is where
            // drawing and the transition countdown happen.
            repaint();
        }
    }
    /**
     * Filled by loadImages: the blast frames, four colour sets of six ball frames, and ten level
     * maps and ten previews indexed by level.
     */
    Image[] blastFrames, redBalls, yellowBalls, blueBalls, greenBalls, levelMaps, levelPreviews;

    /**
     * Nothing here adds or handles commands. All input comes through the key and pointer
     * callbacks.
     */
    public final void commandAction(Command c, Displayable d) {
    }
}
