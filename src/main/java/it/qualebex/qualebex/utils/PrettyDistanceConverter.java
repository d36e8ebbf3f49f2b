/*
 * Returns a short label for the great-circle distance between two coordinates, using the spherical
 * law of cosines with an Earth radius of 6366000 metres.
 */
package it.qualebex.qualebex.utils;

import static java.lang.Math.acos;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import com.google.android.gms.maps.model.LatLng;

public class PrettyDistanceConverter {

    public static String meterDistance(LatLng from, LatLng to) {
        // Dividing by about 57.2958, the number of degrees in a radian, converts degrees to
        // radians.
        double fromLatitude = from.latitude / 57.2957795F;
        double fromLongitude = from.longitude / 57.2957795F;
        double toLatitude = to.latitude / 57.2957795F;
        double toLongitude = to.longitude / 57.2957795F;
        double res = 6366000 * acos(cos(fromLatitude) * cos(fromLongitude) * cos(toLatitude) * cos(toLongitude) + cos(fromLatitude) * sin(fromLongitude) * cos(toLatitude) * sin(toLongitude) + sin(fromLatitude) * sin(toLatitude));

        // Values are truncated, not rounded: 1534.7 gives "1km" and 999.9 gives "999m".
        if (res >= 1000)
            return (((int) res) / 1000) + "km";
        else
            return ((int) res) + "m";
    }

}
