// Stand-in for the Baidu location SDK's BDLocation (written from the app's callers): one location
// fix as LocationClient delivers it (bd09ll coordinates, address parts).
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final float speed;
    private final Address address;

    BDLocation(double latitude, double longitude, float radius, float direction, float speed, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.speed = speed;
        this.address = address;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    /** Accuracy in metres. */
    public float getRadius() { return radius; }

    public float getDirection() { return direction; }

    public float getSpeed() { return speed; }

    /** Address parts; null when the option asked for no address. */
    public Address getAddress() { return address; }

    public String getCountry() { return address == null ? null : address.country; }

    public String getProvince() { return address == null ? null : address.province; }

    public String getCity() { return address == null ? null : address.city; }

    public String getStreet() { return address == null ? null : address.street; }

    public String getAddrStr() { return address == null ? null : address.address; }
}
