/*
 * Formats an Android Address as display text: street and house number, then postal code, then
 * locality, then a province in parentheses looked up through CityHelper. Both methods use the same
 * order and skip any null part. They differ only in the separator before the postal code, a line
 * break in getAddress and ", " in getSingleLineAddress. A null address gives an empty string.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;
import android.location.Address;

public class MapUtil {

    /**
     * Example: street "Via Roma", number "10", postal code "00100", locality "Roma" and province
     * "RM" give "Via Roma 10\n00100 Roma (RM)". With only the locality set, the result is "Roma
     * (RM)".
     */
    public static String getAddress(Context context, Address address) {
        String str = "";
        if (address != null) {
            String locality = address.getLocality();
            String thoroughfare = address.getThoroughfare();
            String subThoroughfare = address.getSubThoroughfare();
            String postalCode = address.getPostalCode();

            if (thoroughfare != null) {
                str = str + thoroughfare;

                // The house number is appended only when a street is present, so a lone number is
                // dropped.
                if (subThoroughfare != null)
                    str = str + " " + subThoroughfare;
            }

            if (postalCode != null) {
                // A separator is added only after earlier text, so the result never starts with
                // one.
                if (!str.isEmpty())
                    str = str + "\n";

                str = str + postalCode;
            }

            if (locality != null) {
                if (!str.isEmpty())
                    str = str + " ";

                str = str + locality;
                CityHelper cityHelper = CityHelper.newInstance(context);

                // Without a helper the province is omitted; getProvinceForCity must return
                // non-null because isEmpty is called on its result.
                if (cityHelper != null) {
                    String province = cityHelper.getProvinceForCity(locality);

                    if (!province.isEmpty()) {
                        if (!str.isEmpty())
                            str = str + " ";

                        str = new StringBuilder(str).append(String.format("(%s)", province)).toString();
                    }
                }
            }
        }

        return str;
    }

    public static String getSingleLineAddress(Context context, Address address) {
        String str = "";
        if (address != null) {
            String locality = address.getLocality();
            String thoroughfare = address.getThoroughfare();
            String subThoroughfare = address.getSubThoroughfare();
            String postalCode = address.getPostalCode();

            if (thoroughfare != null) {
                str = str + thoroughfare;

                if (subThoroughfare != null)
                    str = str + " " + subThoroughfare;
            }

            if (postalCode != null) {
                // Same rules as getAddress, but a comma keeps everything on one line, for example
                // "Via Roma 10, 00100 Roma (RM)".
                if (!str.isEmpty())
                    str = str + ", ";

                str = str + postalCode;
            }

            if (locality != null) {
                if (!str.isEmpty())
                    str = str + " ";

                str = str + locality;
                CityHelper cityHelper = CityHelper.newInstance(context);

                if (cityHelper != null) {
                    String province = cityHelper.getProvinceForCity(locality);

                    if (!province.isEmpty()) {
                        if (!str.isEmpty())
                            str = str + " ";

                        str = new StringBuilder(str).append(String.format("(%s)", province)).toString();
                    }
                }
            }
        }

        return str;
    }
}
