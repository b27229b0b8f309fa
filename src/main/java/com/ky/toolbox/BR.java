/*
 * Holds binding-property ids; only _all, value 0, is defined here.
 */
package com.ky.toolbox;

public class BR {
    public static final int _all = 0;
}
