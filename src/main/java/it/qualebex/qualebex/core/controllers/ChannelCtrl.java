/*
 * Loads channel, dossier and featured lists from the REST layer and builds Channel objects from
 * each response's "objects" array. Each Channel gets a base URL taken from a parent channel or a
 * built-in default. Featured entries are built with the flag set to true and all others with
 * false. Paged channel items go through ChannelItemsResponseListener. getItemsWithAds first gets a
 * token, then runs the item and ad requests through MultipleCoreRequests and lets
 * ItemsRequestsListener combine their results.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import listeners.ChannelItemsResponseListener;
import listeners.ItemsRequestsListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelCtrl extends UICtrl {

    /**
     * First page number, used when no page is given.
     */
    public static final Integer PAGE_START = 1;
    /**
     * Built from the same view; getItemsWithAds uses it for the ad half of the combined request.
     */
    public final AdCtrl adCtrl;

    public ChannelCtrl(VolleyUi view) {
        super(view);
        adCtrl = new AdCtrl(view);
    }

    public void getChannels(
            @Nullable final Channel channel,
            final CoreController.ParsedResponse<List<Channel>> response
    ) {
        // A null channel sends a null sub-channel URL, and the parsed channels fall back to the
        // default base URL.
        String subChannelsUrl = channel != null ? channel.getSubChannelsUrl() : null;
        rest.getChannels(subChannelsUrl, new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object result) throws JSONException {

                // A missing "objects" key or a non-object result throws out of onSuccess, which
                // declares JSONException, so the caller's callback is not reached from here.
                JSONArray jsonArray = ((JSONObject) result).getJSONArray("objects");

                ArrayList<Channel> channels = new ArrayList<>();

                // Children inherit the parent's base URL, so nested lists resolve against the same
                // API root.
                String baseUrl = channel == null ? "https://www.localnews.example/~shared/do/api/mobile-app/" : channel.getBaseUrl();

                for (int i = 0; i < jsonArray.length(); i++) {
                    channels.add(new Channel(baseUrl, jsonArray.getJSONObject(i),false));
                }
                response.onSuccess(channels);
            }
        });
    }

    /**
     * Same as passing a null channel to the overload above.
     */
    public void getChannels(final CoreController.ParsedResponse<List<Channel>> response) {
        rest.getChannels(
                null,
                new CoreDefaultErrorResponseListener(response) {
                    @Override
                    public void onSuccess(Object result) throws JSONException {
                        JSONArray jsonArray = ((JSONObject) result).getJSONArray("objects");
                        ArrayList<Channel> channels = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            channels.add(new Channel("https://www.localnews.example/~shared/do/api/mobile-app/", jsonArray.getJSONObject(i),false));
                        }
                        response.onSuccess(channels);
                    }
                });
    }

    /**
     * The channel only selects the base URL; the request itself is the same as the one-argument
     * overload's.
     */
    public void getDossierList(final Channel channel, final CoreController.ParsedResponse<List<Channel>> response) {
        rest.getDossierList(new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONArray jsonArray = ((JSONObject) result).getJSONArray("objects");
                ArrayList<Channel> channels = new ArrayList<>();
                String baseUrl = channel == null ? "https://www.localnews.example/~shared/do/api/mobile-app/" : channel.getBaseUrl();
                for (int i = 0; i < jsonArray.length(); i++) {
                    channels.add(new Channel(baseUrl, jsonArray.getJSONObject(i),false));
                }
                response.onSuccess(channels);
            }
        });
    }

    public void getDossierList(final CoreController.ParsedResponse<List<Channel>> response) {
        rest.getDossierList(new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONArray jsonArray = ((JSONObject) result).getJSONArray("objects");
                ArrayList<Channel> channels = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    channels.add(new Channel("https://www.localnews.example/~shared/do/api/mobile-app/", jsonArray.getJSONObject(i),false));
                }
                response.onSuccess(channels);
            }
        });
    }

    public void getFeaturedList(final Channel channel, final CoreController.ParsedResponse<List<Channel>> response) {
        rest.getFeaturedList(new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONArray jsonArray = ((JSONObject) result).getJSONArray("objects");
                ArrayList<Channel> channels = new ArrayList<>();
                String baseUrl = channel == null ? "https://www.localnews.example/~shared/do/api/mobile-app/" : channel.getBaseUrl();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The true flag is the only difference from the dossier list parsing.
                    channels.add(new Channel(baseUrl, jsonArray.getJSONObject(i),true));
                }
                response.onSuccess(channels);
            }
        });
    }

    public void getFeaturedList(final CoreController.ParsedResponse<List<Channel>> response) {
        rest.getFeaturedList(new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONArray jsonArray = ((JSONObject) result).getJSONArray("objects");
                ArrayList<Channel> channels = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    channels.add(new Channel("https://www.localnews.example/~shared/do/api/mobile-app/", jsonArray.getJSONObject(i),true));
                }
                response.onSuccess(channels);
            }
        });
    }

    public void getItemsByPage(Channel channel, CoreController.ParsedResponse<List<Block>> response){
        getItemsByPage(channel, PAGE_START, response);
    }

    public void getItemsByPage(
            Channel channel,
            Integer page,
            CoreController.ParsedResponse<List<Block>> response
    ) {

        // The channel's content URL is turned into the request URL; a null channel throws here.
        String url = channel.getContentUrl().parse();

        // The same response object is given to the listener twice.
        rest.getChannelItems(url, getToken(), page, new ChannelItemsResponseListener(response, channel, response));
    }

    public void getItemsWithAds(final Channel channel, final int page, final CoreController.ParsedResponse<List<Block>> callback) {
        // The token is fetched first; if that fails, only the callback's onError runs and neither
        // request starts.
        getToken(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String result) {
                // the methods of both controllers are looked up by name
                MultipleCoreRequests.CtrlRequest getItems = new MultipleCoreRequests.CtrlRequest<>(ChannelCtrl.this, "getItemsByPage", channel, page);
                // Because of that lookup, renaming getItemsByPage or getChannel or changing their
                // parameters breaks this call at run time, not at compile time.
                MultipleCoreRequests.CtrlRequest getAds = new MultipleCoreRequests.CtrlRequest<>(adCtrl, "getChannel", page);
                MultipleCoreRequests req = new MultipleCoreRequests(getItems,getAds);
                req.start(new ItemsRequestsListener(this, getItems, callback, getAds));
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }
}
