/*
 * Runs a ball-throwing game on a MIDP Canvas as a state machine keyed by app_state. The states run
 * from logo and splash through the main menu and level select to play and the result screens. The
 * four input callbacks mostly change shared fields such as app_state, mManuSelect, mLevel, mScore
 * and the press flags. paint draws whichever state is current, advances the timed transitions and
 * requests another repaint, so it also serves as the frame loop. Level locks and scores go through
 * SaveData: count_unlocked_levels re-reads the locks into unLockLevel, and SaveData.insertScore
 * stores mScore when a result screen is left. Play is delegated to a game object, built with this
 * canvas each time a level starts or restarts.
 */
package Prilator;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import calrarex.SaveData;

/**
 * Serves as both the drawn screen and the input handler. Every callback and paint read and write
 * the same instance fields, so a change to one state's handling must keep the field values that
 * the other handlers expect for that state.
 */
public final class main extends Canvas implements Runnable, CommandListener {
    /**
     * Owning MIDlet, used to get the Display and handed to the two agent objects built when Exit
     * is chosen.
     */
    MIDlet mid;
    //touch keys
    boolean press_left = false;
    /**
     * Direction flags read during play, together with press_left above. Every assignment in this
     * class sets one of the two to false, so at most one is true. Both are cleared on key release,
     * when a shot is aimed and when any level starts.
     */
    boolean press_right = false;
    //Application Value Declarations
    static final int APP_LOGO = 0;
    /**
     * Values of app_state. paint and the input callbacks each switch on it, so a new screen needs
     * a case in paint plus a case in each handler that should react to it.
     */
    static final int APP_SPLASH = 1;
    static final int APP_MENU = 2;
    static final int APP_FORM = 3;
    static final int APP_GAME = 4;
    static final int APP_LEVEL_SELECT = 5;
    static final int APP_SCORE = 6;
    static final int APP_GAMEOVER = 7;
    static final int APP_LEVELCOM = 8;
    static final int APP_GAME_WIN = 9;
    static final int APP_SETTING_MENU = 10;
    static final int APP_HELP = 11;
    /**
     * paint shows a level picture with a continue image for this state, and any press returns to
     * APP_GAME unpaused. No code in this class sets app_state to it.
     */
    public static final int APP_PUSH = 12;
    /*Big font declearation*/
    static final int BIG_FONT_START[] =
    {0, 28, 52, 79, 105, 135, 160, 187, 212, 238};
    static final int BIG_FONT_WIDTH[] =
    {18, 14, 18, 17, 20, 16, 15, 16, 16, 16};
    public boolean push_check;
    /* Variables */
    int levelColumn = 0;
    int app_state;
    /**
     * Starts at -1. It is 0 while paint is to hold the current screen for 1.5 seconds and 1 once
     * that hold is over or a key or press has skipped it; see the timer block at the end of paint.
     */
    int splash_check = -1;
    public int slider_move = 0;
    /**
     * On the main menu, draw_mainmenu copies mManuSelect into it on every paint. On the game-over
     * screen it is the 0/1 choice that up and down toggle.
     */
    public int sel_node = 0;
    /**
     * Next free slot of the array that split is filling; split resets it to 0 before each fill.
     */
    private int counter = 0;
    /**
     * Length of img_ballAni.
     */
    public int mAni = 5;
    /**
     * Aim direction written by the two check_anglepoints methods, built from what mmath.check_tan
     * returns plus a per-quadrant offset.
     */
    public int angle = 0;
    int total_images = 13;
    public int m_lev = 1;
    public int level_start_line = 0;
    public int current_score1[] = new int[2];
    public int current_score;
    public int game_score;
    public boolean is_pause = false;
    /**
     * Highlight index shared by several screens: main menu item 0..3 (New Game, High Scores, Help,
     * Exit), level icon 1..10 with 0 for none, 50 for a pressed Back on level select, and 5 as a
     * touch marker on the play, game-over and level-complete screens.
     */
    int mManuSelect = 0;
    /**
     * Menu hit-box positions in use until the first draw_mainmenu recomputes them from the screen
     * size. mHelpX and mHelpY stay 0 until then.
     */
    int mNewmenuX = 14;
    int mNewmenuY = 272;
    int mHighScoreX = 491;
    int mHighScoreY = 278;
    int mHelpX;
    int mHelpY;
    int mExitX = 591;
    int mExitY = 314;
    /**
     * Fixed Back hit box used by every screen's Back test. Because check_touch excludes edges, x
     * from 209 to 239 and y from 289 to 319 count as Back.
     */
    int mBackX = 208;
    int mBackY = 288;
    int mBackDX = 32;
    int mBackDY = 32;
    /**
     * Zero-based index of the level being played, also used to pick the level images. Screens show
     * mLevel + 1. The constructor value is replaced whenever a level is picked.
     */
    int mLevel = 10;
    /**
     * Number of unlocked levels as last counted by count_unlocked_levels. The first unLockLevel
     * icons are drawn open, and only those can be started.
     */
    int unLockLevel = 10;
    /**
     * Shot latch. Touch aiming runs only while it is not 1, and key aiming only while it is 0 or
     * the first shot ball sits at the screen centre. This class sets it to 1 and never sets it
     * back.
     */
    int setnewHit = 0;
    /**
     * Key-aim target given as an offset from the screen centre. This class only reads it and
     * ball_pointery.
     */
    int ball_pointerx = 0;
    int ball_pointery = 0;
    /**
     * Level icon grid: origin (60, 20), a 60-pixel step both across and down, two icons per row,
     * five rows for ten icons.
     */
    int InitIconX = 60;
    int InitIconY = 20;
    int InitIconInc = 60;
    /**
     * Score of the level in progress. It is stored with SaveData.insertScore when a result screen
     * is left and set to 0 when a level starts or restarts.
     */
    int mScore = 0;
    pixelArray pa;
    /**
     * Replaced by a new game whenever a level starts or restarts. If that constructor throws, the
     * assignment never happens and the previous object stays.
     */
    game mgame;
    /*Fonts*/
    Image img_fontstrip;
    /*Menu Graphics*/
    Image img_splash;
    Image img_logo;
    Image img_bg;
    Image img_lock;
    Image img_unlock;
    Image img_unlocksel;
    Image img_levelline[];
    Image img_levelart[];
    Image img_ballAni[];
    Image img_Rball[];
    Image img_Yball[];
    Image img_Bball[];
    Image img_Gball[];
    Image img_NewGame;
    Image img_Exit;
    Image img_HighScore;
    Image img_help;
    Image img_menubg;
    Image img_menubase;
    Image img_bagBack;
    Image img_Level;
    Image img_Score;
    Image img_Gun;
    Image img_ScoreBord;
    Image img_Congratulat;
    Image img_GameOver;
    Image img_NextLevel;
    Image up, down, upsel, downsel;
    Image locksel;
    Image img_arrow1;
    Image img_arrow2;
    Image img_arrow3;
    /*Game Play Images*/
    Image img_play;
    Image img_pause;
    Image img_replay;
    Image img_score_gover;
    Image img_next_level;
    private Image img_pause1;
    Image img_ok;
    Image img_oksel;
    mform form;
    Image img_level;
    String s1;
    private RecordStore rs = null;
    private RecordStore rs_lev = null;
    public int[] top_5;
    public int counter_arrowani = 0;
    Display dis;
    mfont font_ptr;
    /**
     * Frames left before paint switches app_state to my_value. Menu choices set it to 3 and paint
     * counts it down.
     */
    public int app_anicount = 0;
    /**
     * Target state for the delayed switch counted down by app_anicount.
     */
    public int my_value = 0;
    public int mAddX = 24;
    public int mAddY = 0;
    /**
     * Holds the loaded top five that draw_score reads from gs.topScores. Score inserts and lock
     * queries go through static SaveData methods instead.
     */
    SaveData gs;
    /**
     * Rebuilt each time Exit is chosen and passed to the second agent object.
     */
    static Hashtable vservConfigHashTable;

    /* Constructor */
    public main(MIDlet midlet) throws IOException, RecordStoreNotOpenException {
        mid = midlet;

        gs = new SaveData();
        sel_node = 1;
        // Level index 0 is marked unlocked before counting, so on every start the first level is
        // counted as open.
        gs.unlockLevel(0, true);

        unLockLevel = count_unlocked_levels();
        mLevel = 1;

        setFullScreenMode(true);
        app_state = APP_LOGO;
        /*Method called to load Images*/
        load();
        // load() must already have run: the form below is built from img_splash, the four arrow
        // images, img_help and img_menubg, which are null until then.
        font_ptr = new mfont();
        /*Create New form*/
        form = new mform(" ", img_splash, 0, 0,
                up, down, upsel, downsel, img_help, img_menubg);
        dis = Display.getDisplay(mid);
        Canvas mCanvas = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        mCanvas.hasPointerEvents();

    }

