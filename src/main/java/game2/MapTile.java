/*
 * Holds one map tile's id and position; the position starts at the origin, and toString writes
 * both as text.
 */
package game2;

public final class MapTile {
	public Point position = new Point(0.0F, 0.0F);
	public int tileId;

	public final String toString() {
		return "TileID :" + this.tileId + ", Position:" + this.position.x + "," + this.position.y;
	}
}
