// Stand-in for the Baidu map SDK (native, not served here): a map that draws nothing.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public InfoWindow(View view, LatLng position, int yOffset) {
    }
}
