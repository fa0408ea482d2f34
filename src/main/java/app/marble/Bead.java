package app.marble;

public final class Bead {
	// data members
	public int selected;
	/**
	 * Starts at -1 before any selection is recorded.
	 */
	int previousSelected = -1;
	int start = 0;
	int end;
}
