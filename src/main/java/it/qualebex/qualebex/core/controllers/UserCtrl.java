/*
 * Groups the user account requests: password change, profile and session data, avatars, badges,
 * articles, comments and nearby users. Each method takes a token from UICtrl.getToken, calls the
 * matching APICtrl request and turns the JSON reply into model objects for a ParsedResponse
 * callback. Errors usually become the server's "description" text or the Volley message. When that
 * message is null, the error_loading or unknown_error string is used instead. Comment lists for
 * logged-in users go on to CommentsCtrl for reactions before they reach the caller.
 */
package it.qualebex.qualebex.core.controllers;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.qualebex.dataModels.Badge;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCtrl extends UICtrl {

    /**
     * Taken once from the view's context at construction; getComments and getUpdatedUserData read
     * the logged-in user from it.
     */
    public final QualeBexSession session;

    public UserCtrl(VolleyUi controllerViewReference) {
        super(controllerViewReference);
        this.session = QualeBexSession.getInstance(controllerViewReference.getContext());
    }

    public void changePassword(HashMap<String, String> params, final CoreController.ParsedResponse<String> listener) {
        // The reply arrives as a raw string and is parsed here, and both outcomes forward the
        // server's "description".
        rest.changePassword(getToken(), params, new CoreResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if(error.getMessage() != null){
                    listener.onError(error.getMessage());
                }else{
                    listener.onError(getView().getContext().getString(R.string.error_loading));
                }
            }

            @Override
            public void onSuccess(Object response) throws JSONException{
                JSONObject json = new JSONObject((String) response);
                if(json.optBoolean("success")){
                    listener.onSuccess(json.optString("description"));
                }else{
                    listener.onError(json.optString("description"));
                }
            }
        });
    }

    public void getArticles(CoreController.ParsedResponse<List<UserContent>> listener, @Nullable String userId) {
        String token = getToken();
        // The same listener serves as completion and as callback, so both the parsed list and
        // errors handled by CoreDefaultErrorResponseListener reach it.
        rest.getUserArticles(token, userId, new ArticlesResponseListener(listener, listener));
    }

    public void getAuthorComments(String authorId, int page, CoreController.ParsedResponse<List<Comment>> parsedResponse) {
        // Sends requests to the fixed shared API base after it passes through
        // APICtrl.getBaseUrlProtocol.
        getAuthorComments(authorId, page, parsedResponse, APICtrl.getBaseUrlProtocol("https://www.localnews.example/~shared/do/api/mobile-app/"));
    }

    public void getAuthorComments(String authorId, int page, CoreController.ParsedResponse<List<Comment>> parsedResponse, String sharedUrl) {
        // A null or empty author id fails at once, without a request.
        if(authorId == null || authorId.isEmpty()){
            parsedResponse.onError(getView().getContext().getString(R.string.error_loading));
            return;
        }
        final CommentsCtrl comm = new CommentsCtrl(getView());
        // CoreDefaultErrorResponseListener routes network errors to parsedResponse, so only the
        // success path is written here.
        rest.getUserComments(sharedUrl, authorId, page, new CoreDefaultErrorResponseListener(parsedResponse) {
            @Override
            public void onSuccess(Object response) throws JSONException {
                JSONObject json = (JSONObject) response;
                ArrayList<Comment> commentsList = new ArrayList<>();
                JSONArray array = json.getJSONArray("objects");
                for (int i = 0; i < array.length(); i++) {
                    commentsList.add(new Comment(array.getJSONObject(i)));
                }
                // For a logged-in user with at least one comment, the first comment's domain is
                // used for the reactions lookup and parsedResponse goes on to
                // CommentsCtrl.getReactions instead of being called here. Otherwise the list is
                // delivered as parsed, even when it is empty.
                if(getSession().isLoggedIn() && commentsList.size() > 0){
                    comm.getReactions(commentsList.get(0).getDomain(), commentsList, parsedResponse, false);
                }else{
                    parsedResponse.onSuccess(commentsList);
                }
            }
        });
    }

    /**
     * Author profiles are requested without a token.
     */
    public void getAuthorProfile(String authorId, final CoreController.ParsedResponse<CommentAuthor> completion) {
        rest.getUserProfile(authorId, new CoreDefaultErrorResponseListener(completion) {
            @Override
            public void onSuccess(Object response) throws JSONException {
                JSONObject json = (JSONObject) response;
                // A null reply is reported as error_loading instead of building an author from it.
                if (json == null) {
                    completion.onError(getView().getContext().getString(R.string.error_loading));
                    return;
                }
                CommentAuthor author = new CommentAuthor(json);
                completion.onSuccess(author);
            }
        });
    }

    public void getAvatars(CoreController.ParsedResponse<List<Avatar>> listener) {
        String token = getToken();
        // As in getArticles, one listener acts as both completion and callback.
        rest.getAvatars(token, new AvatarsResponseListener(listener, listener));
    }

    /**
     * @param userId null per visualizzare i propri badge
     */
    public void getBadges(@Nullable String userId, final CoreController.ParsedResponse<ArrayList<Badge>> listener) {
        // One listener serves both request forms below, and only the badge list under "response"
        // is passed on.
        CoreResponseListener listener2 = new CoreResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() == null) {
                    listener.onError(getView().getContext().getString(R.string.error_loading));
                }else{
                    listener.onError(error.getMessage());
                }
            }

            @Override
            public void onSuccess(Object response) throws JSONException {
                ArrayList<Badge> list = Badge.getList(((JSONObject) response).getJSONArray("response"));
                listener.onSuccess(list);
            }
        };
        // Without a user id the token-only request form is used, and otherwise the form that adds
        // the user id.
        if(userId == null){
            rest.getBadges(getToken(), listener2);
        }else{
            rest.getBadges(getToken(), listener2, userId);
        }
    }

    public void getComments(CoreController.ParsedResponse<List<Comment>> completion) {
        // A logged-in session is needed for the author id; guests get error_loading without a
        // request.
        if(!session.isLoggedIn()) {
            completion.onError(getView().getContext().getString(R.string.error_loading));
            return;
        }
        // Page -1 is passed through to the comments request unchanged.
        this.getAuthorComments(session.getUser().getId(), -1, completion);
    }

    public void getUpdatedUserData(final CoreController.ParsedResponse<UserModel> listener) {
        rest.getUserData(getToken(), new CoreResponseListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                Log.d("getUserData",json.toString());
                if(json.optBoolean("success")){

                    // Fields from the stored session user are copied into the server reply before
                    // the UserModel is built, so email, token and street number keep their local
                    // values.
                    JSONObject jsonResponse = json.optJSONObject("response");
                    if(jsonResponse != null){
                        try {
                            UserModel user = session.getUser();
                            jsonResponse.put("email", user.getEmail());
                            jsonResponse.put("token", user.getToken());
                            jsonResponse.put("number", user.getStreetNumber());
                        } catch (JSONException e) {
                            String error = String.format("Failed to update user session %s", e.getLocalizedMessage());
                            Log.d(getClass().getSimpleName(), error);
                        }
                        // Called only when "response" is an object; otherwise a success reply
                        // reaches neither listener method.
                        listener.onSuccess(new UserModel(jsonResponse));
                    }
                }else{
                    listener.onError(json.optString("description"));
                }
            }
            @Override
            public void onError(VolleyError error) {
                if(error.getMessage() == null){
                    listener.onError(getView().getContext().getString(R.string.error_loading));
                }else{
                    listener.onError(error.getMessage());
                }
                Log.d("getUserData", "" + error.getMessage());
            }
        });
    }

    /**
     * Same request as getUpdatedUserData, but it hands back the raw "response" object without
     * merging session fields.
     */
    public void getUserData(final CoreController.ParsedResponse<JSONObject> listener) {
        rest.getUserData(getToken(), new CoreResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if(error.getMessage() == null){
                    listener.onError(getView().getContext().getString(R.string.error_loading));
                }else{
                    listener.onError(error.getMessage());
                }
                Log.d("getUserData", "" + error.getMessage());
            }

            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                Log.d("getUserData",json.toString());
                if(json.optBoolean("success")){

                    JSONObject jsonResponse = json.optJSONObject("response");
                    if(jsonResponse != null){
                        listener.onSuccess(jsonResponse);
                    }
                }else{
                    listener.onError(json.optString("description"));
                }
            }
        });

    }

    public void getUsersFromArea(final CoreController.ParsedResponse<List<User>> listener) {
        rest.getUsersFromArea(getToken(), new CoreResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if(error.getMessage() != null){
                    listener.onError(error.getMessage());
                }else{
                    listener.onError(getView().getContext().getString(R.string.unknown_error));
                }
            }

            @Override
            public void onSuccess(Object response) throws JSONException {
                JSONObject json = (JSONObject) response;
                // A reply without "objects" is reported as unknown_error instead of an empty list.
                if(json.has("objects")){
                    List<User> users = User.getList(json.getJSONArray("objects"));
                    listener.onSuccess(users);
                }else{
                    listener.onError(getView().getContext().getString(R.string.unknown_error));
                }
            }
        });
    }

    public void me(CoreController.ParsedResponse<UserModel> listener) {
        // UserModelResponseListener turns the "response" object into a UserModel.
        rest.getCurrentUserDetails(getToken(), new UserModelResponseListener(listener));
    }

    public void updateUserData(HashMap<String, String> params, LifecycleOwner owner, RequestObserverDelegate delegate){
        // Unlike the other overload, nothing is parsed here: the context, lifecycle owner, token
        // and RequestObserverDelegate all go to APICtrl.
        this.rest.updateAndUploadUserData(this.getView().getContext(), owner, this.getToken(), params, delegate);
    }

    public void updateUserData(HashMap<String, String> params, final CoreController.ParsedResponse<String> listener) {
        // UpdateUserDataResponseListener reports the server's description on either outcome.
        rest.updateUserData(getToken(), params, new UpdateUserDataResponseListener(listener));
    }

}