    /*Method to load Images
     * for bare minimum requirement to show in application
     * throws IOException
     */
    public void load() throws IOException {
        //Lodd bg image
        img_bg = Image.createImage("/bg.jpg");
        //Load Fonts
        img_fontstrip = Image.createImage("/fontstrip.png");
        //Load Splash Screen Image
        img_splash = Image.createImage("/splash.jpg");
        //load Logo Image
        img_logo = Image.createImage("/logo.png");
        // Image.createImage throws IOException when a resource cannot be read. load passes it on,
        // so one missing image makes the constructor fail.
        img_lock = Image.createImage("/lock.png");
        img_unlock = Image.createImage("/unlock.png");
        img_unlocksel = Image.createImage("/unlockselect.png");

        locksel = Image.createImage("/lockse.png");
        img_NewGame = Image.createImage("/newgame.png");
        img_Exit = Image.createImage("/exit.png");
        img_HighScore = Image.createImage("/highscore.png");
        img_help = Image.createImage("/help.png");
        img_Level = Image.createImage("/level.jpg");
        img_Score = Image.createImage("/score.png");
        img_Gun = Image.createImage("/gun.jpg");
        img_level = Image.createImage("/level.png");
        img_ScoreBord = Image.createImage("/score_bord.jpg");
        img_Congratulat = Image.createImage("/congratulation.png");
        img_GameOver = Image.createImage("/gameover.png");
        img_NextLevel = Image.createImage("/nextlevel.png");
        img_bagBack = Image.createImage("/back.jpg");
        img_next_level = Image.createImage("/clicktoplay.png");
        img_pause1 = Image.createImage("/continue.png");

        img_levelline = new Image[10];
        img_levelart = new Image[10];
        for (int i = 0; i < 10; i++) {
            // Resource names join "level0" to a number from 1, so i = 9 loads "/level010.png".
            // The level art uses "/level" + (i + 1) below.
            img_levelline[i] = Image.createImage("/level0" + (i + 1) + ".png");

        }
        for (int i = 0; i < 10; i++) {
            img_levelart[i] = Image.createImage("/level" + (i + 1) + ".png");

        }

        // Four colours with six frames each. Resource names are numbered 1 to 6, while array slots
        // run 0 to 5.
        img_Rball = new Image[6];
        img_Yball = new Image[6];
        img_Bball = new Image[6];
        img_Gball = new Image[6];
        for (int i = 0; i < 6; i++) {
            img_Rball[i] = Image.createImage("/ball/Red/Red_" + (i + 1) + ".png");
            img_Yball[i] = Image.createImage("/ball/Yellow/yellow_" + (i + 1) + ".png");
            img_Bball[i] = Image.createImage("/ball/Blue/blue_" + (i + 1) + ".png");
            img_Gball[i] = Image.createImage("/ball/Green/green_" + (i + 1) + ".png");
        }
        // The array size comes from mAni, but the loop count is a fixed 5, with resource names
        // numbered from 0 (blast00 to blast04).
        img_ballAni = new Image[mAni];
        for (int i = 0; i < 5; i++) {
            img_ballAni[i] = Image.createImage("/blast0" + i + ".png");
        }

        img_menubase = Image.createImage("/menubase.png");
        img_menubg = Image.createImage("/menu.jpg");
        /*Menu class Images*/
        up = Image.createImage("/up.png");
        down = Image.createImage("/down.png");
        upsel = Image.createImage("/upsel.png");
        downsel = Image.createImage("/downsel.png");
        img_arrow1 = Image.createImage("/arrow1.png");
        img_play = Image.createImage("/play.jpg");
        img_pause = Image.createImage("/pause.jpg");
        img_ok = Image.createImage("/ok.jpg");
        img_oksel = Image.createImage("/oksel.jpg");
        img_replay = Image.createImage("/replay.png");

    }

    /*Method to know the release pointer
     * and call the perticular application state as the
     * press and release point is define
     * Params: x & y coordinates
     */
    public void pointerReleased(int x, int y) {
        // Releases carry out most touch actions. The matching press handler usually only sets
        // mManuSelect as a highlight.
        switch (app_state) {
            case APP_GAME:
                // While paused, only Back (to level select) and the play button (resume) respond.
                // The play button is the bottom-left rectangle twice the width and height of
                // img_play.
                if (is_pause) {
                    if (check_touch(x, y, mBackX, mBackY, mBackDX, mBackDY)) {
                        is_pause = false;
                        app_state = APP_LEVEL_SELECT;
                        mManuSelect = 0;
                    } else if (check_touch(x, y, 0, getHeight() - (img_play.getHeight() * 2), (img_play.getWidth() * 2), (img_play.getHeight() * 2))) {
                        is_pause = false;
                    }
                    break;
                } else if (check_touch(x, y, 0, getHeight() - (img_play.getHeight() * 2), (img_play.getWidth() * 2), (img_play.getHeight() * 2))) {
                    // The same play button pauses the game when it is not already paused.
                    is_pause = true;
                    break;
                } else if (check_touch(x, y, mBackX, mBackY, mBackDX, mBackDY)) {
                    is_pause = false;
                    app_state = APP_LEVEL_SELECT;
                    mManuSelect = 0;
                    break;
                } else if (setnewHit != 0 && (mgame.sBall[0].x != (getWidth() / 2) || mgame.sBall[0].y != (getHeight() / 2))) {
                    if (check_touch(x, y, mBackX, mBackY, mBackDX, mBackDY)) {
                        is_pause = false;
                        app_state = APP_MENU;
                        mManuSelect = 0;
                    }
                    break;
                } else if (setnewHit != 1) {//if ball already move the drction so this time dont change the angle
                    // Aims at the touch point, then locks further touch aiming and drops any held
                    // direction.
                    check_anglepoints(x, y);
                    setnewHit = 1;
                    press_left = false;
                    press_right = false;
                }
                break;
            case APP_SCORE:
                if (check_touch(x, y, mBackX, mBackY, mBackDX, mBackDY)) {
                    app_state = APP_MENU;
                    mManuSelect = 0;
                }
                break;
            case APP_LEVEL_SELECT:
                if (check_touch(x, y, mBackX, mBackY, mBackDX, mBackDY)) {
                    app_state = APP_MENU;
                    mManuSelect = 0;
                    break;
                } else if (mManuSelect < unLockLevel + 1) {
                    // Icon i sits in column i % 2 and row i / 2, InitIconInc apart. Example: i = 3
                    // is at (60 + 60, 20 + 60) = (120, 80). Here mLevel takes the icon index
                    // directly, from 0. Only the unLockLevel open icons are looked at.
                    for (int i = 0; i < unLockLevel; i++) {
                        if (check_touch(x, y, InitIconX + ((i % 2)) * InitIconInc,
                                InitIconY + ((i / 2)) * InitIconInc, img_unlock.getWidth(),
                                img_unlock.getHeight())) {
                            // Each started level begins from a zero score.
                            mScore = 0;
                            mLevel = i;
                            System.out.println("mLevel_" + mLevel);
                            press_left = false;
                            press_right = false;
                            try {
                                // A failed build is swallowed, and app_state still moves to
                                // APP_GAME with whatever mgame held before.
                                mgame = new game(this);
                            } catch (IOException ex) {
                            }
                            sel_node = 0;
                            app_state = APP_GAME;
                            break;
                        }
                    }
                }
                break;
            case APP_GAMEOVER:
                // Replay area: x from (width - replay width) / 2 across twice the replay width, y
                // from height / 3 + 5 across twice its height. The score is stored before being
                // cleared, and mLevel is unchanged, so the same level restarts.
                if (check_touch(x, y, (getWidth() - (img_replay.getWidth())) / 2,
                        (getHeight() / 3) + 5, ((img_replay.getWidth()) * 2), (img_replay.getHeight() * 2))) {
                    press_left = false;
                    press_right = false;
                    SaveData.insertScore(mScore);
                    mScore = 0;
                    try {
                        mgame = new game(this);
                    } catch (IOException ex) {
                    }
                    sel_node = 0;
                    app_state = APP_GAME;
                }
                // Tested independently of the replay area, so a release inside both does both and
                // ends in level select. Here the score is stored but mScore is not cleared.
                if (check_touch(x, y, mBackX, mBackY, mBackDX, mBackDY)) {
                    SaveData.insertScore(mScore);
                    mManuSelect = 0;
                    app_state = APP_LEVEL_SELECT;
                }
                break;
            case APP_LEVELCOM:
                // Any release on this screen leaves it: it records the score, advances mLevel and,
                // unless more levels are open already, unlocks that level. This comes before the
                // Back check, so leaving through Back also moves on. The unlock count is then
                // re-read from the stored locks.
                SaveData.insertScore(mScore);
                // Example: finishing mLevel 2 with unLockLevel 3 makes mLevel 3; 3 <= 4 holds, so
                // index 3 is unlocked and the recount gives 4. Replaying mLevel 1 with unLockLevel
                // 6 makes mLevel 2; 6 <= 3 fails, so nothing new is unlocked.
                mLevel++;
                if (unLockLevel <= mLevel + 1) {
                    unLockLevel = mLevel;
                    gs.unlockLevel(unLockLevel, true);
                }
                unLockLevel = count_unlocked_levels();
                if (check_touch(x, y, mBackX, mBackY, mBackDX, mBackDY)) {
                    mManuSelect = 0;
                    app_state = APP_MENU;
                    break;
                }
                // Any release outside Back starts the next level at once with a fresh score.
                try {
                    press_left = false;
                    press_right = false;
                    mScore = 0;
                    mgame = new game(this);
                } catch (IOException ex) {
                }
                sel_node = 0;
                app_state = APP_GAME;
                break;
            case APP_HELP:
                // The form gets the touch first, then Back is tested.
                form.pointerPressed(x, y);
                if (check_touch(x, y, mBackX, mBackY, mBackDX, mBackDY)) {
                    mManuSelect = 0;
                    app_state = APP_MENU;
                }
                break;
            case APP_MENU:  //Release
        }
    }

