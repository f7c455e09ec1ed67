/*
 * Draws a HUD bar chosen by the owner's state. State 0 gets a horizontal bar with a lives counter,
 * state 150 a vertical bar near the right edge, and other states nothing. currentHealth is the
 * filled length in pixels: update eases it toward segmentWidth × visibleSegments, and render
 * layers the sprites around it. For state 0, BarAnimator's charge bar is drawn between the fill
 * and the frame.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;
import javax.microedition.lcdui.Graphics;

public final class HealthBar {

    public Vector2 position;

    private GameObject owner;


    private float barWidth;


    /**
     * Pixels per segment, measured along the width for state 0 and along the height for state 150.
     */
    private float segmentWidth;


    private float barHeight;


    public int maxSegments;


    Bitmap frameSprite;


    private Bitmap backgroundSprite;


    private Bitmap fillSprite;


    private Bitmap foregroundSprite;


    /**
     * Filled length in pixels, starting at 0 so a new bar grows in from empty.
     */
    private float currentHealth;


    public int visibleSegments;

    private Vector2 textPosition;
    private boolean isFlashing;
    private String healthText;

    public HealthBar(GameObject parent, int segmentCount) {
        this.owner = parent;
        this.position = new Vector2();

        switch (parent.state) {
            case 0:

                this.position.x = Game.screenWidth * 3 / 100;
                // Shifting left by 1 doubles the height, so the bar starts 2% down: a 320 px high
                // screen gives 6.
                this.position.y = (Game.screenHeight << 1) / 100;
                visibleSegments = segmentCount;
                segmentWidth = (float) barWidth / segmentCount;
                maxSegments = segmentCount;

                foregroundSprite = AnimIds.playerHudIcon;
                frameSprite = AnimIds.playerHudFrame;
                fillSprite = AnimIds.playerHudFill;
                backgroundSprite = AnimIds.playerHudBackground;
                // The fill spans 68.1% of the frame width: a 200 px frame allows 136.2 px.
                barWidth = (float) AnimIds.playerHudFrame.getWidth() * 0.681F;
                barHeight = (float) AnimIds.playerHudFrame.getHeight() * 0.3F;

                textPosition = new Vector2(this.position.x + (float) frameSprite.getWidth() * .42f,
                        this.position.y + (float) frameSprite.getHeight() * 0.76f);

                if (Game.screenWidth < Game.screenHeight)
                    textPosition = new Vector2((float) frameSprite.getWidth() * .42f,
                            (float) frameSprite.getHeight() * 0.76f);
                currentHealth = 0;
                Logger.log("Initializing player healthbar");
                isFlashing = false;
                if (Game.screenWidth < Game.screenHeight) {
                    this.position.x = 0.0F;
                    this.position.y = 0.0F;
                }
                break;
            case 150:
                this.position.x = Game.screenWidth * .87f;
                this.position.y = (Game.screenHeight * .20f);

                this.visibleSegments = segmentCount;
                foregroundSprite = AnimIds.animalHudIcon;
                frameSprite = AnimIds.animalHudFrame;
                fillSprite = AnimIds.animalHudFill;
                backgroundSprite = AnimIds.animalHudBackground;

                if (fillSprite != null) {
                    barWidth = this.fillSprite.getWidth();
                    barHeight = this.backgroundSprite.getHeight();
                }
                segmentWidth = (float) barHeight / segmentCount;
                maxSegments = segmentCount;

                Logger.log("Initializing animal healthbar");
                isFlashing = false;
                break;
            default:
                this.visibleSegments = segmentCount;
                segmentWidth = (float) barHeight / segmentCount;
                maxSegments = segmentCount;
                isFlashing = false;
                break;
        }
        currentHealth = 0;
    }

    public final void update() {
        if (owner.state == 0) {
            if (Player2.greenMode) {
                foregroundSprite = AnimIds.playerHudIconGreen;
                // Green mode splits the bar into 3 segments filled by Player2.lives. Otherwise it
                // uses maxSegments and Player2.savedLives: for example, a 136.2 px width, 5
                // segments and 3 saved lives give a target of 81.72 px.
                segmentWidth = (float) barWidth / 3f;
                visibleSegments = Player2.lives;

            } else {
                foregroundSprite = AnimIds.playerHudIcon;
                segmentWidth = (float) barWidth / maxSegments;
                visibleSegments = Player2.savedLives;
            }
        }
        // Eases currentHealth toward the filled length with factor 0.05 through MathUtil.lerp on
        // each call.
        currentHealth = MathUtil.lerp(currentHealth, segmentWidth * visibleSegments, 0.05f);
    }

    /** Shows the bar at its target at once (a respawn). */
    public final void snapToTarget() {
        currentHealth = segmentWidth * visibleSegments;
    }

    public final void render(Graphics g) {
        if (owner.state == 0) {
            // While screenState is 202, nothing is drawn: no player bar, charge bar or counter.
            if(GamePlayScreen.screenState == 202)
                return;
            // The fill is rescaled to the current length each frame. It is drawn 30% into the
            // frame, centred vertically on 40% of the frame's height and one pixel lower.
            final Bitmap fillScaled = Bitmap.scaleNearest(fillSprite, (int) currentHealth, (int) barHeight);
            Bitmap.drawBitmap(g, backgroundSprite, (int) position.x, (int) position.y);
            Bitmap.drawBitmap(g, fillScaled, (int) (position.x + (float) frameSprite.getWidth() * .3f),
                    (int) (position.y + (float) frameSprite.getHeight() * .40f - barHeight / 2 + 1));

            // Drawn after the fill and before the frame, so the frame and icon overlay the charge
            // bar.
            BarAnimator.render(g);
            Bitmap.drawBitmap(g, frameSprite, (int) position.x, (int) position.y);
            Bitmap.drawBitmap(g, foregroundSprite, (int) position.x, (int) position.y);

            healthText = "X" + GamePlayScreen.lifeCount;
            // Centres the lives text on textPosition by half its measured width and half the line
            // height.
            TextRenderer.font.drawText(healthText, g,
                    (int) (textPosition.x - TextRenderer.font.measureWidth(healthText) / 2),
                    (int) (textPosition.y - TextRenderer.font.getLineHeight() / 2));
        } else if (owner.state == 150) {
            int tmpheight = 0;
            try {
                Bitmap.drawBitmap(g, fillSprite, (int) position.x, (int) position.y);
                // The part above the filled height is covered by a strip of the background. For
                // example, barHeight 100 and currentHealth 60 give a 40 px strip, and a full or
                // overfull bar gives 1 px because the clamp keeps the height positive.
                tmpheight = (int) (barHeight - currentHealth);
                tmpheight = tmpheight <= 0 ? 1 : tmpheight;
                Bitmap.drawBitmap(g,
                        Bitmap.extractStrip(backgroundSprite, 0, (int) currentHealth, (int) barWidth, tmpheight),
                        (int) position.x, (int) (position.y + (float) fillSprite.getHeight() * .166f));
                Bitmap.drawBitmap(g, frameSprite, (int) position.x, (int) position.y);
                Bitmap.drawBitmap(g, foregroundSprite, (int) position.x, (int) position.y);
            } catch (Exception e) {
                Logger.log("currentHealth : " + currentHealth);
                Logger.log("width : " + barWidth);
                Logger.log("tmpheight : " + tmpheight);
                e.printStackTrace();
            }

        }
    }

}
