package app.game;

import com.taltavik.platform.Bitmap;

/**
 * Pairs one frame's Bitmap with its x and y draw offsets.
 */
final class FrameData {
    Bitmap image;                 // The specific Bitmap for this frame.
	int offsetX;
	int offsetY;
}
