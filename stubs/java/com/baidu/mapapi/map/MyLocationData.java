// Stand-in for the Baidu map SDK's MyLocationData (written from the app's callers): the device
// position the map draws as its my-location dot.
package com.baidu.mapapi.map;

public class MyLocationData {
    public final double latitude;
    public final double longitude;

    MyLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static class Builder {
        private double latitude;
        private double longitude;

        public Builder latitude(double latitude) { this.latitude = latitude; return this; }

        public Builder longitude(double longitude) { this.longitude = longitude; return this; }

        // The dot is drawn at latitude/longitude only: accuracy, direction and speed have no effect.
        public Builder accuracy(float accuracy) { return this; }

        public Builder direction(float direction) { return this; }

        public Builder speed(float speed) { return this; }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude);
        }
    }
}
