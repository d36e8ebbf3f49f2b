/*
 * Sends feed and subscription requests through the rest client, cast to APICtrl, and turns each
 * JSON reply into typed results for the caller. Most calls pass the session token from getToken()
 * and read a common envelope: a boolean "success", a "response" array and a "description" error
 * text. Simple calls hand parsing to separate wrapper listeners. The others parse inline and
 * report ParsedResponse errors as strings, falling back to localized messages read through
 * getView(). The context stored at construction is used only by the follow analytics call, and
 * zone searches start a second search request after the first reply.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedCtrl extends DislikeCtrl {
    /**
     * Taken from the view in the constructor. Its application context must be a MainAppLauncher,
     * or the analytics cast in onFollowSubscription fails with a ClassCastException.
     */
    public final Context context;

    /**
     * Adds a subscription and reports an empty string on success. A follow event is also tracked,
     * but only when type equals "user" ignoring case, and only after the listener has already been
     * called; for any other type the method just returns. A false or missing "success" flag sends
     * the description, empty if absent, as a VolleyError.
     */
    public void onFollowSubscription(String id, String type, String code, String subtype, CoreResponseListener<String> listener) {
        ((APICtrl) this.rest).addSubscription(getToken(), id, type, code, subtype, new CoreResponseListener() {
            public final void onSuccess(Object response) throws JSONException {
                JSONObject responseJsonObject = (JSONObject) response;
                if (responseJsonObject.optBoolean("success")) {
                    listener.onSuccess("");
                    if (type.equalsIgnoreCase("user")) {
                        ((MainAppLauncher) FeedCtrl.this.context.getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_SOCIAL, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_USER_FOLLOW, "");
                        return;
                    }
                    return;
                }
                listener.onError(new VolleyError(responseJsonObject.optString("description")));
            }

            public final void onError(VolleyError error) {
                listener.onError(error);
            }
        });
    }

    public void completeSubscriptionWizard(CoreResponseListener<Boolean> responseListener) {
        ((APICtrl) this.rest).completeSubscriptionWizard(getToken(), new SuccessListener(responseListener));
    }

    public void getSubscriptionNews(int page, String feedType, CoreResponseListener<List<FeedModel>> listener) {
        ((APICtrl) this.rest).getSubscriptionNews(page, feedType, getToken(), new FeedListListener(listener));
    }

    /**
     * Adding and removing an ignored user deliver different success strings from their wrappers,
     * "success" and "SUCCESS", so callers should not compare the exact text across the two.
     */
    public void removeIgnoreUserList(String userID, CoreResponseListener<String> listener) {
        ((APICtrl) this.rest).removeIgnoreUserList(getToken(), userID, new RemoveIgnoreUserListListener(listener));
    }

    public void addIgnoreUserList(String userID, CoreResponseListener<String> listener) {
        ((APICtrl) this.rest).addIgnoreUserList(getToken(), userID, new AddIgnoreUserListListener(listener));
    }

    /**
     * The wrapper builds User objects from the reply's "response" array, keeping server order.
     */
    public void getIgnoreUserList(CoreResponseListener<List<User>> listener) {
        ((APICtrl) this.rest).getIgnoreUserList(getToken(), new IgnoreUserListListener(listener));
    }

    /**
     * RemoveSubscriptionListener reports an empty string on success. A failed reply becomes a
     * VolleyError carrying the server description.
     */
    public void onRemoveSubscription(String idSubscription, String objectType, String objectCode, String tagType, CoreResponseListener<String> listener) {
        ((APICtrl) this.rest).removeSubscription(getToken(), idSubscription, objectType, objectCode, tagType, new RemoveSubscriptionListener(listener));
    }

    public void onTrackSubscription(String idSubscription, String objectType, CoreResponseListener<String> listener) {
        ((APICtrl) this.rest).trackSubscription(getToken(), idSubscription, objectType, new DescriptionListener(listener));
    }

    /**
     * The reaction lookup is keyed by the model's content id, while getProfileItemsReaction uses
     * the model's own id instead.
     */
    public void getItemsReaction(FeedModel dataModel, CoreResponseListener<FeedModel> listener) {
        ((APICtrl) this.rest).getReaction(getToken(), dataModel.getContentId().getId(), new ReactionFeedListener(dataModel, listener));
    }

    /**
     * The reaction request is sent only from the onSuccess of the asynchronous getToken callback,
     * so it always waits for that callback. It is keyed by dataModel.getId().
     */
    public void getProfileItemsReaction(final FeedModel dataModel, final CoreResponseListener<FeedModel> listener) {
        getToken(new ReactionUpdater(dataModel, listener) {
            public void onError(String error) {
            }

            public void onSuccess(String response) {
                ((APICtrl) FeedCtrl.this.rest).getReaction(FeedCtrl.this.getToken(), dataModel.getId(), new ReactionResponseListener(this));
            }
        });
    }

    /**
     * Fetches a user's subscriptions and filters them locally by type, because type is not sent to
     * the server. Entries without a "type" object are always dropped. An entry is kept when its
     * type name equals type ignoring case, or when type is the ZONE feed type and the name is the
     * AREA feed type. For example, asking for ZONE returns both zone and area entries, while any
     * other type returns only exact, non-empty matches.
     */
    public void getUserSubscriptionList(String UID, String type, final CoreController.ParsedResponse<List<FeedModel>> listener) {
        ((APICtrl) this.rest).getUserSubscriptionList(getToken(), UID, new CoreResponseListener() {
            public final void onSuccess(Object response) throws JSONException {
                JSONObject obj = (JSONObject) response;
                if (obj.optBoolean("success")) {
                    List<FeedModel> feedModelList = new ArrayList<>();
                    // If the reply reports success but lacks a "response" array, getJSONArray
                    // throws JSONException and onSuccess exits before the listener is called.
                    JSONArray jsonArray = obj.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject typeObject = jsonArray.getJSONObject(i).optJSONObject("type");
                        if (typeObject != null) {
                            String tmpType = typeObject.optString("name", "");
                            // An entry is skipped only when both clauses hold. The first rejects
                            // empty or different names. The second lets an AREA name through when
                            // type is ZONE.
                            if ((tmpType.isEmpty() || !tmpType.equalsIgnoreCase(type)) && (!type.equalsIgnoreCase(FeedModel.getFeedType(FeedModel.FeedType.ZONE)) || !tmpType.equalsIgnoreCase(FeedModel.getFeedType(FeedModel.FeedType.AREA)))) {
                                continue;
                            } else {
                                feedModelList.add(new FeedModel(jsonArray.getJSONObject(i)));
                            }
                        }
                    }
                    listener.onSuccess(feedModelList);
                    return;
                }
                // Failures carry the description, or an empty string when it is absent.
                listener.onError(obj.optString("description", ""));
            }

            // A Volley error with no message is replaced by the localized server_error text, so
            // the listener receives a non-null string.
            public final void onError(VolleyError error) {
                if (error.getMessage() != null) {
                    listener.onError(error.getMessage());
                } else {
                    listener.onError(FeedCtrl.this.getView().getContext().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Uses the same request shape and local type filter as getUserSubscriptionList, but against
     * the wizard endpoint. Changing only one of the two filters makes the normal and wizard lists
     * disagree.
     */
    public void getUserWizardSubscriptionList(String UID, String type, final CoreController.ParsedResponse<List<FeedModel>> listener) {
        ((APICtrl) this.rest).getUserWizardSubscriptionList(getToken(), UID, new CoreResponseListener() {
            public final void onSuccess(Object response) throws JSONException {
                JSONObject obj = (JSONObject) response;
                if (obj.optBoolean("success")) {
                    List<FeedModel> feedModelList = new ArrayList<>();
                    JSONArray jsonArray = obj.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject typeObject = jsonArray.getJSONObject(i).optJSONObject("type");
                        if (typeObject != null) {
                            String tmpType = typeObject.optString("name", "");
                            // Same skip rule as in getUserSubscriptionList.
                            if ((tmpType.isEmpty() || !tmpType.equalsIgnoreCase(type)) && (!type.equalsIgnoreCase(FeedModel.getFeedType(FeedModel.FeedType.ZONE)) || !tmpType.equalsIgnoreCase(FeedModel.getFeedType(FeedModel.FeedType.AREA)))) {
                                continue;
                            } else {
                                feedModelList.add(new FeedModel(jsonArray.getJSONObject(i)));
                            }
                        }
                    }
                    listener.onSuccess(feedModelList);
                    return;
                }
                listener.onError(obj.optString("description", ""));
            }

            public final void onError(VolleyError error) {
                if (error.getMessage() != null) {
                    listener.onError(error.getMessage());
                } else {
                    listener.onError(FeedCtrl.this.getView().getContext().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Searches subscriptions and delivers every returned item as a FeedModel, with no local
     * filtering. APICtrl.searchSubscription receives feedType before type, the reverse of this
     * method's parameter order.
     */
    public void subscriptionSearch(String query, String type, String feedType, final CoreController.ParsedResponse<List<FeedModel>> listener) {
        ((APICtrl) this.rest).searchSubscription(getToken(), query, feedType, type, new FeedsRequestListener(listener) {
            public final void onSuccess(Object response) throws JSONException {
                JSONObject obj = (JSONObject) response;
                if (obj.optBoolean("success")) {
                    ArrayList<FeedModel> feedModelList = new ArrayList<>();
                    JSONArray jsonArray = obj.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every item is kept, including ones the user already follows, unlike the
                        // suggestion calls.
                        feedModelList.add(new FeedModel(jsonArray.getJSONObject(i)));
                    }
                    // Zone results start a second search
                    if (feedType.equalsIgnoreCase(FeedModel.getFeedType(FeedModel.FeedType.ZONE))) {
                        ((APICtrl) FeedCtrl.this.rest).searchSubscription(FeedCtrl.this.getToken(), query, feedType, type, new FeedListResponseListener(this, feedModelList, obj));
                    }
                    // The listener gets the list at once, without waiting for the zone follow-up
                    // request. That request's FeedListResponseListener receives this same list
                    // instance along with the original reply.
                    listener.onSuccess(feedModelList);
                    return;
                }
                listener.onError(obj.optString("description", ""));
            }

            public final void onError(VolleyError error) {
                // The message is passed on as it is, so it can be null here. No fallback text is
                // substituted, unlike the list fetches above.
                listener.onError(error.getMessage());
            }
        });
    }

    /**
     * DiscussionSearchListener reduces the results to title strings. The arguments reach APICtrl
     * in the same feedType-before-type order as in subscriptionSearch.
     */
    public void subscriptionDiscussionSearch(String query, String type, String feedType, CoreResponseListener<ArrayList<String>> responseListener) {
        ((APICtrl) this.rest).searchSubscription(getToken(), query, feedType, type, new DiscussionSearchListener(responseListener));
    }

    /**
     * Wizard variant of subscriptionSearch. The first request goes to searchWizardSubscription,
     * but the zone follow-up is sent through the regular searchSubscription with
     * FeedListResponseListener2.
     */
    public void subscriptionWizardSearch(String query, String type, String feedType, final CoreController.ParsedResponse<List<FeedModel>> listener) {
        ((APICtrl) this.rest).searchWizardSubscription(getToken(), query, feedType, type, new FeedErrorCallback(listener) {
            public final void onSuccess(Object response) throws JSONException {
                JSONObject obj = (JSONObject) response;
                if (obj.optBoolean("success")) {
                    ArrayList<FeedModel> feedModelList = new ArrayList<>();
                    JSONArray jsonArray = obj.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        feedModelList.add(new FeedModel(jsonArray.getJSONObject(i)));
                    }
                    // Zone results start a second search
                    if (feedType.equalsIgnoreCase(FeedModel.getFeedType(FeedModel.FeedType.ZONE))) {
                        ((APICtrl) FeedCtrl.this.rest).searchSubscription(FeedCtrl.this.getToken(), query, feedType, type, new FeedListResponseListener2(this, feedModelList, obj));
                    }
                    // As in subscriptionSearch, the listener is called before the follow-up zone
                    // request returns.
                    listener.onSuccess(feedModelList);
                    return;
                }
                listener.onError(obj.optString("description"));
            }

            public final void onError(VolleyError error) {
                listener.onError(error.getMessage());
            }
        });
    }

    public void getSubscriptionOptions(CoreResponseListener<List<SubscriptionOption>> responseListener) {
        ((APICtrl) this.rest).getSubscriptionOptions(getToken(), new SubscriptionOptionsListener(responseListener));
    }

    /**
     * Suggests subscriptions for a type and code, dropping items the user already follows. A
     * missing "subscribed" flag counts as false, so such items are kept. For example, a reply of
     * three items, one marked subscribed true, yields two models.
     */
    public void getSubscriptionSuggested(String type, String code, final CoreController.ParsedResponse<List<FeedModel>> listener) {
        ((APICtrl) this.rest).getSubscriptionSuggested(getToken(), type, code, new CoreResponseListener() {
            public final void onError(VolleyError dataError) {
                if (dataError.getMessage() == null) {
                    // An error with no message falls back to the localized error_loading text, not
                    // to server_error as in the list fetches.
                    listener.onError(FeedCtrl.this.getView().getContext().getString(R.string.error_loading));
                } else {
                    listener.onError(dataError.getMessage());
                }
            }

            public final void onSuccess(Object o) throws JSONException {
                JSONObject responseObject = (JSONObject) o;
                if (responseObject.optBoolean("success")) {
                    List<FeedModel> modelList = new ArrayList<>();
                    JSONArray jsonArray = responseObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (!jsonArray.getJSONObject(i).optBoolean("subscribed")) {
                            modelList.add(new FeedModel(jsonArray.getJSONObject(i)));
                        }
                    }
                    listener.onSuccess(modelList);
                    return;
                }
                listener.onError(responseObject.optString("description"));
            }
        });
    }

    public void getSubscriptionWelcome(CoreResponseListener<Boolean> responseListener) {
        ((APICtrl) this.rest).getSubscriptionWelcome(getToken(), new FollowsPreferenceListener(responseListener));
    }

    public void getSubscriptionWizard(CoreResponseListener<List<FeedModel>> responseListener) {
        ((APICtrl) this.rest).getSubscriptionWizard(getToken(), new FeedListByCodeListener(responseListener));
    }

    /**
     * Wizard counterpart of getSubscriptionSuggested, with the same already-subscribed filter and
     * error_loading fallback.
     */
    public void getWizardSubscriptionSuggested(String type, String code, final CoreController.ParsedResponse<List<FeedModel>> listener) {
        ((APICtrl) this.rest).getWizardSubscriptionSuggested(getToken(), type, code, new CoreResponseListener() {
            public final void onError(VolleyError dataError) {
                if (dataError.getMessage() == null) {
                    listener.onError(FeedCtrl.this.getView().getContext().getString(R.string.error_loading));
                } else {
                    listener.onError(dataError.getMessage());
                }
            }

            public final void onSuccess(Object o) throws JSONException {
                JSONObject responseObject = (JSONObject) o;
                if (responseObject.optBoolean("success")) {
                    List<FeedModel> modelList = new ArrayList<>();
                    JSONArray jsonArray = responseObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (!jsonArray.getJSONObject(i).optBoolean("subscribed")) {
                            modelList.add(new FeedModel(jsonArray.getJSONObject(i)));
                        }
                    }
                    listener.onSuccess(modelList);
                    return;
                }
                listener.onError(responseObject.optString("description", ""));
            }
        });
    }

    /**
     * Requests suggested discussion tags by calling the suggestion endpoint with an empty type and
     * the TAG feed type as code, then keeps only each item's title. Unlike the other suggestion
     * calls, it does not drop items the user already follows.
     */
    public void getDiscussionSuggested(final CoreController.ParsedResponse<ArrayList<String>> listener) {
        ((APICtrl) this.rest).getSubscriptionSuggested(getToken(), "", FeedModel.getFeedType(FeedModel.FeedType.TAG), new CoreResponseListener() {
            public final void onError(VolleyError dataError) {
                if (dataError.getMessage() == null) {
                    listener.onError(FeedCtrl.this.getView().getContext().getString(R.string.error_loading));
                } else {
                    listener.onError(dataError.getMessage());
                }
            }

            public final void onSuccess(Object o) throws JSONException {
                JSONObject responseObject = (JSONObject) o;
                if (responseObject.optBoolean("success")) {
                    ArrayList<String> list = new ArrayList<>();
                    JSONArray jsonArray = responseObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(new FeedModel(jsonArray.getJSONObject(i)).getTitle());
                    }
                    listener.onSuccess(list);
                    return;
                }
                listener.onError(responseObject.optString("description"));
            }
        });
    }

    /**
     * Reports a content item, with the request URL built by APICtrl.url from an empty path. The
     * success flag is not checked: the listener gets the reply's description, or "OK" when it has
     * none.
     */
    public void reportContent(String id, String reason, String message, final CoreController.ParsedResponse<String> listener) {
        ((APICtrl) this.rest).reportContent(APICtrl.url(""), getToken(), id, reason, new CoreDefaultErrorResponseListener(listener) {
            public final void onSuccess(Object apiResponse) {
                listener.onSuccess(((JSONObject) apiResponse).optString("description", "OK"));
            }

            public final void onError(VolleyError error) {
                // The inherited default error handling runs first. Then the caller's listener
                // receives the message, or the error_loading fallback when there is none.
                super.onError(error);
                if (error.getMessage() == null) {
                    listener.onError(FeedCtrl.this.getView().getContext().getString(R.string.error_loading));
                } else {
                    listener.onError(error.getMessage());
                }
            }
        });
    }

    /**
     * Deletes an item and, when "success" is true, hands the listener the whole reply object
     * rather than a parsed value.
     */
    public void deleteUserItem(String itemId, final CoreController.ParsedResponse<JSONObject> listener) {
        ((APICtrl) this.rest).deleteUserItem(getToken(), itemId, new CoreDefaultErrorResponseListener(listener) {
            public final void onSuccess(Object apiResponse) {
                JSONObject response = (JSONObject) apiResponse;
                if (response.optBoolean("success")) {
                    listener.onSuccess(response);
                } else {
                    listener.onError(response.optString("description", ""));
                }
            }

            // This override does not call super.onError, so the inherited default handling that
            // reportContent runs is skipped here.
            public final void onError(VolleyError error) {
                if (error.getMessage() == null) {
                    listener.onError(FeedCtrl.this.getView().getContext().getString(R.string.error_loading));
                } else {
                    listener.onError(error.getMessage());
                }
            }
        });
    }

    /**
     * Sends a message to a user. On success the listener receives null, so callers must not read
     * the result value.
     */
    public void sendUserMessage(String userId, String message, String title, final CoreController.ParsedResponse<JSONObject> listener) {
        ((APICtrl) this.rest).sendUserMessage(getToken(), userId, message, title, new CoreResponseListener() {
            public final void onError(VolleyError dataError) {
                if (dataError.getMessage() == null) {
                    listener.onError(FeedCtrl.this.getView().getContext().getString(R.string.error_loading));
                } else {
                    listener.onError(dataError.getMessage());
                }
            }

            public final void onSuccess(Object o) {
                JSONObject responseObject = (JSONObject) o;
                if (responseObject.optBoolean("success")) {
                    listener.onSuccess(null);
                } else {
                    listener.onError(responseObject.optString("description", ""));
                }
            }
        });
    }

    /**
     * Loads a user's activity without a token. The reply has no success envelope: items are read
     * from the "objects" array, and getJSONArray throws JSONException when that array is absent,
     * so onSuccess exits before the listener is called.
     */
    public void getUserActivity(String UID, final CoreController.ParsedResponse<List<FeedModel>> listener) {
        ((APICtrl) this.rest).getUserActivity(UID, new CoreDefaultErrorResponseListener(listener) {
            public final void onSuccess(Object apiResponse) throws JSONException {
                JSONObject response = (JSONObject) apiResponse;
                ArrayList<FeedModel> modelList = new ArrayList<>();
                JSONArray jsonArray = response.getJSONArray("objects");
                for (int i = 0; i < jsonArray.length(); i++) {
                    modelList.add(new FeedModel(jsonArray.getJSONObject(i)));
                }
                listener.onSuccess(modelList);
            }

            public final void onError(VolleyError error) {
                if (error.getMessage() != null) {
                    listener.onError(error.getMessage());
                } else {
                    listener.onError(FeedCtrl.this.getView().getContext().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Lists the feed items for an object identified by type, title and code, in server order and
     * with no filtering.
     */
    public void getListForObject(String type, String typeTitle, String typeCode, final CoreController.ParsedResponse<List<FeedModel>> listener) {
        ((APICtrl) this.rest).getListForObject(getToken(), type, typeTitle, typeCode, new CoreResponseListener() {
            public final void onSuccess(Object o) throws JSONException {
                JSONObject responseObject = (JSONObject) o;
                if (responseObject.optBoolean("success")) {
                    List<FeedModel> modelList = new ArrayList<>();
                    JSONArray jsonArray = responseObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        modelList.add(new FeedModel(jsonArray.getJSONObject(i)));
                    }
                    listener.onSuccess(modelList);
                    return;
                }
                listener.onError(responseObject.optString("description", ""));
            }

            public final void onError(VolleyError dataError) {
                if (dataError.getMessage() != null) {
                    listener.onError(dataError.getMessage());
                } else {
                    listener.onError(FeedCtrl.this.getView().getContext().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * The view is handed to DislikeCtrl first, and then its context is kept for analytics.
     */
    public FeedCtrl(VolleyUi view) {
        super(view);
        this.context = view.getContext();
    }

    /**
     * Risposta della ricerca delle sottoscrizioni: {@link FeedListResponseListener} segnala gli errori a {@code callback}.
     */
    public abstract static class FeedsRequestListener extends CoreResponseListener {
        /**
         * Available to subclasses. The anonymous subclass in subscriptionSearch reports through
         * the captured listener, which is this same object.
         */
        public final CoreController.ParsedResponse<List<FeedModel>> callback;

        public FeedsRequestListener(CoreController.ParsedResponse<List<FeedModel>> callback) {
            this.callback = callback;
        }
    }
}
