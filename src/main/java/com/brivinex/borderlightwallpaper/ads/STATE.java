/*
 * Four ad loading states; NULL is an enum constant, not a null reference.
 */
package com.brivinex.borderlightwallpaper.ads;

public enum STATE {
    LOADING,
    FAILED,
    LOADED,
    NULL
}
