/*
 * Runs a touch- and key-controlled ball-shooting game on one MIDP Canvas, where the int field
 * state picks the screen to draw and the input rules to apply. run() repaints every 40 ms and
 * moves from the logo to the splash to the main menu by elapsed time. paint() draws the current
 * state and also completes deferred state changes that the menu touch handler starts. The pointer
 * and key handlers move between states, track the highlighted item in selection, and compute an
 * aim angle from a point's offset to the screen centre. Play itself is delegated to a GameScreen
 * built with this canvas, while scores and unlocked levels go through ScoreStore's static calls.
 */
package game;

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

/**
 * The canvas is both view and controller: input handlers write fields that the next paint reads,
 * and no locking is used between the event callbacks and the run() loop.
 */
public final class BallGame extends Canvas implements Runnable, CommandListener
{
    /**
     * Millisecond timestamp that run() compares with the clock for the 3000 ms logo and splash
     * phases; it is set again when state 0 turns into 1.
     */
    private double startTime = 0;
    /**
     * Owning MIDlet, used to look up the Display and to call notifyDestroyed when Exit is chosen.
     */
    private MIDlet midlet;
    /**
     * Direction key presses in play set at most one of moveLeft and moveRight; key release and
     * aiming clear both.
     */
    boolean                         moveLeft       = false;
    boolean                         moveRight      = false;
    /**
     * Screen selector read by paint and every handler: 0 logo, 1 splash, 2 main menu, 3 help text,
     * 4 play, 5 level grid, 6 high scores, 7 gameOverImage with replay, 8 nextLevelImage, 9
     * congratulationImage, 10 background only, 12 continueImage; 11 forwards input to helpScreen
     * but has no paint case.
     */
    int                             state;
    /**
     * Reset to 0 when a left or right key is released in play; nothing in this class increases it.
     */
    public int                      turnStep       = 0;
    /**
     * On the main menu it mirrors selection, because paint copies selection into it each frame,
     * and the fire key acts on it; on the game-over screen up or down flips it between 0 and 1. A
     * finished deferred transition resets it to 0.
     */
    private int                     menuMode       = 0;
    /**
     * Length of blastImages; loadImages always fills five entries, so this must be at least 5 when
     * loadImages runs.
     */
    public int                      blastFrameCount = 5;
    /**
     * Aim direction written by the quadrant code in pointerReleased and keyPressed; a point on the
     * vertical centre line leaves it unchanged.
     */
    public int                      angle          = 0;
    /**
     * While true, paint skips its white clear and state 4 shows only the play button instead of
     * the game.
     */
    public boolean                  paused         = false;
    /**
     * Its meaning depends on state: menu item 0..3 in state 2, grid cell 1..10 or 50 for back in
     * state 5, and 5 as a press marker in states 4, 7 and 8.
     */
    private int                     selection      = 0;
    /**
     * Menu item positions; paint in state 2 overwrites these starting values from the screen and
     * image sizes, and the menu hit tests use the values from the latest such paint.
     */
    private int                     newGameX       = 14;
    private int                     newGameY       = 272;
    private int                     highScoreX     = 491;
    private int                     highScoreY     = 254 + 24;
    /**
     * These get values only in the state 2 paint, so they stay 0 until the menu has been drawn
     * once.
     */
    private int                     helpX;
    private int                     helpY;
    private int                     exitX          = 574 + 17;
    private int                     exitY          = 290 + 24;
    /**
     * Fixed 32 by 32 hit box for the back control at (288, 208), shared by most states' pointer
     * handlers.
     */
    private int                     backX          = 288;
    private int                     backY          = 208;
    private int                     backWidth      = 32;
    private int                     backHeight     = 32;
    /**
     * Zero-based level index, used to index levelImages and levelPathImages.
     */
    int                             currentLevel   = 10;
    /**
     * Count of open levels as read from ScoreStore; grid cells with index below it are drawn open
     * and can be started. It is refreshed through countUnlockedLevels after any change that may
     * unlock a level.
     */
    private int                     unlockedLevels = 10;
    /**
     * Set to 1 when an aim is taken; while it is non-zero and sprite 0 of the game is away from
     * the screen centre, both touch and key aiming are refused.
     */
    int                             aimState       = 0;
    /**
     * Aim cursor offset from the screen centre, read when a shot is aimed by key; nothing in this
     * class writes it.
     */
    int                             cursorX        = 0;
    int                             cursorY        = 0;
    /**
     * Five cells per row: cell j sits at (levelGridX + (j % 5) * levelGridStep, levelGridY + (j /
     * 5) * levelGridStep). Example: j = 7 gives (5 + 2 * 65, 60 + 65) = (135, 125).
     */
    private int                     levelGridX     = 5;
    private int                     levelGridY     = 60;
    private int                     levelGridStep  = 65;
    /**
     * Set to 0 before each new GameScreen and passed to ScoreStore.addTopScore when leaving the
     * game-over, next-level and congratulation screens.
     */
    int                             score          = 0;
    PathTracer                      track;
    /**
     * Active play session, rebuilt for every level start, replay and advance; state 4 paint
     * delegates to it and the aiming checks read its sprites[0] position.
     */
    private GameScreen              game;
    /**
     * Ten digit glyphs side by side, each a tenth of the strip width, cut out by drawScore.
     */
    Image                         fontStrip;
    private Image                  splashImage;
    private Image                  logoImage;
    Image                         background;
    private Image                  lockImage;
    private Image                  unlockImage;
    private Image                  unlockSelectedImage;
    /**
     * Ten per-level images indexed by currentLevel; the state 7, 8 and 12 screens use their sizes
     * to centre the matching levelImages entry.
     */
    Image                        []levelPathImages;
    Image                        []levelImages;
    Image                        []blastImages;
    Image                        []redBallImages;
    Image                        []yellowBallImages;
    Image                        []blueBallImages;
    Image                        []greenBallImages;
    private Image                  newGameImage;
    private Image                  exitImage;
    private Image                  highScoreImage;
    private Image                  helpImage;
    private Image                  menuImage;
    private Image                  menuBaseImage;
    Image                        backImage;
    Image                        levelBgImage;
    Image                        scoreBgImage;
    Image                        gunImage;
    private Image                   scoreBoardImage;
    private Image                  congratulationImage;
    private Image                  gameOverImage;
    private Image                  nextLevelImage;
    private Image                  upImage;
    private Image                  downImage;
    private Image                  upSelectedImage;
    private Image                  downSelectedImage;
    private Image                  lockSelectedImage;
    Image                         arrowImage;
    Image                         playImage;
    Image                        pauseImage;
    private Image                  replayImage;
    private Image                  scoreTextImage;
    private Image                  clickToPlayImage;
    private Image                  continueImage;
    private Image                  okImage;
    /**
     * Scrolling text view; layoutText must run before state 3 shows it, and touches and keys in
     * states 3 and 11 are forwarded to it.
     */
    private PagedTextCanvas            helpScreen;
    /**
     * Countdown for a deferred switch to nextState, driven at the end of paint: a value of 3 makes
     * the switch happen on the third paint after it is set.
     */
    private int                     delayFrames    = 0;
    private int                     nextState      = 0;
    public  int                     pathOffset     = 14;
    public  int                     idleCounter    = 0;
    /**
     * Created in the constructor; the rest of the class calls ScoreStore's static methods instead.
     */
    private ScoreStore              recordStore;
    /**
     * Counts, rather than finds a boundary: with levels 0, 1 and 3 open it returns 3. The result
     * lies in 0..10.
     */
    private static int              countUnlockedLevels()
    {
        int i = 0;
        for (int level = 0; level <= 9; level++)
        {
            if (ScoreStore.isLevelUnlocked(level))
            {
                i++;
            }
        }
        return i;
    }
    
    /**
     * Strict comparisons leave out the border: for startX 10 and width 32 only x from 11 to 41
     * matches, and a zero width or height never matches.
     */
    private static boolean isInside(int pointerX, int pointerY, int startX, int startY, int width, int height)
    {
        boolean inside = false;
        if (pointerX > startX && pointerX < startX + width)
        {
            if (pointerY > startY && pointerY < startY + height)
            {
                inside = true;
            } 

        }        

        return inside;
    }    
    
    static final int DIGIT_X_POS[] = { 0, 28, 52, 79, 105, 135, 160, 187, 212, 238 };
    static final int DIGIT_WIDTH[] = { 18, 14, 18, 17, 20, 16, 15, 16, 16, 16 };

