package game2;

import game2.com.taltavik.platform.GameImage;

final class Glyph {
    GameImage image;
    int advance;
    int yOffset;
}