    /*Method to know the press pointer
     * and call the perticular application state as the
     * press point is here
     * Params: x & y coordinates
     */
    public void pointerPressed(int x, int y) {
        // Presses mostly set a highlight that the release handler acts on. On the splash, menu,
        // form, score, win and push screens the press itself acts.
        switch (app_state) {
            case APP_GAME:  //press
                if (check_touch(x, y, mBackX, mBackY, mBackDX, mBackDY)) {
                    // 5 marks Back as touched during play.
                    mManuSelect = 5;
                }
                break;
            case APP_LOGO:  //Press
                break;
            case APP_FORM:  //Press
                form.pointerPressed(x, y);
                // OK area: starts twice the OK width from the right edge and twice the OK height
                // from the bottom, and both of its sides are twice the OK width long.
                if (check_touch(x, y, getWidth() - (img_ok.getWidth()
                        * 2), getHeight() - (img_ok.getHeight() * 2),
                        (img_ok.getWidth() * 2), (img_ok.getWidth() * 2))) {
                    mManuSelect = 0;
                    app_state = APP_MENU;
                }
                break;
            case APP_SCORE:  //Press
                if (check_touch(x, y, getWidth() - (img_ok.getWidth()
                        * 2), getHeight() - (img_ok.getHeight() * 2),
                        (img_ok.getWidth() * 2), (img_ok.getWidth() * 2))) {
                    mManuSelect = 0;
                    app_state = APP_MENU;
                }
                break;
            case APP_SPLASH: //Press
                // Setting splash_check to 1 skips the splash hold in paint.
                app_state = APP_MENU;
                sel_node = 0;
                splash_check = 1;
                repaint();
                break;
            case APP_MENU: //Press
                try {
                    handle_menu(1, x, y);
                } catch (IOException ex) {
                }
                break;
            case APP_LEVEL_SELECT:
                // Highlights icon i + 1 when any of the ten icons is touched, locked or not. The
                // later release only starts open ones.
                for (int i = 0; i < 10; i++) {
                    if (check_touch(x, y, InitIconX + ((i % 2)) * InitIconInc,
                            InitIconY + ((i / 2)) * InitIconInc, img_unlock.getWidth(), img_unlock.getHeight())) {
                        mManuSelect = i + 1;
                        break;
                    }
                }
                if (check_touch(x, y, mBackX, mBackY, mBackDX, mBackDY)) {
                    // 50 lies outside 1..10, so no icon is highlighted and the icon loop in
                    // pointerReleased is skipped.
                    mManuSelect = 50;
                }
                break;
            case APP_GAMEOVER:
                // The whole screen counts as the tap target here. The replay and Back areas are
                // handled on release, which records the score.
                if (check_touch(x, y, 0, 0, getWidth(), getHeight())) {
                    mManuSelect = 5;
                }
                break;
            case APP_LEVELCOM:
                if (check_touch(x, y, (getWidth() - (img_replay.getWidth())) / 2,
                        (getHeight() / 3) + 5, ((img_replay.getWidth()) * 2), (img_replay.getHeight() * 2))) {
                    mManuSelect = 5;
                }
                break;
            case APP_GAME_WIN:
                // Touching the centred congratulation image stores the score and goes to the menu
                // with item 1 highlighted.
                if (check_touch(x, y, (getWidth() - (img_Congratulat.getWidth())) / 2,
                        (getHeight() - (img_Congratulat.getHeight())) / 2,
                        img_Congratulat.getWidth(), img_Congratulat.getHeight())) {

                    unLockLevel = count_unlocked_levels();
                    SaveData.insertScore(mScore);
                    mManuSelect = 1;
                    sel_node = 0;
                    app_state = APP_MENU;


                }
                // Back unlocks the index equal to the current count, which is the next level when
                // indices 0..n-1 are the open ones. Example: with 4 open it unlocks index 4 and
                // the recount gives 5. Both tests run, so a touch inside both areas ends in level
                // select.
                if (check_touch(x, y, mBackX, mBackY, mBackDX, mBackDY)) {
                    mManuSelect = 0;
                    gs.unlockLevel(unLockLevel, true);
                    unLockLevel = count_unlocked_levels();
                    SaveData.insertScore(mScore);
                    app_state = APP_LEVEL_SELECT;
                }
                break;
            case APP_PUSH:
                // Any press on the push screen resumes play unpaused.
                if (check_touch(x, y, 0, 0, getWidth(), getHeight())) {
                    is_pause = false;
                    app_state = APP_GAME;
                }
                break;

            case APP_HELP:
                break;
        }
    }

    /**
     * Counts how many of level indices 0..9 SaveData reports as unlocked, giving a value from 0 to
     * 10. It counts unlocked indices rather than finding the highest one, while draw_levelset and
     * the start checks treat the result as "the first n levels are open".
     */
    public int count_unlocked_levels() {
        int m = 0;

        for (int i = 0; i <= 9; i++) {
            if (SaveData.isLevelUnlocked(i)) {
                m = m + 1;
            }

        }
        return m;
    }

    /**
     * Turns a point into the angle field. It puts the point in one of four quadrants around the
     * screen centre and passes the slope p / b, scaled by 10000, to mmath.check_tan. The returned
     * value is always 0. A point on the centre's vertical line gives b = 0, which leaves angle
     * unchanged and also avoids a division by zero.
     */
    public long check_anglepoints(int x, int y) {
        long qx, qy, p = 0, b = 0, mtemp = 0;

        // qx is 1 right of the centre. qy is 1 above it, because screen y grows downward. A point
        // exactly on a centre line counts as left or above.
        if (x > (getWidth() / 2)) {
            qx = 1;
        } else {
            qx = 0;
        }
        if (y > (getHeight() / 2)) {
            qy = 0;
        } else {
            qy = 1;
        }
        if (qx == 1 && qy == 1) {
            // Upper right: p is the height above the centre and b the distance to the right of it.
            // Example on a 240x320 screen: a touch at (170, 110) gives p = 50, b = 50, mtemp =
            // 10000, which is slope 1 scaled by 10000. A result of -1 from check_tan becomes 0.
            p = (getHeight() / 2) - y;
            b = x - (getWidth() / 2);
            if (b != 0) {
                mtemp = (p * 10000) / b;
                angle = (mmath.check_tan(mtemp, 1));
                if (angle == -1) {
                    angle = 0;
                }
            }
        } else if (qx == 0 && qy == 1) {
            // Upper left: the returned value is mirrored with 90 - angle, moved up by 269 and held
            // at no more than 359.
            p = (getHeight() / 2) - y;
            b = (getWidth() / 2) - x;
            if (b != 0) {
                mtemp = (p * 10000) / b;
                angle = (mmath.check_tan(mtemp, 1));
                angle = 90 - angle;
                angle = (angle) + 269;
                if (angle > 359) {
                    angle = 359;
                }
            }
        } else if (qx == 0 && qy == 0) {
            // Lower left: the returned value is moved up by 180.
            p = y - (getHeight() / 2);
            b = (getWidth() / 2) - x;
            if (b != 0) {
                mtemp = (p * 10000) / b;

                angle = (mmath.check_tan(mtemp, 1));
                angle += 180;
            }
        } else if (qx == 1 && qy == 0) {
            // Lower right: the two steps give 180 minus the returned value.
            p = y - (getHeight() / 2);
            b = x - (getWidth() / 2);
            if (b != 0) {
                mtemp = (p * 10000) / b;
                angle = (mmath.check_tan(mtemp, 1));
                angle = 90 - angle;
                angle += 90;
            }
        }

        return 0;
    }

