// Stand-in for the Baidu map SDK (native, not served here): a map that draws nothing.
// Converts between map coordinates and view pixels with the Web Mercator projection, for the
// map's centre and zoom (256 pixels for the whole world at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final double scale;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(LatLng center, float zoom, int width, int height) {
        this.scale = 256 * Math.pow(2, zoom);
        this.centerX = x(center.longitude);
        this.centerY = y(center.latitude);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(x(latLng.longitude) - centerX + width / 2.0),
                (int) Math.round(y(latLng.latitude) - centerY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (point.x - width / 2.0 + centerX) / scale;
        double y = (point.y - height / 2.0 + centerY) / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }

    private double x(double lng) {
        return (lng + 180) / 360 * scale;
    }

    private double y(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
    }
}
