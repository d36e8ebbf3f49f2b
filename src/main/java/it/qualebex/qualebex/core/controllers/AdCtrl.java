/*
 * Fetches ad descriptors from the REST layer and splices them into content lists. fetchAds sends
 * the page parameters with the session token, the stored ad cookies and the session's DMP value.
 * On success it saves the response cookies and parses the body into AdResponse objects, while
 * getHome, getChannel and getItem only preset its page-type arguments. The static merge methods
 * then insert these ads into home blocks, block lists, scroll items or page lists. Each insert
 * position is the ad's index, raised to at least 1, plus the ad's position in the list.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.rest.AdCookiesManager;
import it.qualebex.qualebex.ui.content.pages.PageFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdCtrl extends UICtrl {

    public final Context context;
    /**
     * Holds the ad cookies between requests made by this controller instance; fetchAds reads them
     * before each call and stores the new ones on success.
     */
    public final AdCookiesManager cookiesManager;

    public AdCtrl(VolleyUi view) {
        super(view);
        this.cookiesManager = new AdCookiesManager(view.getContext());
        this.context = view.getContext();
    }

    public final void fetchAds(@Nullable String id,
                          @Nullable String pageType,
                          @Nullable String oovType,
                          @Nullable String catalogNumber,
                          @Nullable String defaultCatalogNumber,
                          final CoreController.ParsedResponse<List<AdResponse>> response) {
        final QualeBexSession instance = QualeBexSession.getInstance(context);
        rest.getAdDetails(id,
                pageType,
                oovType,
                catalogNumber,
                defaultCatalogNumber,
                getToken(),
                cookiesManager.getCookies(),
                new CoreDefaultErrorResponseListener(response) {
                    @Override
                    public void onSuccess(Object result) {

                        // Cookies are saved before parsing, so they are kept even when the body
                        // then fails to parse.
                        cookiesManager.saveCookies(getResultHeaders());

                        try {
                            JSONArray jsonArray = new JSONArray((String) result);

                            ArrayList<AdResponse> ads = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The per-element try keeps one malformed ad from discarding the
                                // rest; only a body that is not a JSON array reaches the outer
                                // catch and onError.
                                try {
                                    ads.add(new AdResponse(jsonArray.getJSONObject(i)));
                                } catch (JSONException e) {
                                    android.util.Log.d("AD_CTRL", "skipping malformed ad ...");
                                }
                            }

                            // May deliver an empty list when the array is empty or every entry was
                            // malformed.
                            response.onSuccess(ads);
                        } catch (JSONException e) {
                            Log.e("AdCtrl", e.getLocalizedMessage());
                            response.onError(e.getLocalizedMessage());
                        }
                    }
                }, instance.getDmp(context));
    }

    public void getHome(final CoreController.ParsedResponse<List<AdResponse>> response) {
        this.fetchAds(null, "home-page", null, null, null, response);
    }

    public void getChannel(Integer catalogNumber, final CoreController.ParsedResponse<List<AdResponse>> response) {
        // The number goes in as defaultCatalogNumber, not catalogNumber; a null Integer would
        // throw when unboxed here.
        this.fetchAds(null, "channel", null, null, Integer.toString(catalogNumber), response);
    }

    public void getItem(String id, String catalogNumber, final CoreController.ParsedResponse<List<AdResponse>> response) {
        this.fetchAds(id, "item", "item", catalogNumber, null, response);
    }

    public static Home mergeBlocks(Home home, List<AdResponse> advBlocks) {
        for (int i = 0; i < advBlocks.size(); i++) {
            AdResponse advResponse = advBlocks.get(i);
            // The home merge leaves out AdMob and Outbrain ads, but i still advances for them.
            if (advResponse.isAdmob() || advResponse.isOutbrain()) {
                continue;
            }
            // Example: first ad with index 0 gives max(0,1)+0 = 1, and a second ad with index 3
            // gives 3+1 = 4; position 0 is never used, and anything past the end is clamped so it
            // is appended.
            int newBlockIndex = Math.max(advResponse.getIndex(), 1) + i;
            newBlockIndex = Math.min(newBlockIndex, home.blocks.size());
            home.blocks.add(newBlockIndex, new Block(advResponse));
        }
        return home;
    }

    /**
     * Mutates and returns the same list; unlike the home variant, AdMob ads are inserted here and
     * only Outbrain ads are skipped.
     */
    public static List<Block> mergeBlocks(List<Block> itemsBlocks, List<AdResponse> advBlocks) {
        for (int i = 0; i < advBlocks.size(); i++) {
            AdResponse advResponse = advBlocks.get(i);
            if (advResponse.isOutbrain()) {
                continue;
            }
            int newBlockIndex = Math.max(advResponse.getIndex(), 1) + i;
            newBlockIndex = Math.min(newBlockIndex, itemsBlocks.size());
            itemsBlocks.add(newBlockIndex, new Block(advResponse));
        }
        return itemsBlocks;
    }

    /**
     * Stops at the first Outbrain or AdMob ad, or the first ad whose card would land past the
     * body. Example: body start 2, ad index 3, i=0 gives 2+3+1 = 6, inserted only if 6 is at most
     * the body end.
     */
    public static ScrollPresenter.ScrollItems mergeDetails(ScrollPresenter.ScrollItems scrollItems, List<AdResponse> advBlocks) {
        for (int i = 0; i < advBlocks.size(); i++) {
            AdResponse advResponse = advBlocks.get(i);
            int newBlockIndex = Math.max(advResponse.getIndex(), 1) + i;
            int newAdCard = scrollItems.getBodyStartsIndex() + newBlockIndex + 1;
            if (advResponse.isOutbrain()) {
                break;
            }
            if (advResponse.isAdmob()) {
                break;
            }
            if (newAdCard <= scrollItems.getBodyEndsIndex()) {
                scrollItems.addAd(newAdCard, advResponse);
            } else {
                break;
            }
        }
        return scrollItems;
    }

    public static List<Object> mergeDetails(List<PageFragment.Page> items, List<AdResponse> advBlocks) {
        // Copies into a new Object list so pages and AdResponse entries can mix while the caller's
        // list stays unchanged.
        List<Object> contents = new ArrayList<>(items);
        for (int i = 0; i < advBlocks.size(); i++) {
            AdResponse advResponse = advBlocks.get(i);
            int newBlockIndex = Math.max(advResponse.getIndex(), 1) + i;
            // An index equal to the size appends; the first larger index ends the loop, so later
            // ads are dropped.
            if (newBlockIndex <= contents.size()) {
                contents.add(newBlockIndex, advResponse);
            } else {
                break;
            }
        }
        return contents;
    }

    /**
     * Returns the first AdMob ad, or null when there is none or the list is empty.
     */
    public static AdResponse getAdmobItem(List<AdResponse> advBlocks) {
        for(AdResponse response : advBlocks) {
            if (response.isAdmob()) return response;
        }
        return null;
    }
}