    /**
     * The same quadrant calculation as check_anglepoints, without a return value. keyPressed calls
     * it with the key-aim offset added to the screen centre.
     */
    public void check_anglepoints_keypress(int x, int y) {
        long qx, qy, p = 0, b = 0, mtemp = 0;
        if (x > (getWidth() / 2)) {
            qx = 1;
        } else {
            qx = 0;
        }
        if (y > (getHeight() / 2)) {
            qy = 0;
        } else {
            qy = 1;
        }
        if (qx == 1 && qy == 1) {
            p = (getHeight() / 2) - y;
            b = x - (getWidth() / 2);
            if (b != 0) {
                mtemp = (p * 10000) / b;
                angle = (mmath.check_tan(mtemp, 1));
                if (angle == -1) {
                    angle = 0;
                }
            }
        } else if (qx == 0 && qy == 1) {
            p = (getHeight() / 2) - y;
            b = (getWidth() / 2) - x;
            if (b != 0) {
                mtemp = (p * 10000) / b;
                angle = (mmath.check_tan(mtemp, 1));
                angle = 90 - angle;
                angle = (angle) + 269;
                if (angle > 359) {
                    angle = 359;
                }
            }
        } else if (qx == 0 && qy == 0) {
            p = y - (getHeight() / 2);
            b = (getWidth() / 2) - x;
            if (b != 0) {
                mtemp = (p * 10000) / b;
                angle = (mmath.check_tan(mtemp, 1));
                angle += 180;
            }
        } else if (qx == 1 && qy == 0) {
            p = y - (getHeight() / 2);
            b = x - (getWidth() / 2);
            if (b != 0) {
                mtemp = (p * 10000) / b;
                angle = (mmath.check_tan(mtemp, 1));
                angle = 90 - angle;
                angle += 90;
            }
        }
    }

    /**
     * Requests a repaint and then blocks the calling thread for one second. sleep is static, so
     * the current thread is the one that waits.
     */
    public void repaint_and_wait() throws InterruptedException {
        repaint();
        Thread.currentThread().sleep(1000);
    }

    /*Handles a touch on the main menu items
     * param: pointer : 1 when the touch activates the item
     * IOException
     */
    public void handle_menu(int pointer, int x, int y) throws IOException {
        // Clears the highlight first; each branch sets its own, except New Game and an activated
        // Exit, which leave it at 0.
        mManuSelect = 0;
        // Hit boxes use the positions draw_mainmenu last computed, plus the same vertical offsets
        // it draws with (14, 15, 17, 18). Before the first menu paint the field defaults apply.
        // The help box uses the size of img_Exit.
        if (check_touch(x, y, mNewmenuX, mNewmenuY + 14, img_NewGame.getWidth(), img_NewGame.getHeight())) {
            if (pointer == 1) {
                // Activating starts the three-frame countdown in paint rather than switching
                // app_state here. The unlock count is refreshed first, so the grid shows the
                // current locks.
                unLockLevel = count_unlocked_levels();
                my_value = APP_LEVEL_SELECT;
                app_anicount = 3;
            } else {
                mManuSelect = 0;
            }
        } else if (check_touch(x, y, mHighScoreX, mHighScoreY + 15, img_HighScore.getWidth(), img_HighScore.getHeight())) {
            // The top five is loaded before the switch, so draw_score finds gs.topScores filled.
            gs.topFiveLoaded = true;
            gs.openTopFive();
            if (pointer == 1) {
                my_value = APP_SCORE;
                app_anicount = 3;
                mManuSelect = 1;
            } else {
                mManuSelect = 1;
            }
        } else if (check_touch(x, y, mHelpX, mHelpY + 17, img_Exit.getWidth(), img_Exit.getHeight())) {
            if (pointer == 1) {
                my_value = APP_FORM;
                app_anicount = 3;
                mManuSelect = 2;
                form.setMessage("Get 3 or more balls of the same color in a row and the " +
                        "track will shorten. Stop the " +
                        "track of balls before it reaches the end of the line or it's game over." +
                        "Press Ok Key to throw the ball on the track in the direction of your Target." +
                        "Use Track pad or Track Ball to move the target " +
                        "in up/down/left/right direction." +
                        "Enjoy the multiple challenging levels.\n");
            } else {
                mManuSelect = 2;
            }
        } else if (check_touch(x, y, mExitX, mExitY + 18, img_Exit.getWidth(), img_Exit.getHeight())) {
            // Exit leaves app_state unchanged. It builds two property tables, constructs one agent
            // object with each and the MIDlet, and calls showAtEnd on both.
            if (pointer == 1) {

                Hashtable analyticsProperties = new Hashtable();
                analyticsProperties.put("analyticsName", "PRILATOR");//Applicaiton Name
                analyticsProperties.put("propId", "YOUR_PROP_ID");

                VservAgent analyticsAgent = new VservAgent(mid, analyticsProperties);
                analyticsAgent.showAtEnd();

                vservConfigHashTable = new Hashtable();
                vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
                vservConfigHashTable.put("showAt", "both");
                vservConfigHashTable.put("cancelLabel", "Continue");
                vservConfigHashTable.put("viewMandatory_end", "true");

                VSERV_BCI_CLASS_000 serv_obj_000 = new VSERV_BCI_CLASS_000(mid, vservConfigHashTable);
                serv_obj_000.showAtEnd();
            } else {
                mManuSelect = 3;
            }

        }
    }

