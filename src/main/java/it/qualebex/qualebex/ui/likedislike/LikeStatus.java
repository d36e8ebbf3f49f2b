/*
 * Like state for one content id: a loading flag and the current Like, with listeners told of
 * changes. The fields are set directly, so whoever changes them must call notifyListeners
 * afterwards.
 */
package it.qualebex.qualebex.ui.likedislike;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;

import java.util.ArrayList;

public class LikeStatus {

  public final ContentId content;
  public final ArrayList<Listener> listeners;
  public boolean loading;
  public Like like;

  public LikeStatus(ContentId content) {
    this.content = content;
    this.listeners = new ArrayList<>();
  }

  public final void notifyListeners() {
    for (Listener listener : listeners) {
      listener.onChange(this);
    }
  }

  public void addListener(Listener listener) {
    // Duplicates are skipped, so a listener is called at most once per notify.
    if (!listeners.contains(listener)) listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    if (listeners.contains(listener)) listeners.remove(listener);
  }

  public ContentId getContent() {
    return content;
  }

  public Like getLike() {
    return like;
  }

  public boolean isLoading() {
    return loading;
  }

  public boolean haveLike() {
    // True only when a Like is present and enabled; a null Like counts as not liked.
    return like != null && like.isEnabled();
  }

  public interface Listener {
    void onChange(LikeStatus status);
  }
}
