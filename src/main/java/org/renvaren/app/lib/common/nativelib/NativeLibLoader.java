/*
 * Loads a native library once, tracked by a static flag, from libraryPath when it is set or by
 * name otherwise, then hands font bytes to its native init.
 */
package org.renvaren.app.lib.common.nativelib;

import app.lib.util.PathUtils;

public class NativeLibLoader {
    private static String libraryPath;
    private static boolean loaded = false;

    private static void ensureLoaded(){
        if (!loaded){
            if (PathUtils.isNotEmpty(libraryPath)) {
                System.load(libraryPath);
            } else {
                System.loadLibrary("fntmangr");
            }
            loaded = true;
        }
    }

    public static void initialize(byte[] fontData, int fontDataLength) {
        ensureLoaded();
        initMobile(fontData, fontDataLength);
    }
    /**
     * Calling this directly needs the library already loaded, which initialize ensures.
     */
    public static native void initMobile(byte[] fontData, int fontDataLength);

}
