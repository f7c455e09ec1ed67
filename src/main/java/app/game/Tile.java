/*
 * A map cell holding its tile id, position, an occupying object and hit flags; toString formats
 * the id and position for logging.
 */
package app.game;

public final class Tile {

  public int                 tileId;
  public Vector2             position;
  public GameObject          occupant;

  public NetUtil flags;

  public Tile() {
    this.position = new Vector2(0.0f, 0.0f);
    this.flags    = new NetUtil(this);
  }

  public final String toString() {
    return new StringBuffer().append("TileID :").append(this.tileId).append(", Position:").append(this.position.x).append(",").append(this.position.y).toString();
  }
}
