/*
 * Gives the UI the content endpoints of the inherited rest client. getContentTypes fetches
 * content-type categories and turns a successful JSON reply into a list of
 * ContentTypeCategoryModel for a parsed-response callback. The four upload methods share one
 * shape: each passes the view's context, the lifecycle owner, the session token from getToken(),
 * the media and form data, a freshly built notification config and the upload observer. The view
 * must still have a context whenever these methods run.
 */
package it.qualebex.qualebex.dataControllers;

import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.data.UploadNotificationStatusConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentController extends UICtrl {

    //region Constructors

    public ContentController(VolleyUi view){
        super(view);
    }

    //endregion

    //region Upload notification

    public final UploadNotificationConfig buildUploadNotificationConfig(){
        // Builds a new config on each call. The four status configs are, in order, for progress,
        // completion, failure and cancellation. Each one uses the app name as title, its own
        // status string and the launcher icon.
        return new UploadNotificationConfig("UPLOAD_NOTIFICATION_ID",
                               false,
                               new UploadNotificationStatusConfig(getView().getContext().getString(R.string.app_name),
                                                                  getView().getContext().getString(R.string.upload_in_progress),
                                                                  R.mipmap.ic_launcher),
                               new UploadNotificationStatusConfig(getView().getContext().getString(R.string.app_name),
                                                                  getView().getContext().getString(R.string.upload_completed),
                                                                  R.mipmap.ic_launcher),
                               new UploadNotificationStatusConfig(getView().getContext().getString(R.string.app_name),
                                                                  getView().getContext().getString(R.string.upload_failed),
                                                                  R.mipmap.ic_launcher),
                               new UploadNotificationStatusConfig(getView().getContext().getString(R.string.app_name),
                                                                  getView().getContext().getString(R.string.upload_canceled),
                                                                  R.mipmap.ic_launcher));
    }

    //endregion

    //region Public APIs

    public void getContentTypes(final String version, final CoreController.ParsedResponse<List<ContentTypeCategoryModel>> callback){
        // The default error listener gets the callback, and onError below overrides its handling
        // of request errors.
        rest.getContentTypes(version, new CoreDefaultErrorResponseListener(callback){
                        @Override
                        public void onError(VolleyError error) {
                            // A message on the error is passed on as its localized form. Without
                            // one, the server_error string is used only if the view still has a
                            // context; if neither holds, the callback is never called.
                            if(error.getMessage() != null) {
                                callback.onError(error.getLocalizedMessage());
                            }
                            else if (getView().getContext() != null) {
                                callback.onError(getView().getContext().getString(R.string.server_error));
                            }
                        }
                        @Override
                        public void onSuccess(Object object) throws JSONException {
                            final JSONObject jsonResponse = (JSONObject)object;

                            // A missing "success" key counts as false, so the reply goes to the
                            // error branch.
                            if(jsonResponse.optBoolean("success")){
                                // Throws JSONException if "response" is missing or is not an
                                // array. An empty array gives an empty list, which is still
                                // delivered as a success.
                                final JSONArray response = jsonResponse.getJSONArray("response");

                                List<ContentTypeCategoryModel> result = new ArrayList<>();

                                for(int i=0; i<response.length(); i++){
                                    // Each array element becomes one model, in reply order.
                                    result.add(new ContentTypeCategoryModel(response.getJSONObject(i)));
                                }

                                callback.onSuccess(result);
                            }
                            else{
                                // getString throws JSONException when "description" is absent, so
                                // a failure reply without it reaches no callback here.
                                callback.onError(jsonResponse.getString("description"));
                            }
                        }
                    });

    }

    public void uploadNewContent(LifecycleOwner lifecycle, final ArrayList<NewContentMediaAdapter.NewMedia> media,
                                 final HashMap<String, String> data, RequestObserverDelegate listener){
        // The token is read at call time. The lifecycle owner is handed to the upload so the
        // observer can be tied to it.
        rest.uploadNewContent(getView().getContext(), lifecycle, getToken(), media, data, buildUploadNotificationConfig(), listener);
    }

    public void uploadNewDiscussion(LifecycleOwner lifecycle, final ArrayList<NewContentMediaAdapter.NewMedia>media,
                                    HashMap<String, String>  data, RequestObserverDelegate listener){
        // Same flow as uploadNewContent, sent to the discussion upload endpoint.
        rest.uploadNewDiscussion(getView().getContext(), lifecycle, getToken(), media, data, buildUploadNotificationConfig(), listener);
    }

    public void uploadNewEvent(LifecycleOwner lifecycle, final ArrayList<NewContentMediaAdapter.NewMedia>media,
                               HashMap<String, String>  data, RequestObserverDelegate listener){
        // Same flow as uploadNewContent, sent to the event upload endpoint.
        rest.uploadNewEvent(getView().getContext(), lifecycle, getToken(), media, data, buildUploadNotificationConfig(), listener);
    }

    public void uploadNewProduct(LifecycleOwner lifecycle, final ArrayList<NewContentMediaAdapter.NewMedia>media,
                                 HashMap<String, String>  data, RequestObserverDelegate listener){
        // Same flow as uploadNewContent, sent to the product upload endpoint.
        rest.uploadNewProduct(getView().getContext(), lifecycle, getToken(), media, data, buildUploadNotificationConfig(), listener);
    }

    //endregion
}
