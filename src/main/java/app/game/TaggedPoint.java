/*
 * Pairs an integer index with a Vector2 position, both public and mutable.
 */
package app.game;

final class TaggedPoint {
    public int index;
    public Vector2 position;


    public TaggedPoint(int index, Vector2 position){
        this.index = index;
        this.position = position;
    }
}
