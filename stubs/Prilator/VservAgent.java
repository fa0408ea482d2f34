package Prilator;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Vserv analytics agent of an ad and analytics SDK that is not part of this
 * project. It records nothing and shows nothing.
 */
public class VservAgent {

    public VservAgent(MIDlet midlet, Hashtable config) {
    }

    public void showAtStart() {
    }

    public void showAtEnd() {
    }
}
