/*
 * Issues dislike and follow requests with the current token and gives each one a listener that
 * parses the reply into Dislike objects. Single operations send the content's domain and id plus
 * the Dislike's own fields. Batch operations wrap one named method per Dislike in a
 * MultipleCoreRequests run and pass the results to a callback that yields a list of Booleans.
 * Toggling chooses removal or addition from the Dislike's current enabled state, and the listeners
 * flip that state on success.
 */
package it.qualebex.qualebex.core.controllers;

import callbacks.DislikePrefsEnableCallback;
import callbacks.DislikesToggleCallback;
import callbacks.FollowPrefsEnableCallback;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class DislikeCtrl extends UICtrl {

  public DislikeCtrl(VolleyUi volleyUi) {
    super(volleyUi);
  }

  public void disableDislike(Dislike dislike, CoreController.ParsedResponse<Dislike> callback) {
    ContentId contentId = dislike.getContentId();
    // The same callback is passed twice, so one object serves as the superclass's callback and
    // also receives the parsed Dislike or the error text.
    rest.removeDislike(contentId.getDomain(), contentId.getId(), dislike.getContentType(), dislike.getId(), dislike.getName(), dislike.getType(), getToken(), new DisableDislikeListener(callback, callback, dislike));
  }

  public void enableDislike(Dislike dislike, CoreController.ParsedResponse<Dislike> callback) {
    ContentId contentId = dislike.getContentId();
    rest.addDislike(contentId.getDomain(), contentId.getId(), dislike.getContentType(), dislike.getId(), dislike.getName(), dislike.getType(), getToken(), new EnableDislikeListener(callback, callback, dislike));
  }

  public void enableDislikePrefs(List<Dislike> dislikes, CoreController.ParsedResponse<List<Boolean>> callback) {
    MultipleCoreRequests.CtrlRequest[] requests = new MultipleCoreRequests.CtrlRequest[dislikes.size()];
    for (int i = 0; i < dislikes.size(); i++) {
      // The method name is given as a string next to this controller, so renaming enableDislike
      // means changing this string too.
      requests[i] = new MultipleCoreRequests.CtrlRequest<>(this, "enableDislike", dislikes.get(i));
    }
    new MultipleCoreRequests(requests).start(new DislikePrefsEnableCallback(requests, callback));
  }

  public void enableFollow(Dislike dislike, CoreController.ParsedResponse<Dislike> callback) {
    ContentId contentId = dislike.getContentId();
    rest.addFollow(contentId.getDomain(), contentId.getId(), dislike.getContentType(), dislike.getId(), dislike.getName(), dislike.getType(), getToken(), new EnableFollowListener(callback, callback, dislike));
  }

  public void enableFollowPrefs(List<Dislike> dislikes, CoreController.ParsedResponse<List<Boolean>> callback) {
    MultipleCoreRequests.CtrlRequest[] requests = new MultipleCoreRequests.CtrlRequest[dislikes.size()];
    for (int i = 0; i < dislikes.size(); i++) {
      requests[i] = new MultipleCoreRequests.CtrlRequest<>(this, "enableFollow", dislikes.get(i));
    }
    new MultipleCoreRequests(requests).start(new FollowPrefsEnableCallback(requests, callback));
  }

  public void getDislikePrefs(CoreController.ParsedResponse<List<Dislike>> callback) {
    rest.getEditorialPrefs(getToken(), new DislikePrefsListener(callback, callback));
  }

  public void getDislikes(ContentId id, CoreController.ParsedResponse<List<Dislike>> callback) {
    rest.getDislikes(id.getId(), id.getDomain(), getToken(), new DislikesListener(callback, callback));
  }

  public void getFollowPrefs(CoreController.ParsedResponse<List<Dislike>> callback) {
    rest.getFollowPrefs(getToken(), new FollowPrefsListener(callback, callback));
  }

  public void getUserDislikes(String userID, CoreController.ParsedResponse<List<Dislike>> callback) {
    rest.getUserDislikes(getToken(), userID, new UserDislikesListener(callback, callback));
  }

  public void getUserDislikes(String domain, String type, CoreController.ParsedResponse<List<Dislike>> callback) {
    // Only the domain goes to the server. FilteredUserDislikesListener applies the type filter to
    // the reply.
    rest.getUserDislikes(getToken(), domain, new FilteredUserDislikesListener(callback, type, callback));
  }

  public void toggleDislike(Dislike dislike, CoreController.ParsedResponse<Dislike> callback) {
    // An enabled Dislike is removed and a disabled one is added. For example, isEnabled true leads
    // to removeDislike and, once that succeeds, to enabled false.
    if (dislike.isEnabled()) {
      disableDislike(dislike, callback);
    } else {
      enableDislike(dislike, callback);
    }
  }

  public void toggleDislikes(List<Dislike> dislikes, CoreController.ParsedResponse<List<Boolean>> callback) {
    MultipleCoreRequests.CtrlRequest[] requests = new MultipleCoreRequests.CtrlRequest[dislikes.size()];
    for (int i = 0; i < dislikes.size(); i++) {
      // Each Dislike is toggled on its own, so a batch with mixed states adds some entries and
      // removes others.
      requests[i] = new MultipleCoreRequests.CtrlRequest<>(this, "toggleDislike", dislikes.get(i));
    }
    new MultipleCoreRequests(requests).start(new DislikesToggleCallback(requests, callback));
  }
}
