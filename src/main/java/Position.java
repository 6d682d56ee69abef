public class Position{				// Holds sprite position data
	/**
	 * Coordinates are in pixels.
	 */
	int posX,posY;					// X,Y location of sprite
	public Position(int x, int y){	// Constructor
		posX=x;
		posY=y;
	}
}
