package calrarex;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import Prilator.mmath;

public final class SpinnerCanvas extends Canvas {
  private GameCanvas game;
  private LevelState tokens[];
  Sprite balls[];
  private int tokenCount = 0;
  private int pendingRun = 0;
  private int maxTokens = 170;
  private int speed = 3;
  private int state = 0; //0 = playing, 1 = stream reached the end, 2 = stream stopped (lost), 3 = stream cleared
  private int nextType = 0; //Type of next stream token
  private int spawnDelay = 0; //Tokens left before a new type is picked
  private int spawned = 0;
  
  SpinnerCanvas(GameCanvas cnv) throws IOException {
    int q;
    
    //Initialize things
    game = cnv;
    game.board = new PathFromImage(game.levelMaps[game.level], game.pathOffset, 0);
    
    //Create stream of tokens
    tokens = new LevelState[maxTokens];
    for (q = 0; q < maxTokens; q++)
      tokens[q] = new LevelState();
    
    //Initialize sprites
    balls = new Sprite[3];
    // balls[0] is the shot ball and balls[1] the next one. Both start at the screen center with a
    // random type of 0 or 1.
    for (q = 0; q < 3; q++) {
      balls[q] = new Sprite();
      balls[q].velY = balls[q].velX = 0;
      balls[q].posX = game.getWidth()/2;
      balls[q].posY = game.getHeight()/2;
      balls[q].type = randomInt()%2;
    }
    
    //Initialize globes
    tokenCount = pendingRun = 0;
    // The stream starts with one token of type 1 at the start of the path.
    tokens[tokenCount].index = 0;
    tokens[tokenCount].type = 1;
    if (tokenCount < maxTokens-1)
      tokenCount++;
  }
    
  //Spawn globes
  private void spawnToken() {
    if (spawnDelay <= 0) {
	  // Keeps one color for 0 to 5 tokens; the colors are 0 to 3.
	  spawnDelay = randomInt()%6;
      nextType = randomInt()%4;
    }
    spawnDelay -= 1;
    tokens[tokenCount].type = nextType;
    tokens[tokenCount].index = 0;
    tokens[tokenCount].blast = 0;
    if (tokenCount < maxTokens-1)
      tokenCount++;
    // paint compares the spawned count with the level total.
    spawned++;
  }
  
