package game2;

/**
 * An overlay that drifts by velocity each frame for remainingMillis milliseconds (ScrollCamera's effects).
 */
final class FloatingEffect {
	Point position = new Point();
	Point velocity = new Point();
	int remainingMillis;
	long lastTick;
}
