package app.game;

// Axis aligned rectangle given by its left, right, top and bottom edges
final class Rect2 {
    float left;
    float right;
    float top;
    float bottom;

    /**
     * owner is not stored; e.g. left 10 and width 5 give right 15.
     */
    Rect2(ScrollingTileLayer owner, float left, float top, float width, float height) {
        // store the rectangle bounds based on the provided position and size
        this.left = left;
        this.right = this.left + width;
        this.top = top;
        this.bottom = this.top + height;
    }

    // moves the rectangle horizontally by the specified offset
    public final void offsetX(float offset) {
        // Both edges move together so the width stays the same.
        this.left += offset;
        this.right += offset;
    }

    // moves the rectangle vertically by the specified offset
    public final void offsetY(float offset) {
        top += offset;
        bottom += offset;

    }

    public final String toString() {
        return new StringBuffer().append("left: ").append(left).append(", right: ").append(right)
                .append("top: ").append(top).append(", btm: ").append(bottom).toString();
    }
}
