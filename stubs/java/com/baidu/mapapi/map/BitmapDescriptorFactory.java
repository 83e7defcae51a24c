/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: names a marker icon by its asset file.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromAssetWithDpi(String assetName) {
        return new BitmapDescriptor(assetName);
    }
}
