/*
 * Runs one level of a ball-chain shooter on the main canvas passed in. A chain of balls advances
 * along a path of points held in mPtr.pa. A shot fired from the screen centre flies along the
 * aimed angle, and a hit inserts it into the chain, where three or more of one colour are marked,
 * animated and then removed for 100 points each. paint does all of this once per frame in a fixed
 * order: aim, move the shot, draw the scene, step the chain mSpped times, draw the chain, remove
 * one finished run, then draw the shots. The outcome is written to mPtr.app_state as APP_LEVELCOM,
 * APP_GAME_WIN or APP_GAMEOVER.
 */
package Prilator;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class game extends Canvas
{
	main mPtr;
	/**
	 * Fixed pool of arrLenth balls. Slots 0..mTotalball-1 are live, slot 0 is furthest along the
	 * path, and new balls enter at the top slot with path index 0.
	 */
	Ball mBall[];
	/**
	 * Shot slots: 0 is the ball in flight and 1 holds the next colour; both are drawn at their x,y
	 * each frame.
	 */
	ThroughBall sBall[];
	int mTotalball=0;
	int mBlastPos[];
	/**
	 * Slot where goBack last found a gap in the chain; 0 means no gap is pending.
	 */
	int mGapIndex=0;
	int arrLenth=170;
	/**
	 * Chain steps per frame; multiplied by 4 once, when a ball first reaches the path's end.
	 */
	int mSpped=3;
	/**
	 * One of the four constants below; GameOver and LevelWin stop the chain from moving.
	 */
	int gameScreen=0;
	int Color=0;
	static final int GamePlay=0;
	static final int Going2GameOver=1;
	static final int GameOver=2;
	static final int LevelWin=3;
	
	/**
	 * Balls left to spawn in Color before newBall picks a new run.
	 */
	int ballItretion=0;
	/**
	 * Balls spawned by newBall this level; the seed ball from the constructor is not counted.
	 */
	int ball_count=0;
	
	/**
	 * Builds the path from the level's line image and offsets, fills the pool, parks the shots at
	 * the screen centre with colour 0 or 1, and seeds the chain with one colour-1 ball at path
	 * index 0.
	 */
	game(main ptr) throws IOException
	{
		mPtr=ptr;
		
		mPtr.pa =  new pixelArray(mPtr.img_levelline[mPtr.mLevel],mPtr.mAddX,mPtr.mAddY );
		mBall = new Ball[arrLenth];
		for(int i=0;i<arrLenth;i++)
		{
			mBall[i]=new Ball(); 
		}
		
		sBall=new ThroughBall[3];
		for(int i=0;i<3;i++)
		{
			sBall[i] = new ThroughBall();
			sBall[i].vy=sBall[i].vx=0;
			sBall[i].x = mPtr.getWidth() / 2;
			sBall[i].y = mPtr.getHeight() / 2;
			sBall[i].Color=get_rand()%2;
		}
		mBlastPos=new int[20];
		mGapIndex=0;
		mTotalball=0;
		
		mBall[mTotalball].index=0;
		mBall[mTotalball].ballColor= 1;
		if(mTotalball<arrLenth-1)
			mTotalball++;
		
	}
	
	void newBall()
	{
		// Each reroll picks a run length k in 0..5 and a colour 0..3, giving max(k,1) balls of
		// that colour. Example: k=3 leaves 2, 1 and 0 after three calls, and the fourth call
		// rerolls.
		if(ballItretion<=0)
		{
			ballItretion=get_rand()%6;
			Color=get_rand()%4;
		}
		ballItretion--;		
		
		mBall[mTotalball].ballColor=Color;
		mBall[mTotalball].index=0;
		mBall[mTotalball].destroy=0;
		// With the pool full the count stays at 169, so the top slot is rewritten instead of a new
		// one being added.
		if(mTotalball<arrLenth-1)
			mTotalball++;
		ball_count++;
	}
	
	protected void paint(Graphics g) 
	{
		
		int j=0,i=0;
		int maxBall =0;
		// Balls to spawn per level, from 10 at level 0 up to 40 at level 9; any other level gets
		// 0.
		switch(mPtr.mLevel)
		{
		case 0:maxBall=10;break;
		case 1:maxBall=15;break;
		case 2:maxBall=15;break;
		case 3:maxBall=20;break;
		case 4:maxBall=20;break;
		case 5:maxBall=20;break;
		case 6:maxBall=25;break;
		case 7:maxBall=30;break;
		case 8:maxBall=35;break;
		case 9:maxBall=40;break;
		default:break;
		}
        if(mPtr.press_left)
        {
        	// While a key is held, the step grows by 22 whenever it is below 5. The angle wraps to
        	// 359 or 0 rather than by modulo, so 10-22 gives 359 and 350+22 gives 0.
        	if(mPtr.slider_move < 5)
        	{
        		mPtr.slider_move=mPtr.slider_move + 22;
        	}        	
        	mPtr.angle=mPtr.angle - mPtr.slider_move;
        	if(mPtr.angle < 0) mPtr.angle = 359;
        	if(mPtr.angle> 359) {mPtr.angle= 0;}
        	
        }
        else if(mPtr.press_right)
        {
        	if(mPtr.slider_move < 5)
        	{
        		mPtr.slider_move=mPtr.slider_move + 22;
        	}
        	
        	mPtr.angle=mPtr.angle + mPtr.slider_move;
        	if(mPtr.angle> 359) {mPtr.angle= 0;}
        	if(mPtr.angle < 0) mPtr.angle = 359;
        	
        	
        }

        // Velocity is recomputed from the current angle every frame, so turning while a shot flies
        // also changes its course.
        calculate_sBall();
		// setnewHit is 1 while a shot is in flight; it returns to 0 below when the shot hits or
		// leaves the screen.
		if(mPtr.setnewHit==1)		
		{					
			sBall[0].x = sBall[0].x + sBall[0].vx;
			sBall[0].y = sBall[0].y + sBall[0].vy;
			
			
		}
		
		g.drawImage(mPtr.img_bg, mPtr.getWidth() / 2 - mPtr.img_bg.getWidth() / 2, mPtr.getHeight()  / 2 - mPtr.img_bg.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(mPtr.img_bagBack, mPtr.getWidth() - mPtr.img_bagBack.getWidth(), mPtr.getHeight() - mPtr.img_bagBack.getHeight(), Graphics.TOP | Graphics.LEFT);

		g.drawImage(mPtr.img_Gun, mPtr.getWidth() / 2 - mPtr.img_Gun.getWidth() / 2, mPtr.getHeight() / 2 - mPtr.img_Gun.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(mPtr.img_levelline[mPtr.mLevel],mPtr.getWidth()/2-mPtr.img_levelline[mPtr.mLevel].getWidth()/2 + mPtr.mAddX, mPtr.getHeight()/2-mPtr.img_levelline[mPtr.mLevel].getHeight()/2 + mPtr.mAddY, 0);
		
		
		
		
		g.drawImage(mPtr.img_levelart[mPtr.mLevel],mPtr.getWidth()/2  -mPtr.img_levelline[mPtr.mLevel].getWidth()/2,mPtr.getHeight()/2  -mPtr.img_levelline[mPtr.mLevel].getHeight()/2, 0);

				
			if(gameScreen==GameOver||gameScreen==LevelWin)
			{
				
			}
			else{		
			
			// Each substep may spawn a ball, moves every live ball one path point, tests the shot
			// against it and closes gaps.
			for(j=0;j<mSpped;j++)
			{
				
				if(mTotalball <= 0)
				{
					
					if(ball_count <maxBall)
					newBall();
					 else {
						 
						 if (mPtr.mLevel >=9 ){
						// When the quota is spent and the chain is empty, the state becomes
						// APP_GAME_WIN after the last level and APP_LEVELCOM otherwise.
						mPtr.app_state = main.APP_GAME_WIN;
						} else {
							mPtr.app_state = main.APP_LEVELCOM;
						}
					}
				}
				else
				{
					// A new ball is added only once the newest ball, in the top live slot, no
					// longer overlaps the first path point, which keeps spawns from stacking.
					if(!cirInrSect(mPtr.pa.pixX[ mBall[ mTotalball - 1 ].index ],mPtr.pa.pixY[ mBall[ mTotalball - 1 ].index ], mPtr.img_Gball[0].getWidth() / 2
					, mPtr.pa.pixX[ 0 ], mPtr.pa.pixY[ 0 ],mPtr.img_Gball[0].getWidth() / 2))
					{
						if( gameScreen == GamePlay){
							if(ball_count <maxBall)newBall();
						}
												
					}
				}
				int moving=0;
				for(i=0;i<mTotalball;i++)
				{
					// A ball at the path's last point is pinned there. The first one switches to
					// Going2GameOver, after which no balls spawn and no shots are tested.
					if(mBall[i].index >= mPtr.pa.pixLenth-1)
					{
						
						if(gameScreen==GamePlay)mSpped*=4;
						gameScreen=Going2GameOver;
						mBall[i].index = mPtr.pa.pixLenth-1;
					
					}
					else
					{
						// Counts the balls still moving. If none are moving, the game ends with
						// APP_GAMEOVER.
						moving++;
								
						mBall[i].index++;
					}
					if(gameScreen==GamePlay)
				   {
					  
					// A hit on ball i, or the shot passing 10 pixels beyond any screen edge, ends
					// the shot. Only a hit inserts its colour, at slot i+1, which is then checked
					// for a run.
					if(     cirInrSect(sBall[0].x, sBall[0].y, mPtr.img_Gball[0].getWidth() / 2
						, mPtr.pa.pixX[mBall[i].index] , mPtr.pa.pixY[mBall[i].index], mPtr.img_Gball[0].getWidth() / 2)
						||	sBall[0].x	<	-10
						||	sBall[0].x	>	mPtr.getWidth()	+	10
						||	sBall[0].y	<	-10
						||	sBall[0].y	>	mPtr.getHeight()+10
					)
					{
						if(cirInrSect(sBall[0].x, sBall[0].y, mPtr.img_Gball[0].getWidth() / 2
								, mPtr.pa.pixX[mBall[i].index] , mPtr.pa.pixY[mBall[i].index], mPtr.img_Gball[0].getWidth() / 2))
						{
						 InsertBall(i);
						 checkBallsimiler(i+1);
						}
						
						mPtr.setnewHit=0;
						sBall[0].vy=sBall[0].vx=0;
						sBall[0].x = mPtr.getWidth() / 2;
						sBall[0].y = mPtr.getHeight() / 2;
						// The waiting colour moves into the shot, and the new waiting colour is
						// copied from a random live chain ball, so it is always a colour present
						// in the chain.
						sBall[0].Color=sBall[1].Color;
						sBall[1].Color=mBall[get_rand()%mTotalball].ballColor;
					}
					
					// Runs after every ball in every substep, not once per frame.
					goBack();
					} 

					
				}		
				
				// An empty chain after a substep wins the level; otherwise a chain with every ball
				// pinned at the end loses.
				if(mTotalball <= 0)
				{
					gameScreen=LevelWin;
					 if (mPtr.mLevel >=9 ){
						mPtr.app_state = main.APP_GAME_WIN;
						} else {
							mPtr.app_state = main.APP_LEVELCOM;
						}					
				}
				else if(moving==0)
				{
					gameScreen=GameOver;
					 mPtr.app_state = main.APP_GAMEOVER;
					
				}
			
			}
			
			for(i=0;i<mTotalball;i++)
			{
				mBall[i].counter++;
				
				// A marked ball shows blast frame destroy%mAni instead of its rolling image, and
				// advances one frame per paint.
				if (mBall[i].destroy>0)
				{
					g.drawImage(mPtr.img_ballAni[mBall[i].destroy%mPtr.mAni], mPtr.pa.pixX[mBall[i].index], mPtr.pa.pixY[mBall[i].index], Graphics.HCENTER | Graphics.VCENTER);
					mBall[i].destroy++;
					
				}
				else
				{
					// Colours 0, 1 and 2 map to img_Rball, img_Yball and img_Bball, and any other
					// value to img_Gball; counter%6 cycles six frames.
					if(mBall[i].ballColor==0)
					{
							
						g.drawImage(mPtr.img_Rball[mBall[i].counter%6], mPtr.pa.pixX[mBall[i].index], mPtr.pa.pixY[mBall[i].index], Graphics.HCENTER | Graphics.VCENTER);
					}
					else if(mBall[i].ballColor == 1)
					{
						  
						g.drawImage(mPtr.img_Yball[mBall[i].counter%6], mPtr.pa.pixX[mBall[i].index], mPtr.pa.pixY[mBall[i].index], Graphics.HCENTER | Graphics.VCENTER);
					}
					else if(mBall[i].ballColor == 2)
					{
						
						g.drawImage(mPtr.img_Bball[mBall[i].counter%6], mPtr.pa.pixX[mBall[i].index], mPtr.pa.pixY[mBall[i].index], Graphics.HCENTER | Graphics.VCENTER);
					}
					else
					{
						g.drawImage(mPtr.img_Gball[mBall[i].counter%6], mPtr.pa.pixX[mBall[i].index], mPtr.pa.pixY[mBall[i].index], Graphics.HCENTER | Graphics.VCENTER);
					}
					
				}
				
			}
			}
			
			for(i=0;i<mTotalball;i++)
			{
				// Removes at most one run per frame, since ballDestroy shifts the slots this loop
				// is walking.
				if(mBall[i].destroy > mPtr.mAni){ballDestroy(i);break;}
			}
			 
			// Slot 1 is drawn before slot 0, so the shot in flight lands on top while both sit at
			// the centre.
			for(i=1;i>=0;i--)
			{
			int tcolor= sBall[i].Color;
			int tballx= (int) sBall[i].x;
			int tbally= (int) sBall[i].y;
				if( tcolor == 0 )
				{
					g.drawImage(mPtr.img_Rball[ 0 ], tballx, tbally, Graphics.HCENTER | Graphics.VCENTER);
				}
				else if( tcolor == 1 )
				{
					g.drawImage(mPtr.img_Yball[ 0 ], tballx, tbally, Graphics.HCENTER | Graphics.VCENTER);
				}
				else if( tcolor == 2 )
				{
					g.drawImage(mPtr.img_Bball[ 0 ], tballx, tbally, Graphics.HCENTER | Graphics.VCENTER);
				}
				else
				{
					g.drawImage(mPtr.img_Gball[ 0 ], tballx, tbally, Graphics.HCENTER | Graphics.VCENTER);
				}				
			}
			 
			if(mPtr.is_pause == false){
			g.drawImage(mPtr.img_pause,  0 ,mPtr.getHeight() - mPtr.img_play.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			
			 // The aim arrow sits at the offset calculate_sBall left in ball_pointerx and
			 // ball_pointery.
			 g.drawImage(mPtr.img_arrow1, mPtr.getWidth() / 2 + mPtr.ball_pointerx - 10, mPtr.getHeight() / 2 + mPtr.ball_pointery - 20  , 0);
	
	}

	void goBack()
	{
		// Scans from the newest ball toward slot 0 for the first ball not touching the one ahead,
		// where touching means within getIndexDiff()+2 path points. If one is found, every ball
		// ahead of the gap moves back 2 points per call. Once no gap is left, the join recorded in
		// mGapIndex is checked for a run. Example: with height 20 and the ball ahead at 100, a
		// ball at 78 is touching, while one at 70 leaves a gap.
		int i=0;
		int j=0;
		if(mTotalball <2)return;
		i=mTotalball-1;
		while(i>0)
		{
			if(mBall[i].index >= mBall[i-1].index - getIndexDiff()-2)
			{
				i--;
			}
			else
			{
				j=1;			
				if(mGapIndex != i)
				{
					mGapIndex=i;					
				}
				if(i>0)i--;
				break;
			}
		}
		
		if(j==0 && mGapIndex != 0){checkBallsimiler(mGapIndex);mGapIndex=0;}
		if(j==1)
		{
			for(j=i;j>=0;j--){mBall[j].index-=2;}
		}
	}
	
	void checkBallsimiler(int ballNumber)
	{
		// Walks down from ballNumber to the first slot of its colour run, then up to count the
		// run; with 3 or more, each ball in it gets destroy incremented. A negative colour returns
		// at once. Example: slots 3..5 red and 6 blue, called with 4: start 3, count 3, marks 5, 4
		// and 3.
		int i=ballNumber;
		int counter=0;
		
		if(mBall[ballNumber].ballColor < 0)return;
		for(i=ballNumber;i>=0;i--)
		{
			if(mBall[i].ballColor==mBall[ballNumber].ballColor)
			{
				counter++;
			}
			else
			{
				break;
			}
		}
		i++;
		counter=0;
		for(;;i++)
		{
			if(mBall[i].ballColor==mBall[ballNumber].ballColor)
				counter++;
			else
				break;
		}
		
		if(i>0)i--;
		if(counter > 2)
			{
			for(int j=i;j>i-counter;j--)
			{
				mBall[j].destroy++;
				
			}
		}
	}
					
	int getIndexDiff()
	{
		// The ball image's height is used as the spacing, in path points, between touching balls.
		return mPtr.img_Gball[0].getHeight();
	}	
	
	
	
	int ballDestroy(int ballNumber)
	{
		// Finds the run of marked balls of ballNumber's colour the same way checkBallsimiler does
		// and shifts every later ball down by the run's length. It then resets the freed top slots
		// to colour -1 and index 0, and adds 100 per ball to mPtr.mScore. Example: a 3-ball run
		// adds 300 and lowers mTotalball by 3.
		int i=ballNumber;
		int counter=0;
		for(i=ballNumber;i>=0;i--)
		{
			
			if(mBall[i].ballColor==mBall[ballNumber].ballColor && mBall[i].destroy != 0)
			{
				counter++;
			}
			else
			{
				break;
			}
		}
		i++;
		counter=0;
		for(;;i++)
		{
			if(mBall[i].ballColor==mBall[ballNumber].ballColor && mBall[i].destroy != 0)
				counter++;
			else
				break;
		}
		
		if(i>0)i--;
		
		if(mTotalball-counter >= 0)
		{
			while(i<mTotalball)
			{
				i++;
				mBall[i-counter].index=mBall[i].index;
				mBall[i-counter].ballColor=mBall[i].ballColor;
				mBall[i-counter].destroy=mBall[i].destroy;
				
			}
			mTotalball-=counter;			
			for (i = mTotalball; i < arrLenth;i++ )
			{
				mBall[i].index=0;
				mBall[i].ballColor=-1;
				mBall[i].destroy=0;
				
			}
			mPtr.mScore+=counter*100;
		}
		return counter;
		
	}

	Random r = new Random();

	// random number in the range 0..499
	int get_rand()
	{
	
	// Scales the low 16 bits into 0..499: 32768 gives 250 and 65535 gives 499, and the product
	// stays within int.
	return ((r.nextInt() & 0xFFFF) * 500)>>16;
	
	}
	
	/**
	 * Opens a gap at ballNumber by pushing it and every ball ahead until it clears its old spot.
	 * It then shifts later colours, indices and blast frames down one slot, so the shot colour
	 * lands in slot ballNumber+1 at ballNumber's old position.
	 */
	boolean InsertBall(int ballNumber)
	{
		int index=mBall[ballNumber].index;
		int temp=0;
		int x=mPtr.pa.pixX[mBall[ballNumber].index];
		int color=0;
		int destroy=0;
		int y=mPtr.pa.pixY[mBall[ballNumber].index];
		
		// Balls 0..ballNumber step forward one point at a time until ballNumber no longer overlaps
		// the point where it was.
		while(cirInrSect(x,y,mPtr.img_Gball[0].getWidth()/2, mPtr.pa.pixX[mBall[ballNumber].index],mPtr.pa.pixY[mBall[ballNumber].index], mPtr.img_Gball[0].getWidth()/2))
		{
			for(int i=ballNumber;i>=0;i--)
			{
				// A ball stops at the path's last point, where the chain's end is found.
				if(mBall[i].index < mPtr.pa.pixLenth-1)
					mBall[i].index++;
			}
		}
		
		
		// Runs to mTotalball inclusive, carrying each slot's old values into the next one, so the
		// former last ball ends up in the new top slot; the inserted slot gets destroy 0.
		for(int i=ballNumber+1;i<=mTotalball;i++)
		{
			if(i==ballNumber+1)
			{
				color = mBall[i].ballColor;
				mBall[i].ballColor=sBall[0].Color;
			}
			else
			{
				temp = mBall[i].ballColor;
				mBall[i].ballColor=color;
				color=temp;
			}
			temp=mBall[i].index;
			mBall[i].index=index;
			index=temp;
			temp=mBall[i].destroy;
			mBall[i].destroy=destroy;
			destroy=temp;
			
		}
		
		if(mTotalball<arrLenth-1)
			mTotalball++;
		
		return true;
	}
	

	boolean cirInrSect(long x1,long y1,long r1,long x2, long y2,long r2)
	{
		
		// Circles overlap when their integer centre distance is below r1+r2. Example: centres 6
		// and 8 apart give 100, root 10, which overlaps for two radii of 6 but not for two of 5.
		int d=sqrt((int)((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1))); 
		if(d<r1+r2)
		{
			return true;
		}
		
		return false;
	}
	
	// integer square root, rounded down
	int sqrt(int x) {
	    int i;
	    // Steps i up from 2 until i*i reaches x; values below 3, including 0, return 1. Example:
	    // 10 gives 3, since 9 < 10 < 16.
	    if (x < 3) {
	        return 1;
	    }
	    for (i = 2; i <= x / 2 + 1; i++) {
	        if (x == i * i) {
	            return i;
	        }
	        if (x < i * i) {
	            return i - 1;
	        }
	    }
	    return x;
	}
	
void calculate_sBall()
{
	
	// Reduces the angle to its offset within a quarter turn and reads mmath.sin and mmath.cos at
	// that offset. Each velocity part is 9 times a table entry over 10000. x and y are swapped in
	// the second and fourth quarters, and negated by quarter: y in the first, x in the third, both
	// in the fourth. The arrow offset follows the same rules with 75 instead of 9.
	int Speed=9;
	int mtemp=50;
	   
	
	if (mPtr.angle < 90)
	{
	 mtemp =  mPtr.angle;
	
	}
	else if (mPtr.angle < 180)
	{
	 mtemp =  mPtr.angle - 90;
	}
	else if (mPtr.angle < 270)
	{
	 mtemp =  mPtr.angle - 180;
	
	}			
	else
	{
	 mtemp =  mPtr.angle - 270;
	
	}
	
	
	{
		sBall[0].vx  = mmath.sin[mtemp];
		sBall[0].vy  = mmath.cos[mtemp];
	}
	if (mPtr.angle < 90)
	{
	 mtemp =  mPtr.angle;
	
	 sBall[0].vx  = ( Speed *  mmath.sin[mtemp] ) / 10000;
	 sBall[0].vy  = ( Speed *  mmath.cos[mtemp] ) / 10000;			
	 sBall[0].vy = sBall[0].vy * -1;
	 mPtr.ball_pointerx = ( 75 * (int)mmath.sin[mtemp] ) / 10000;
	 mPtr.ball_pointery = ( 75 * (int)mmath.cos[mtemp] ) / 10000;
	 mPtr.ball_pointery = mPtr.ball_pointery * -1;
	
	}					
	else if (mPtr.angle < 180)
	{
	 mtemp =  mPtr.angle - 90;
	
	 sBall[0].vx  = ( Speed *  mmath.cos[mtemp] ) / 10000;
	 sBall[0].vy  = ( Speed *  mmath.sin[mtemp] ) / 	10000;			
	 mPtr.ball_pointerx = ( 75 * (int)mmath.cos[mtemp] ) / 10000;
	 mPtr.ball_pointery = ( 75 * (int)mmath.sin[mtemp]  ) / 10000;
	
	}					
	else if (mPtr.angle < 270)
	{
	 mtemp =  mPtr.angle - 180;
	
	 sBall[0].vx  = ( Speed *  mmath.sin[mtemp] ) / 10000;
	 sBall[0].vy  = ( Speed *  mmath.cos[mtemp] ) / 	10000;			
	 mPtr.ball_pointerx = ( 75 * (int)mmath.sin[mtemp] ) / 10000;
	 mPtr.ball_pointery = ( 75 * (int)mmath.cos [mtemp]) / 10000;
	
	mPtr.ball_pointerx = mPtr.ball_pointerx * -1;
	sBall[0].vx = sBall[0].vx * -1;
	}			
	else if (mPtr.angle < 360)
	{
	 mtemp =  mPtr.angle - 270;
	
	 sBall[0].vx  = ( Speed *  mmath.cos[mtemp] ) / 10000;
	 sBall[0].vy  = ( Speed *  mmath.sin[mtemp] ) / 	10000;			
	 sBall[0].vx = sBall[0].vx * -1;
	 sBall[0].vy = sBall[0].vy * -1;
	
	 mPtr.ball_pointerx = ( 75 * (int)mmath.cos[mtemp]) / 10000;
	 mPtr.ball_pointery = ( 75 * (int)mmath.sin[mtemp] ) / 10000;
	
	 mPtr.ball_pointerx = mPtr.ball_pointerx * -1;
	 mPtr.ball_pointery = mPtr.ball_pointery * -1;
	
	}				
	
	// Doubling comes after the sign changes and applies to the shot only, not to the arrow offset.
	sBall[0].vx=sBall[0].vx*2;
	sBall[0].vy=sBall[0].vy*2;
}								 

}
