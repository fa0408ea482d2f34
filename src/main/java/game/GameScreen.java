package game;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Draws one frame and also advances the chain inside paint. Slot 0 is the ball furthest along the
 * track; a higher slot lies nearer the track start, where new balls enter at pixel 0.
 */
public final class GameScreen extends Canvas
{

    // 0 = running, 1 = chain reached the end of the track, 2 = chain stopped, 3 = chain cleared
    private int phase;
    /**
     * Color given to balls added by spawnEntry until runLeft runs out.
     */
    private int pendingType;
    /**
     * Balls left in the current color run.
     */
    private int runLeft;
    /**
     * Balls added by spawnEntry on this level; the constructor's first ball is not counted.
     */
    private int spawned;
    /**
     * Capacity of entries. Only maxEntries - 1 slots ever become live, so entries[entryCount]
     * always exists for the insertion shift and as a stop for run scans.
     */
    private int maxEntries;
    /**
     * Chain passes per frame; quadrupled once, from 3 to 12, when the chain reaches the end of the
     * track.
     */
    private int speed;

    // מצביע לאובייקט המשחק
    private BallGame game;

    // טבלת כניסות (entries) עבור הכדורים בשרשרת
    private Slot entries[];
    private int entryCount;
    /**
     * Zero means no gap is pending; otherwise this is the slot where the chain rejoins and is
     * checked for a run.
     */
    private int trailingIndex; // index of the last gap found in the chain

    // the shot ball (0) and the next ball (1)
    Sprite sprites[];

    // האיפוס - קונסטרוקטור
    GameScreen(BallGame _game) throws IOException
    {
        // איפיונים התחלתיים
        entryCount = 0;
        maxEntries = 170;
        trailingIndex = 0;
        speed = 3;
        phase = 0;
        pendingType = 0;
        runLeft = 0;
        spawned = 0;

        game = _game;
        // The track must exist before paint, which reads its pathX, pathY and pixelCount for every
        // slot.
        game.track = new PathTracer(game.levelPathImages[game.currentLevel], game.pathOffset, 0);
        entries = new Slot[maxEntries];

        for (int i = 0; i < maxEntries; i++)
          entries[i] = new Slot();

        // create the 3 launcher balls at the center of the screen
        sprites = new Sprite[3];
        for (int i = 0; i < 3; i++)
        {
          sprites[i] = new Sprite();
          sprites[i].velX = sprites[i].velY = 0;
          sprites[i].x = game.getWidth() / 2;
          sprites[i].y = game.getHeight() / 2;
          // randomInt() % 2 gives only types 0 and 1 for the first shot and next ball.
          sprites[i].type = randomInt() % 2;
        }
        // The chain starts with one type-1 ball at track pixel 0, so entryCount is 1 after this.
        trailingIndex = entryCount = 0;
        entries[entryCount].index = 0;
        entries[entryCount].type = 1;
        if (entryCount < maxEntries - 1) entryCount++;
    }

    // להכניס לראש שרשרת
    private void spawnEntry()
    {
        // A new color is drawn once the run is used up. A draw of k in 0..5 yields max(k, 1)
        // balls, e.g. k = 2 adds two balls of pendingType before the next draw.
        if (runLeft <= 0)
        {
          runLeft = randomInt() % 6; // how many more balls of this color
          pendingType = randomInt() % 4; // color 0..3
        }
        runLeft--;

        // ======================================== pendingType
        // === define colors ==============
        // pendingType = 0 --> red
        // pendingType = 1 --> yellow
        // pendingType = 2 --> blue
        // pendingType = 3 --> green

        entries[entryCount].type = pendingType;
        entries[entryCount].index = 0;
        entries[entryCount].blast = 0;
        // The new ball takes the slot after the current last one, at track pixel 0; the guard
        // keeps the spare slot free.
        if (entryCount < maxEntries - 1) entryCount++;
        spawned++;
    }

