/*
 * Single-method callback that is handed a SwipeMenuNoSlide to set up.
 */
package com.briritix.swipemenulistviewNoSlide;

/**
 * SwipeMenu creater interface.
 *
 */
public interface SwipeMenuCreatorNoSlide {
    void create(SwipeMenuNoSlide menu);
}
