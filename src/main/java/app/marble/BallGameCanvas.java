/*
 * Drives a touch-controlled ball game on a full-screen MIDP Canvas. It runs from timed logo and
 * splash screens through a menu, help text, a high-score list and a level grid to play, where a
 * MarbleCanvas board does the drawing. The int screenState picks what paint draws and how touches
 * are handled. Presses only record highlight state in pressedItem and backPressed, releases carry
 * out the action, and menu choices switch screens after a short countdown that paint runs through
 * transitionFrames and nextScreen. run() never returns, so it needs a thread of its own; it ends
 * the timed screens and requests a repaint about every 40 ms.
 */
package app.marble;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class BallGameCanvas extends Canvas implements Runnable {
    /**
     * Wall-clock milliseconds kept as a double. run() compares it with System.currentTimeMillis()
     * to end the logo, then resets it at that moment so the splash is timed from when it appears.
     */
    private double startTime = 0.0;
    private MIDlet midlet;
    /**
     * aiming and fired are both cleared each time a touch sets a new aim angle (aimState becomes
     * 1); this class never sets either to true.
     */
    boolean aiming = false;
    boolean fired = false;
    /**
     * Screen codes as the handlers use them: 0 logo, 1 splash, 2 menu, 3 help, 4 play, 5 level
     * grid, 6 high scores. paint also draws 7, 8, 9, 10 and 12, and the touch handlers react on 7,
     * 8, 9 and 11. This class assigns only 1, 2, 4, 5 and the nextScreen values 3, 5 and 6 itself.
     */
    int screenState = 0;
    public int levelScore = 0;
    /**
     * On the menu screen paint copies pressedItem into this to pick the one item drawn
     * highlighted. A finished transition resets it to 0.
     */
    private int menuIndex = 0;
    public int blastCount = 5;
    public int aimAngle = 0;
    public boolean paused = false;
    /**
     * Highlight codes: 0 none; 1 to 4 the four menu items; 1 to 10 a level button by its 1-based
     * number; 5 the replay or click-to-play image, or back during play; 50 back on the level grid,
     * a value that matches no level button.
     */
    private int pressedItem = 0;
    /**
     * 1-based level number taken on press. A press that misses every button leaves the value from
     * the last press in place.
     */
    private int chosenLevel;
    /**
     * Menu hit boxes start with these values, but paint recomputes all eight coordinates from the
     * image sizes each time it draws the menu, and both pointer handlers use whatever paint stored
     * last. helpX and helpY are 0 until the first menu paint.
     */
    private int newGameX = 14;
    private int newGameY = 272;
    private int highScoreX = 491;
    private int highScoreY = 278;
    private int helpX;
    private int helpY;
    private int exitX = 591;
    private int exitY = 314;
    /**
     * Bottom-right back button rectangle, computed once in loadImages from back.png and shared by
     * every screen's back test.
     */
    private int backX;
    private int backY;
    private int backWidth;
    private int backHeight;
    /**
     * The constructor resets this to 1. While a level is played it is a zero-based index into
     * levelImages and levelPathImages.
     */
    int levelIndex = 10;
    /**
     * Replaced by countUnlockedLevels() in the constructor and again on New Game. The grid treats
     * the first this-many buttons as open, whichever levels ScoreStore actually marked.
     */
    int unlockedLevels = 10;
    /**
     * pointerReleased sets this to 1 after computing an aim angle and refuses to aim again while
     * it is still 1.
     */
    int aimState = 0;
    int aimX = 0;
    int aimY = 0;
    /**
     * Level grid: five buttons per row, 65 px apart, the first at (40, 60). Example: index 6
     * (level 7) is column 6 % 5 = 1, row 6 / 5 = 1, so (40 + 65, 60 + 65) = (105, 125).
     */
    private int gridX = 40;
    private int gridY = 60;
    private int gridSpacing = 65;
    /**
     * Score shown on the result screens. It is set to 0 before each new board is built.
     */
    int scoreValue = 0;
    PathMap track;
    private MarbleCanvas board;

    /**
     * Ten digit glyphs, 0 to 9, side by side in equal-width cells, which is how drawNumber slices
     * it.
     */
    Image fontStrip = null;
    private Image splashImage = null;
    private Image logoImage = null;
    Image backgroundImage = null;
    private Image lockImage = null;
    private Image unlockImage = null;
    private Image unlockSelImage = null;
    private Image newGameImage = null;
    private Image exitImage = null;
    private Image highScoreImage = null;
    private Image helpImage = null;
    private Image menuImage = null;
    private Image menuBaseImage = null;
    Image backImage = null;
    private Image backSelImage = null;
    Image levelImage = null;
    Image gunImage = null;
    Image scoreIcon = null;
    private Image scoreBoardImage = null;
    private Image congratulationImage = null;
    private Image gameOverImage = null;
    private Image nextLevelImage = null;
    private Image upImage = null;
    private Image downImage = null;
    private Image upSelImage = null;
    private Image downSelImage = null;
    private Image lockSelImage = null;
    Image playImage = null;
    Image pauseImage = null;
    private Image replayImage = null;
    private Image replaySelImage = null;
    private Image scoreLabelImage = null;
    private Image clickToPlayImage = null;
    private Image clickToPlaySelImage = null;
    /**
     * Index i holds level i + 1. paint draws levelImages[i] but centres it by the size of
     * levelPathImages[i].
     */
    Image[] levelPathImages;
    Image[] levelImages;
    Image[] blastImages;
    Image[] redBalls;
    Image[] yellowBalls;
    Image[] blueBalls;
    Image[] greenBalls;
    /**
     * 1 means backsel.png is drawn in place of back.png. Set on a back press, cleared on every
     * release.
     */
    private int backPressed = 0;
    private Image continueImage;
    private HelpPanel helpPanel;
    /**
     * Number of paint calls left before screenState becomes nextScreen. 0 means no switch is
     * pending.
     */
    private int transitionFrames = 0;
    private int nextScreen = 0;
    public int pathOffset = 55;
    public int hudX = 0;
    ScoreStore progress;
    /**
     * Set to 0 whenever a new board is built; this class does not read it.
     */
    int resultSaved;

    static {
        int[] digitX = new int[]{0, 28, 52, 79, 105, 135, 160, 187, 212, 238};
        int[] digitWidth = new int[]{18, 14, 18, 17, 20, 16, 15, 16, 16, 16};
    }

    /**
     * Order matters here. ScoreStore.unlockLevel(0, true) runs before the count so level 0 is
     * included. loadImages must precede the HelpPanel construction, because the panel is handed
     * image fields that are still null before loading. screenState 0 starts on the logo, and
     * startTime is taken last for the logo timeout.
     */
    public BallGameCanvas(MIDlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        this.progress = new ScoreStore();
        this.menuIndex = 1;
        ScoreStore.unlockLevel(0, true);
        this.unlockedLevels = BallGameCanvas.countUnlockedLevels();
        this.levelIndex = 1;
        this.screenState = 0;
        this.loadImages();
        new FontRenderer();
        // The panel starts with placeholder text. The real lines are built in pointerReleased each
        // time Help is tapped.
        this.helpPanel = new HelpPanel(" ", this.splashImage, 0, 0, this.upImage, this.downImage, this.upSelImage, this.downSelImage, this.helpImage, this.menuImage);
        // This is the reference time for the logo timeout in run().
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Every resource is loaded from the JAR root with Image.createImage inside one try block. The
     * first failure skips all later loads in the block, and those fields keep their null values.
     */
    private void loadImages() {
        try {
            this.backgroundImage = Image.createImage("/bg.png");
            this.fontStrip = Image.createImage("/fontstrip.png");
            this.splashImage = Image.createImage("/splash.png");
            this.logoImage = Image.createImage("/logo.png");
            this.lockImage = Image.createImage("/lock.png");
            this.unlockImage = Image.createImage("/unlock.png");
            this.unlockSelImage = Image.createImage("/unlockselect.png");
            this.lockSelImage = Image.createImage("/lockse.png");
            this.newGameImage = Image.createImage("/newgame.png");
            this.exitImage = Image.createImage("/exit.png");
            this.highScoreImage = Image.createImage("/highscore.png");
            this.helpImage = Image.createImage("/help.png");
            this.levelImage = Image.createImage("/level.png");
            this.scoreIcon = Image.createImage("/score1.png");
            this.gunImage = Image.createImage("/gun.png");
            this.scoreBoardImage = Image.createImage("/score_bord.png");
            this.congratulationImage = Image.createImage("/congratulation.png");
            this.gameOverImage = Image.createImage("/gameover.png");
            this.nextLevelImage = Image.createImage("/nextlevel.png");
            this.scoreLabelImage = Image.createImage("/score.png");
            this.backImage = Image.createImage("/back.png");
            this.backSelImage = Image.createImage("/backsel.png");
            this.clickToPlayImage = Image.createImage("/clicktoplay.png");
            this.clickToPlaySelImage = Image.createImage("/clicktoplaysel.png");
            this.continueImage = Image.createImage("/continue.png");
            // Each level has two images: "/level0N.png" for the path and "/levelN.png" for the
            // full image, with N running from 1 to 10.
            this.levelPathImages = new Image[10];
            this.levelImages = new Image[10];
            int levelIdx = 0;
            while (levelIdx < 10) {
                // The name is built by concatenation: index 0 gives "/level01.png" and index 9
                // gives "/level010.png". The tenth full image, built in the next loop, is
                // "/level10.png".
                this.levelPathImages[levelIdx] = Image.createImage("/level0" + (levelIdx + 1) + ".png");
                levelIdx++;
            }
            levelIdx = 0;
            while (levelIdx < 10) {
                this.levelImages[levelIdx] = Image.createImage("/level" + (levelIdx + 1) + ".png");
                levelIdx++;
            }
            this.redBalls = new Image[6];
            this.yellowBalls = new Image[6];
            this.blueBalls = new Image[6];
            this.greenBalls = new Image[6];
            int frame = 0;
            while (frame < 6) {
                // Four colours with six frames each, numbered from 1. Example: frame 0 of red is
                // "/ball/Red/Red_1.png".
                this.redBalls[frame] = Image.createImage("/ball/Red/Red_" + (frame + 1) + ".png");
                this.yellowBalls[frame] = Image.createImage("/ball/Yellow/yellow_" + (frame + 1) + ".png");
                this.blueBalls[frame] = Image.createImage("/ball/Blue/blue_" + (frame + 1) + ".png");
                this.greenBalls[frame] = Image.createImage("/ball/Green/green_" + (frame + 1) + ".png");
                ++frame;
            }
            // The array is sized by blastCount, but the loop fills exactly five frames numbered
            // from 0, "/blast00.png" to "/blast04.png". blastCount must therefore be at least 5
            // when this runs.
            this.blastImages = new Image[this.blastCount];
            frame = 0;
            while (frame < 5) {
                this.blastImages[frame] = Image.createImage("/blast0" + frame + ".png");
                ++frame;
            }
            this.menuBaseImage = Image.createImage("/menubase.png");
            this.menuImage = Image.createImage("/menu.png");
            this.upImage = Image.createImage("/up.png");
            this.downImage = Image.createImage("/down.png");
            this.upSelImage = Image.createImage("/upsel.png");
            this.downSelImage = Image.createImage("/downsel.png");
            Image.createImage("/arrow1.png");
            Image.createImage("/arrow2.png");
            Image.createImage("/arrow3.png");
            this.playImage = Image.createImage("/play.png");
            this.pauseImage = Image.createImage("/pause.png");
            this.replayImage = Image.createImage("/replay.png");
            this.replaySelImage = Image.createImage("/replaysel.png");
        }
        catch (Exception e) {
        }
        // This runs after the try block and needs back.png to have loaded, since the back button's
        // position and size come from it.
        this.backX = this.getWidth() - this.backImage.getWidth();
        this.backY = this.getHeight() - this.backImage.getHeight();
        this.backWidth = this.backImage.getWidth();
        this.backHeight = this.backImage.getHeight();
    }

    /**
     * Touch actions fire on release. pointerPressed only records which item to highlight, and
     * backPressed is cleared here so the highlight ends on every release.
     */
    public final void pointerReleased(int pointerX, int pointerY) {
        this.backPressed = 0;
        switch (this.screenState) {
            // Menu item boxes sit 14, 15, 17 and 18 px below the stored y values, which is where
            // paint draws each highlighted image.
            case 2: {
                this.pressedItem = 0;
                // New Game re-counts unlocked levels, then schedules the level grid. With
                // transitionFrames 3, paint takes it to 2, then 1, and the third paint switches
                // screenState. pressedItem was reset above, so those frames show no highlight.
                if (BallGameCanvas.isInside(pointerX, pointerY, this.newGameX, this.newGameY + 14, this.newGameImage.getWidth(), this.newGameImage.getHeight())) {
                    this.unlockedLevels = BallGameCanvas.countUnlockedLevels();
                    this.nextScreen = 5;
                    this.transitionFrames = 3;
                    break;
                }
                if (BallGameCanvas.isInside(pointerX, pointerY, this.highScoreX, this.highScoreY + 15, this.highScoreImage.getWidth(), this.highScoreImage.getHeight())) {
                    // Loads the top scores before scheduling screen 6, whose paint reads
                    // ScoreStore.topScores[0] to [4].
                    ScoreStore.topScoresLoaded = true;
                    ScoreStore.loadTopScores();
                    this.nextScreen = 6;
                    this.transitionFrames = 3;
                    break;
                }
                if (BallGameCanvas.isInside(pointerX, pointerY, this.helpX, this.helpY + 17, this.exitImage.getWidth(), this.exitImage.getHeight())) {
                    this.nextScreen = 3;
                    this.transitionFrames = 3;
                    String helpText = "Get 3 or more balls of the same color in a row and the track will shorten. Stop the track of balls before it reaches the end of the line or it's game over.Touch on the screen to throw the ball on the track in the direction of your touch..Enjoy the multiple challenging levels.\n";
                    // wordStart is where the current word begins in chars. wordWidth sums the
                    // widths of that word's characters so far, including the current one.
                    // lineWidth is the measured width of the text already committed to the current
                    // line.
                    int wordStart = 0;
                    int wordWidth = 0;
                    int lineWidth = 0;
                    // The help lines are rebuilt on every tap, starting at scroll 0 with an empty
                    // first line.
                    helpPanel.scrollOffset = 0;
                    helpPanel.items = new String[200];
                    helpPanel.itemCount = 0;
                    helpPanel.items[helpPanel.itemCount] = "";
                    char[] chars = helpText.toCharArray();
                    // True once the current line holds at least one whole word, so an overflow can
                    // move the word down instead of splitting it.
                    boolean wrapAtWord = false;
                    // Word-wrap the help text into lines at most 130 pixels wide
                    int charIdx = 0;
                    while (charIdx < chars.length) {
                        wordWidth += FontRenderer.measureChar(chars[charIdx], 0);
                        // A line break commits the word and opens a new empty line. The text ends
                        // with '\n', so this branch also commits the final word.
                        if (chars[charIdx] == '\r' || chars[charIdx] == '\n') {
                            helpPanel.items[helpPanel.itemCount] = helpPanel.items[helpPanel.itemCount] + new String(chars, wordStart, charIdx - wordStart);
                            ++helpPanel.itemCount;
                            helpPanel.growItems(helpPanel.itemCount);
                            helpPanel.items[helpPanel.itemCount] = "";
                            lineWidth = 0;
                            wordWidth = 0;
                            wordStart = charIdx + 1;
                        } else if (chars[charIdx] == ' ') {
                            // A space commits the word plus the space. lineWidth is then
                            // re-measured over the whole line rather than summed.
                            helpPanel.items[helpPanel.itemCount] = helpPanel.items[helpPanel.itemCount] + new String(chars, wordStart, charIdx - wordStart) + " ";
                            wordWidth = 0;
                            lineWidth = FontRenderer.measureString(helpPanel.items[helpPanel.itemCount], 0);
                            wordStart = charIdx + 1;
                            wrapAtWord = true;
                        } else if (wordWidth + lineWidth > 130) {
                            if (wrapAtWord) {
                                ++helpPanel.itemCount;
                                helpPanel.growItems(helpPanel.itemCount);
                                helpPanel.items[helpPanel.itemCount] = new String(chars, wordStart, charIdx - wordStart);
                                // Cleared so that, if the moved word overflows again, it is split
                                // rather than moved a second time.
                                wrapAtWord = false;
                            } else {
                                // A word wider than the space left, with no whole word before it
                                // on the line, is split: its characters so far end this line, and
                                // the rest continue on a fresh empty line.
                                helpPanel.items[helpPanel.itemCount] = helpPanel.items[helpPanel.itemCount] + new String(chars, wordStart, charIdx - wordStart);
                                ++helpPanel.itemCount;
                                helpPanel.growItems(helpPanel.itemCount);
                                helpPanel.items[helpPanel.itemCount] = "";
                            }
                            wordWidth = FontRenderer.measureChar(chars[charIdx], 0);
                            lineWidth = FontRenderer.measureString(helpPanel.items[helpPanel.itemCount], 0);
                            wordStart = charIdx;
                        }
                        ++charIdx;
                    }
                    // Counts the last, empty line as well, so maxScroll is one more than the index
                    // of the final text line.
                    ++helpPanel.itemCount;
                    helpPanel.growItems(helpPanel.itemCount);
                    helpPanel.maxScroll = helpPanel.itemCount;
                    break;
                }
                // Exit ends the MIDlet at once, with no transition.
                if (BallGameCanvas.isInside(pointerX, pointerY, this.exitX, this.exitY + 18, this.exitImage.getWidth(), this.exitImage.getHeight())) {
                    this.midlet.notifyDestroyed();
                    break;
                }
                break;
            }
            case 3: {
                // On the help screen only the back button acts on release. Presses also go to
                // helpPanel in pointerPressed.
                if (!BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) break;
                this.pressedItem = 0;
                this.screenState = 2;
                break;
            }
            case 5: {
                this.pressedItem = 0;
                // Back on the level grid returns to the menu at once.
                if (BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) {
                    this.screenState = 2;
                    break;
                }
                // chosenLevel is 1-based and set on press. A value above unlockedLevels means a
                // locked button was pressed, so the release is ignored. Levels count as unlocked
                // by position: the first unlockedLevels buttons are open, and only they are
                // looked at on release.
                if (this.chosenLevel >= this.unlockedLevels + 1) break;
                // Same grid formula as paint and pointerPressed, so the hit boxes match the drawn
                // buttons. Only open buttons are tested, and the release may land on any open
                // button, not only the one pressed.
                int levelIdx = 0;
                while (levelIdx < this.unlockedLevels) {
                    int buttonX = this.gridX + levelIdx % 5 * this.gridSpacing;
                    int buttonY = this.gridY + levelIdx / 5 * this.gridSpacing;
                    if (BallGameCanvas.isInside(pointerX, pointerY, buttonX, buttonY, this.unlockImage.getWidth(), this.unlockImage.getHeight())) {
                        this.scoreValue = 0;
                        // levelIndex is stored zero-based before the board is built from this
                        // canvas. The screen then becomes 4 with menuIndex 0.
                        this.levelIndex = levelIdx;
                        try {
                            this.board = new MarbleCanvas(this);
                            this.resultSaved = 0;
                        }
                        catch (IOException e) {
                        }
                        this.menuIndex = 0;
                        this.screenState = 4;
                        break;
                    }
                    ++levelIdx;
                }
                break;
            }
            // These screens react only to the back button, which returns to the menu.
            case 9: {
                if (!BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) break;
                this.pressedItem = 0;
                this.screenState = 2;
                break;
            }
            case 11: {
                if (!BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) break;
                this.pressedItem = 0;
                this.screenState = 2;
                break;
            }
            case 4: {
                // While paused, back leaves to the level grid and un-pauses, the bottom-left play
                // box resumes, and every other touch is ignored.
                if (this.paused) {
                    if (BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) {
                        this.paused = false;
                        this.screenState = 5;
                        this.pressedItem = 0;
                        break;
                    }
                    if (!BallGameCanvas.isInside(pointerX, pointerY, 0, this.getHeight() - this.playImage.getHeight(), this.playImage.getWidth(), this.playImage.getHeight())) break;
                    this.paused = false;
                    break;
                }
                // While playing, the same bottom-left box pauses, and back leaves to the level
                // grid.
                if (BallGameCanvas.isInside(pointerX, pointerY, 0, this.getHeight() - this.playImage.getHeight(), this.playImage.getWidth(), this.playImage.getHeight())) {
                    this.paused = true;
                    break;
                }
                if (BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) {
                    this.paused = false;
                    this.screenState = 5;
                    this.pressedItem = 0;
                    break;
                }
                // A touch aims only when no shot is pending. If aimState is non-zero and shots[0]
                // is away from the screen centre, the touch is dropped here, because back was
                // already handled above. If aimState is 1, it is dropped on the next check.
                if (this.aimState != 0 && (this.board.shots[0].x != this.getWidth() / 2 || this.board.shots[0].y != this.getHeight() / 2)) {
                    if (!BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) break;
                    this.paused = false;
                    this.screenState = 2;
                    this.pressedItem = 0;
                    break;
                }
                if (this.aimState == 1) break;
                // Turn the touch point into an aim angle in degrees around the screen centre
                long right;
                // A touch exactly on the centre column counts as left, and one exactly on the
                // centre row counts as lower.
                if (pointerX > this.getWidth() / 2) {
                    right = 1L;
                } else {
                    right = 0L;
                }
                long upper;
                if (pointerY > this.getHeight() / 2) {
                    upper = 0L;
                } else {
                    upper = 1L;
                }
                // Each quadrant passes |dy| * 10000 / |dx| to CurveTable.angleFromTangent and maps
                // its result r: upper right keeps r (-1 becomes 0), upper left gives 359 - r
                // capped at 359, lower left 180 + r, lower right 180 - r. If dx is 0, aimAngle
                // keeps its previous value.
                if (right == 1L && upper == 1L) {
                    long dy = this.getHeight() / 2 - pointerY;
                    long dx;
                    if ((dx = pointerX - this.getWidth() / 2) != 0L) {
                        // Example: a touch 40 px right of and 40 px above the centre gives 40 *
                        // 10000 / 40 = 10000, and aimAngle is whatever r the table returns.
                        this.aimAngle = CurveTable.angleFromTangent(dy * 10000L / dx);
                        if (this.aimAngle == -1) {
                            this.aimAngle = 0;
                        }
                    }
                } else if (right == 0L && upper == 1L) {
                    long dy = this.getHeight() / 2 - pointerY;
                    long dx;
                    if ((dx = this.getWidth() / 2 - pointerX) != 0L) {
                        this.aimAngle = CurveTable.angleFromTangent(dy * 10000L / dx);
                        // Together with the next line this gives 359 - r. For example, r = 30
                        // gives 90 - 30 + 269 = 329.
                        this.aimAngle = 90 - this.aimAngle;
                        this.aimAngle += 269;
                        if (this.aimAngle > 359) {
                            this.aimAngle = 359;
                        }
                    }
                } else if (right == 0L && upper == 0L) {
                    long dy = pointerY - this.getHeight() / 2;
                    long dx;
                    if ((dx = this.getWidth() / 2 - pointerX) != 0L) {
                        this.aimAngle = CurveTable.angleFromTangent(dy * 10000L / dx);
                        this.aimAngle += 180;
                    }
                } else if (right == 1L && upper == 0L) {
                    long dy = pointerY - this.getHeight() / 2;
                    long dx;
                    if ((dx = pointerX - this.getWidth() / 2) != 0L) {
                        this.aimAngle = CurveTable.angleFromTangent(dy * 10000L / dx);
                        // Together with the next line this gives 180 - r. For example, r = 30
                        // gives 150.
                        this.aimAngle = 90 - this.aimAngle;
                        this.aimAngle += 90;
                    }
                }
                // aimState 1 now blocks further aiming until it is changed back, and aiming and
                // fired start out false for the new aim.
                this.aimState = 1;
                this.aiming = false;
                this.fired = false;
                break;
            }
            case 6: {
                if (!BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) break;
                this.screenState = 2;
                this.pressedItem = 0;
                break;
            }
            case 7: {
                this.pressedItem = 0;
                // Replay builds a fresh board for the same levelIndex with the score reset. The
                // back test below still runs and leads to the level grid.
                if (BallGameCanvas.isInside(pointerX, pointerY, (this.getWidth() - this.replayImage.getWidth()) / 2, (this.getHeight() - this.replayImage.getHeight()) / 2, this.replayImage.getWidth(), this.replayImage.getHeight())) {
                    try {
                        this.resultSaved = 0;
                        this.scoreValue = 0;
                        this.board = new MarbleCanvas(this);
                        this.menuIndex = 0;
                        this.screenState = 4;
                    }
                    catch (IOException e) {
                    }
                }
                if (!BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) break;
                this.pressedItem = 0;
                this.screenState = 5;
                break;
            }
            case 8: {
                this.pressedItem = 0;
                // Back here returns to the menu, while back on screen 7 returns to the level grid.
                if (BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) {
                    this.pressedItem = 0;
                    this.screenState = 2;
                    break;
                }
                // The hit box is the centred click-to-play image, where paint draws it.
                if (!BallGameCanvas.isInside(pointerX, pointerY, (this.getWidth() - this.clickToPlayImage.getWidth()) / 2, this.getHeight() / 2 - this.clickToPlayImage.getHeight() + 5, this.clickToPlayImage.getWidth(), this.clickToPlayImage.getHeight())) break;
                try {
                    this.scoreValue = 0;
                    this.resultSaved = 0;
                    // The board is built for the current levelIndex. On success the return skips
                    // the break, and any exception leaves the screen unchanged.
                    this.board = new MarbleCanvas(this);
                    this.menuIndex = 0;
                    this.screenState = 4;
                    return;
                }
                catch (Exception e) {
                }
                break;
            }
        }
    }

    /**
     * Presses only set highlight state (pressedItem, backPressed). All actions happen in
     * pointerReleased.
     */
    public final void pointerPressed(int pointerX, int pointerY) {
        switch (this.screenState) {
            // The press goes to helpPanel before the back test, so it reaches the panel even when
            // it also lands on back.
            case 3: {
                this.helpPanel.pointerPressed(pointerX, pointerY);
                if (BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) {
                    this.pressedItem = 0;
                    this.backPressed = 1;
                    break;
                }
                break;
            }
            case 4: {
                if (!BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) break;
                // pressedItem 5 plus backPressed highlights back during play; the action happens
                // on release.
                this.pressedItem = 5;
                this.backPressed = 1;
                break;
            }
            case 5: {
                // All ten buttons, locked ones included, are hit-tested, so a locked button shows
                // the lockse.png highlight. pointerReleased then ignores it through chosenLevel.
                // The break leaves only the loop, and the back test still runs.
                for (int levelIdx = 0; levelIdx < 10; ++levelIdx) {
                    int buttonX = this.gridX + levelIdx % 5 * this.gridSpacing;
                    int buttonY = this.gridY + levelIdx / 5 * this.gridSpacing;
                    if (!BallGameCanvas.isInside(pointerX, pointerY, buttonX, buttonY, this.unlockImage.getWidth(), this.unlockImage.getHeight())) continue;
                    this.chosenLevel = levelIdx + 1;
                    this.pressedItem = this.chosenLevel;
                    break;
                }
                if (!BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) break;
                // 50 matches no level number from 1 to 10, so no level button stays highlighted
                // while back is.
                this.pressedItem = 50;
                this.backPressed = 1;
                break;
            }
            case 9: {
                if (!BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) break;
                this.pressedItem = 0;
                this.backPressed = 1;
                break;
            }
            case 6: {
                // backPressed is cleared first, so a press away from back removes its highlight.
                this.backPressed = 0;
                if (!BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) break;
                this.pressedItem = 0;
                this.backPressed = 1;
                break;
            }
            case 2: {
                // Reset first so that a press off all four items leaves none highlighted.
                this.pressedItem = 0;
                if (BallGameCanvas.isInside(pointerX, pointerY, this.newGameX, this.newGameY + 14, this.newGameImage.getWidth(), this.newGameImage.getHeight())) {
                    this.pressedItem = 1;
                    break;
                }
                if (BallGameCanvas.isInside(pointerX, pointerY, this.highScoreX, this.highScoreY + 15, this.highScoreImage.getWidth(), this.highScoreImage.getHeight())) {
                    this.pressedItem = 2;
                    break;
                }
                if (BallGameCanvas.isInside(pointerX, pointerY, this.helpX, this.helpY + 17, this.exitImage.getWidth(), this.exitImage.getHeight())) {
                    this.pressedItem = 3;
                    break;
                }
                if (!BallGameCanvas.isInside(pointerX, pointerY, this.exitX, this.exitY + 18, this.exitImage.getWidth(), this.exitImage.getHeight())) break;
                this.pressedItem = 4;
                break;
            }
            case 7: {
                this.pressedItem = 0;
                // The same centred replay box as on release.
                if (BallGameCanvas.isInside(pointerX, pointerY, (this.getWidth() - this.replayImage.getWidth()) / 2, (this.getHeight() - this.replayImage.getHeight()) / 2, this.replayImage.getWidth(), this.replayImage.getHeight())) {
                    this.pressedItem = 5;
                    break;
                }
                if (!BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) break;
                this.backPressed = 1;
                break;
            }
            case 8: {
                if (BallGameCanvas.isInside(pointerX, pointerY, this.backX, this.backY, this.backWidth, this.backHeight)) {
                    this.pressedItem = 0;
                    this.backPressed = 1;
                    break;
                }
                if (!BallGameCanvas.isInside(pointerX, pointerY, (this.getWidth() - this.clickToPlayImage.getWidth()) / 2, this.getHeight() / 2 - this.clickToPlayImage.getHeight() + 5, this.clickToPlayImage.getWidth(), this.clickToPlayImage.getHeight())) break;
                this.pressedItem = 5;
                break;
            }
        }
    }

    /**
     * Counts how many of levels 0 to 9 ScoreStore reports unlocked. Only the total is returned,
     * not which levels.
     */
    public static int countUnlockedLevels() {
        int count = 0;
        int level = 0;
        while (level <= 9) {
            if (ScoreStore.isLevelUnlocked(level)) {
                ++count;
            }
            ++level;
        }
        return count;
    }

    /**
     * The test is strict on all four sides, so edge pixels miss. Example: x 10 and width 20 accept
     * pointerX 11 to 29 only, and the same holds for y.
     */
    private static boolean isInside(int pointerX, int pointerY, int x, int y, int width, int height) {
        if (pointerX > x && pointerX < x + width && pointerY > y && pointerY < y + height) {
            return true;
        }
        return false;
    }

    /**
     * Draws the decimal digits of value left to right by slicing fontStrip into ten equal cells,
     * taking digit d from x = d * W / 10, where W is the strip width. Only '0' to '9' map to
     * cells, so value is expected to be non-negative.
     */
    final void drawNumber(Graphics graphics, int value, int x, int y) {
        String text = "" + value;
        int digitIdx = 0;
        while (digitIdx < text.length()) {
            char digit = text.charAt(digitIdx);
            if (digit - 48 == 0 && this.screenState == 5) {
                // Digits advance by (W - 45) / 10, multiplied before dividing. For W = 250,
                // positions land at +0, +20 and +41. On the level grid (screenState 5) a zero is
                // moved 2 px right.
                graphics.drawRegion(this.fontStrip, (digit - 48) * this.fontStrip.getWidth() / 10, 0, this.fontStrip.getWidth() / 10, this.fontStrip.getHeight(), 0, x + digitIdx * (this.fontStrip.getWidth() - 45) / 10 + 2, y, 0);
            } else {
                graphics.drawRegion(this.fontStrip, (digit - 48) * this.fontStrip.getWidth() / 10, 0, this.fontStrip.getWidth() / 10, this.fontStrip.getHeight(), 0, x + digitIdx * (this.fontStrip.getWidth() - 45) / 10, y, 0);
            }
            ++digitIdx;
        }
    }

    /**
     * levelNumber is 1-based, matching pressedItem for the highlight. Locked buttons show no
     * number.
     */
    private void drawLevelButton(Graphics graphics, int levelNumber, int x, int y, boolean isLocked) {
        if (!isLocked) {
            if (this.pressedItem == levelNumber) {
                graphics.drawImage(this.unlockSelImage, x, y, 0);
            } else {
                graphics.drawImage(this.unlockImage, x, y, 0);
            }
            if (levelNumber < 10) {
                // W / 20 is half a digit cell, which centres one digit on the button. The
                // two-digit 10 is moved a further 6 px left.
                this.drawNumber(graphics, levelNumber, x + this.unlockImage.getWidth() / 2 - this.fontStrip.getWidth() / 20, y + (this.unlockImage.getHeight() / 2 - this.fontStrip.getHeight() / 2));
            } else {
                this.drawNumber(graphics, levelNumber, x + this.unlockImage.getWidth() / 2 - this.fontStrip.getWidth() / 20 - 6, y + (this.unlockImage.getHeight() / 2 - this.fontStrip.getHeight() / 2));
            }
        } else if (this.pressedItem == levelNumber) {
            graphics.drawImage(this.lockSelImage, x, y, 0);
        } else {
            graphics.drawImage(this.lockImage, x, y, 0);
        }
    }

    /**
     * What is drawn depends on screenState; afterwards, screens other than logo and splash advance
     * a pending transition. Anchor 20 is TOP|LEFT, 3 centres the image on the point, and 0 is
     * treated as TOP|LEFT.
     */
    public final void paint(Graphics graphics) {
        // While paused, the white clear is skipped, and the paused play view draws the background
        // image first.
        if (!this.paused) {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        }
        switch (this.screenState) {
            case 1: {
                graphics.drawImage(this.splashImage, (this.getWidth() - this.splashImage.getWidth()) / 2, (this.getHeight() - this.splashImage.getHeight()) / 2, 20);
                break;
            }
            case 3: {
                this.helpPanel.paint(graphics);
                if (this.backPressed == 1) {
                    graphics.drawImage(this.backSelImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                    break;
                }
                graphics.drawImage(this.backImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                break;
            }
            case 5: {
                graphics.drawImage(this.backgroundImage, (this.getWidth() - this.backgroundImage.getWidth()) / 2, (this.getHeight() - this.backgroundImage.getHeight()) / 2, 20);
                int levelIdx = 0;
                while (levelIdx < 10) {
                    // Buttons below unlockedLevels are drawn open with their number; the rest are
                    // drawn locked.
                    if (levelIdx < this.unlockedLevels) {
                        this.drawLevelButton(graphics, levelIdx + 1, this.gridX + levelIdx % 5 * this.gridSpacing, this.gridY + levelIdx / 5 * this.gridSpacing, false);
                        ++levelIdx;
                        continue;
                    }
                    this.drawLevelButton(graphics, levelIdx + 1, this.gridX + levelIdx % 5 * this.gridSpacing, this.gridY + levelIdx / 5 * this.gridSpacing, true);
                    ++levelIdx;
                }
                if (this.backPressed == 1) {
                    graphics.drawImage(this.backSelImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                    break;
                }
                graphics.drawImage(this.backImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                break;
            }
            case 12: {
                graphics.drawImage(this.backgroundImage, (this.getWidth() - this.backgroundImage.getWidth()) / 2, (this.getHeight() - this.backgroundImage.getHeight()) / 2, 20);
                // The full level image is centred using the path image's size, so both images
                // are expected to have the same dimensions.
                graphics.drawImage(this.levelImages[this.levelIndex], this.getWidth() / 2 - this.levelPathImages[this.levelIndex].getWidth() / 2, this.getHeight() / 2 - this.levelPathImages[this.levelIndex].getHeight() / 2, 0);
                graphics.drawImage(this.continueImage, this.getWidth() / 2, this.getHeight() / 2, 3);
                break;
            }
            case 7: {
                // The screen shows the level image, gameover.png, the replay button, the score
                // label and scoreValue, plus the back button with its press highlight.
                graphics.drawImage(this.backgroundImage, (this.getWidth() - this.backgroundImage.getWidth()) / 2, (this.getHeight() - this.backgroundImage.getHeight()) / 2, 20);
                graphics.drawImage(this.levelImages[this.levelIndex], this.getWidth() / 2 - this.levelPathImages[this.levelIndex].getWidth() / 2, this.getHeight() / 2 - this.levelPathImages[this.levelIndex].getHeight() / 2, 0);
                graphics.drawImage(this.gameOverImage, (this.getWidth() - this.gameOverImage.getWidth()) / 2, this.getHeight() / 5, 20);
                if (this.pressedItem == 5) {
                    graphics.drawImage(this.replaySelImage, (this.getWidth() - this.replayImage.getWidth()) / 2, (this.getHeight() - this.replayImage.getHeight()) / 2, 20);
                } else {
                    graphics.drawImage(this.replayImage, (this.getWidth() - this.replayImage.getWidth()) / 2, (this.getHeight() - this.replayImage.getHeight()) / 2, 20);
                }
                graphics.drawImage(this.scoreLabelImage, this.getWidth() / 2 - this.scoreLabelImage.getWidth(), this.getHeight() / 2 + 15, 20);
                // The score starts at the left edge of a centred five-cell span plus 35 px, just
                // below the replay button.
                this.drawNumber(graphics, this.scoreValue, (this.getWidth() - this.fontStrip.getWidth() / 10 * 5) / 2 + 35, (this.getHeight() - this.replayImage.getHeight()) / 2 + this.replayImage.getHeight() + 7);
                if (this.backPressed == 1) {
                    graphics.drawImage(this.backSelImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                    break;
                }
                graphics.drawImage(this.backImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                break;
            }
            case 8: {
                graphics.drawImage(this.backgroundImage, (this.getWidth() - this.backgroundImage.getWidth()) / 2, (this.getHeight() - this.backgroundImage.getHeight()) / 2, 20);
                graphics.drawImage(this.levelImages[this.levelIndex], this.getWidth() / 2 - this.levelPathImages[this.levelIndex].getWidth() / 2, this.getHeight() / 2 - this.levelPathImages[this.levelIndex].getHeight() / 2, 0);
                // Like screen 7, but with nextlevel.png and a click-to-play button, whose box
                // pointerReleased tests at the same spot.
                graphics.drawImage(this.nextLevelImage, (this.getWidth() - this.nextLevelImage.getWidth()) / 2, this.getHeight() / 5, 20);
                if (this.pressedItem == 5) {
                    graphics.drawImage(this.clickToPlaySelImage, (this.getWidth() - this.clickToPlayImage.getWidth()) / 2, this.getHeight() / 2 - this.clickToPlayImage.getHeight() + 5, 20);
                } else {
                    graphics.drawImage(this.clickToPlayImage, (this.getWidth() - this.clickToPlayImage.getWidth()) / 2, this.getHeight() / 2 - this.clickToPlayImage.getHeight() + 5, 20);
                }
                graphics.drawImage(this.scoreLabelImage, this.getWidth() / 2 - this.scoreLabelImage.getWidth(), this.getHeight() / 2 + 10, 20);
                this.drawNumber(graphics, this.scoreValue, (this.getWidth() - this.fontStrip.getWidth() / 10 * 5) / 2 + 35, (this.getHeight() - this.replayImage.getHeight()) / 2 + this.replayImage.getHeight() + 2);
                if (this.backPressed == 1) {
                    graphics.drawImage(this.backSelImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                    break;
                }
                graphics.drawImage(this.backImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                break;
            }
            case 9: {
                graphics.drawImage(this.backgroundImage, (this.getWidth() - this.backgroundImage.getWidth()) / 2, (this.getHeight() - this.backgroundImage.getHeight()) / 2, 20);
                graphics.drawImage(this.congratulationImage, (this.getWidth() - this.congratulationImage.getWidth()) / 2, (this.getHeight() - this.congratulationImage.getHeight()) / 2, 20);
                // << 1 doubles the label height, placing the label two heights below its centred
                // position.
                graphics.drawImage(this.scoreLabelImage, (this.getWidth() - this.scoreLabelImage.getWidth()) / 2 - 25, (this.getHeight() - this.scoreLabelImage.getHeight()) / 2 + (this.scoreLabelImage.getHeight() << 1), 20);
                graphics.drawImage(this.backImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                this.drawNumber(graphics, this.scoreValue, this.getWidth() / 2 - this.fontStrip.getWidth() / 4 + 40, this.getHeight() / 2 + this.congratulationImage.getHeight() + 5 + 1);
                if (this.backPressed == 1) {
                    graphics.drawImage(this.backSelImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                    break;
                }
                graphics.drawImage(this.backImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                break;
            }
            case 10: {
                graphics.drawImage(this.backgroundImage, (this.getWidth() - this.backgroundImage.getWidth()) / 2, (this.getHeight() - this.backgroundImage.getHeight()) / 2, 20);
                break;
            }
            // Unpaused, the drawing is left to board.paint. Paused, the level image, continue.png
            // and the bottom-left play button are drawn, and pointerReleased tests that same box
            // to resume.
            case 4: {
                if (!this.paused) {
                    this.board.paint(graphics);
                } else {
                    graphics.drawImage(this.backgroundImage, (this.getWidth() - this.backgroundImage.getWidth()) / 2, (this.getHeight() - this.backgroundImage.getHeight()) / 2, 20);
                    graphics.drawImage(this.levelImages[this.levelIndex], this.getWidth() / 2 - this.levelPathImages[this.levelIndex].getWidth() / 2, this.getHeight() / 2 - this.levelPathImages[this.levelIndex].getHeight() / 2, 0);
                    graphics.drawImage(this.continueImage, this.getWidth() / 2, this.getHeight() / 2, 3);
                    graphics.drawImage(this.playImage, 0, this.getHeight() - this.playImage.getHeight(), 20);
                }
                if (this.backPressed == 1) {
                    graphics.drawImage(this.backSelImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                    break;
                }
                graphics.drawImage(this.backImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                break;
            }
            // Five top scores are drawn in rows 24, 46, 66, 86 and 108 px below the top of a box
            // as tall as scoreBoardImage, centred vertically; that image itself is not drawn here.
            case 6: {
                graphics.drawImage(this.splashImage, this.getWidth() / 2 - this.splashImage.getWidth() / 2, this.getHeight() / 2 - this.splashImage.getHeight() / 2, 0);
                graphics.drawImage(this.highScoreImage, this.getWidth() / 2, 25, 3);
                graphics.drawImage(this.menuImage, this.getWidth() / 2 - this.menuImage.getWidth() / 2, this.getHeight() / 2 - this.menuImage.getHeight() / 2, 0);
                this.drawNumber(graphics, ScoreStore.topScores[0], (this.getWidth() - this.fontStrip.getWidth() / 10 * 5) / 2 + 10, (this.getHeight() - this.scoreBoardImage.getHeight()) / 2 + 24);
                this.drawNumber(graphics, ScoreStore.topScores[1], (this.getWidth() - this.fontStrip.getWidth() / 10 * 5) / 2 + 10, (this.getHeight() - this.scoreBoardImage.getHeight()) / 2 + 46);
                this.drawNumber(graphics, ScoreStore.topScores[2], (this.getWidth() - this.fontStrip.getWidth() / 10 * 5) / 2 + 10, (this.getHeight() - this.scoreBoardImage.getHeight()) / 2 + 66);
                this.drawNumber(graphics, ScoreStore.topScores[3], (this.getWidth() - this.fontStrip.getWidth() / 10 * 5) / 2 + 10, (this.getHeight() - this.scoreBoardImage.getHeight()) / 2 + 86);
                this.drawNumber(graphics, ScoreStore.topScores[4], (this.getWidth() - this.fontStrip.getWidth() / 10 * 5) / 2 + 10, (this.getHeight() - this.scoreBoardImage.getHeight()) / 2 + 108);
                if (this.backPressed == 1) {
                    graphics.drawImage(this.backSelImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                    break;
                }
                graphics.drawImage(this.backImage, this.getWidth() - this.backImage.getWidth(), this.getHeight() - this.backImage.getHeight(), 20);
                break;
            }
            case 2: {
                // The menu layout is recomputed on every paint: four rows spaced by the
                // newgame.png height, from the top of a centred menubase.png box. The pointer hit
                // tests rely on this having run once.
                this.newGameX = (this.getWidth() - this.newGameImage.getWidth()) / 2;
                this.newGameY = (this.getHeight() - this.menuBaseImage.getHeight()) / 2;
                this.highScoreX = (this.getWidth() - this.newGameImage.getWidth()) / 2;
                this.highScoreY = this.newGameY + this.newGameImage.getHeight();
                this.helpX = this.newGameX;
                this.helpY = this.highScoreY + this.newGameImage.getHeight();
                this.exitX = this.helpX;
                this.exitY = this.helpY + this.newGameImage.getHeight();
                graphics.drawImage(this.splashImage, this.getWidth() / 2 - this.splashImage.getWidth() / 2, this.getHeight() / 2 - this.splashImage.getHeight() / 2, 0);
                graphics.drawImage(this.menuImage, this.getWidth() / 2 - this.menuImage.getWidth() / 2, this.getHeight() / 2 - this.menuImage.getHeight() / 2, 0);
                graphics.drawImage(this.menuBaseImage, (this.getWidth() - this.menuBaseImage.getWidth()) / 2, (this.getHeight() - this.menuBaseImage.getHeight()) / 2 + 4, 20);
                // Only the pressed item's image is drawn over menubase.png as its highlight. With
                // pressedItem 0, none is.
                this.menuIndex = this.pressedItem;
                switch (this.menuIndex) {
                    case 1: {
                        graphics.drawImage(this.newGameImage, this.newGameX, this.newGameY + 14, 20);
                        break;
                    }
                    case 2: {
                        graphics.drawImage(this.highScoreImage, this.highScoreX, this.highScoreY + 15, 20);
                        break;
                    }
                    case 3: {
                        graphics.drawImage(this.helpImage, this.helpX, this.helpY + 17, 20);
                        break;
                    }
                    case 4: {
                        graphics.drawImage(this.exitImage, this.exitX, this.exitY + 18, 20);
                    }
                }
                break;
            }
            case 0: {
                graphics.drawImage(this.logoImage, (this.getWidth() - this.logoImage.getWidth()) / 2, (this.getHeight() - this.logoImage.getHeight()) / 2, 20);
            }
        }
        // Logo and splash return here, before the transition code, and no touch case covers them,
        // so no switch is started or finished while they show.
        if (this.screenState == 0 || this.screenState == 1) {
            return;
        }
        // Countdown from 3: two paints decrement it, and the paint that sees 1 switches screens.
        // The new screen therefore first appears on the fourth paint after the tap, about three 40
        // ms ticks later.
        if (this.transitionFrames > 1) {
            --this.transitionFrames;
            return;
        }
        if (this.transitionFrames == 1) {
            this.screenState = this.nextScreen;
            this.transitionFrames = 0;
            this.menuIndex = 0;
        }
    }

    /**
     * Game clock: ticks about every 40 ms and repaints. The logo shows for 3000 ms, then the splash
     * for 3000 ms from when it appears.
     */
    public final void run() {
        while (true) {
            // The logo stays until more than 3000 ms have passed since startTime. startTime is
            // then reset so the splash gets its own 3000 ms before the menu.
            if (this.screenState == 0) {
                if (this.startTime + 3000.0 < System.currentTimeMillis()) {
                    this.screenState = 1;
                    this.startTime = System.currentTimeMillis();
                }
            } else if (this.screenState == 1 && this.startTime + 3000.0 < System.currentTimeMillis()) {
                this.screenState = 2;
            }
            try {
                // Any exception from sleep is ignored and the loop goes on.
                Thread.sleep(40L);
            }
            catch (Exception e) {
            }
            // repaint only queues a request, so paint runs later through the platform's paint
            // callback.
            this.repaint();
        }
    }
}