    protected final void paint(Graphics g)
        {

          // Balls spawnEntry may add on this level; a level past 9 keeps 0, so nothing is spawned
          // there.
          int numEntries = 0;

          // ------- רמה 1 ----------
          if (game.currentLevel == 0) numEntries = 10+0;

          // ------- רמה 2 ----------
          if (game.currentLevel == 1) numEntries = 10+5;

          // ------- רמה 3 ----------
          if (game.currentLevel == 2) numEntries = 10+5;

          // ------- רמה 4 ----------
          if (game.currentLevel == 3) numEntries = 10+10;

          // ------- רמה 5 ----------
          if (game.currentLevel == 4) numEntries = 10+10;

          // ------- רמה 6 ----------
          if (game.currentLevel == 5) numEntries = 10+10;

          // ------- רמה 7 ----------
          if (game.currentLevel == 6) numEntries = 10+15;

          // ------- רמה 8 ----------
          if (game.currentLevel == 7) numEntries = 10+20;

          // ------- רמה 9 ----------
          if (game.currentLevel == 8) numEntries = 10+25;

          // ------- רמה 10 ----------
          if (game.currentLevel == 9) numEntries = 10+30;


          if (game.moveLeft)
          {
            {
              // The step is raised by 22 only while it is under 5, so turnStep becomes at least 22
              // degrees per frame once either key is held.
              if (game.turnStep < 5) game.turnStep += 22;
              game.angle -= game.turnStep;
              // Wrapping snaps to the far end instead of taking a remainder: angle 10 minus 22
              // becomes 359, not 348.
              if (game.angle < 0) game.angle = 359;
              if (game.angle > 359) game.angle = 0;
            }
          }
          else
          {
            if (game.moveRight)
            {
              if (game.turnStep < 5) game.turnStep += 22;
              game.angle += game.turnStep;
              if (game.angle > 359) game.angle = 0;
              if (game.angle < 0) game.angle = 359;
            }
          }

          // Angle 0 points straight up and angles grow clockwise, since screen y grows downward.
          {

            // ====================================================
            //   map the angle to an index into the trig tables
            // ----------------------------------------------------


            //   angle           0 <--> 359
            //   table index     0 <--> 89

            int index;

            index = 0;
            if (game.angle < 90) index = game.angle;
            else if (game.angle < 180) index = game.angle - 90;
            else if (game.angle < 270) index = game.angle - 180;
            else index = game.angle - 270;

            sprites[0].velX = (int) TrigTable.sine[index];
            sprites[0].velY = (int) TrigTable.cosine[index];
            // Each quadrant reads the 0..89 table at the quadrant offset and picks signs; speed is
            // 9 scaled by the table. Example: angle 30 gives velX 9*5000/10000 = 4 and velY
            // -(9*8660/10000) = -7, with cursor 37, -64 on a 75-pixel radius.
            if (game.angle < 90)
            {
              index = game.angle;
              sprites[0].velX = (int) (9 * TrigTable.sine[index] / 10000);
              sprites[0].velY = (int) (9 * TrigTable.cosine[index] / 10000);
              sprites[0].velY = -sprites[0].velY;
              game.cursorX = ((int) (75 * TrigTable.sine[index]))/10000;
              game.cursorY = ((int) (75 * TrigTable.cosine[index]))/10000;
              game.cursorY = -game.cursorY;
            }
            else if (game.angle < 180)
            {
              index = game.angle - 90;
              sprites[0].velX = (int) (9 * TrigTable.cosine[index] / 10000);
              sprites[0].velY = (int) (9 * TrigTable.sine[index] / 10000);
              game.cursorX = ((int) (75 * TrigTable.cosine[index]))/10000;
              game.cursorY = ((int) (75 * TrigTable.sine[index]))/10000;
            }
            else if (game.angle < 270)
            {
              index = game.angle - 180;
              sprites[0].velX = (int) (9 * TrigTable.sine[index] / 10000);
              sprites[0].velY = (int) (9 * TrigTable.cosine[index] / 10000);
              game.cursorX = ((int) (75 * TrigTable.sine[index]))/10000;
              game.cursorY = ((int) (75 * TrigTable.cosine[index]))/10000;
              game.cursorX = -game.cursorX;
              sprites[0].velX = -sprites[0].velX;

            }
            else if (game.angle < 360)
            {
              index = game.angle - 270;
              sprites[0].velX = (int) (9 * TrigTable.cosine[index] / 10000);
              sprites[0].velY = (int) (9 * TrigTable.sine[index] / 10000);
              sprites[0].velX = -sprites[0].velX;
              sprites[0].velY = -sprites[0].velY;
              game.cursorX = ((int) (75 * TrigTable.cosine[index]))/10000;
              game.cursorY = ((int) (75 * TrigTable.sine[index]))/10000;
              game.cursorX = -game.cursorX;
              game.cursorY = -game.cursorY;
            }

            // Doubling gives up to 18 pixels per frame; angle 30 moves by 8, -14.
            sprites[0].velX = sprites[0].velX << 1;
            sprites[0].velY = sprites[0].velY << 1;

          }

          boolean gapFound;
          int index,entry;

          // The shot ball moves only while aimState is 1; a hit or leaving the screen sets it back
          // to 0.
          if (game.aimState == 1)
          {
            sprites[0].x = sprites[0].x + sprites[0].velX;
            sprites[0].y = sprites[0].y + sprites[0].velY;
          }

          g.drawImage(game.background,game.getWidth() / 2 - game.background.getWidth() / 2,game.getHeight() / 2 - game.background.getHeight() / 2,Graphics.TOP | Graphics.LEFT);


          g.drawImage(game.backImage,
            game.getWidth() - game.backImage.getWidth(),
            game.getHeight() - game.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);

          g.drawImage(game.scoreBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
          g.drawImage(game.levelBgImage,
            game.getWidth() - game.levelBgImage.getWidth(), 0,
            Graphics.TOP | Graphics.LEFT);

          g.drawImage(game.gunImage,
                      game.getWidth() / 2 - game.gunImage.getWidth() / 2, game.getHeight() / 2 - game.gunImage.getHeight() / 2,
                      Graphics.TOP | Graphics.LEFT);

          g.drawImage(game.levelPathImages[game.currentLevel],
                    game.getWidth() / 2 - game.levelPathImages[game.currentLevel].getWidth() / 2 + game.pathOffset,
                    game.getHeight() / 2 - game.levelPathImages[game.currentLevel].getHeight() / 2,
                    0);



          g.drawImage(game.levelImages[game.currentLevel],
                      game.getWidth() / 2 - game.levelPathImages[game.currentLevel].getWidth() / 2,
                      game.getHeight() / 2 - game.levelPathImages[game.currentLevel].getHeight() / 2,
                      0);



          // --- פרסום ניקוד ומספר רמה
          game.drawScore(g, game.score, game.scoreBgImage.getWidth(), 0);
          // Right-aligns the level number: each digit is a tenth of the font strip wide, and
          // (level + 1) / 10 + 1 digits are reserved, e.g. two for level 10.
          game.drawScore(g, game.currentLevel + 1,
                    game.getWidth() - (game.fontStrip.getWidth() / 10)
                        * ((game.currentLevel + 1) / 10 + 1), 0);


          // ============================================================
          // ===== chain movement and the shot ball =====================
          // ============================================================

          if (!(phase == 2 || phase == 3))
          {
            // spawn new balls at the head of the chain while there is room

            for (int step = 0; step < speed; step++)
            {

              // With no balls left, either more are due, or the level is won: state 9 after the
              // tenth level, state 8 otherwise.
              if (entryCount <= 0)
              {
                if (spawned < numEntries) spawnEntry();
                else
                {
                  if (game.currentLevel >= 9)
                    game.state = 9;
                  else
                    game.state = 8;
                }
              }
              else
              {
                // A ball is added only once the newest ball, nearest the track start, no longer
                // overlaps pixel 0, so added balls stay one width apart.
                if (!(collides(game.track.pathX[entries[entryCount - 1].index],
                    game.track.pathY[entries[entryCount - 1].index], game.greenBallImages[0]
                        .getWidth() / 2, game.track.pathX[0],
                    game.track.pathY[0], game.greenBallImages[0].getWidth() / 2)))
                {
                  // Spawning stops for good once the chain has reached the end (phase 1).
                  if (phase == 0)
                  {
                    if (spawned < numEntries) spawnEntry();
                  }
                }
              }


            // Move all active slots along the track.
            // "moved" counts the ones that could still move.
            // ---------------------------------------------------------
            int moved = 0;
            // Each pass moves every ball one track pixel; a ball on the last pixel stays there and
            // switches the chain to phase 1.
            for (entry = 0; entry < entryCount; entry++)
            {
              int carriedIndex;

              if (entries[entry].index >= game.track.pixelCount - 1)
              {
                // The phase 0 guard makes the quadrupling happen only once.
                if (phase == 0)
                  speed = speed << 2;
                phase = 1;
                entries[entry].index = game.track.pixelCount - 1;
              }
              else
              {
                // moved stays 0 only when every ball sits on the last pixel; that stops the chain
                // with phase 2 below.
                moved++;
                entries[entry].index++;
              }



              // ========================================
              // test the shot ball against this slot, or whether
              // it has left the screen
              // ----------------------------------------
              if (phase == 0)
              {
                // The shot ball is tested against each ball in turn; leaving the screen by more
                // than 10 pixels also ends the shot, but without insertion.
                if (collides(sprites[0].x, sprites[0].y, game.greenBallImages[0]
                        .getWidth() / 2, game.track.pathX[entries[entry].index],
                    game.track.pathY[entries[entry].index], game.greenBallImages[0].getWidth() / 2)
                    || (sprites[0].x < -10 || sprites[0].x > game
                        .getWidth() + 10 || sprites[0].y < -10 || sprites[0].y > game
                        .getHeight() + 10))
                {
                  if (collides(sprites[0].x, sprites[0].y, game.greenBallImages[0]
                          .getWidth() / 2, game.track.pathX[entries[entry].index],
                      game.track.pathY[entries[entry].index], game.greenBallImages[0]
                          .getWidth() / 2))
                  {
                    // carriedIndex keeps the hit ball's track position for the shot ball.
                    carriedIndex = entries[entry].index;
                    int tempType = 0;
                    int tempBlast = 0;

                    int hitX = game.track.pathX[entries[entry].index];
                    int hitY = game.track.pathY[entries[entry].index];
                    // push the front part of the chain forward until it clears the hit position

                    while (collides(hitX, hitY, game.greenBallImages[0].getWidth() / 2,
                      game.track.pathX[entries[entry].index],
                      game.track.pathY[entries[entry].index],
                      game.greenBallImages[0].getWidth() / 2))
                    {
                      // The hit ball and every ball ahead of it (slots 0..entry) move forward
                      // together, one pixel at a time, until the hit ball is a full width from
                      // where it was hit. A ball stops at the track's last pixel, where the end of
                      // the chain is found.
                      for (index = entry; index >= 0; index--)
                      {
                        if (entries[index].index < game.track.pixelCount - 1)
                          entries[index].index++;

                      }
                    }

                    // insert the shot ball behind the hit slot and shift the rest back
                    for (index = entry + 1; index <= entryCount; index++)
                    {
                      // Each ball behind the hit moves one slot back with its blast count but keeps
                      // its track position; the shot ball takes slot entry + 1 and the vacated
                      // position. The last ball moves into the spare slot at entryCount.
                      if (index == entry + 1)
                      {
                        tempType = entries[index].type;
                        entries[index].type = sprites[0].type;
                      }
                      else
                      {
                        int typeTmp = entries[index].type;
                        entries[index].type = tempType;
                        tempType = typeTmp;
                      }
                      int swap = entries[index].index;
                      entries[index].index = carriedIndex;
                      carriedIndex = swap;
                      swap = entries[index].blast;
                      entries[index].blast = tempBlast;
                      tempBlast = swap;
                    }
                    if (entryCount < maxEntries - 1) entryCount++;
                    // Checks whether the inserted ball completes a run of three or more.
                    markRun(entry + 1);
                  }
                  game.aimState = 0;
                  sprites[0].velX = sprites[0].velY = 0;
                  sprites[0].x = game.getWidth() / 2;
                  sprites[0].y = game.getHeight() / 2;
                  // The next ball becomes the shot ball, and the new next ball copies the type of
                  // a random chain ball, so only colors still in the chain are offered. entryCount
                  // is at least 1 inside this loop, so the modulo cannot divide by zero.
                  sprites[0].type = sprites[1].type;
                  sprites[1].type = entries[randomInt() % entryCount].type;
                }
                // ----------------------------------------------------------

                // look for a gap in the chain and pull the front part back to close it

                gapFound = false;
                if (entryCount >= 2)
                {
                  for (index = entryCount - 1; index > 0; index--)
                  {
                      // A gap is a ball more than one ball height plus 2 pixels behind the ball
                      // ahead; with height 16, positions 100 and 81 count as a gap.
                      if (entries[index].index < entries[index - 1].index
                        - game.greenBallImages[0].getHeight() - 2)
                      {
                        gapFound = true;
                        if (trailingIndex != index) trailingIndex = index;

                        // index now points at the ball just ahead of the gap, the last one of the
                        // front part to pull back.
                        if(index>0) index--;
                        break;
                      }
                  }
                  // Once no gap remains, the rejoined balls are checked for a run, which can set
                  // off a chain reaction.
                  if (!gapFound && trailingIndex != 0)
                  {
                    markRun(trailingIndex);
                    trailingIndex = 0;
                  }
                  // The front part moves back 2 pixels each time this runs, against the 1-pixel
                  // forward step, so the gap closes.
                  if(gapFound)
                  for (int j = index; j >= 0; j--)
                    entries[j].index -= 2;
                }

              } // --end of phase 0...
            }   // --end of moving all active slots/tokens ("glide" alg.)
              // -----------------------------------------------------
              // chain cleared or stopped

              if(entryCount <= 0)
              {
                // Empty chain: level finished. Phase 3 keeps the block above from running again.
                phase = 3;
                 if (game.currentLevel >= 9)
                   game.state = 9;
                 else
                   game.state = 8;
             }
             else
             {
               if (moved == 0)
               {
                // No ball could move, so the chain stops and the game state becomes 7.
                phase = 2;
                game.state = 7;
               }
             }
          }

        // ---------------------------------------------------------
        // RENDER
        // ---------------------------------------------------------
        for (index = 0; index < entryCount; index++)
        {
          // The chain is drawn only while phase is 0 or 1. frame selects one of 6 ball images and
          // advances every frame.
          entries[index].frame++;
          if (entries[index].blast > 0)
          {
            // A blasting ball shows image blast % blastFrameCount; blast starts at 1 from markRun
            // and grows by one per frame.
              g.drawImage(game.blastImages[entries[index].blast % game.blastFrameCount], game.track.pathX[entries[index].index],
                game.track.pathY[entries[index].index], Graphics.HCENTER | Graphics.VCENTER);
            entries[index].blast++;
          } // if type 0
          else if (entries[index].type == 0)
          {
            g.drawImage(game.redBallImages[entries[index].frame % 6], game.track.pathX[entries[index].index],
              game.track.pathY[entries[index].index], Graphics.HCENTER | Graphics.VCENTER);
          }// if type 1
          else if (entries[index].type == 1)
          {
            g.drawImage(game.yellowBallImages[entries[index].frame % 6],
              game.track.pathX[entries[index].index],
              game.track.pathY[entries[index].index], Graphics.HCENTER | Graphics.VCENTER);
          }// if type 2
          else if (entries[index].type == 2)
          {
            g.drawImage(game.blueBallImages[entries[index].frame % 6],
              game.track.pathX[entries[index].index],
              game.track.pathY[entries[index].index], Graphics.HCENTER | Graphics.VCENTER);
          }// if type 3
          else
          {
            // Type 3, and any type outside 0..2, uses the green images.
            g.drawImage(game.greenBallImages[entries[index].frame % 6], game.track.pathX[entries[index].index],
              game.track.pathY[entries[index].index], Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        }


        // =======================================================
            // --- remove a run whose blast animation has finished
            // ------------ and move the rest of the chain up
         for(index = 0; index < entryCount; index++)
          {
            // A run is removed once its blast count passes blastFrameCount; the break limits this
            // to one run per frame.
            if (entries[index].blast > game.blastFrameCount)
            {
                //--------------
              int start = index;
              entry = start;
            // Walk toward slot 0 to the first blasting ball of the same type, then count the run
            // forward.
            while(entry >= 0 && entries[entry].type == entries[start].type && entries[entry].blast != 0)
                {
                  entry--;
                }
              entry++;

                int n_entries = 0;
              while(entries[entry].type == entries[start].type &&
                entries[entry].blast !=0)
              {

                  n_entries++;
                  entry++;
                }
              // entry ends one past the run; stepping back here and the loop's entry++ below start
              // the copy at the first slot after the run.
              if(entry > 0)
                entry--;
              //----------
              if(entryCount - n_entries >= 0)
              {
                 for(entry++; entry<entryCount; entry++)
                  {
                    // frame is not copied, so the animation frame stays with the slot.
                    entries[entry-n_entries].index = entries[entry].index;
                    entries[entry-n_entries].type = entries[entry].type;
                    entries[entry-n_entries].blast = entries[entry].blast;
                  }
                  entryCount-=n_entries;
                   // Every slot from the new entryCount on is reset; type -1 stops later run scans
                   // and markRun.
                   for(entry = entryCount; entry < maxEntries; entry++) {
                    entries[entry].index = 0;
                    entries[entry].type = -1;
                    entries[entry].blast = 0;
                  }
                // 200 points per ball: a run of 3 scores 600.
                game.score += n_entries * 200;
              }
              break;
            }
          }


        // --------------------------------------------------------------
            // - draw the next ball and the shot ball.
           for(index = 1; index >= 0; index--)
            {
             // Slot 1 (next ball) is drawn first so the shot ball in slot 0 lies on top while both
             // sit at the center.
             int type = sprites[index].type;
            int x = sprites[index].x;
            int y = sprites[index].y;

            if (type == 0)
            {
                g.drawImage(game.redBallImages[0], x, y, Graphics.HCENTER | Graphics.VCENTER);
            }
            else if (type == 1)
            {
                g.drawImage(game.yellowBallImages[0], x, y, Graphics.HCENTER | Graphics.VCENTER);
            }
            else if (type == 2)
            {
                g.drawImage(game.blueBallImages[0], x, y, Graphics.HCENTER | Graphics.VCENTER);
            }
            else
            {
                g.drawImage(game.greenBallImages[0], x, y, Graphics.HCENTER | Graphics.VCENTER);
            }
          }
          if(!(game.paused))
                  g.drawImage(game.pauseImage,
                    0, game.getHeight() - game.playImage.getHeight(),
                    Graphics.TOP | Graphics.LEFT);


        // The aim arrow sits on the 75-pixel cursor offset from the screen center; -10 and -20
        // shift the image's corner.
        g.drawImage(game.arrowImage, game.getWidth() / 2 + game.cursorX - 10,  game.getHeight() / 2 + game.cursorY - 20, 0);

        // Score background and score are drawn again last so balls and blasts never cover them.
        g.drawImage(game.scoreBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        game.drawScore(g, game.score, game.scoreBgImage.getWidth(), 0);

    }

    /**
     * Marks the run of equal type around entryIdx for blasting if it holds at least 3 balls.
     * Example: types 2,1,1,1,3 with entryIdx 2 marks slots 3, 2 and 1.
     */
    private void markRun(int entryIdx)
    {
        // Negative types belong to reset slots and never form a run.
        if (entries[entryIdx].type < 0) return;
        int i = 0, start;
        for(start = entryIdx; (start >= 0) && (entries[start].type == entries[entryIdx].type); start--)
    {}

    // start is now the first slot of the run; the forward count stops at the first slot of another
    // type.
    start++;
        int n_entries; //number of entries around selected index
        for(n_entries = 0; entries[start].type == entries[entryIdx].type; start++)
    n_entries++;
    // start goes back to the last slot of the run; marking walks n_entries slots toward slot 0.
    if (start > 0)
        start--;
    if (n_entries > 2) {
        for (i = start; i > (start - n_entries); i--)
                entries[i].blast++;
    }
    }

    private static Random rand = new Random();

    /**
     * Returns 0..499 as (16 random bits * 500) >> 16. Example: 65535 gives 32767500 >> 16 = 499,
     * and 0 gives 0; the largest product fits in an int. One Random serves every call.
     */
    private static int randomInt() {


      int random1;

      int random2;

      int result;                            // random value in 0..499

      //---------------------------------------------

      random1 = rand.nextInt() & 0xFFFF;         // random 0000..FFFF

      random2 = random1 * 0x01F4;                // random1 * 500

      result = random2 >> 16;                    // result = integer part of random2 ---bit shift

      return(result);

    }

    // -----------------------------------------------------------
      // determine if two circles overlap. (x1,y1,r1,x2,y2,r2)
      // ---tells if two circles collide
    // ------------------------------------------------------------

    private boolean collides(int x1, int y1, int r1, int x2, int y2, int r2)
    {
      // Circles overlap when the floored distance between centers is below r1 + r2; callers pass
      // half a ball width each, so balls overlap when closer than one width.
      int differenceXSquared, differenceYSquared, collisionLength;
      int x, y;
      x = x1 - x2;
      y = y1 - y2;
      // ----------------------------------
      // x and y are going to square
      //-------------------------------
      differenceXSquared = x * x;
      differenceYSquared = y * y;
      collisionLength = differenceXSquared + differenceYSquared;
      // --------------------------------------------------------
      // integer square root of the squared distance

      int n=2;
      // Integer square root by linear search, giving the floor of the distance: squared distance
      // 50 gives 7 because 8 * 8 = 64 exceeds it. Squared distances under 3, including 0, count as
      // distance 1.
      if (differenceXSquared + differenceYSquared >= 3)
      {
          while(n <=collisionLength / 2+1)
        {
            if (collisionLength == (n * n)) {
            collisionLength = n;
            break;
          }
          else if (collisionLength < (n * n)) {
            collisionLength = (n-1);
            break;
          }
          n++;
        }
      }
      else
      {
          collisionLength = 1;
      }
      // --------- return true if they overlap

      if (collisionLength < r1 + r2)
      return true;
    // -------------------------------
      // distance == sum of radii, they only "touch"
    // -------------------------------
      return false;
    }

 }// end for class GameScreen
