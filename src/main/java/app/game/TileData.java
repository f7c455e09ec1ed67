/*
 * Holds a tile's id, position and Placeholder bounds, both objects created on construction;
 * toString prints the id and coordinates.
 */
package app.game;

public final class TileData {

    public int tileId; // tileid

    public Vector2 position; //  X ,Y of tile

    public Placeholder bounds;

    public TileData(){
        position = new Vector2();
        bounds = new Placeholder();
    }

    public String toString() {
        return new StringBuffer().append("tileID: ").append(this.tileId).append(", x: ").append(this.position.x).append(", y: ").append(this.position.y).toString();
    }
}