    /**
     * True only when (x1, y1) lies strictly inside the box at (x, y) of size dx by dy; points on
     * an edge miss. Example: x = 10 and dx = 20 accept x1 from 11 to 29. A box of zero or negative
     * size never matches.
     */
    public boolean check_touch(int x1, int y1, int x, int y, int dx, int dy) {
        if (x1 > x && x1 < x + dx) {
            if (y1 > y && y1 < y + dy) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Key releases act only on the logo, splash and play screens. The other cases do nothing.
     */
    protected void keyReleased(int key) {
        int gameKey = getGameAction(key);
        boolean keyChanged = false;
        //Map QWERTY letter keys to number keys when the device has no number-key game actions
        if (getGameAction(KEY_NUM0) == 0 && getGameAction(KEY_NUM1) == 0 &&
                getGameAction(KEY_NUM2) == 0 && getGameAction(KEY_NUM3) == 0
                && getGameAction(KEY_NUM4) == 0 && getGameAction(KEY_NUM5) == 0 &&
                getGameAction(KEY_NUM6) == 0 && getGameAction(KEY_NUM7) == 0
                && getGameAction(KEY_NUM8) == 0 && getGameAction(KEY_NUM9) == 0) {
            // keyChanged keeps a code from being remapped more than once.
            if (key == 106) {
                key = KEY_POUND;
                keyChanged = true;
            }
            if (key == 117 && !keyChanged) {
                key = KEY_STAR;
                keyChanged = true;
            }
            if (key == 109 && !keyChanged) {
                key = KEY_NUM0;
                keyChanged = true;
            }
            if (key == 114 && !keyChanged) {
                key = KEY_NUM1;
                keyChanged = true;
            }
            if (key == 116 && !keyChanged) {
                key = KEY_NUM2;
                keyChanged = true;
            }
            if (key == 121 && !keyChanged) {
                key = KEY_NUM3;
                keyChanged = true;
            }
            if (key == 102 && !keyChanged) {
                key = KEY_NUM4;
                keyChanged = true;
            }
            if (key == 103 && !keyChanged) {
                key = KEY_NUM5;
                keyChanged = true;
            }
            if (key == 104 && !keyChanged) {
                key = KEY_NUM6;
                keyChanged = true;
            }
            if (key == 118 && !keyChanged) {
                key = KEY_NUM7;
                keyChanged = true;
            }
            if (key == 98 && !keyChanged) {
                key = KEY_NUM8;
                keyChanged = true;
            }
            if (key == 110 && !keyChanged) {
                key = KEY_NUM9;
                keyChanged = true;
            }
        }
        switch (app_state) {
            // Any key skips the logo straight to the splash.
            case APP_LOGO: //Logo State..Press key to goto splash
                app_state = APP_SPLASH;
                splash_check = 1;
                break;
            case APP_SPLASH:
                // If Key is pressed in splash
                app_state = APP_MENU;
                splash_check = 1;
                break;
            case APP_MENU:
                break;
            case APP_FORM:
                break;
            case APP_GAME:
                // Releasing a direction stops the held movement; left and right also reset
                // slider_move.
                if ((key == KEY_NUM4) || (gameKey == LEFT)) { //Left
                    press_left = false;
                    press_right = false;
                    slider_move = 0;
                } else if ((key == KEY_NUM6) || (gameKey == RIGHT)) { //Right
                    press_left = false;
                    press_right = false;
                    slider_move = 0;
                } else if ((key == KEY_NUM2) || (gameKey == UP)) { //Up
                    press_left = false;
                    press_right = false;
                    return;
                } else if ((key == KEY_NUM8) || (gameKey == DOWN)) { //Down
                    press_left = false;
                    press_right = false;
                    return;
                }
                break;
            case APP_LEVEL_SELECT:
                break;
            case APP_SCORE:
                break;
            case APP_GAMEOVER:
                break;
            case APP_LEVELCOM:
                break;
            case APP_GAME_WIN:
                break;
            case APP_HELP:
                break;
        }
    }

    /*Method to know the press key
     * and call the perticular application state as the
     * press key Value is here
     * Params: key : The key on what action has been performed
     */
    protected void keyPressed(int key) {
        // gameKey comes from the raw code before the remap below, so remapped letter keys are
        // matched through key and all other keys through gameKey.
        int gameKey = getGameAction(key);
        boolean keyChanged = false;
        //Map QWERTY letter keys to number keys when the device has no number-key game actions
        if (getGameAction(KEY_NUM0) == 0 && getGameAction(KEY_NUM1) == 0 &&
                getGameAction(KEY_NUM2) == 0 && getGameAction(KEY_NUM3) == 0
                && getGameAction(KEY_NUM4) == 0 && getGameAction(KEY_NUM5) == 0 &&
                getGameAction(KEY_NUM6) == 0 && getGameAction(KEY_NUM7) == 0
                && getGameAction(KEY_NUM8) == 0 && getGameAction(KEY_NUM9) == 0) {
            // Same remapping as in keyReleased.
            if (key == 106) {
                key = KEY_POUND;
                keyChanged = true;
            }
            if (key == 117 && !keyChanged) {
                key = KEY_STAR;
                keyChanged = true;
            }
            if (key == 109 && !keyChanged) {
                key = KEY_NUM0;
                keyChanged = true;
            }
            if (key == 114 && !keyChanged) {
                key = KEY_NUM1;
                keyChanged = true;
            }
            if (key == 116 && !keyChanged) {
                key = KEY_NUM2;
                keyChanged = true;
            }
            if (key == 121 && !keyChanged) {
                key = KEY_NUM3;
                keyChanged = true;
            }
            if (key == 102 && !keyChanged) {
                key = KEY_NUM4;
                keyChanged = true;
            }
            if (key == 103 && !keyChanged) {
                key = KEY_NUM5;
                keyChanged = true;
            }
            if (key == 104 && !keyChanged) {
                key = KEY_NUM6;
                keyChanged = true;
            }
            if (key == 118 && !keyChanged) {
                key = KEY_NUM7;
                keyChanged = true;
            }
            if (key == 98 && !keyChanged) {
                key = KEY_NUM8;
                keyChanged = true;
            }
            if (key == 110 && !keyChanged) {
                key = KEY_NUM9;
                keyChanged = true;
            }
        }
        switch (app_state) {
            case APP_SPLASH:
                // If Key is pressed in splash
                app_state = APP_MENU;
                splash_check = 1;
                break;
            case APP_MENU:  //Menu State
                // Up and down move the highlight around the four items through move_up and
                // move_down.
                if ((key == KEY_NUM2) || (gameKey == UP)) {
                    move_up();

                } else if ((key == KEY_NUM8) || (gameKey == DOWN)) {
                    move_down();
                } else if ((key == KEY_NUM4) || (gameKey == LEFT)) {
                    //Move Left
                } else if ((key == KEY_NUM6) || (gameKey == RIGHT)) {
                    //Move Right
                } else {
                    if ((key == KEY_NUM5) || (gameKey == FIRE)) {
                        // sel_node holds mManuSelect from the last menu paint, so FIRE acts on the
                        // item drawn as highlighted.
                        switch (sel_node) {
                            case 0: // If New Game
                                // New Game by key switches at once, without the paint countdown,
                                // and highlights icon 1.
                                gs.unlockLevel(0, true);
                                unLockLevel = count_unlocked_levels();
                                mManuSelect = 1;
                                app_state = APP_LEVEL_SELECT;
                                sel_node = 1;
                                break;
                            case 1: //If High Scors
                                // Loads a single value into game_score; draw_score itself shows
                                // gs.topScores.
                                app_state = APP_SCORE;
                                game_score = SaveData.getHighScore(1);
                                sel_node = 1;
                                break;
                            case 2: //If help
                                my_value = APP_FORM;
                                app_anicount = 3;
                                mManuSelect = 2;
                                form.setMessage("Get 3 or more balls of the same color in a row and the " +
                                        "track will shorten. Stop the " +
                                        "track of balls before it reaches the end of the line or it's game over." +
                                        "Press Ok Key to throw the ball on the track in the direction of your Target." +
                                        "Use Track pad or Track Ball to move the target " +
                                        "in up/down/left/right direction." +
                                        "Enjoy the multiple challenging levels.\n");
                                sel_node = 0;
                                break;
                            case 3: //If Exit
                                Hashtable analyticsProperties = new Hashtable();
                                analyticsProperties.put("analyticsName", "PRILATOR");//Applicaiton Name
                                analyticsProperties.put("propId", "YOUR_PROP_ID");


                                VservAgent analyticsAgent = new VservAgent(mid, analyticsProperties);

                                analyticsAgent.showAtEnd();

                                vservConfigHashTable = new Hashtable();
                                vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
                                vservConfigHashTable.put("showAt", "both");
                                vservConfigHashTable.put("cancelLabel", "Continue");
                                vservConfigHashTable.put("viewMandatory_end", "true");


                                VSERV_BCI_CLASS_000 serv_obj_000 = new VSERV_BCI_CLASS_000(mid, vservConfigHashTable);
                                serv_obj_000.showAtEnd();
                                break;
                        }
                        break;
                    }
                }
                break;
            case APP_FORM:
                // FIRE or the code the file calls the right soft key closes the help form. Any
                // other key goes to the form, and the screen is redrawn in both cases.
                if ((key == KEY_NUM5) || (gameKey == FIRE)
                || (key == -7) || (gameKey == -7)) {
                    app_state = APP_MENU;
                    mManuSelect = 0;
                } else {
                    form.keyPressed(key);
                }
                repaint();
                break;
            case APP_GAME:   //Game play state
                // Up behaves like left and down like right, turning the aim one way or the other
                // through the press flags.
                if ((key == KEY_NUM4) || (gameKey == LEFT)) { //press //Left
                    press_left = true;
                    press_right = false;
                    break;
                } else if ((key == KEY_NUM6) || (gameKey == RIGHT)) { //press //Right
                    press_left = false;
                    press_right = true;
                    break;
                } else if ((key == KEY_NUM2) || (gameKey == UP)) { //press //Up
                    press_left = true;
                    press_right = false;
                    return;
                } else if ((key == KEY_NUM8) || (gameKey == DOWN)) { //press //Down
                    press_left = false;
                    press_right = true;
                    break;
                } else {

                    // While paused, the right soft key leaves the game and a pause-toggle key
                    // resumes it.
                    if (is_pause) {
                        if ((key == -7) || (gameKey == -7)) {
                            is_pause = false;
                            unLockLevel = count_unlocked_levels();
                            app_state = APP_MENU;
                            mManuSelect = 0;
                        }
                        if ((key == KEY_NUM0) || (key == -6) || (gameKey == -6)) {
                            is_pause = false;

                        }

                    } else if ((key == KEY_NUM0) || (key == -6) || (gameKey == -6)) {
                        // paint then skips the white clear, so the last game frame stays under the
                        // play button.
                        is_pause = true;

                    } else if (setnewHit == 0 || (mgame.sBall[0].x
                            == (getWidth() / 2) && mgame.sBall[0].y == (getHeight() / 2))) {

                        // Key aiming takes the stored offset from the centre. It runs only before
                        // the first shot or once the first shot ball is back at the centre.
                        check_anglepoints_keypress(ball_pointerx + (getWidth() / 2), ball_pointery + (getHeight() / 2));

                        setnewHit = 1;
                        press_left = false;
                        press_right = false;
                    }

                    // This test runs after the pause handling, so the right soft key while paused
                    // first sets APP_MENU and then APP_LEVEL_SELECT here.
                    if ((key == -7) || (gameKey == -7)) { //Right Soft KEY
                        app_state = APP_LEVEL_SELECT;

                        unLockLevel = count_unlocked_levels();
                    }
                }
                break;
            case APP_LEVEL_SELECT:
                // Left and right step through icons 1..10 with wrap-around. With nothing
                // highlighted (0), right gives 1 and left leaves 0.
                if ((key == KEY_NUM4) || (gameKey == LEFT)) { //Left
                    if (mManuSelect > 1) {
                        mManuSelect--;
                    } else if (mManuSelect == 1) {
                        mManuSelect = 10;
                    }
                } else if ((key == KEY_NUM6) || (gameKey == RIGHT)) { //Right
                    if (mManuSelect < 10) {
                        mManuSelect++;
                    } else if (mManuSelect == 10) {
                        mManuSelect = 1;
                    }
                } else if ((key == KEY_NUM2) || (gameKey == UP)) { //Up
                    // The level grid is numbered 1..10, with odd numbers in the left column and
                    // even numbers in the right. Up adds 2 within a column and wraps 9 -> 1. Only
                    // one of the two blocks below can change a value, because one tests odd values
                    // and the other even. levelColumn records the column moved in.
                    if (mManuSelect == 9) {
                        mManuSelect = 1;
                    } else if (mManuSelect == 3
                            || mManuSelect == 5 || mManuSelect == 7 || mManuSelect == 1) {

                        mManuSelect = mManuSelect + 2;
                        levelColumn = 1;

                    }

                    if (mManuSelect == 10) {
                        mManuSelect = 2;
                    } else if (mManuSelect == 4
                            || mManuSelect == 6 || mManuSelect == 8 || mManuSelect == 2) {

                        mManuSelect = mManuSelect + 2;
                        levelColumn = 2;
                    }
                } else if ((key == KEY_NUM8) || (gameKey == DOWN)) { //Down
                    // Down mirrors up: minus 2 within a column, wrapping 1 to 9 and 2 to 10, with
                    // the same single-change rule between the odd and even blocks.
                    if (mManuSelect == 1) {
                        mManuSelect = 9;
                    } else if (mManuSelect == 3 || mManuSelect == 5
                            || mManuSelect == 7 || mManuSelect == 9) {
                        mManuSelect = mManuSelect - 2;
                        levelColumn = 1;
                    }
                    if (mManuSelect == 2) {
                        mManuSelect = 10;
                    } else if (mManuSelect == 4
                            || mManuSelect == 6 || mManuSelect == 8 || mManuSelect == 10) {
                        mManuSelect = mManuSelect - 2;
                        levelColumn = 2;
                    }
                } else if ((key == KEY_NUM5) || (gameKey == FIRE)) {
                    // Icons are numbered from 1 and levels from 0, so icon 3 starts mLevel 2. Only
                    // a chosen icon up to the unlocked count starts a game.
                    if (mManuSelect >= 1 && mManuSelect <= unLockLevel) {
                        mScore = 0;
                        mLevel = mManuSelect - 1;
                        press_left = false;
                        press_right = false;
                        try {
                            mgame = new game(this);
                        } catch (IOException ex) {
                        }
                        app_state = APP_GAME;
                    }
                }
                if ((key == -7) || (gameKey == -7)) { //Right Soft
                    mManuSelect = 0;
                    app_state = APP_MENU;

                }
                break;
            case APP_SCORE:
                if ((key == KEY_NUM5) || (gameKey == FIRE)) {
                    app_state = APP_MENU;
                    mManuSelect = 0;
                }
                if ((key == -7) || (gameKey == -7)) {
                    app_state = APP_MENU;
                    mManuSelect = 0;
                }
                break;
            case APP_GAMEOVER:
                if ((key == KEY_NUM5) || (gameKey == FIRE)) {
                    unLockLevel = count_unlocked_levels();
                    // Both sel_node values do the same thing: store the score and restart the
                    // current level with a fresh score.
                    if (sel_node == 0) {
                        press_left = false;
                        press_right = false;
                        SaveData.insertScore(mScore);
                        mScore = 0;
                        try {
                            mgame = new game(this);
                        } catch (IOException ex) {
                        }
                        sel_node = 0;
                        app_state = APP_GAME;
                    } else if (sel_node == 1) {
                        press_left = false;
                        press_right = false;
                        SaveData.insertScore(mScore);
                        mScore = 0;
                        try {
                            mgame = new game(this);
                        } catch (IOException ex) {
                        }
                        sel_node = 0;
                        app_state = APP_GAME;
                    }
                } else if ((key == KEY_NUM8) || (gameKey == UP)) {
                    // Each of these keys toggles sel_node between 0 and 1, so which key goes with
                    // up or down does not change the result.
                    if (sel_node == 0) {
                        sel_node = 1;

                    } else if (sel_node == 1) {
                        sel_node = 0;

                    }
                } else if ((key == KEY_NUM2) || (gameKey == DOWN)) {
                    if (sel_node == 0) {
                        sel_node = 1;

                    } else if (sel_node == 1) {
                        sel_node = 0;

                    }
                }
                if ((key == -7) || (gameKey == -7)) { //Right Soft

                    // The right soft key stores the score without clearing it and goes to level
                    // select with icon 1 highlighted.
                    SaveData.insertScore(mScore);
                    app_state = APP_LEVEL_SELECT;
                    mManuSelect = 1;
                    sel_node = 0;

                }

                break;
            case APP_LEVELCOM:
                if ((key == KEY_NUM5) || (gameKey == FIRE)) {

                    // Same advance-and-unlock rule as the touch release on this screen.
                    SaveData.insertScore(mScore);
                    mLevel++;
                    if (unLockLevel <= mLevel + 1) {
                        unLockLevel = mLevel;
                        gs.unlockLevel(unLockLevel, true);
                        System.out.println("unlocklevel________=" + unLockLevel);
                        System.out.println("mlevel_____________=" + mLevel);

                    }
                    unLockLevel = count_unlocked_levels();

                    mScore = 0;
                    press_left = false;
                    press_right = false;
                    try {
                        mgame = new game(this);
                    } catch (IOException ex) {
                    }
                    sel_node = 0;
                    app_state = APP_GAME;
                }
                if ((key == -7) || (gameKey == -7)) { //Right Soft
                    SaveData.insertScore(mScore);
                    app_state = APP_MENU;
                    // The soft-key path unlocks the new mLevel without the guard used for FIRE.
                    // Example: after level index 4, mLevel becomes 5 and index 5 is marked
                    // unlocked even when more levels are already open; the recount then sets
                    // unLockLevel.
                    mLevel++;
                    unLockLevel = mLevel;
                    gs.unlockLevel(unLockLevel, true);
                    unLockLevel = count_unlocked_levels();
                    mManuSelect = 1;
                    sel_node = 1;

                }

                break;
            case APP_GAME_WIN:
                if ((key == KEY_NUM5) || (gameKey == FIRE)) {

                    SaveData.insertScore(mScore);
                    app_state = APP_MENU;
                    mManuSelect = 1;
                    sel_node = 0;

                }
                if ((key == -7) || (gameKey == -7)) { //Right Soft

                    SaveData.insertScore(mScore);
                    app_state = APP_LEVEL_SELECT;
                    mManuSelect = 1;
                    sel_node = 0;

                }

                break;
            case APP_HELP:
                if ((key == -7) || (gameKey == -7)) { //Right Soft
                    app_state = APP_MENU;
                    mManuSelect = 0;
                } else {
                    form.keyPressed(key);
                }

                break;

        }
    }

    /**
     * Returns the text after field and one following character, up to the next "#". Example: str
     * "a=1#b=22#" and field "b" give start 4 + 1 + 1 = 6 and end 8, so "22". If no "#" follows,
     * endIndex is -1 and substring throws StringIndexOutOfBoundsException.
     */
    public String parseString(String str, String field) {

        int startIndex = str.indexOf(field);
        startIndex = startIndex + field.length() + 1;
        int endIndex = str.indexOf("#", startIndex);
        return str.substring(startIndex, endIndex);
    }

    /**
     * The first pass counts separators to size the array. The second fills slot k with the text
     * between separator k and the next one, or the end of the string. Text before the first
     * separator is not returned. Example: "a,b,c" gives ["b", "c"], and "a,b," gives ["b", ""].
     */
    public String[] split(String original, String separator) {
        String[] nodes = null;

        int index;
        int delimiters = 0;
        String tmp = original;
        //counting dlimiter counts, i.e. number of rows
        while ((index = tmp.indexOf(separator)) != -1) { // delimiter found
            tmp = tmp.substring(index + separator.length());
            delimiters++;

        }
        nodes = new String[delimiters];
        counter = 0;
        index = 0;
        tmp = original;
        //Loop until we find nothing
        while ((index = tmp.indexOf(separator)) != -1) {

            //Fetch nodes
            int index2 = tmp.indexOf(separator, index + 1);
            if (index2 != -1) {
                nodes[counter++] = tmp.substring(index + separator.length(), index2);
                tmp = tmp.substring(index2);
            } else {
                nodes[counter++] = tmp.substring(index + separator.length());
                tmp = tmp.substring(index + 1);

            }
        }
        return nodes;
    }

/**
 * Draws value digit by digit from a strip of ten equal digit cells. Subtracting 48 turns a digit
 * character into 0..9. Example with a 200-pixel strip: each cell is 20 wide and digits advance by
 * (200 - 40) / 10 = 16, so for 47 the '7' is cut from x 140 and placed 16 pixels right of the '4'.
 */
void Draw_number(Graphics g, int value, int x, int y) {
    String strs = "" + value;
    for (int i = 0; i < strs.length(); i++) {
        int k = strs.charAt(i);
        if (app_state == APP_GAMEOVER || app_state == APP_LEVELCOM) {
            g.drawRegion(img_fontstrip, (k - 48) * img_fontstrip.getWidth() / 10, 0,
                    img_fontstrip.getWidth() / 10, img_fontstrip.getHeight(), 0, x + i * (img_fontstrip.getWidth() - 40) / 10, y, 20);
        }
        g.drawRegion(img_fontstrip, (k - 48) * img_fontstrip.getWidth() / 10, 0,
                img_fontstrip.getWidth() / 10, img_fontstrip.getHeight(), 0, x + i * (img_fontstrip.getWidth() - 40) / 10, y, 0);
    }
}

/**
 * Draws level icon value (1..10) as open, with its number centred on it, or as locked with no
 * number. It uses the selected image when mManuSelect equals value. Subtracting a twentieth of the
 * strip width, which is half of one digit cell, centres a single digit.
 */
public void draw_text(Graphics g, int value, int x, int y, boolean locked) {
    if (!locked) {
        if (mManuSelect == value) {
            g.drawImage(img_unlocksel, x, y, 0);
            Draw_number(g, value, x + img_unlock.getWidth() / 2 - img_fontstrip.getWidth() / 20, y + (img_unlock.getHeight() / 2 - img_fontstrip.getHeight() / 2));
        } else {
            g.drawImage(img_unlock, x, y, 0);
            Draw_number(g, value, x + img_unlock.getWidth() / 2 - img_fontstrip.getWidth() / 20, y + (img_unlock.getHeight() / 2 - img_fontstrip.getHeight() / 2));
        }
    } else {
        if (mManuSelect == value) {
            g.drawImage(locksel, x, y, 0);
        } else {
            g.drawImage(img_lock, x, y, 0);
        }
    }
}

public void paint(Graphics g) {
    //Clear Screen
    if (!is_pause) {
        // Skipping the clear while paused keeps the last game frame visible under the play button.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
    switch (app_state) {
        case APP_LOGO:
            //Show logo
            draw_logo(g);
            break;

        case APP_SPLASH:
            /*Show Splash Screen*/
            draw_splash(g);
            break;
        case APP_MENU:
            /*Show Menu screen*/
            draw_mainmenu(g);
            break;
        case APP_FORM:
            form.paint(g);
            g.drawImage(img_bagBack, getWidth() - img_bagBack.getWidth(),
                    getHeight() - img_bagBack.getHeight(), 20);
            break;
        case APP_GAME:
            if (!is_pause) {
                mgame.paint(g);
            } else {
                // While paused, only the play button is drawn; mgame is not painted.
                g.drawImage(img_play, 0, getHeight() - img_play.getHeight(), 20);
            }
            break;
        case APP_LEVEL_SELECT:
            /*Show level select screen*/
            draw_levelset(g);
            break;
        case APP_SCORE:
            /*Show Score screen*/
            draw_score(g);
            g.drawImage(img_bagBack, getWidth() - img_bagBack.getWidth(),
                    getHeight() - img_bagBack.getHeight(), 20);
            break;
        case APP_GAMEOVER:

            draw_gameover(g);
            break;
        case APP_LEVELCOM:

            draw_levelcom(g);

            break;
        case APP_GAME_WIN:

            draw_win(g);
            break;
        case APP_SETTING_MENU:
            draw_setting_menu(g);
            break;
        case APP_PUSH:
            g.drawImage(img_bg, (getWidth() - img_bg.getWidth()) / 2,
                    ((getHeight() - img_bg.getHeight()) / 2), 20);
            // The level art is centred using the size of img_levelline[mLevel], not the size of
            // the art drawn. Anchor 0 positions by the top-left corner.
            g.drawImage(img_levelart[mLevel], (getWidth() / 2) - (img_levelline[mLevel].getWidth() / 2),
                    (getHeight() / 2) - (img_levelline[mLevel].getHeight() / 2), 0);

            g.drawImage(img_pause1, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            break;

    }
    // Requesting another paint from inside paint keeps the screen redrawing continuously; the
    // sleeps below set the pace.
    repaint();
    // Startup timing traced from the logo: frame 1 draws the logo, sleeps 50 ms and moves to
    // APP_SPLASH with splash_check 0. Frame 2 draws the splash, holds 1.5 s and sets splash_check
    // to 1. Frame 3 sleeps 50 ms and moves to APP_MENU with splash_check 0. Frame 4 draws the menu
    // and holds another 1.5 s. After that, each frame sleeps 40 ms.
    try {
        /*Timer Request to Play Logo,splash and
         * go to menu state*/
        if (app_state == APP_LOGO) {
            Thread.sleep(50);
            splash_check = 0;
            app_state = APP_SPLASH;
        } else if (splash_check == 0) {
            Thread.sleep(1500);
            splash_check = 1;


        } else if (app_state == APP_SPLASH) {
            Thread.sleep(50);
            splash_check = 0;
            app_state = APP_MENU;
        } else if (splash_check == 0) {
            Thread.sleep(1500);
            splash_check = 1;


        } else {
            Thread.sleep(40);
            // Example of the delayed switch: with app_anicount 3, two frames bring it to 1, and
            // the third sets app_state to my_value and resets sel_node.
            if (app_anicount > 1) {
                app_anicount--;
            } else if (app_anicount == 1) {
                app_state = my_value;
                app_anicount = 0;
                sel_node = 0;
            }

        }
    } catch (InterruptedException ex) {
    }
}

/*Method to show Win Screen*/
public void draw_win(Graphics g) {


    g.drawImage(img_bg, (getWidth() - img_bg.getWidth()) / 2,
            ((getHeight() - img_bg.getHeight()) / 2), 20);

    g.drawImage(img_Congratulat, (getWidth() - img_Congratulat.getWidth()) / 2,
            ((getHeight() - img_Congratulat.getHeight()) / 2), 20);


    g.drawImage(img_Score, (getWidth() - img_Score.getWidth()) / 2 - 30,
            (((getHeight() - img_Congratulat.getHeight()) / 2) + img_Score.getHeight() * 2), 20);

    g.drawImage(img_bagBack, getWidth() - img_bagBack.getWidth(),
            getHeight() - img_bagBack.getHeight(), 20);

    // The score sits below the centred congratulation image, shifted right of centre by 40 minus a
    // quarter of the strip width.
    Draw_number(g, mScore, (getWidth() / 2) - ((img_fontstrip.getWidth()) / 4) + 40, (getHeight() / 2) + (img_Congratulat.getHeight()) + 5 + 1);
}

public void draw_levelmenu(Graphics g) {
    g.drawImage(img_bg, (getWidth() - img_bg.getWidth()) / 2,
            ((getHeight() - img_bg.getHeight()) / 2), 20);

}

public void draw_score(Graphics g) {
    g.drawImage(img_splash, (getWidth() - img_splash.getWidth()) / 2,
            ((getHeight() - img_splash.getHeight()) / 2), 20);
    g.drawImage(img_HighScore, getWidth() / 2, 25, Graphics.VCENTER | Graphics.HCENTER);
    g.drawImage(img_menubg, (getWidth() - img_menubg.getWidth()) / 2,
            ((getHeight() - img_menubg.getHeight()) / 2), 20);
    // Five scores at fixed offsets (24, 46, 64, 86, 108) below where a centred img_ScoreBord would
    // begin. x centres five digit cells and then shifts 10 to the right.
    Draw_number(g, gs.topScores[0], (getWidth() - ((img_fontstrip.getWidth()) / 10) * 5) / 2 + 10, ((getHeight() - img_ScoreBord.getHeight()) / 2) + 24);
    Draw_number(g, gs.topScores[1], (getWidth() - ((img_fontstrip.getWidth()) / 10) * 5) / 2 + 10, ((getHeight() - img_ScoreBord.getHeight()) / 2) + 46);
    Draw_number(g, gs.topScores[2], (getWidth() - ((img_fontstrip.getWidth()) / 10) * 5) / 2 + 10, ((getHeight() - img_ScoreBord.getHeight()) / 2) + 64);
    Draw_number(g, gs.topScores[3], (getWidth() - ((img_fontstrip.getWidth()) / 10) * 5) / 2 + 10, ((getHeight() - img_ScoreBord.getHeight()) / 2) + 86);
    Draw_number(g, gs.topScores[4], (getWidth() - ((img_fontstrip.getWidth()) / 10) * 5) / 2 + 10, ((getHeight() - img_ScoreBord.getHeight()) / 2) + 108);
}

public void draw_setting_menu(Graphics g) {
    g.drawImage(img_bg, (getWidth() - img_bg.getWidth()) / 2,
            ((getHeight() - img_bg.getHeight()) / 2), 20);

}

/*Method to show level Menu screen*/
public void draw_levelset(Graphics g) {
    g.drawImage(img_bg, (getWidth() - img_bg.getWidth()) / 2,
            ((getHeight() - img_bg.getHeight()) / 2), 20);
    g.drawImage(img_bagBack, getWidth() - img_bagBack.getWidth(),
            getHeight() - img_bagBack.getHeight(), 20);

    // Icons are numbered i + 1, and indices below unLockLevel are drawn open, so open icons always
    // form a run starting at 1.
    for (int i = 0; i < 10; i++) {
        if (i < unLockLevel) {
            draw_text(g, i + 1, InitIconX + ((i % 2)) * InitIconInc,
                    InitIconY + ((i / 2)) * InitIconInc, false);
        } else {
            draw_text(g, i + 1, InitIconX + ((i % 2)) * InitIconInc,
                    InitIconY + ((i / 2)) * InitIconInc, true);
        }
    }
}

/*Method to show Level Complete Screen*/
public void draw_levelcom(Graphics g) {
    g.drawImage(img_bg, (getWidth() - img_bg.getWidth()) / 2,
            ((getHeight() - img_bg.getHeight()) / 2), 20);
    // Uses mLevel before the level-complete handlers increment it. The shown level number mLevel +
    // 1 is drawn right of the centre line, while img_level and img_Score are right-aligned against
    // it.
    g.drawImage(img_levelart[mLevel], (getWidth() / 2) - (img_levelline[mLevel].getWidth() / 2),
            (getHeight() / 2) - (img_levelline[mLevel].getHeight() / 2), 0);
    g.drawImage(img_NextLevel, (getWidth() - img_NextLevel.getWidth()) / 2,
            getHeight() / 5, 20);
    g.drawImage(img_bagBack, getWidth() - img_bagBack.getWidth(),
            getHeight() - img_bagBack.getHeight(), 20);
    g.drawImage(img_next_level, (getWidth() - (img_replay.getWidth())) / 2,
            (getHeight() / 3) + 5, 20);
    g.drawImage(img_level, getWidth() / 2,
            (getHeight() / 2) - (img_level.getHeight() / 2), Graphics.TOP | Graphics.RIGHT);
    g.drawImage(img_Score, getWidth() / 2, (getHeight() / 2) + (img_Score.getHeight() / 2) - 10, Graphics.TOP | Graphics.RIGHT);
    Draw_number(g, mScore, getWidth() / 2, (getHeight() / 2) + (img_Score.getHeight() / 2) - 2);
    Draw_number(g, mLevel + 1, getWidth() / 2, (getHeight() / 2) - (img_level.getHeight() / 2) + 5);
}

/*Method to show GAmeOver Screen*/
public void draw_gameover(Graphics g) {
    g.drawImage(img_bg, (getWidth() - img_bg.getWidth()) / 2,
            ((getHeight() - img_bg.getHeight()) / 2), 20);
    g.drawImage(img_levelart[mLevel], (getWidth() / 2) - (img_levelline[mLevel].getWidth() / 2),
            (getHeight() / 2) - (img_levelline[mLevel].getHeight() / 2), 0);
    g.drawImage(img_GameOver, (getWidth() - img_GameOver.getWidth()) / 2,
            getHeight() / 5, 20);
    g.drawImage(img_bagBack, getWidth() - img_bagBack.getWidth(),
            getHeight() - img_bagBack.getHeight(), 20);
    // Same layout as draw_levelcom, with the game-over title and the replay button in place of the
    // next-level images.
    g.drawImage(img_replay, (getWidth() - (img_replay.getWidth())) / 2,
            (getHeight() / 3) + 5, 20);
    g.drawImage(img_level, getWidth() / 2,
            (getHeight() / 2) - (img_level.getHeight() / 2), Graphics.TOP | Graphics.RIGHT);
    g.drawImage(img_Score, getWidth() / 2, (getHeight() / 2) + (img_Score.getHeight() / 2) - 10, Graphics.TOP | Graphics.RIGHT);
    Draw_number(g, mScore, getWidth() / 2, (getHeight() / 2) + (img_Score.getHeight() / 2) - 2);
    Draw_number(g, mLevel + 1, getWidth() / 2, (getHeight() / 2) - (img_level.getHeight() / 2) + 5);
}
/*Method to move up as menu array reached at top*/

public void move_up() {
    // Wraps the main menu highlight from 0 to 3. Other states ignore the call.
    switch (app_state) {
        case APP_MENU:
            mManuSelect--;
            if (mManuSelect < 0) {
                mManuSelect = 3;
            }
            break;

    }
}
/*Method to move Down as menu array reached at last*/

public void move_down() {
    // Wraps the main menu highlight from 3 to 0. Other states ignore the call.
    switch (app_state) {
        case APP_MENU:
            mManuSelect++;
            if (mManuSelect > 3) {
                mManuSelect = 0;
            }
            break;

    }
}

/*Method to draw MenuItem*/
public void draw_mainmenu(Graphics g) {

    // Menu items are stacked one img_NewGame height apart, starting at the vertical centre of
    // img_menubase. handle_menu hit-tests against these values.
    mNewmenuX = (getWidth() - img_NewGame.getWidth()) / 2;
    mNewmenuY = (getHeight() - img_menubase.getHeight()) / 2;

    mHighScoreX = (getWidth() - img_NewGame.getWidth()) / 2;
    mHighScoreY = mNewmenuY + img_NewGame.getHeight();

    mHelpX = mNewmenuX;
    mHelpY = mHighScoreY + img_NewGame.getHeight();

    mExitX = mHelpX;
    mExitY = mHelpY + img_NewGame.getHeight();


    g.drawImage(img_splash, (getWidth() - img_splash.getWidth()) / 2,
            ((getHeight() - img_splash.getHeight()) / 2), 20);
    g.drawImage(img_menubg, (getWidth() - img_menubg.getWidth()) / 2,
            ((getHeight() - img_menubg.getHeight()) / 2), 20);
    g.drawImage(img_menubase, (getWidth() - img_menubase.getWidth()) / 2,
            ((getHeight() - img_menubase.getHeight()) / 2) + 4, 20);

    // Only the highlighted item's image is drawn over the base, and sel_node is synced here for
    // keyPressed's FIRE handling.
    sel_node = mManuSelect;
    switch (sel_node) {

        case 0:
            g.drawImage(img_NewGame, mNewmenuX, mNewmenuY + 14, 20);
            break;
        case 1:
            g.drawImage(img_HighScore, mHighScoreX, mHighScoreY + 15, 20);
            break;
        case 2:
            g.drawImage(img_help, mHelpX, mHelpY + 17, 20);
            break;
        case 3:
            g.drawImage(img_Exit, mExitX, mExitY + 18, 20);
            break;
    }

}


/*Method to Draw Logo Image on canvas*/
public void draw_logo(Graphics g) {
    g.drawImage(img_logo, (getWidth() - img_logo.getWidth()) / 2,
            ((getHeight() - img_logo.getHeight()) / 2), 20);
}
/*This method is used to draw splash screen*/

public void draw_splash(Graphics g) {
    g.drawImage(img_splash, (getWidth() - img_splash.getWidth()) / 2,
            ((getHeight() - img_splash.getHeight()) / 2), 20);
}
/*Method to caal help bar and show Help menu*/

public void call_help() {
    // Sets the touch wording of the help text and shows the form at once, without the paint
    // countdown used by the menu.
    form.setMessage("Get 3 or more balls of the same color in a row and the " +
            "track will shorten. Stop the " +
            "track of balls before it reaches the end of the line or it's game over." +
            "Touch on the screen to throw the ball on the track in the direction of your touch.." +
            "Enjoy the multiple challenging levels.\n");
    app_state = APP_FORM;
}

/**
 * Waits 50 ms and requests one repaint; paint itself keeps the frame loop going after that.
 */
public void run() {
    try {
        Thread.sleep(50);
        repaint();
    } catch (InterruptedException ex) {
    }
}

/**
 * No commands are handled; this method changes nothing.
 */
public void commandAction(Command c, Displayable d) {
}

private void check_table(long mtemp) {
}

void drawnumber(String str) {
    for (int i = 0; i < str.length(); i++) {
        char c = str.charAt(i);
    }

}
};