    /**
     * Finger-lift half of touch handling. In several states it depends on pointerPressed having
     * set selection first, and in most states the back box is tested before any other target.
     */
    public final void pointerReleased(int pointerX, int pointerY)
    {
        switch (this.state)
        {
            case 4:
            {
                int touchX = pointerX;
                int touchY = pointerY;
                // While paused, the back box leaves for the level grid and the play button's
                // bottom-left box resumes; other taps do nothing.
                if (this.paused)
                {
                    if(this.isInside (touchX, touchY,this.backX,this.backY,this.backWidth,this.backHeight))
                    {
                        this.paused = false;
                        state = 5;
                        selection = 0;
                        return;
                    }
                    else if(this.isInside (touchX, touchY,0,this.getHeight () - this.playImage.getHeight (),this.playImage.getWidth (),this.playImage.getHeight () ))
                    {                        
                        this.paused = false;
                        return;
                    } 
                    
                }
                else
                {
                    // The same bottom-left box pauses when not paused, so the one button toggles
                    // the pause.
                    if  (this.isInside (touchX, touchY,0,this.getHeight () - this.playImage.getHeight (),this.playImage.getWidth (),this.playImage.getHeight () ))
                    {                        
                        this.paused = true;
                        return;
                    }
                    else if(this.isInside (touchX, touchY,this.backX,this.backY,this.backWidth,this.backHeight))
                    {
                        this.paused = false;
                        state = 5;
                        selection = 0;
                        return;
                    }
                
                // A shot counts as in flight when aimState is non-zero and sprite 0 has left the
                // screen centre; then only the back box is looked at and no new aim is taken.
                if ((this.aimState != 0) && ((this.game.sprites[0].x != (this.getWidth () / 2)) || (this.game.sprites[0].y != (this.getHeight () / 2))))
                {
                    touchX = pointerX;
                    touchY = pointerY;
                    if  (this.isInside (touchX, touchY,this.backX,this.backY,this.backWidth,this.backHeight) )
                    {                        
                        this.paused = false;
                        state = 2;
                        selection = 0;
                        return;
                    }
                }
                else
                {
                    // Reached when no shot is in flight. With aimState already 1 and sprite 0 back
                    // at the centre the tap is ignored, so a new aim needs aimState changed from 1
                    // first.
                    if (this.aimState != 1)
                    {
                        touchX = pointerX;
                        touchY = pointerY;
                        int mouseX1 = touchX;
                        int mouseY1 = touchY;
                        // xp1 is 1 to the right of the centre and yp1 is 1 on or above it, since
                        // screen y grows downward; the four combinations pick a quadrant.
                        long xp1 = mouseX1 > (this.getWidth () / 2) ? 1 : 0;
                        long yp1 = mouseY1 > (this.getHeight () / 2) ? 0 : 1;
                        if ((xp1 == 1) && (yp1 == 1))
                        {
                            // Upper-right quadrant: the tangent is rise over run scaled by 10000
                            // for integer math, so a touch 30 right and 10 up gives 10000 * 10 /
                            // 30 = 3333.
                            long distX1 = mouseX1 - (this.getWidth () / 2);
                            long distY1 = (this.getHeight () / 2) - mouseY1;
                            // A distX of 0 would divide by zero, so a touch exactly on the centre
                            // column keeps the previous angle.
                            if (distX1 != 0)
                            {
                                long angle1 = (10000 * distY1) / distX1;
                                this.angle = TrigTable.angleFromTangent(angle1);
                                
                                // A table result of -1 is turned into 0 in this quadrant.
                                if (this.angle == -1)
                                {
                                    this.angle = 0;
                                }
                            }
                        }
                        else if ((xp1 == 0) && (yp1 == 1))
                        {
                            long distX1 = (this.getWidth () / 2) - mouseX1;
                            long distY1 = (this.getHeight () / 2) - mouseY1;
                            if (distX1 != 0)
                            {
                                long angle1 = (10000 * distY1) / distX1;
                               this.angle = TrigTable.angleFromTangent(angle1);
                                
                                // Upper-left quadrant: the two steps give 359 minus the table
                                // angle; a table result of -1 would give 360, which the cap below
                                // turns into 359.
                                this.angle = 90 - this.angle;
                                this.angle = this.angle + 269;
                                
                                if (this.angle > 359)
                                {
                                    this.angle = 359;
                                }
                            }
                        }
                        else if ((xp1 == 0) && (yp1 == 0))
                        {
                            long distX1 = (this.getWidth () / 2) - mouseX1;
                            long distY1 = mouseY1 - (this.getHeight () / 2);
                            if (distX1 != 0)
                            {
                                long angle1 = (10000 * distY1) / distX1;
                                this.angle = TrigTable.angleFromTangent(angle1);
                                
                                // Lower-left quadrant adds 180 to the table angle.
                                this.angle = this.angle + 180;
                            }
                        }
                        else
                        {
                            if ((xp1 == 1) && (yp1 == 0))
                            {
                                long distX1 = mouseX1 - (this.getWidth () / 2);
                                long distY1 = mouseY1 - (this.getHeight () / 2);
                                if (distX1 != 0)
                                {
                                    long angle1 = (10000 * distY1) / distX1;
                                    this.angle = TrigTable.angleFromTangent(angle1);
                                    
                                    
                                    // Lower-right quadrant: the two steps give 180 minus the table
                                    // angle.
                                    this.angle = 90 - this.angle;
                                    this.angle = this.angle + 90;
                                }
                            }
                        }
                       
                        // Marks the aim as taken and stops any key-driven movement, then returns
                        // so no other target is tested.
                        this.aimState = 1;
                        this.moveLeft = false;
                        this.moveRight = false;
                        return;
                    }
                
                }
                }
                break;
            }
            case 5:
            {
                // On the level grid the back box wins; otherwise a cell starts its level only if
                // the release lands on an open cell.
                int touchX = pointerX;
                int touchY = pointerY;
                if (this.isInside (touchX, touchY,this.backX,this.backY,this.backWidth,this.backHeight))
                {
                    this.selection = 0;
                    this.state = 2;
                    return;
                }
                 
                
                // selection was set on press: 1..10 for a grid cell, 50 for back, 0 otherwise.
                // Only values up to unlockedLevels let a level start, and only the open cells,
                // the first unlockedLevels, are looked at.
                if (selection < this.unlockedLevels + 1)
                {
                    for (int j = 0; j < this.unlockedLevels; j++)
                    {
                         // Each cell's hit box is the size of unlockImage at the cell's grid
                         // position.
                         if  (this.isInside (touchX, touchY,this.levelGridX + (j % 5) * this.levelGridStep,this.levelGridY + (j / 5) * this.levelGridStep,this.unlockImage.getWidth (),this.unlockImage.getHeight () )) 
                        {
                            this.score = 0;
                            this.currentLevel = j;
                            // If GameScreen throws IOException the exception is dropped, game
                            // keeps its previous object, and the state still becomes 4.
                            try
                            {
                                this.game = new GameScreen(this);
                            }
                            catch (IOException e)
                            {
                            }
                            // menuMode is reset so screens that read it later start from the first
                            // choice.
                            menuMode = 0;
                            this.state = 4;
                            return;
                        }
                    }
                }
                break;
            }
            case 6:
            {
                int touchX = pointerX;
                int touchY = pointerY;
                if (this.isInside (touchX, touchY,this.backX,this.backY,this.backWidth,this.backHeight))
                {
                    this.state = 2;
                    this.selection = 0;
                    return;
                }
                break;
            }
            case 7:
            {
                int touchX = pointerX;
                int touchY = pointerY;
                
               // The replay box is the centred replayImage; this branch does not return, so the
               // back test below still runs for the same point.
               if (this.isInside (touchX, touchY,(this.getWidth () - this.replayImage.getWidth ()) / 2,(this.getHeight () - this.replayImage.getHeight ()) / 2,this.replayImage.getWidth (),this.replayImage.getHeight ()))
               {                    
                    // The finished run's score is stored before it is reset for the replay.
                    ScoreStore.addTopScore(score);
                    this.score = 0;
                    try
                    {
                        this.game = new GameScreen(this);
                    }
                    catch (IOException ex)
                    {
                    }
                    menuMode = 0;
                    this.state = 4;

                }
               if (this.isInside (touchX, touchY,this.backX,this.backY,this.backWidth,this.backHeight))
               {                    
                   ScoreStore.addTopScore(score);
                   this.selection = 0;
                    this.state = 5;
                    return;
               }
               break;
            }
            case 8:
            {
                // Any release here advances the level index before the back test, so leaving
                // through back also keeps the new index. If unlockedLevels is at most currentLevel
                // + 1 the new index is unlocked in the store, then the count is reread. Example:
                // finishing index 2 with unlockedLevels 3 makes currentLevel 3, and 3 <= 4 unlocks
                // level 3.
                this.currentLevel++;
                if (this.unlockedLevels <= this.currentLevel + 1)
                {
                    this.unlockedLevels = this.currentLevel;
                    ScoreStore.unlockLevel(this.unlockedLevels, true);
                }
                this.unlockedLevels = countUnlockedLevels ();
                int touchX = pointerX;
                int touchY = pointerY;
                if (this.isInside (touchX, touchY,this.backX,this.backY,this.backWidth,this.backHeight))
                {
                    this.selection = 0;
                    this.state = 2;
                    return;
                }
               
                
                
                // Unless back was hit, the next level starts at once with a zero score.
                try
                {
                    this.score = 0;
                    this.game = new GameScreen(this);
                }
                catch (IOException e)
                {
                }
                menuMode = 0;
                this.state = 4;
                break;
            }
            case 11:
            {
                // The tap reaches the help view before the back test, so a tap in the back box is
                // passed to it too.
                this.helpScreen.pointerPressed(pointerX, pointerY);
                int touchX = pointerX;
                int touchY = pointerY;
                if (this.isInside (touchX, touchY,this.backX,this.backY,this.backWidth,this.backHeight))
                {
                    this.selection = 0;
                    this.state = 2;
                    
                }
                break;
            }
        }
        return;
        
    }
      
    
    /**
     * Press half of touch handling: in most states it only marks selection for pointerReleased,
     * while the main menu, help, high-score and congratulation screens act here directly.
     */
    public final void pointerPressed(int pointerX, int pointerY)
    {
        switch (this.state)
        {
            case 2:
                int touchX;
                int touchY;
                try
                {
                    {
                        touchX = pointerX;
                        touchY = pointerY;
                        // The menu hit boxes add the same 14, 15, 17 and 18 pixel offsets that
                        // paint uses to draw the highlighted item, so each box lines up with its
                        // image.
                        this.selection = 0;
                        if (this.isInside (touchX, touchY,this.newGameX,this.newGameY+14,this.newGameImage.getWidth(),this.newGameImage.getHeight()))
                        {
                            
                            this.unlockedLevels = BallGame.countUnlockedLevels ();
                            // The switch to the level grid is deferred: delayFrames 3 lets paint
                            // show the pressed item highlighted for two more frames before state
                            // becomes nextState.
                            this.nextState = 5;
                            this.delayFrames = 3;
                            this.selection = 0;
                        }
                        else if (this.isInside (touchX, touchY,this.highScoreX,this.highScoreY+15,this.highScoreImage.getWidth(),this.highScoreImage.getHeight()))
                        {
                            // The flag is set and the scores are reloaded before the high-score
                            // screen reads topScores.
                            ScoreStore.topScoresLoaded = true;
                            ScoreStore.loadTopScores ();
                            this.nextState = 6;
                            this.delayFrames = 3;
                            // selection here is the index of the item just pressed, so paint
                            // highlights it during the delay.
                            this.selection = 1;
                        }
                        else if (this.isInside (touchX, touchY,this.helpX,this.helpY+17,this.helpImage.getWidth(),this.helpImage.getHeight()))
                        {
                            
                            this.nextState = 3;
                            this.delayFrames = 3;
                            this.selection = 2;
                            // The text is laid out now, while the menu is still shown, so the help
                            // view is ready when the deferred switch to state 3 happens.
                            this.helpScreen.layoutText ("Get 3 or more balls of the same color in a row and the track will shorten. Stop the track of balls before it reaches the end of the line or it's game over.Touch on the screen to throw the ball on the track in the direction of your touch..Enjoy the multiple challenging levels.\n");
                        }
                        else if (this.isInside (touchX, touchY,this.exitX,this.exitY+18,this.exitImage.getWidth(),this.exitImage.getHeight()))
                        {
                            
                            // Exit ends the MIDlet directly from the press, with no delay.
                            this.midlet.notifyDestroyed ();
                        }
                    }
                    break;
                }
                catch (Exception ioException)
                {
                    // Any exception in the menu hit tests ends the handler with no state change.
                    return;
                }
                
            case 3:
            {
                // Presses go to the help view first; the back box then returns to the main menu.
                this.helpScreen.pointerPressed(pointerX, pointerY);
                touchX = pointerX;
                touchY = pointerY;
                
                if  (this.isInside (touchX, touchY,this.backX,this.backY,this.backWidth,this.backHeight)) 
                    
                        {
                            this.selection = 0;
                            this.state = 2;
                            return;
                        }
                break;
            }
            case 4:
            {
                touchX = pointerX;
                touchY = pointerY;
                if ((isInside (touchX, touchY,this.backX,this.backY,this.backWidth,this.backHeight) ))
                {
                    
                    // Only marks the press; pausing, back and aiming are all handled on release.
                    this.selection = 5;
                }
                break;
            }
            case 5:
            {
                // All ten cells are tested, locked ones included, so selection can name a locked
                // cell; the release handler only starts cells below unlockedLevels.
                for (int j = 0; j < 10; j++)
                {
                    touchX = pointerX;
                    touchY = pointerY;
                    if  (this.isInside (touchX, touchY,this.levelGridX + (j % 5) * this.levelGridStep,this.levelGridY + (j / 5) * this.levelGridStep,this.unlockImage.getWidth (),this.unlockImage.getHeight ()))
                    {
                        this.selection = j + 1;
                        break;
                    }
                }
                touchX = pointerX;
                touchY = pointerY;
                if (this.isInside (touchX, touchY,this.backX,this.backY,this.backWidth,this.backHeight))
                {
                    // 50 marks the back box; it is above any open cell number, so the release
                    // handler's level test skips it.
                    this.selection = 50;
                    return;
                }
                break;
            }
            
            case 6:
            {
                touchX = pointerX;
                touchY = pointerY;
                // The OK box is the bottom-left rectangle with okImage's size.
                if ( this.isInside (touchX, touchY, 0,this.getHeight () - okImage.getHeight (),okImage.getWidth (),okImage.getHeight () ))
                {
                    
                    this.selection = 0;
                    this.state = 2;
                    return;
                }
                break;
            }
            case 7:
            {
                touchX = pointerX;
                touchY = pointerY;
                if (this.isInside (touchX, touchY, 0,0,this.getWidth (),this.getHeight ()))
                {               
                    
                    // A press anywhere on the screen only marks it.
                    this.selection = 5;
                    // The release handler chooses between replay and back, and records the score.
                    
                }
                break;
            }
            case 8:
            {
                touchX = pointerX;
                touchY = pointerY;
                if (this.isInside (touchX, touchY,0,0,this.getWidth (),this.getHeight ()))
                {               
                    
                    this.selection = 5;
                    // The score is stored on press; the release that follows starts the next level
                    // with the score reset to 0.
                    ScoreStore.addTopScore(score);
                    
                }
                break;
            }
            case 9:
            {
                touchX = pointerX;
                touchY = pointerY;
                // The congratulation image's centred box and the back box both store the score and
                // return to the main menu.
                if  (this.isInside (touchX, touchY,(this.getWidth () - this.congratulationImage.getWidth ()) / 2,(this.getHeight () - this.congratulationImage.getHeight ()) / 2,this.congratulationImage.getWidth (),this.congratulationImage.getHeight () ))
                    
                    {
                    this.state = 2;
                    ScoreStore.addTopScore(score);
                    menuMode = 0;
                }
                if (this.isInside (touchX, touchY,this.backX,this.backY,this.backWidth,this.backHeight))
                {
                    
                    ScoreStore.addTopScore(score);
                    this.selection = 0;
                    this.state = 2;
                    return;
                }
                
                break;
            }
        }
        return;
        
    }
    
      
    
    
    /**
     * Level 0 is unlocked in the store before counting, so the grid always has at least one open
     * cell. Images load before helpScreen is built because it receives several of them. run() is
     * not started here; until it runs, state stays 0 and no timed repaint happens.
     */
    public BallGame(MIDlet midlet) throws IOException, RecordStoreNotOpenException
    {
        this.midlet = midlet;
        recordStore = new ScoreStore ();
        this.menuMode = 1;
        
        ScoreStore.unlockLevel(0, true);
        this.unlockedLevels = countUnlockedLevels ();
        // Play later starts from the index chosen on the grid, so this value only matters if a
        // level screen is shown first.
        this.currentLevel = 1;
        this.setFullScreenMode (true);
        this.state = 0;
        // A missing resource makes loadImages throw IOException, which leaves the constructor.
        loadImages();
        mfont font = new mfont ();
        // The help view gets the splash as its backdrop plus the arrow and menu images it draws.
        this.helpScreen = new PagedTextCanvas (" ", this.splashImage, 0, 0, this.upImage, this.downImage, this.upSelectedImage,this.downSelectedImage, this.helpImage, this.menuImage);
        
        Display dis=Display.getDisplay(this.midlet);
        BlankCanvas c=new BlankCanvas(this);
		c.hasPointerEvents();
		
        // The logo timing in run() starts here, after all images have loaded.
        this.startTime = System.currentTimeMillis ();
    }
    /**
     * Loads every image from the root of the resource path; Image.createImage throws IOException
     * for a missing path, and nothing after that point is loaded.
     */
    private void loadImages() throws IOException
    {
            
            background = Image.createImage("/bg.jpg");
            fontStrip = Image.createImage("/fontstrip.png");
            splashImage = Image.createImage("/splash.jpg");
            logoImage = Image.createImage("/logo.png");
            this.lockImage = Image.createImage("/lock.png");            
            this.unlockImage = Image.createImage("/unlock.png");
            this.unlockSelectedImage = Image.createImage("/unlockselect.png");
            this.lockSelectedImage = Image.createImage("/lockse.png");
            
            this.newGameImage = Image.createImage("/newgame.png");
            this.exitImage = Image.createImage("/exit.png");
            this.highScoreImage = Image.createImage("/highscore.png");
            this.helpImage = Image.createImage("/help.png");
            
            levelBgImage = Image.createImage("/level.jpg");
            scoreBgImage = Image.createImage("/score.jpg");
            gunImage = Image.createImage("/gun.jpg");
            this.scoreBoardImage = Image.createImage("/score_bord.jpg");
            congratulationImage = Image.createImage("/congratulation.png");
            gameOverImage = Image.createImage("/gameover.png");
            nextLevelImage = Image.createImage("/nextlevel.png");
            scoreTextImage = Image.createImage("/score.png");
            backImage = Image.createImage("/back.jpg");
            
            clickToPlayImage = Image.createImage("/clicktoplay.png");
            continueImage = Image.createImage("/continue.png");
            levelPathImages = new Image[10];
            levelImages = new Image[10];
            
            // Index i loads "/level0" + (i + 1) + ".png", so index 0 reads /level01.png and index
            // 9 reads /level010.png.
            for (int i = 0; i < 10; i++)
            {
                levelPathImages[i] = Image.createImage("/level0" + (i + 1) + ".png");
            }
            
            // These names have no leading zero: /level1.png through /level10.png.
            for (int i1 = 0; i1 < 10; i1++)
            {
                levelImages[i1] = Image.createImage("/level" + (i1 + 1) + ".png");
            }
            
            redBallImages = new Image[6];
            yellowBallImages = new Image[6];
            blueBallImages = new Image[6];
            greenBallImages = new Image[6];
            
            // Six animation frames per ball colour, numbered 1..6 in the file names.
            for (int j = 0; j < 6; j++)
            {
                this.redBallImages[j] = Image.createImage("/ball/Red/Red_" + (j + 1) + ".png");
                this.yellowBallImages[j] = Image.createImage("/ball/Yellow/yellow_" + (j + 1) + ".png");
                this.blueBallImages[j] = Image.createImage("/ball/Blue/blue_" + (j + 1) + ".png");
                this.greenBallImages[j] = Image.createImage("/ball/Green/green_" + (j + 1) + ".png");
            }
            
            blastImages = new Image[this.blastFrameCount];
            
            // The loop bound is the literal 5 while the array length is blastFrameCount; it loads
            // /blast00.png to /blast04.png.
            for (int j1 = 0; j1 < 5; j1++)
            {
                this.blastImages[j1] = Image.createImage("/blast0" + j1 + ".png");
            }
            
            this.menuBaseImage = Image.createImage("/menubase.png");
            this.menuImage = Image.createImage("/menu.jpg");
            this.upImage = Image.createImage("/up.png");
            this.downImage = Image.createImage("/down.png");
            this.upSelectedImage = Image.createImage("/upsel.png");
            this.downSelectedImage = Image.createImage("/downsel.png");
            this.arrowImage = Image.createImage("/arrow1.png");
            Image arrowImage2 = Image.createImage("/arrow2.png");
            Image arrowImage3 = Image.createImage("/arrow3.png");
            this.playImage = Image.createImage("/play.jpg");
            this.pauseImage = Image.createImage("/pause.jpg");
            this.okImage = Image.createImage("/ok.jpg");
            Image okselImage = Image.createImage("/oksel.jpg");
            this.replayImage = Image.createImage("/replay.png");
    }
    
