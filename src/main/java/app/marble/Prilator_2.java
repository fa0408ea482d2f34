/*
 * Starts the game: the first startApp builds a BallGameCanvas around this MIDlet, shows it and
 * runs it on its own thread. Later startApp calls and pauseApp keep that canvas and set its paused
 * flag when screenState is 4.
 */
package app.marble;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Prilator_2 extends MIDlet {

	private boolean started;
	private BallGameCanvas engine;

	 public void startApp() {
		 // The platform calls startApp again on each resume, so this flag keeps a single canvas
		 // and thread.
		 if(!started){
			try{
				engine = new BallGameCanvas(this);
				Display.getDisplay(this).setCurrent(engine);
				// The canvas is the thread's Runnable, so its loop runs apart from the platform's
				// event thread.
				Thread t = new Thread(engine); 
				t.start();
			}
			catch(Exception e){
				
			}
			// Set even when construction threw, so a failed start is not retried.
			started=true;
		 }
		 else
		 {
			 // on resume the current screen state is kept; state 4 is also paused
			 try{
				 if(engine.screenState==4)
				{
					engine.screenState = 4;
					engine.paused=true;
					
				}
				if(engine.screenState==5)
				{
					engine.screenState = 5;
				}
				if(engine.screenState==5)
				{
					engine.screenState = 5;
				} 
				if(engine.screenState==7)
				{
					engine.screenState = 7;
				} 
				if(engine.screenState==8)
				{
					engine.screenState = 8;
				} 
				if(engine.screenState==9)
				{
					engine.screenState = 9;
				} 
			 }
			catch(Exception e){
				
			}
		 }
     }

     public void pauseApp() {
    	// In pauseApp only state 4 sets paused; other states keep their value.
    	if(engine.screenState==4)
   	 	{
    		engine.paused=true;
   	 	} 
    	else if(engine.screenState==5)
    	{
    		engine.screenState = 5;
    	}
    	else if(engine.screenState!=3)
  	 	{
    		if(engine.screenState==5)
    		{
    			engine.screenState = 5;
    		}
    		else if(engine.screenState==7)
    		{
    			engine.screenState = 7;
    		}
    		else if(engine.screenState==8)
    		{
    			engine.screenState = 8;
    		}
    		else if(engine.screenState==9)
    		{
    			engine.screenState = 9;
    		}
  	 	}
     }

       public void destroyApp(boolean unconditional) {
    	   // notifyDestroyed ends the MIDlet whatever unconditional says.
    	   notifyDestroyed();
       }

}
