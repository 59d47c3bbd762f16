// Stand-in for the Baidu map SDK (native, not served here): a map that draws nothing, so the
// user's location is not kept.
package com.baidu.mapapi.map;

public class MyLocationData {

    public static class Builder {
        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
