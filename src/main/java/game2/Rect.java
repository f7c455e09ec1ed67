package game2;

/**
 * Axis-aligned bounding rectangle used for collision detection.
 * The rectangle is sized relative to the entity's current frame
 * and can be inset by percentage values.
 */
public final class Rect {

    public int left   = -1;
    public int right  = -1;
    public int top    = -1;
    public int bottom = -1;

    // Constructor

    /**
     * Builds a bounding rect centered on the entity's position.
     * Width and height match the entity's current frame.
     *
     * @param entity the owning GameState entity
     * @param insetX  horizontal inset percentage (0 = full width, 100 = zero width)
     * @param insetY  vertical inset percentage (0 = full height, 100 = zero height)
     */
    public Rect(GameState entity, int insetX, int insetY) {
        fitToActor(entity, insetX, insetY);
    }

    // Methods

    /**
     * Recalculates the rectangle bounds to match the entity's current
     * position and current frame size, then applies inset percentages.
     *
     * @param entity     the entity to fit around
     * @param insetX  percentage to shrink horizontally (0–100)
     * @param insetY  percentage to shrink vertically (0–100)
     */
    public final void fitToActor(GameState entity, int insetX, int insetY) {
        int imageWidth  = entity.animator.getWidth();
        int imageHeight = entity.animator.getHeight();

        // Centre the rect on the entity's position
        left   = (int) entity.position.x - imageWidth / 2;
        // Integer halving drops the odd pixel. For example, width 41 at x = 100 gives left 80 and
        // right 120, which is 40 px.
        right  = (int) entity.position.x + imageWidth / 2;
        top    = (int) entity.position.y - imageHeight / 2;
        bottom = (int) entity.position.y + imageHeight / 2;

        // Apply inset percentages
        int width  = right - left;
        int height = bottom - top;

        // Multiplying before dividing keeps small insets from truncating to zero. For example,
        // width 40 with inset 15 gives 600 / 2 / 100 = 3 px per side.
        left   += width  * insetX / 2 / 100;
        right  -= width  * insetX / 2 / 100;
        top    += height * insetY / 2 / 100;
        bottom -= height * insetY / 2 / 100;
    }

    /** Returns a debug string with the rect's bounds. */
    public final String toString() {
        return new StringBuffer()
                .append("Rect: ")
                .append(left)
                .append(",")
                .append(right)
                .append(",")
                .append(top)
                .append(",")
                .append(bottom).toString();
    }
}
