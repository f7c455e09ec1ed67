package game2;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ElementList;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the static entity list, moves entities by the scroll delta each
 * frame and draws them together with the banana counter.
 */
public final class ScrollCamera {

    //
    // Fields
    //

    /** Set by an entity during its update to have it removed from the list. */
    public static boolean entityRemoved = false;

    /** Main entity list (enemies, pickups, terrain tiles, etc.). */
    public static ElementList entities;

    /** Timed effect overlays. */
    private static EffectList effects;

    /** Empty banana HUD icon. */
    private static Bitmap emptyBananaImage;

    /** Filled banana HUD icon. */
    private static Bitmap filledBananaImage;

    //
    // Constructor
    //

    public ScrollCamera() {
        entities = new ElementList();
        effects = new EffectList();
        emptyBananaImage = new Bitmap("monkey_lander/gui_controls/empty_banana.png");
        filledBananaImage = new Bitmap("monkey_lander/gui_controls/filled_banana.png");
    }

    //
    // Frame update
    //

    /**
     * Advances all entities and moves them by the delta offset (scroll compensation).
     * Entities of type 201 are moved to the end of the list instead of being
     * shifted, and entities that flagged themselves are removed.
     *
     * @param deltaX horizontal world scroll delta
     * @param deltaY vertical world scroll delta
     */
    public static void updateEntities(float deltaX, float deltaY) {
        // size() is read again on every pass because the loop removes and re-adds entities.
        for (int i = 0; i < entities.size(); i++) {
            GameState entity = (GameState) entities.get(i);
            // Cleared before each update so that only this entity's own update can mark it for
            // removal.
            entityRemoved = false;
            entity.update();

            // Shift all other entities by the scroll delta
            if (entity.typeId != 201) {
                entity.position.x += deltaX;
                entity.position.y += deltaY;

                // Keep pickup base position in sync with the camera
                if (entity.typeId == 200)
                    ((Pickup) entity).baseX += deltaX;
            }
            // Entities of type 201 get moved to the end of the list
            else if (i != entities.size() - 1) {
                entities.remove(entity);
                entities.add(entity);
            }

            if (entityRemoved) {
                entities.remove(entity);
                // Steps back so the entity that shifted into slot i is not skipped.
                i--;
            }
        }

        // Update effect overlays and advance their timers
        int i = 0;
        while (i < effects.items.size()) {
            FloatingEffect effect = (FloatingEffect) effects.items.get(i);
            effect.position.x += effect.velocity.x;
            effect.position.y += effect.velocity.y;

            // Timers count wall-clock milliseconds, not frames. For example, 500 ms remaining with
            // 40 ms since lastTick leaves 460. lastTick must be set when the effect is created.
            long currentTime = System.currentTimeMillis();
            effect.remainingMillis = (int) (effect.remainingMillis - (currentTime - effect.lastTick));
            effect.lastTick = currentTime;

            if (effect.remainingMillis <= 0) {
                // i-- followed by i++ leaves i unchanged, so the element that shifted into this
                // slot is examined next.
                effects.items.removeAt(i--);
                if (effects.items.size() > 0)
                    effects.items.get(0);
            }
            i++;
        }
    }

    /**
     * Draws all entities and the banana counter.
     *
     * @param g the graphics context
     */
    public static void paintEntities(Graphics g) {
        // Draw all entities; track whether an entity of type 201 is present
        boolean landerFound = false;
        // The pending-transition flag is set, never cleared, whenever a paint finds no type-201
        // entity.
        for (int i = 0; i < entities.size(); i++) {
            GameState entity;
            (entity = (GameState) entities.get(i)).paint(g);
            if (entity.typeId == 201)
                landerFound = true;
        }

        // Three icons fill from the left for the first bananaCount bananas. For example, a count
        // of 2 fills the icons at 2% and 8% of the width and leaves the one at 14% empty.
        Bitmap bananaImageToDraw = LevelScreen.bananaCount > 0 ? filledBananaImage:emptyBananaImage;

        Bitmap.drawBitmap(g, bananaImageToDraw, (int)(GameManager.screenWidth*0.02) ,(int) (GameManager.screenHeight * 0.035));

        bananaImageToDraw = LevelScreen.bananaCount > 1 ? filledBananaImage:emptyBananaImage;

        Bitmap.drawBitmap(g, bananaImageToDraw, (int)(GameManager.screenWidth*0.08) ,(int) (GameManager.screenHeight * 0.035));

        bananaImageToDraw = LevelScreen.bananaCount > 2 ? filledBananaImage:emptyBananaImage;

        Bitmap.drawBitmap(g, bananaImageToDraw, (int)(GameManager.screenWidth*0.14) ,(int) (GameManager.screenHeight * 0.035));

        if (0 < effects.items.size()) {
            effects.items.get(0);
        }

        // If no entity of type 201 remains, flag a pending transition
        if (!landerFound) LevelScreen.pendingTransition = true;
    }
}