  protected final void paint(Graphics g) {
    int totalCount = 0;
    
    //Number of globes to spawn for each level
    switch (game.level) {
      case 0: totalCount = 10; break;
      case 1: totalCount = 15; break;
      case 2: totalCount = 15; break;
      case 3: totalCount = 20; break;
      case 4: totalCount = 20; break;
      case 5: totalCount = 20; break;
      case 6: totalCount = 25; break;
      case 7: totalCount = 30; break;
      case 8: totalCount = 35; break;
      case 9: totalCount = 40; break;
      // Levels above 9 get a total of 0, so no tokens spawn.
      default: break;
    }
    
    //Rotate the gun
    if (game.moveLeft) {
      // Once turnStep is below 5, the step grows by 22 degrees. Wrapping snaps to 359 or 0 instead
      // of carrying the remainder, so -10 becomes 359.
      if (game.turnStep < 5)
        game.turnStep += 22;
      game.angle -= game.turnStep;
      if (game.angle < 0)
        game.angle = 359;
      if (game.angle > 359)
        game.angle = 0;
    } else if (game.moveRight) {
      if (game.turnStep < 5)
        game.turnStep += 22;
      game.angle += game.turnStep;
      if (game.angle > 359)
        game.angle = 0;
      if (game.angle < 0)
        game.angle = 359;
    }
    
    //Change ball direction
    {
      int tableAngle;
      
      // Folds the angle into 0..89 so the quarter tables can be indexed. Each branch below swaps
      // sin and cos and flips signs for its quadrant, with y negated because screen y grows
      // downward.
      if (game.angle < 90)
        tableAngle = game.angle;
      else if (game.angle < 180)
        tableAngle = game.angle - 90;
      else if (game.angle < 270)
        tableAngle = game.angle - 180;
      else
        tableAngle = game.angle - 270;
      
      balls[0].velX = mmath.sin[tableAngle];
      balls[0].velY = mmath.cos[tableAngle];
      
      if (game.angle < 90) {
        tableAngle = game.angle;
        // Table entries are divided by 10000, so an entry of 10000 gives 9 pixels per frame here
        // and 18 after doubling.
        balls[0].velX = 9*mmath.sin[tableAngle]/10000;
        balls[0].velY = 9*mmath.cos[tableAngle]/10000;
        balls[0].velY = -balls[0].velY;
        // The aiming arrow sits up to 75 pixels from the screen center.
        game.aimX = (int)(75*mmath.sin[tableAngle])/(10000);
        game.aimY = (int)(75*mmath.cos[tableAngle])/(10000);
        game.aimY = -game.aimY;
      } else if (game.angle < 180) {
        tableAngle = game.angle - 90;
        balls[0].velX = 9*mmath.cos[tableAngle]/10000;
        balls[0].velY = 9*mmath.sin[tableAngle]/10000;
        game.aimX = (int)(75*mmath.cos[tableAngle])/(10000);
        game.aimY = (int)(75*mmath.sin[tableAngle])/(10000);
      } else if (game.angle < 270) {
        tableAngle = game.angle - 180;
        balls[0].velX = 9*mmath.sin[tableAngle]/10000;
        balls[0].velY = 9*mmath.cos[tableAngle]/10000;
        game.aimX = (int)(75*mmath.sin[tableAngle])/(10000);
        game.aimY = (int)(75*mmath.cos[tableAngle])/(10000);
        game.aimX = -game.aimX;
        balls[0].velX = -balls[0].velX;
      } else if (game.angle < 360) {
        tableAngle = game.angle - 270;
        balls[0].velX = 9*mmath.cos[tableAngle]/10000;
        balls[0].velY = 9*mmath.sin[tableAngle]/10000;
        balls[0].velX = -balls[0].velX;
        balls[0].velY = -balls[0].velY;
        game.aimX = (int)(75*mmath.cos[tableAngle])/(10000);
        game.aimY = (int)(75*mmath.sin[tableAngle])/(10000);
        game.aimX = -game.aimX;
        game.aimY = -game.aimY;
      }
      
      //Double the speed
      balls[0].velX = balls[0].velX<<1;
      balls[0].velY = balls[0].velY<<1;
    }
    
    //Move ball if in-flight
    if (game.shotState == 1) {
      balls[0].posX += balls[0].velX;
      balls[0].posY += balls[0].velY;
    }
    
    //Draw background
    g.drawImage(game.backgroundImage, game.getWidth()/2 - game.backgroundImage.getWidth()/2, game.getHeight()/2 - game.backgroundImage.getHeight()/2, Graphics.TOP | Graphics.LEFT);
    
    //Draw back button
    g.drawImage(game.backImage, game.getWidth() - game.backImage.getWidth(), game.getHeight() - game.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    
    //Draw gun
    g.drawImage(game.gunImage, game.getWidth()/2 - game.gunImage.getWidth()/2, game.getHeight()/2 - game.gunImage.getHeight()/2, Graphics.TOP | Graphics.LEFT);
    
    //Draw playing field over background, shifted by the path offset
    //Also draw the level preview
    g.drawImage(game.levelMaps[game.level], game.getWidth()/2 - game.levelMaps[game.level].getWidth()/2 + game.pathOffset, game.getHeight()/2 - game.levelMaps[game.level].getHeight()/2, 0);
    g.drawImage(game.levelPreviews[game.level], game.getWidth()/2 - game.levelMaps[game.level].getWidth()/2, game.getHeight()/2 - game.levelMaps[game.level].getHeight()/2, 0);
    
    //Only play game if the stream is neither stopped nor cleared
    if (state != 2 && state != 3) {
    
      //Spawn tokens if able
      for (int rateCount = 0; rateCount < speed; rateCount++) {
        // While the stream is empty, tokens spawn until the level total is reached; after that the
        // level is won.
        if (tokenCount <= 0) {
          if (spawned < totalCount) //Has level completed?
            spawnToken();
          else {
            if (game.level >= 9)
              game.state = 9; //Final level won
            else
			  game.state = 8; //Level won
          }
        } else if (!collides(game.board.xs[tokens[(tokenCount-1)].index], game.board.ys[tokens[(tokenCount-1)].index], game.greenBalls[0].getWidth()/2, game.board.xs[0], game.board.ys[0], game.greenBalls[0].getWidth()/2))
          if (state == 0)
          if (spawned < totalCount) {
            spawnToken();
          }
		
        //Move through path
        int moved = 0; //Number of tokens that moved
        // moved stays 0 only when every token sits on the last path point, and that loses the level
        // below.
        for (int i = 0; i < tokenCount; i++) {
          if (tokens[i].index >= game.board.pointCount-1) {
            // Only the first token to reach the end multiplies speed by 4 (3 becomes 12),
            // because state is 1 from then on.
            if (state == 0)
              speed = speed<<2;
            state = 1;
            tokens[i].index = game.board.pointCount-1;
          } else {
            moved++;
            tokens[i].index++;
          }
        
          if (state == 0) { //normal gameplay
            if (collides(balls[0].posX, balls[0].posY, game.greenBalls[0].getWidth()/2, game.board.xs[tokens[i].index], game.board.ys[tokens[i].index], game.greenBalls[0].getWidth()/2) || balls[0].posX < -10 || balls[0].posX > game.getWidth()+10 || balls[0].posY < -10 || balls[0].posY > game.getHeight()+10) {
              if (collides(balls[0].posX, balls[0].posY, game.greenBalls[0].getWidth()/2, game.board.xs[tokens[i].index], game.board.ys[tokens[i].index], game.greenBalls[0].getWidth()/2)) {
            
                //Insert the shot ball into the stream
                int carriedIndex = tokens[i].index;
                int carriedType = 0;
                int blast = 0;
                int ix = game.board.xs[tokens[i].index];
                int iy = game.board.ys[tokens[i].index];
            
                //Push the stream forward until there is room
                while (collides(ix, iy, game.greenBalls[0].getWidth()/2, game.board.xs[tokens[i].index], game.board.ys[tokens[i].index], game.greenBalls[0].getWidth()/2)) {
                  for (int h = i; h >= 0; h--) {
                    // A token stops at the board's last point, where the stream's end is found.
                    if (tokens[h].index < game.board.pointCount-1)
                      tokens[h].index++;
                  }
                }
              
                //Shift the following tokens back by one slot
                for (int h = i+1; h <= tokenCount; h++) {
                  if (h == i+1) {
                    carriedType = tokens[h].type; //Takes up this slot's type
                    tokens[h].type = balls[0].type; //The shot ball's type fills the slot
                  } else {
                    int swapType = tokens[h].type; //Takes up this slot's type
                    tokens[h].type = carriedType; //Puts down the carried type
                    carriedType = swapType; //Carries this slot's type on
                  }
                  int swap = tokens[h].index; //Takes up this slot's index
                  tokens[h].index = carriedIndex; //Puts down the carried index
                  carriedIndex = swap; //Carries this slot's index on
                  swap = tokens[h].blast; //The blast frame moves with its token
                  tokens[h].blast = blast;
                  blast = swap;
                }
                if (tokenCount < maxTokens-1)
                  tokenCount++;
                // Checks the inserted ball and its neighbours for a run of three or more.
                markRun(i+1);
              }
              game.shotState = 0;
              balls[0].velY = balls[0].velX = 0;
              balls[0].posX = game.getWidth()/2;
              balls[0].posY = game.getHeight()/2;
              balls[0].type = balls[1].type;
              // The next ball takes its color from a random token in the stream.
              balls[1].type = tokens[randomInt()%tokenCount].type;
            }
          
            //Backward compression component
            boolean compressInEffect = false;
            if (tokenCount >= 2) {
              int d = tokenCount-1;
              while (d > 0) {
                // A gap exists when a token trails its leading neighbour by more than 2 plus the
                // ball height in path points. Every token from d down to 0 is then pulled back 2
                // points per step.
                if (tokens[d].index >= tokens[d-1].index-2-game.greenBalls[0].getHeight())
                  d--;
                else {
                  compressInEffect = true;
                  if (pendingRun != d) {
                    pendingRun = d;
                  }
                  if (d > 0)
                    d--;
                  break;
                }
              }
              // The remembered run is checked only once the gap has closed, so a match made by
              // closing the gap clears at that moment.
              if (compressInEffect == false) {
                if (pendingRun != 0) {
                  markRun(pendingRun);
                  pendingRun = 0;
                }
              }
              if (compressInEffect == true) {
                for (int e = d; e >= 0; e--) {
                  tokens[e].index -= 2;
                }
              }
            }
          }
        }
      
        //End the level when the stream is cleared or has stopped
        if (tokenCount <= 0) {
          // State 3 stops all stream updates on later frames.
          state = 3;
          if (game.level >= 9)
            game.state = 9; //Final level won
          else
            game.state = 8; //Level won
        } else if (moved == 0) {
          state = 2;
          game.state = 7; //Level lost
        }
      }
    
      //Draw globes
      for (int d = 0; d < tokenCount; d++) {
        // frame%6 cycles through six animation frames for each color.
        tokens[d].frame++; //Animation frame counter
        
        //For clearing/explosion animation
        if (tokens[d].blast > 0) {
          g.drawImage(game.blastFrames[tokens[d].blast%game.blastFrameCount], game.board.xs[tokens[d].index], game.board.ys[tokens[d].index], Graphics.VCENTER | Graphics.HCENTER);
          tokens[d].blast++;
        } else if (tokens[d].type == 0)
          g.drawImage(game.redBalls[tokens[d].frame%6], game.board.xs[tokens[d].index], game.board.ys[tokens[d].index], Graphics.VCENTER | Graphics.HCENTER);
        else if (tokens[d].type == 1)
          g.drawImage(game.yellowBalls[tokens[d].frame%6], game.board.xs[tokens[d].index], game.board.ys[tokens[d].index], Graphics.VCENTER | Graphics.HCENTER);
        else if (tokens[d].type == 2)
          g.drawImage(game.blueBalls[tokens[d].frame%6], game.board.xs[tokens[d].index], game.board.ys[tokens[d].index], Graphics.VCENTER | Graphics.HCENTER);
        else
          g.drawImage(game.greenBalls[tokens[d].frame%6], game.board.xs[tokens[d].index], game.board.ys[tokens[d].index], Graphics.VCENTER | Graphics.HCENTER); //This draws green balls only
      }
    }
    
    //Run length/Forward compression component
    for (int p = 0; p < tokenCount;) {
      // Only tokens whose blast animation has passed blastFrameCount frames are removed, and at
      // most one run is removed per frame.
      if (!(tokens[p].blast > game.blastFrameCount)) {
        p++;
        continue;
      }
      int blastAt = p; //Explosion point
    
      //Find starting edge of run
      int edge = blastAt;
      while (true) {
        if (edge >= 0)
          if (tokens[edge].type == tokens[blastAt].type) {
            if (tokens[edge].blast != 0) { //Only exploding tokens belong to the run
              edge--;
              continue;
            }
          }
        break;
      }
      edge += 1;
    
      //Find ending edge of run
      int runLength = 0;
      while (true) {
        if (tokens[edge].type == tokens[blastAt].type)
          if (tokens[edge].blast != 0) { //Only exploding tokens belong to the run
            runLength += 1;
            edge++;
            continue;
          }
        break;
      }
      if (edge > 0)
        edge--;
    
      //Remove the run and shift the rest of the stream
      if (tokenCount-runLength >= 0) {
        int from = edge;
        while (from < tokenCount) {
          from++;
          tokens[(from - runLength)].index = tokens[from].index;
          tokens[(from - runLength)].type = tokens[from].type;
          tokens[(from - runLength)].blast = tokens[from].blast;
        }
        tokenCount -= runLength;
        // Freed slots get type -1, which markRun treats as empty.
        for (int free = tokenCount; free < maxTokens; free++) {
          tokens[free].index = 0;
          tokens[free].type = -1;
          tokens[free].blast = 0;
        }
        
        // A run of 3 adds 300.
        game.score = game.score + (runLength*100); //Score per token
        break;
      }
      break;
    }
    
    //Draw balls
    for (int f = 1; f >= 0; f--) {
      // balls[1] is drawn first, so the shot ball appears on top.
      int type = balls[f].type;
      int x = (int)balls[f].posX;
      int y = (int)balls[f].posY;
      if (type == 0)
        g.drawImage(game.redBalls[0], x, y, Graphics.VCENTER | Graphics.HCENTER);
      else if (type == 1)
        g.drawImage(game.yellowBalls[0], x, y, Graphics.VCENTER | Graphics.HCENTER);
      else if (type == 2)
        g.drawImage(game.blueBalls[0], x, y, Graphics.VCENTER | Graphics.HCENTER);
      else
        g.drawImage(game.greenBalls[0], x, y, Graphics.VCENTER | Graphics.HCENTER);
    }
    
    //Draw pause button when not paused
    if (!game.paused)
      g.drawImage(game.pauseImage, 0, game.getHeight()-game.playImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    
    //Draw aiming arrow (the image is not rotated)
    g.drawImage(game.arrowImage, game.getWidth()/2 + game.aimX - 10, (game.getHeight()/2) + game.aimY - 20, 0);
  }
  
  //Marks a run of three or more tokens of the same color for clearing
  private void markRun(int index) {
    // Empty slots (type -1) never start a run.
    if (tokens[index].type < 0) {
      return;
    }
    
    //Find starting edge
    int edge = index;
    while (true) {
      if (edge < 0) {
        break;
      } else if (tokens[edge].type != tokens[index].type) {
        break;
      }
      edge--;
    }
    edge += 1;
  
    //Find ending edge of run
    int runLength = 0;
    while (true) {
      if (tokens[edge].type != tokens[index].type) {
        break;
      }
      edge += 1;
      runLength += 1;
    }
    if (edge > 0)
      edge--;
    
    // Three or more matching tokens start their blast animation by raising blast from 0.
    if (runLength > 2) {
      for (int k = edge; k > edge-runLength; k--) {
        tokens[k].blast++;
      }
      return;
    }
    return;
  }
  
  private static Random rand = new Random();

  //Randomizer, returns a value from 0 to 499
  private static int randomInt() {
    int x;
    // Keeps the low 16 bits (0 to 65535), multiplies by 500 and drops 16 bits, so the result is 0
    // to 499; for example 65535*500>>16 is 499.
    x = ((rand.nextInt()&0xFFFF));
    x = x*500;
    x = x>>16;
    return x;
  }
  
  //Check for sprite collision using an approximate integer square root of the distance
  private boolean collides(long x1, long y1, long rad1, long x2, long y2, long rad2) {
    // Squared distance; the coordinates are long, but the sum is narrowed to int before the root
    // is taken.
    int distSq = (int)(((x2 - x1)*(x2 - x1))+((y2 - y1)*(y2 - y1)));
	int root;
    // Finds the integer square root by counting up, rounded down: for 50 it climbs to 8, sees 64 >
    // 50 and settles on 7. Squared distances below 3 count as distance 1.
    if (distSq >= 3) {
      root = 2;
      while (true) {
		if (root > distSq/2+1) {
          root = distSq;
          break;
        }
        if (!(distSq == root*root)) {
          if (distSq < root*root) {
            root -= 1;
            break;
          }
          root++;
          continue;
        }
        break;
      }
    } else {
      root = 1;
    }
    
    // Circles touch when the rounded-down distance is less than the sum of the radii.
    if (root < rad1+rad2)
      return true;
    return false;
  }
}
