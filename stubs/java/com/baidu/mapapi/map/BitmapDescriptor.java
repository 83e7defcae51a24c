/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon, named by its asset file.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final String assetName;

    BitmapDescriptor(String assetName) {
        this.assetName = assetName;
    }
}
