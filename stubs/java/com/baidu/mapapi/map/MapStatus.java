// Stand-in for the Baidu map SDK (native, not served here): a map that draws nothing.
package com.baidu.mapapi.map;

public class MapStatus {

    final float zoom;

    MapStatus(float zoom) {
        this.zoom = zoom;
    }

    public static class Builder {
        private float zoom = 12;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom);
        }
    }
}