    /**
     * Only state 4 reacts to a release, to stop the movement begun in keyPressed.
     */
    protected final void keyReleased(int keyCode)
    {
        int keyCode1 = keyCode;
        int keyCode2 = 0;
        int isSpecialKey = 0;
       
        // isSpecialKey is 1 when none of the character codes '0'..'9' (48..57) maps to a game
        // action; then letter keys are read as keypad keys.
        isSpecialKey = this.getGameAction (48) == 0 && this.getGameAction (49) == 0 && this.getGameAction (50) == 0 && this.getGameAction (51) == 0 && this.getGameAction (52) == 0 && this.getGameAction (53) == 0 && this.getGameAction (54) == 0 && this.getGameAction (55) == 0 && this.getGameAction (56) == 0 && this.getGameAction (57) == 0 ? 1 : 0;
       
        
        // map QWERTY letter keys onto keypad codes when the digit keys carry no game action
        if (isSpecialKey == 1)
        {
            // keyCode2 records that a remap was made so later tests leave the value alone.
            // Example: 'f' (102) becomes 52, the keypad 4 code, which play treats as left; 'j'
            // maps to '#' and 'u' to '*'.
            if (keyCode2 == 0 && keyCode1 == 106)// j
            {
                keyCode2 = 1;
                keyCode1 = 35;
            }
            
            if (keyCode2 == 0 && keyCode1 == 117)
            {
                keyCode2 = 1;
                keyCode1 = 42;
            }
            
            if (keyCode2 == 0 && keyCode1 == 109)//0
            {
                keyCode2 = 1;
                keyCode1 = 48;
            }
            
            if (keyCode2 == 0 && keyCode1 == 114)//1
            {
                keyCode2 = 1;
                keyCode1 = 49;
            }
            
            if (keyCode2 == 0 && keyCode1 == 116)//2
            {
                keyCode2 = 1;
                keyCode1 = 50;
            }
            
            if ((keyCode1 == 121) && keyCode2 == 0)//3
            {
                keyCode2 = 1;
                keyCode1 = 51;
            }
            
            if ((keyCode1 == 102) && keyCode2 == 0)//4
            {
                keyCode2 = 1;
                keyCode1 = 52;
            }
            
            if ((keyCode1 == 103) && keyCode2 == 0)//5
            {
                keyCode2 = 1;
                keyCode1 = 53;
            }
            
            if ((keyCode1 == 104) && keyCode2 == 0)//6
            {
                keyCode2 = 1;
                keyCode1 = 54;
            }
            
            if ((keyCode1 == 118) && keyCode2 == 0)//7
            {     
                keyCode2 = 1;
                keyCode1 = 55;
            }
            
            if ((keyCode1 == 98) && keyCode2 == 0)//8
            {
                keyCode2 = 1;
                keyCode1 = 56;
            }
            
            if ((keyCode1 == 110) && keyCode2 == 0)//9
            {
                keyCode1 = 57;
            }
             
        }
        
        // The game action is taken from the unmapped keyCode, so direction keys still work whether
        // or not a letter was remapped.
        int gameAction = getGameAction(keyCode);
        
        
        switch (this.state)
        {
           
            case 4:
            {
                // Releasing any direction key stops movement; left and right also reset turnStep.
                if (keyCode1 == 52 || gameAction == 2)
                {
                    this.moveLeft = false;
                    this.moveRight = false;
                    this.turnStep = 0;
                    
                }
                else if (keyCode1 == 54 || gameAction == 5)
                {
                    this.moveLeft = false;
                    this.moveRight = false;
                    this.turnStep = 0;
                    
                }
                else if ((keyCode1 != 50) && (gameAction != 1))
                {
                    if ((keyCode1 == 56) || (gameAction == 6))
                    {
                        this.moveLeft = false;
                        this.moveRight = false;
                    }
                }
                else
                {
                    this.moveLeft = false;
                    this.moveRight = false;
                }
            }
            break;
            
            
        }
       
    }
    
