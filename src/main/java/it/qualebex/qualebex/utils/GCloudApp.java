/*
 * Returns a server client id string by choosing between two string resources after scanning a
 * fixed list of package-style site names.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;

import it.qualebex.qualebex.R;

import java.util.ArrayList;

public class GCloudApp {

    public static String getServerClientId(final Context context) {
        // Site names are compared one by one below; the list order does not affect the result.
        ArrayList<String> pointSiteList = new ArrayList<String>();
        pointSiteList.add("it.qualebex.baritoday");
        pointSiteList.add("it.qualebex.bolognatoday");
        pointSiteList.add("it.qualebex.bresciatoday");
        pointSiteList.add("it.qualebex.cataniatoday");
        pointSiteList.add("it.qualebex.firenzetoday");
        pointSiteList.add("it.qualebex.foggiatoday");
        pointSiteList.add("it.qualebex.forlitoday");
        pointSiteList.add("it.qualebex.genovatoday");
        pointSiteList.add("it.qualebex.ilpiacenza");
        pointSiteList.add("it.qualebex.lecceprima");
        pointSiteList.add("it.qualebex.milanotoday");
        pointSiteList.add("it.qualebex.napolitoday");
        pointSiteList.add("it.qualebex.palermotoday");
        pointSiteList.add("it.qualebex.perugiatoday");
        pointSiteList.add("it.qualebex.romatoday");
        pointSiteList.add("it.qualebex.romatodaydev");
        pointSiteList.add("it.qualebex.torinotoday");
        pointSiteList.add("it.qualebex.trevisotoday");
        pointSiteList.add("it.qualebex.veneziatoday");

        // Resource 2 is the default and stays chosen unless the scan finds a match.
        int serverClientId = R.string.server_client_id_2;

        for(String site :pointSiteList) {
            // Switches to resource 1 only when the list holds this exact, case-sensitive string;
            // break stops at the first match.
            if(site.equals( "it.qualebex.udinetoday" )) {
                serverClientId = R.string.server_client_id_1;
                break;
            }
        }

        // The id is resolved through the context, so its text comes from the app's string
        // resources.
        return context.getString( serverClientId );
    }
}
