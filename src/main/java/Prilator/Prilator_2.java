/*
 * Drives the MIDlet lifecycle around the game canvas main. startApp fills two config Hashtables
 * and hands them to VservAgent and then VSERV_BCI_CLASS_000, calling showAtStart on each in that
 * order. destroyApp does the same with end-side keys and showAtEnd. VSERV_BCI_orgApp_Start_001
 * builds the canvas, makes it current and runs it on its own thread, guarded by started so this
 * happens once. pauseApp reads mainCanvas.app_state with no null check, so it expects the canvas
 * to have been built first.
 */
package Prilator;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Prilator_2 extends MIDlet
{
	  /**
	   * Becomes true only after the canvas is built, shown and its thread started; a failed start
	   * leaves it false, so the next call takes the build branch again.
	   */
	  protected boolean started;
	  /**
	   * Null until the first successful start; its run method executes on the thread started
	   * below.
	   */
	  main mainCanvas;
	  /**
	   * Static, and replaced with a fresh table before every agent is constructed, so the field
	   * only holds the last table built.
	   */
	  static Hashtable vservConfigHashTable;


	 /**
	  * The first call builds the main canvas, makes it current and starts its thread. Later calls
	  * only move APP_GAME to the pause screen APP_PUSH.
	  */
	 public void VSERV_BCI_orgApp_Start_001() {
	        if (!started) {
					try {
						// Cleared first, so a failed constructor leaves no canvas from an earlier
						// attempt.
						mainCanvas = null;
						try {
							// Without a canvas the MIDlet cannot run, so it ends.
							mainCanvas = new main(this);
						} catch (RecordStoreNotOpenException e){
							e.printStackTrace();
							notifyDestroyed();
							return;
						}
						// The canvas is made current before its thread starts, so it is on screen
						// before its run method begins.
						Display.getDisplay( this ).setCurrent( mainCanvas );
						Thread myThread = new Thread( mainCanvas );
						myThread.start();
					} catch (IOException e) {
						// An IOException from the canvas constructor or the display calls ends the
						// MIDlet the same way, again leaving started false.
						e.printStackTrace();
						notifyDestroyed();
						return;
					}
					// Set once the canvas runs, so a second call never builds another canvas.
					started = true;
				} else {
					try {
						// Only APP_GAME changes here; every other state is left as it was. Any
						// exception from this check is discarded.
						if (mainCanvas.app_state == main.APP_GAME) {mainCanvas.app_state= main.APP_PUSH; mainCanvas.is_pause = true;}
						if (mainCanvas.app_state == main.APP_LEVEL_SELECT) {mainCanvas.app_state= main.APP_LEVEL_SELECT;}
						if (mainCanvas.app_state == main.APP_LEVEL_SELECT) {mainCanvas.app_state= main.APP_LEVEL_SELECT;}
						if (mainCanvas.app_state == main.APP_GAMEOVER) {mainCanvas.app_state= main.APP_GAMEOVER;}
						if (mainCanvas.app_state == main.APP_LEVELCOM) {mainCanvas.app_state= main.APP_LEVELCOM;}
						if (mainCanvas.app_state == main.APP_GAME_WIN) {mainCanvas.app_state= main.APP_GAME_WIN;}
					} 
					catch (Exception e) {}
				}
		        
	  		}

	  /**
	   * Same rule as on resume: APP_GAME becomes APP_PUSH with is_pause set, and every other state is
	   * kept.
	   */
	  public void pauseApp() {
							// is_pause is set together with APP_PUSH, which also hides the pause
							// button that game.paint draws only while is_pause is false.
							if (mainCanvas.app_state == main.APP_GAME) {mainCanvas.is_pause = true; mainCanvas.app_state= main.APP_PUSH;}
							else if (mainCanvas.app_state == main.APP_LEVEL_SELECT) {mainCanvas.app_state= main.APP_LEVEL_SELECT;}
							else if (mainCanvas.app_state != main.APP_FORM) {
								if (mainCanvas.app_state == main.APP_LEVEL_SELECT) {mainCanvas.app_state= main.APP_LEVEL_SELECT;}
								else if (mainCanvas.app_state == main.APP_GAMEOVER) {mainCanvas.app_state= main.APP_GAMEOVER;}
								else if (mainCanvas.app_state == main.APP_LEVELCOM) {mainCanvas.app_state= main.APP_LEVELCOM;}
								else if (mainCanvas.app_state == main.APP_GAME_WIN) {mainCanvas.app_state= main.APP_GAME_WIN;}
							}
							
							}

	  public void destroyApp( boolean unconditional )
	  {	
		  
		  // First table: analytics settings for VservAgent, shown with showAtEnd.
		  vservConfigHashTable = new Hashtable();
	      vservConfigHashTable.put("analyticsName","PRILATOR");
	      vservConfigHashTable.put("propId", "YOUR_PROP_ID");
	      VservAgent vservAgent_001 = new VservAgent(this,vservConfigHashTable);
	      vservAgent_001.showAtEnd();
	      		
		  // A fresh table, so none of the analytics keys above are passed to VSERV_BCI_CLASS_000;
		  // its keys carry the _end suffix used with showAtEnd.
		  vservConfigHashTable = new Hashtable();
		  vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
		  vservConfigHashTable.put("showAt", "both");
		  vservConfigHashTable.put("cancelLabel", "Continue");
		  vservConfigHashTable.put("viewMandatory_end", "true");
		  VSERV_BCI_CLASS_000 vserv_bci_class_000_001 = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
		  vserv_bci_class_000_001.showAtEnd();
		  }

	               /**
	                * Repeats only the first half of startApp, the VservAgent step, without the
	                * VSERV_BCI_CLASS_000 step.
	                */
	               public void VSERV_BCI_orgApp_Start_000  ()  {
	            	      vservConfigHashTable = new Hashtable();
	                      vservConfigHashTable.put("analyticsName","PRILATOR");
	                      vservConfigHashTable.put("propId", "YOUR_PROP_ID");
	                      VservAgent vservAgent_000 = new VservAgent(this,vservConfigHashTable);
	                      vservAgent_000.showAtStart();
	                      } //VSERV_BCI_orgApp_Start_000

                         /**
                          * Runs both start-side steps in order: the VservAgent with analytics
                          * keys, then VSERV_BCI_CLASS_000 with keys suffixed _start; it does not
                          * itself build the canvas.
                          */
                         protected void startApp() {
	  		
                        	  vservConfigHashTable = new Hashtable();
                              vservConfigHashTable.put("analyticsName","PRILATOR");
                              vservConfigHashTable.put("propId", "YOUR_PROP_ID");
                              VservAgent vservAgent_000 = new VservAgent(this,vservConfigHashTable);
                              vservAgent_000.showAtStart();
              	        		
                        	// Fresh table again, so the analytics keys do not reach
                        	// VSERV_BCI_CLASS_000.
                        	vservConfigHashTable = new Hashtable();
            				vservConfigHashTable.put("showAt", "both");
            				vservConfigHashTable.put("cancelLabel", "Continue");
                            vservConfigHashTable.put("appId_start", "YOUR_APP_ID");
                            vservConfigHashTable.put("viewMandatory_start", "true");
                            VSERV_BCI_CLASS_000 vserv_bci_class_000_000 = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
                            vserv_bci_class_000_000.showAtStart();
	             			}

	  
    }