    /**
     * Key counterpart of the touch handlers, using the same letter remap as keyReleased. Fire is
     * keypad 5 or game action FIRE (8), and -7 backs out in most states.
     */
    protected final void keyPressed(int keyCode)
    {
        int keyCode1 = keyCode;
        int keyCode2 = 0;
        int isSpecialKey = 0;
       
        isSpecialKey = this.getGameAction (48) == 0 && this.getGameAction (49) == 0 && this.getGameAction (50) == 0 && this.getGameAction (51) == 0 && this.getGameAction (52) == 0 && this.getGameAction (53) == 0 && this.getGameAction (54) == 0 && this.getGameAction (55) == 0 && this.getGameAction (56) == 0 && this.getGameAction (57) == 0 ? 1 : 0;
        
        
        // map QWERTY letter keys onto keypad codes when the digit keys carry no game action
        if (isSpecialKey == 1)
        {
            if (keyCode2 == 0 && keyCode1 == 106)// j
            {
                keyCode2 = 1;
                keyCode1 = 35;
            }
            
            if (keyCode2 == 0 && keyCode1 == 117)
            {
                keyCode2 = 1;
                keyCode1 = 42;
            }
            
            if (keyCode2 == 0 && keyCode1 == 109)//0
            {
                keyCode2 = 1;
                keyCode1 = 48;
            }
            
            if (keyCode2 == 0 && keyCode1 == 114)//1
            {
                keyCode2 = 1;
                keyCode1 = 49;
            }
            
            if (keyCode2 == 0 && keyCode1 == 116)//2
            {
                keyCode2 = 1;
                keyCode1 = 50;
            }
            
            if (keyCode1 == 121 && keyCode2 == 0)//3
            {
                keyCode2 = 1;
                keyCode1 = 51;
            }
            
            if (keyCode1 == 102 && keyCode2 == 0)//4
            {
                keyCode2 = 1;
                keyCode1 = 52;
            }
            
            if (keyCode1 == 103 && keyCode2 == 0)//5
            {
                keyCode2 = 1;
                keyCode1 = 53;
            }
            
            if (keyCode1 == 104 && keyCode2 == 0)//6
            {
                keyCode2 = 1;
                keyCode1 = 54;
            }
            
            if (keyCode1 == 118 && keyCode2 == 0)//7
            {     
                keyCode2 = 1;
                keyCode1 = 55;
            }
            
            if (keyCode1 == 98 && keyCode2 == 0)//8
            {
                keyCode2 = 1;
                keyCode1 = 56;
            }
            
            if (keyCode1 == 110 && keyCode2 == 0)//9
            {
                keyCode1 = 57;
            }
            
        }
        
        if (true)
        {
            
            int gameAction = getGameAction(keyCode);
            switch (this.state)
            {
                
                
            case 2:
            {
                // Up wraps 0 to 3 and down wraps 3 to 0 over the four menu items.
                if (keyCode1 == 50 || gameAction == 1)
                {
                    switch (this.state)
                    {  
                        case 2:
                        {
                            this.selection--;
                            if (this.selection < 0)
                            {
                                this.selection = 3;
                            }
                            break;
                        }
                    }
                }
                else if (keyCode1 == 56 || gameAction == 6)
                {
                    switch (this.state)
                    {  
                        case 2:
                        {
                            this.selection++;
                            if (this.selection > 3)
                            {
                                this.selection = 0;
                            }
                            break;
                        }
                    }
                }
                else if (keyCode1 == 52 || gameAction == 2)
                {
                }
                else if (keyCode1 == 54 || gameAction == 5)
                {
                }
                else if (keyCode1 == 53 || gameAction == 8)
                {
                    // Fire acts on menuMode, which paint copied from selection on the last frame,
                    // so it matches the highlighted item.
                    switch (this.menuMode)
                    {
                        case 0:
                        {
                            // New game goes straight to the level grid without the touch delay,
                            // with cell 1 preselected.
                            ScoreStore.unlockLevel(0, true);
                            this.unlockedLevels = countUnlockedLevels ();
                            this.selection = 1;
                            this.state = 5;
                            this.menuMode = 1;
                            break;
                        }
                        case 1:
                        {
                            this.state = 6;
                            // State 6 is entered at once; getHighScore receives menuMode, which is
                            // 1 in this branch.
                            ScoreStore.getHighScore(this.menuMode);
                            this.menuMode = 1;
                            break;
                        }
                        case 2:
                        {
                            // Help uses the same three-frame deferred switch as the touch menu,
                            // with text written for key control.
                            this.nextState = 3;
                            this.delayFrames = 3;
                            this.selection = 2;
                            this.helpScreen.layoutText ( "Get 3 or more balls of the same color in a row and the track will shorten. Stop the track of balls before it reaches the end of the line or it's game over.Press Ok Key to throw the ball on the track in the direction of your Target.Use Track pad or Track Ball to move the target in up/down/left/right direction.Enjoy the multiple challenging levels.\n");
                            this.menuMode = 0;
                            break;
                        }
                        case 3:
                        {
                            this.midlet.notifyDestroyed ();
                            break;
                        }
                        
                    }
                }
                break;
            }
            case 6:
            {
                // On the high-score screen both fire and -7 return to the main menu.
                if (keyCode1 == 53 || gameAction == 8)
                {
                    this.state = 2;
                    this.selection = 0;
                }
                if ((keyCode1 == -7 || gameAction == -7))
                {
                    this.state = 2;
                    this.selection = 0;
                }
                break;
            }
            
            
            case 3:
            {
                // Fire or -7 leaves help; every other key scrolls the help view.
                if (keyCode1 == 53 || gameAction == 8 || keyCode1 == -7 || gameAction == -7)
                {
                    this.state = 2;
                    this.selection = 0;
                }
                else
                {
                    this.helpScreen.keyPressed(keyCode1);
                }
                // Repaints at once so the help view shows the key's effect before run's next
                // frame.
                this.repaint();
                break;
            }
            
            
            
            case 11:
            {
                if ((keyCode1 == -7 || gameAction == -7))
                {
                    this.state = 2;
                    this.selection = 0;
                    return;
                }
                // Keys other than -7 are passed on unchanged to the help view.
                this.helpScreen.keyPressed(keyCode1);
                break;
            }
            
            
            case 5:
            {
                // Left and right step through cells 1..10 with wrap: 1 left gives 10 and 10 right
                // gives 1. With selection 0, left does nothing and right gives 1.
                if (keyCode1 == 52 || gameAction == 2)
                {
                    if (this.selection > 1)
                    {
                        this.selection--;
                    }
                    else if (this.selection == 1)
                    {
                        this.selection = 10;
                    }
                }
                else if (keyCode1 == 54 || gameAction == 5)
                {
                    
                    if (this.selection < 10)
                    {
                        this.selection++;
                    }
                    else if (this.selection == 10)
                    {
                        this.selection = 1;
                    }
                }
                else if ((keyCode1 == 50) || (gameAction == 1))
                {
                    
                    // Up and down both switch rows by adding or subtracting 5: 3 becomes 8 and 8
                    // becomes 3; selection 0 becomes 5.
                    if (this.selection <= 5)
                    {
                        this.selection += 5;
                    }
                    else if (this.selection > 5)
                    {
                        this.selection -= 5;
                    }
                }
                else if ((keyCode1 == 56) || (gameAction == 6))
                {
                    if (this.selection <= 5)
                    {
                        this.selection += 5;
                    }
                    else if (this.selection > 5)
                    {
                        this.selection -= 5;
                    }
                }
                else if ((keyCode1 == 53) || (gameAction == 8))
                {
                    // Cell k starts level index k - 1, and only if a cell is chosen and k is within
                    // the unlocked count.
                    if (this.selection >= 1 && this.selection <= this.unlockedLevels)
                    {
                        this.score = 0;
                        this.currentLevel = this.selection - 1;
                        try
                        {
                            this.game = new GameScreen(this);
                        }
                        catch (IOException ex)
                        {
                        }
                        this.state = 4;
                    }
                }
                // This test runs after the fire handling, so -7 returns to the menu even after a
                // fire on the same key event.
                if ((keyCode1 == -7 || gameAction == -7))
                {
                    this.selection = 0;
                    this.state = 2;
                    return;
                }
                break;
            }
            case 4:
            {
                // Left and up both set moveLeft, and right and down both set moveRight, so either
                // key pair drives the same motion.
                if (keyCode1 == 52 || gameAction == 2)
                {
                    this.moveLeft = true;
                    this.moveRight = false;
                }
                else if (keyCode1 == 54 || gameAction == 5)
                {
                    this.moveLeft = false;
                    this.moveRight = true;
                }
                else if ((keyCode1 == 50) || (gameAction == 1))
                {
                    this.moveLeft = true;
                    this.moveRight = false;
                }
                else if ((keyCode1 == 56) || (gameAction == 6))
                {
                    this.moveLeft = false;
                    this.moveRight = true;
                }
                else
                {
                    // While paused, -7 resumes and goes to the main menu, and 0 or -6 resumes
                    // play.
                    if (this.paused)
                    {
                        if (keyCode1 == -7||gameAction ==-7)
                        {
                            this.paused = false;
                            this.unlockedLevels = countUnlockedLevels ();
                            this.state = 2;
                            this.selection = 0;
                        }
                        if (keyCode1 == 48 ||keyCode1 == -6||gameAction == -6)
                        {
                            this.paused = false;
                        }
                    }
                    else
                    {
                        
                        // 0 or -6 pauses; when a shot is in flight, tested as in pointerReleased,
                        // other keys do nothing here.
                        if (keyCode1 == 48 || keyCode1 == -6||gameAction ==-6)
                        {
                            this.paused = true;
                        }
                        else if((this.aimState != 0)&&((this.game.sprites[0].x != (this.getWidth() / 2)) || (this.game.sprites[0].y != (this.getHeight() / 2)))){}
                        else
                        {
                            
                            // The cursor's offset from the screen centre gives the aimed point. It
                            // is then mapped to an angle with the same quadrant rules as
                            // pointerReleased.
                            int mouseX = this.cursorX + this.getWidth() / 2;
                            int mouseY = this.cursorY + this.getHeight() / 2;
                            // Because mouseX is cursorX plus half the width, xp is 1 exactly when
                            // cursorX is positive, and yp is 1 when cursorY is zero or negative.
                            long xp = mouseX > (this.getWidth() / 2) ? 1 : 0;
                            long yp = mouseY > (this.getHeight() / 2) ? 0 : 1;
                            if ((xp == 1) && (yp == 1))
                            {
                                long distX = mouseX - (this.getWidth() / 2);
                                long distY = (this.getHeight() / 2) - mouseY;
                                if (distX != 0)
                                {
                                    // Example: cursor (20, -40) gives distX 20, distY 40 and a
                                    // scaled tangent of 10000 * 40 / 20 = 20000.
                                    long angle = (10000 * distY) / distX;
                                    this.angle = TrigTable.angleFromTangent(angle);
                                    
                                    if (this.angle == -1)
                                    {
                                        this.angle = 0;
                                       
                                    }
                                }
                            }
                            else if ((xp == 0) && (yp == 1))
                            {
                                long distX = (this.getWidth() / 2) - mouseX;
                                long distY = (this.getHeight() / 2) - mouseY;
                                if (distX != 0)
                                {
                                    long angle = (10000 * distY) / distX;
                                    this.angle = TrigTable.angleFromTangent(angle);
                                   
                                    
                                    this.angle = 90 - this.angle;
                                    this.angle = this.angle + 269;
                                    
                                    if (this.angle > 359)
                                    {
                                        this.angle = 359;
                                    }
                                }
                            }
                            else if ((xp == 0) && (yp == 0))
                            {
                                long distX = (this.getWidth() / 2) - mouseX;
                                long distY = mouseY - (this.getHeight() / 2);
                                if (distX != 0)
                                {
                                    long angle = (10000 * distY) / distX;
                                    this.angle = TrigTable.angleFromTangent (angle);
                                    this.angle = this.angle + 180;
                                    
                                }
                            }
                            else
                            {
                                if ((xp == 1) && (yp == 0))
                                {
                                    long distX = mouseX - (this.getWidth() / 2);
                                    long distY = mouseY - (this.getHeight() / 2);
                                    if (distX != 0)
                                    {
                                        long angle = (10000 * distY) / distX;
                                        this.angle = TrigTable.angleFromTangent (angle);
                                        
                                        
                                        this.angle = 90 - this.angle;
                                        this.angle = this.angle + 90;
                                        
                                    }
                                }
                            }
                            // Every key that is not a direction or pause key, -7 included, takes
                            // an aim here while no shot is in flight, so aiming is not limited to
                            // 5.
                            this.aimState = 1;
                            this.moveLeft = false;
                            this.moveRight = false;
                            }
                    }
                    // -7 leaves for the level grid. While paused this test runs after the paused
                    // branch has set state 2, so the final state is 5.
                    if ((keyCode1 == -7||gameAction ==-7))
                    {
                        this.state = 5;
                        this.unlockedLevels = countUnlockedLevels ();
                        break;
                    }
                }
                
                break;
            }
           
            case 12:
            {
                // On the continue screen only fire resumes play, clearing the pause as it does.
                if ((keyCode1 == 53) || (gameAction == 8))
                {
                    this.paused = false;
                    this.state = 4;
                }
                break;
            }
            case 7:
            {
                if ((keyCode1 == 53) || (gameAction == 8))
                {
                    
                    // Both menuMode branches do the same: store the score and restart the same
                    // level with a zero score; any other menuMode value makes fire do nothing.
                    if (this.menuMode == 0)
                    {
                        ScoreStore.addTopScore(score);
                        this.score = 0;
                        try
                        {
                            this.game = new GameScreen(this);
                        }
                        catch (IOException ex)
                        {
                        }
                        
                        menuMode = 0;
                        this.state = 4;
                    }
                    else if (this.menuMode == 1)
                    {
                        ScoreStore.addTopScore(score);
                        this.score = 0;
                        try
                        {
                            this.game = new GameScreen(this);
                        }
                        catch (IOException ex)
                        {
                        }
                        
                        menuMode = 0;
                        this.state = 4;
                    }
                }
                else if ((keyCode1 == 50) || (gameAction == 6))
                {
                    if (this.menuMode == 0)
                    {
                        this.menuMode = 1;
                    }
                    else if (this.menuMode == 1)
                    {
                        this.menuMode = 0;
                    }
                }
                else if ((keyCode1 == 56) || (gameAction == 1))
                {
                    if (this.menuMode == 0)
                    {
                        this.menuMode = 1;
                    }
                    else if (this.menuMode == 1)
                    {
                        this.menuMode = 0;
                    }
                }
                if ((keyCode1 == -7||gameAction ==-7))
                {
                    // -7 stores the score and goes to the level grid with cell 1 preselected.
                    ScoreStore.addTopScore(score);
                    this.state = 5;
                    this.selection = 1;
                    menuMode = 0;
                    return;
                }
                break;
            }
            case 9:
            {
                // Fire and -7 both store the score and return to the main menu.
                if ((keyCode1 == 53) || (gameAction == 8))
                {
                    ScoreStore.addTopScore(score);
                    this.state = 2;
                    this.selection = 1;
                    menuMode = 0;
                }
                if ((keyCode1 == -7||gameAction ==-7))
                {
                    ScoreStore.addTopScore(score);
                    this.state = 2;
                    this.selection = 1;
                    menuMode = 0;
                    return;
                }
                break;
            }
            
            case 8:
            {
                if ((keyCode1 == 53) || (gameAction == 8))
                {
                    // The score is stored before the level advance and before it is reset for the
                    // next level.
                    ScoreStore.addTopScore(score);
                    // Same advance as in pointerReleased.
                    this.currentLevel++;
                    if (this.unlockedLevels <= this.currentLevel + 1)
                    {
                        this.unlockedLevels = this.currentLevel;
                        ScoreStore.unlockLevel(this.unlockedLevels, true);
                    }
                    this.unlockedLevels = countUnlockedLevels ();
                    this.score = 0;
                    try
                    {
                        this.game = new GameScreen(this);
                    }
                    catch (IOException ex)
                    {
                    }
                    menuMode = 0;
                    this.state = 4;
                }
                if ((keyCode1 == -7||gameAction ==-7))
                {   
                    // -7 advances and unlocks the next index without the count test used by fire,
                    // then returns to the main menu with menuMode 1.
                    ScoreStore.addTopScore(score);
                    this.state = 2;
                    this.currentLevel++;
                    this.unlockedLevels = this.currentLevel;
                    ScoreStore.unlockLevel(this.unlockedLevels, true);
                    this.unlockedLevels = countUnlockedLevels ();
                    this.selection = 1;
                    menuMode = 1;
                    return;
                }
                break;
            }
            
           
            }
        }
        return;
        
    }
    
     
    
    
    
