package com.calroto.atlas.util.itemanimators;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * This ItemAnimator disables the default RecyclerView change (fade) animation.
 */
public class NoChangeAnimator extends DefaultItemAnimator {

    /**
     * Changed items are rebound in place instead of cross-faded.
     */
    public NoChangeAnimator() {
        setSupportsChangeAnimations(false);
    }

}
