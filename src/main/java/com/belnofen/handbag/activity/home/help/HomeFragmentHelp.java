/*
 * Blends two colours channel by channel for a position, through a shared instance created on first
 * use.
 */
package com.belnofen.handbag.activity.home.help;

import android.graphics.Color;

public class HomeFragmentHelp {


    private static HomeFragmentHelp instance;

    public static HomeFragmentHelp getInstens() {
        if (instance == null) {
            instance = new HomeFragmentHelp();
        }
        return instance;
    }


    /**
     * Each of red, green and blue moves from start to end by weight (position + 1) / 100 in
     * integer math, so position 99 gives endColor. Alpha is dropped because Color.rgb makes the
     * colour opaque. Example: red from 0 to 200 at position 49 gives 0 + 200 * 50 / 100 = 100.
     */
    public int getColorChanges(int position, int startColor, int endColor) {
        int r = Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * (position + 1) / 100;
        int g = Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * (position + 1) / 100;
        int b = Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * (position + 1) / 100;

        return Color.rgb(r, g, b);
    }
}
