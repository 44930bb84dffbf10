/*
 * Describes a unit's look: a title, the image URL for the reward unit, and a background color
 * split into r, g and b parts. BgColor is Serializable too, which passing a Theme as an extra
 * requires.
 */
package com.fendabex.drariria.core.model.offerwallv2.response;

import java.io.Serializable;

/**
 * A unit's look, passed to the screens as the THEME extra.
 */
public class Theme implements Serializable {
    String title;
    String rewardUnitImgUrl;
    BgColor bgColor;

    public String getTitle() {
        return title;
    }

    public String getRewardUnitImgUrl() {
        return rewardUnitImgUrl;
    }

    public BgColor getBgColor() {
        return bgColor;
    }

    public static class BgColor implements Serializable {
        /**
         * The three parts are plain ints; no range is checked here.
         */
        int r;
        int g;
        int b;

        public int getR() {
            return r;
        }

        public int getG() {
            return g;
        }

        public int getB() {
            return b;
        }
    }
}
