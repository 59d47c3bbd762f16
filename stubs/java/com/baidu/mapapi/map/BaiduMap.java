// Stand-in for the Baidu map SDK (native, not served here): a map that draws nothing.
// It keeps the overlays and the centre and zoom; there is nothing to show a location, a marker
// that could be tapped or an info window on.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final View view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private LatLng center = new LatLng(0, 0);
    private float zoom = 12;

    BaiduMap(View view) {
        this.view = view;
    }

    public void clear() {
        overlays.clear();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public Projection getProjection() {
        return new Projection(center, zoom, view.getWidth(), view.getHeight());
    }

    public void showInfoWindow(InfoWindow window) {
    }
}