    /**
     * Draws a non-negative int as digits cut from fontStrip: digit d is the region starting at d *
     * W / 10, W being the strip width. Each digit moves right by scoreChar * (W - 45) / 10,
     * multiplied before dividing: with W = 200, three digits land at x, x + 15 and x + 31. On the
     * level grid a 0 digit is moved 2 pixels right.
     */
    final void drawScore(Graphics g, int i, int x, int y)
    {
    	
        String scoreText = "" + i;
        for (int scoreChar = 0; scoreChar < scoreText.length (); scoreChar++)
        {
        	char ch;
            if((ch = (char)scoreText.charAt(scoreChar) )- 48 == 0&&this.state==5)
            {
             g.drawRegion(this.fontStrip, (ch - 48) * this.fontStrip.getWidth () / 10, 0, this.fontStrip.getWidth ()/10, this.fontStrip.getHeight (), 0, (x + (scoreChar * ( fontStrip.getWidth () - 45) / 10))+2, y, 0);
            }
            else
            g.drawRegion(fontStrip, (ch - 48) * fontStrip.getWidth () / 10, 0, fontStrip.getWidth () / 10, fontStrip.getHeight (), 0, x + (scoreChar * ( fontStrip.getWidth () - 45) / 10), y, 0);
   
         }
    }
    /**
     * levelIndex is 1-based like selection, so the cell whose number equals selection is drawn
     * highlighted. Open cells show their number; locked cells show only the lock image.
     */
    private void drawLevelButton(Graphics g, int levelIndex, int x, int y, boolean isLocked)
    {
        if (!isLocked)
        {
            if (this.selection == levelIndex)
            {
                g.drawImage(this.unlockSelectedImage, x, y, 0);
            }
            else
            {
                g.drawImage(this.unlockImage, x, y, 0);
            }
            // A one-digit number is centred by one glyph width; 10 is moved 6 pixels further left
            // to make room for its second digit.
            if (levelIndex < 10)
            {
                drawScore(g, levelIndex, (x + this.unlockImage.getWidth () / 2) - this.fontStrip.getWidth () / 20, y + this.unlockImage.getHeight () / 2 - this.fontStrip.getHeight () / 2);
            }
            else
            {
                drawScore(g, levelIndex, ((x + this.unlockImage.getWidth () / 2) - this.fontStrip.getWidth () / 20) - 6, y + this.unlockImage.getHeight () / 2 - this.fontStrip.getHeight () / 2);
            }
        }
        else if (this.selection == levelIndex)
        {
            g.drawImage(this.lockSelectedImage, x, y, 0);
        }
        else
        {
            g.drawImage(this.lockImage, x, y, 0);
        }
    }
    
