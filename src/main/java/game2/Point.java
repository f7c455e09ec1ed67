package game2;

/**
 * A point or a velocity in screen space.
 */
public class Point {
	public float x, y;

	public Point() {
	}

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
