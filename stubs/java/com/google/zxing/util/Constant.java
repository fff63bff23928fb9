// Stand-in for the QR-scanner module's shared settings: only the flag the app sets.
package com.google.zxing.util;

public class Constant {

    /** Whether the scanner offers the album; set by the caller before it opens the scanner. */
    public static int showalbum = 8;
}