    /**
     * Draws the screen for state, then runs the deferred-transition countdown. Anchor 20 is TOP |
     * LEFT, 3 is HCENTER | VCENTER, and 0 is treated as TOP | LEFT.
     */
    public final void paint(Graphics g)
    {
        // The white clear is skipped while paused.
        if (!this.paused)
        {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.getWidth (), this.getHeight ());
        }
        
        switch (this.state)
        {
        case 0:
        {
            g.drawImage(this.logoImage, (this.getWidth () - this.logoImage.getWidth ()) / 2, (this.getHeight () - this.logoImage.getHeight ()) / 2, 20);
            break;
        }
        case 1:
        {
            g.drawImage(this.splashImage, (this.getWidth () - this.splashImage.getWidth ()) / 2, (this.getHeight () - this.splashImage.getHeight ()) / 2, 20);
            break;
        }
        case 2:
        {
            
            // Menu positions are recomputed each frame so the touch boxes follow the screen size:
            // items sit one newGameImage height apart, starting where menuBaseImage is vertically
            // centred.
            this.newGameX = (this.getWidth () - this.newGameImage.getWidth ()) / 2;
            this.newGameY = (this.getHeight () - this.menuBaseImage.getHeight ()) / 2;
            this.highScoreX = (this.getWidth () - this.newGameImage.getWidth ()) / 2;
            this.highScoreY = this.newGameY + this.newGameImage.getHeight ();
            this.helpX = this.newGameX;
            this.helpY = this.highScoreY + this.newGameImage.getHeight ();
            this.exitX = this.helpX;
            this.exitY = this.helpY + this.newGameImage.getHeight ();
            g.drawImage(this.splashImage, (this.getWidth () - this.splashImage.getWidth ()) / 2, (this.getHeight () - this.splashImage.getHeight ()) / 2, 20);
            g.drawImage(this.menuImage, (this.getWidth () - this.menuImage.getWidth ()) / 2, ((this.getHeight () - this.menuImage.getHeight ()) / 2) + 3, 20);
            

            g.drawImage(this.menuBaseImage, (this.getWidth () - this.menuBaseImage.getWidth ()) / 2, ((this.getHeight () - this.menuBaseImage.getHeight ()) / 2) + 4, 20);
            // Copying selection into menuMode lets keyPressed's fire act on the highlighted item;
            // only that item's image is drawn over the menu base.
            this.menuMode = this.selection;
            switch (this.menuMode)
            {
            case 0:
            {
                g.drawImage(this.newGameImage, this.newGameX, this.newGameY + 14, 20);
                break;
            }
            case 1:
            {
                g.drawImage(this.highScoreImage, this.highScoreX, this.highScoreY + 15, 20);
                break;
            }
            case 2:
            {
                g.drawImage(this.helpImage, this.helpX, this.helpY + 17, 20);
                break;
            }
            case 3:
            {
                g.drawImage(this.exitImage, this.exitX, this.exitY + 18, 20);
                break;
            }
            }
           
            break;
        }
        case 6:
        {
            g.drawImage(this.splashImage, (this.getWidth () - this.splashImage.getWidth ()) / 2, (this.getHeight () - this.splashImage.getHeight ()) / 2, 20);
            g.drawImage(this.highScoreImage,this.getWidth ()/2 , 25 , 3);
            g.drawImage(this.menuImage, (this.getWidth () - this.menuImage.getWidth ()) / 2, ((this.getHeight () - this.menuImage.getHeight ()) / 2) + 3, 20);
            // Five rows read topScores[0..4], so the array must hold at least five entries; the
            // rows sit 24, 46, 64, 86 and 108 pixels below the top of a centred score board's
            // height.
            drawScore(g, ScoreStore.topScores[0], ((this.getWidth () - this.fontStrip.getWidth () / 10 * 5) / 2)+10, ((this.getHeight () - this.scoreBoardImage.getHeight ()) / 2) + 24);
            drawScore(g, ScoreStore.topScores[1], ((this.getWidth () - this.fontStrip.getWidth () / 10 * 5) / 2)+10, ((this.getHeight () - this.scoreBoardImage.getHeight ()) / 2) + 46);
            drawScore(g, ScoreStore.topScores[2], ((this.getWidth () - this.fontStrip.getWidth () / 10 * 5) / 2)+10, ((this.getHeight () - this.scoreBoardImage.getHeight ()) / 2) + 64);
            drawScore(g, ScoreStore.topScores[3], ((this.getWidth () - this.fontStrip.getWidth () / 10 * 5) / 2)+10, ((this.getHeight () - this.scoreBoardImage.getHeight ()) / 2) + 86);
            drawScore(g, ScoreStore.topScores[4], ((this.getWidth () - this.fontStrip.getWidth () / 10 * 5) / 2)+10, ((this.getHeight () - this.scoreBoardImage.getHeight ()) / 2) + 108);
            
            g.drawImage(this.backImage, this.getWidth () - this.backImage.getWidth (), this.getHeight () - this.backImage.getHeight (), 20);
            break;
        }
        case 4:
        {
            // When paused only the play button is drawn, at the bottom-left spot that the touch
            // handler tests.
            if (!this.paused)
            {
               
                this.game.paint(g);
            }
            else
            {
                g.drawImage(this.playImage, 0, this.getHeight () - this.playImage.getHeight (), 20);
            }
            break;
        }
        case 5:
        {
            g.drawImage(this.background, (this.getWidth () - this.background.getWidth ()) / 2, (this.getHeight () - this.background.getHeight ()) / 2, 20);
            g.drawImage(this.backImage, this.getWidth () - this.backImage.getWidth (), this.getHeight () - this.backImage.getHeight (), 20);
            // Cells below unlockedLevels are drawn open; the number passed is i + 1 to match
            // selection.
            for (int i = 0; i < 10; i++)
            {
                if (i < this.unlockedLevels)
                {
                    drawLevelButton(g, i + 1, this.levelGridX + ((i % 5) * this.levelGridStep), this.levelGridY + ((i / 5) * this.levelGridStep), false);
                }
                else
                {
                   
                    drawLevelButton(g, i + 1, this.levelGridX + ((i % 5) * this.levelGridStep), this.levelGridY + ((i / 5) * this.levelGridStep), true);
                }
            }
            
            
            break;
        }
        case 3:
        {
          
            this.helpScreen.paint(g);
            g.drawImage(this.backImage, this.getWidth () - this.backImage.getWidth (), this.getHeight () - this.backImage.getHeight (), 20);
            break;
        }
        
        case 7:
        {
            g.drawImage(this.background, (this.getWidth () - this.background.getWidth ()) / 2, (this.getHeight () - this.background.getHeight ()) / 2, 20);
            // currentLevel indexes both level image arrays, so it must be 0..9 in this state. The
            // level image is placed using the size of levelPathImages.
            g.drawImage(this.levelImages[this.currentLevel], ((this.getWidth ()) / 2) - this.levelPathImages[this.currentLevel].getWidth () / 2, ((this.getHeight ()) / 2) - this.levelPathImages[this.currentLevel].getHeight() / 2, 0);
            g.drawImage(this.gameOverImage, ((this.getWidth () - this.gameOverImage.getWidth ()) / 2), this.getHeight () / 5, 20);
            g.drawImage(this.backImage , this.getWidth () - this.backImage.getWidth (), this.getHeight () - this.backImage.getHeight (), 20);
            g.drawImage(this.replayImage, ((this.getWidth () - this.replayImage.getWidth ()) / 2), ((this.getHeight () - this.replayImage.getHeight ()) / 2), 20);
            g.drawImage(this.scoreTextImage, (this.getWidth () / 2) - this.scoreTextImage.getWidth(), (this.getHeight () / 2) + 15, 20);
            // The score sits 7 pixels below the centred replay image.
            drawScore(g, this.score, ((this.getWidth () - this.fontStrip.getWidth () / 10 * 5) / 2)+35, (((this.getHeight () - this.replayImage.getHeight ()) / 2) + this.replayImage.getHeight ()) + 7);
            break;
        }
        case 8:
        {
            g.drawImage(this.background, (this.getWidth () - this.background.getWidth ()) / 2, (this.getHeight () - this.background.getHeight ()) / 2, 20);
            g.drawImage(this.levelImages[this.currentLevel], ((this.getWidth ()) / 2) - this.levelPathImages[this.currentLevel].getWidth () / 2, ((this.getHeight ()) / 2) - this.levelPathImages[this.currentLevel].getHeight() / 2, 0);
            g.drawImage(this.nextLevelImage, ((this.getWidth () - this.nextLevelImage.getWidth ()) / 2), this.getHeight () / 5, 20);
            g.drawImage(this.clickToPlayImage, ((this.getWidth () - this.clickToPlayImage.getWidth ()) / 2), ((this.getHeight ()) / 2) - this.clickToPlayImage.getHeight() + 5, 20);
            g.drawImage(this.scoreTextImage, (this.getWidth () / 2) - this.scoreTextImage.getWidth(), (this.getHeight () / 2) + 10, 20);
            g.drawImage(this.backImage , this.getWidth () - this.backImage.getWidth (), this.getHeight () - this.backImage.getHeight (), 20);
            // The score's y position is derived from replayImage's height, the same base as on the
            // game-over screen.
            drawScore(g, this.score, ((this.getWidth () - this.fontStrip.getWidth () / 10 * 5) / 2)+35, (((this.getHeight () - this.replayImage.getHeight ()) / 2) + this.replayImage.getHeight ()) + 2);
            
            
            break;
        }
        case 9:
        {
            g.drawImage(this.background, (this.getWidth () - this.background.getWidth ()) / 2, (this.getHeight () - this.background.getHeight ()) / 2, 20);
            g.drawImage(this.congratulationImage, (this.getWidth () - this.congratulationImage.getWidth ()) / 2, (this.getHeight () - this.congratulationImage.getHeight ()) / 2, 20);
            g.drawImage(this.scoreTextImage, ((this.getWidth () - this.scoreTextImage.getWidth ()) / 2)-25, ((this.getHeight () - this.scoreTextImage.getHeight ()) / 2) + (this.scoreTextImage.getHeight () << 1), 20);
            g.drawImage(this.backImage , this.getWidth () - this.backImage.getWidth (), this.getHeight () - this.backImage.getHeight (), 20);
            // The score is placed below the centre by the congratulation image's height plus 6
            // pixels.
            drawScore(g, this.score, ((this.getWidth () / 2) - this.fontStrip.getWidth () / 4) + 40, (this.getHeight () / 2) + this.congratulationImage.getHeight () + 5 + 1 );
            break;
        }
        case 10:
        {
            g.drawImage(this.background, (this.getWidth () - this.background.getWidth ()) / 2, (this.getHeight () - this.background.getHeight ()) / 2, 20);
            break;
        }
        case 12:
        {
            g.drawImage(this.background, (this.getWidth () - this.background.getWidth ()) / 2, (this.getHeight () - this.background.getHeight ()) / 2, 20);
            g.drawImage(this.levelImages[this.currentLevel], ((this.getWidth ()) / 2) - this.levelPathImages[this.currentLevel].getWidth () / 2, ((this.getHeight ()) / 2) - this.levelPathImages[this.currentLevel].getHeight() / 2, 0);
            // The continue image is centred on the screen through the HCENTER | VCENTER anchor.
            g.drawImage(this.continueImage, ((this.getWidth () ) / 2), ((this.getHeight ()) / 2), 3);
              
            break;
        }
        
        }
        // Deferred transitions run only outside the logo and splash. Trace for delayFrames 3: the
        // first paint leaves 2, the next leaves 1, and the third sets state to nextState, clears
        // the count and resets menuMode to 0.
        if ((this.state != 0) && (this.state != 1))
        {
            if (this.delayFrames >1)
            {
                this.delayFrames--;
                return;
            }
            if (this.delayFrames == 1)
            {
                this.state = this.nextState;
                this.delayFrames = 0;
                this.menuMode = 0;
                
            }
        }
      
    }
    
    /**
     * Endless loop at one frame every 40 ms, about 25 a second: it advances the logo and splash by
     * elapsed time, then asks for a repaint.
     */
    public final void run()
    {
    	while(true)
    	{
          if(state== 0)
          {
        	  
          	// The logo and then the splash each stay 3000 ms; startTime restarts when the
          	// splash appears.
          	if(startTime + 3000 <  System.currentTimeMillis())
          	{
          				       	    
          		state= 1; 
          		startTime = System.currentTimeMillis ();
          		
          }
        	  	  
        	  }
          if(state== 1)
        	  
          {
        	  // Measured from the restart of startTime, so the splash also stays 3000 ms before
        	  // the main menu.
        	  if(startTime + 3000 <  System.currentTimeMillis())
        	  {
        	  state= 2;	  
          }
        	  }
          try
          {
        	  // An interrupted sleep is ignored and the loop goes on.
        	  Thread.sleep(40);
          } 
          catch(InterruptedException e)
          {
        	  
          }
   	      
    	  this.repaint();
    }
       
    }
    /**
     * Command events are ignored; the canvas draws its own buttons and handles keys and touches
     * directly.
     */
    public final void commandAction(Command c, Displayable s)
    {
    	
    }

    
   

    
}
