package game2;

/**
 * Axis-aligned bounding rectangle used for collision detection.
 * The rectangle is sized relative to the entity's background image
 * and can be inset by percentage values.
 */
public final class Rect {

    public int left   = -1;
    public int right  = -1;
    public int top    = -1;
    public int bottom = -1;

    // Constructor

    /**
     * Builds a bounding rect centered on the entity's touch point.
     * Width and height match the entity's background image dimensions.
     *
     * @param entity the owning GameState entity
     * @param inset  horizontal inset percentage (0 = full width, 100 = zero width)
     * @param regenRate  vertical inset percentage (0 = full height, 100 = zero height)
     */
    public Rect(GameState entity, int inset, int regenRate) {
        fitToActor(entity, inset, regenRate);
    }

    // Methods

    /**
     * Recalculates the rectangle bounds to match the entity's current
     * position and background image size, then applies inset percentages.
     *
     * @param entity     the entity to fit around
     * @param inset  percentage to shrink horizontally (0–100)
     * @param regenRate  percentage to shrink vertically (0–100)
     */
    public final void fitToActor(GameState entity, int inset, int regenRate) {
        int imageWidth  = entity.background.getWidth();
        int imageHeight = entity.background.getHeight();

        // Centre the rect on the entity's touch point
        left   = (int) entity.touch.x - imageWidth / 2;
        right  = (int) entity.touch.x + imageWidth / 2;
        top    = (int) entity.touch.y - imageHeight / 2;
        bottom = (int) entity.touch.y + imageHeight / 2;

        // Apply inset percentages
        int expectedWidth  = right - left;
        int expectedHeight = bottom - top;

        left   += expectedWidth  * inset    / 2 / 100;
        right  -= expectedWidth  * inset    / 2 / 100;
        top    += expectedHeight * regenRate / 2 / 100;
        bottom -= expectedHeight * regenRate / 2 / 100;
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
