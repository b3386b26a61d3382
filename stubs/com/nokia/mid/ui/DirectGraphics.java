package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/** Stand-in for the Nokia UI API's DirectGraphics: an image drawn flipped or rotated. */
public interface DirectGraphics {
    int FLIP_HORIZONTAL = 8192;
    int ROTATE_90 = 90;
    int ROTATE_180 = 180;
    int ROTATE_270 = 270;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
