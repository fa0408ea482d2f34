package app.marble;

public final class Bead {
	// data members
	public int pathIndex;
	/**
	 * Starts at -1, which marks an empty slot.
	 */
	int colour = -1;
	int blastFrame = 0;
	int animTick;
}
