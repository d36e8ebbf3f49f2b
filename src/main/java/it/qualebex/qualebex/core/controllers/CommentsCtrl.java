/*
 * Wraps the comment endpoints of the rest client for a UI: creating, updating, listing, reporting
 * and reacting to comments, with each JSON reply turned into models or messages for a
 * ParsedResponse callback. Listing parses the flat comment array first. For a logged-in session it
 * then fetches the user's reactions to mark liked comments, and finally nests replies under their
 * parents through buildCommentTree and collectChildComments. Fallback error messages are localized
 * strings read through the view's context. Most calls authenticate with getToken(), while reaction
 * calls use the session user's token.
 */
package it.qualebex.qualebex.core.controllers;

import android.util.Log;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsCtrl extends UICtrl {

    public CommentsCtrl(VolleyUi view) {
        super(view);
    }

    /**
     *
     * @param siblings where to search for children
     * @param parentId
     * @param parentAuthor
     * @return all siblings that has parentId as their parent, adding parentAuthor as their value for parentAuthorName
     */
    public final List<Comment> collectChildComments(List<Comment> siblings, String parentId, String parentAuthor) {
        // Works depth-first: it picks the direct children of parentId, then recurses with each
        // child's id and author name, always scanning the whole siblings list. A null parent id
        // matches "NO_PARENT_ID", which is how buildCommentTree selects roots. Found comments are
        // changed in place: parentAuthorName is set and sub-comments are appended. Example: A (no
        // parent), B (parent A) and C (parent B) give [A], with A holding [B] and B holding [C]. A
        // comment whose parent id matches no reached comment is never returned.
        List<Comment> result = new ArrayList<>();

        for (Comment s : siblings)
            if ((s.getParentId() == null ? "NO_PARENT_ID" : s.getParentId()).equals(parentId)) {
                s.setParentAuthorName(parentAuthor);
                result.add(s);
            }

        for (Comment s : result) {
            s.addSubComments(collectChildComments(siblings, s.getId(), s.getAuthorName()));
        }

        return result;
    }

    public void create(CommentsOptions options, @Nullable Comment parentComment, String text, final CoreController.ParsedResponse<Comment> response) {
        // A null parentComment posts a top-level comment with a null parent id.
        String parentId = null;
        if (parentComment != null) {
            parentId = parentComment.getId();
        }

        rest.postComment(options.getBaseUrl(), getToken(), options.getContentId(), parentId, text, new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object o) throws JSONException {
                JSONObject obj = (JSONObject) o;
                Comment comment = null;
                // When the server marks the new comment as not visible, the callback receives
                // null. Otherwise the Comment is built locally from the session user, the sent
                // text and the id returned by the server, without re-reading it.
                if (obj.getJSONObject("response").getBoolean("visible")) {
                    String id = obj.getJSONObject("response").getString("id");

                    comment = new Comment(getSession().getUser(), text, id, options.getContentId(), parentComment);
                }
                response.onSuccess(comment);
            }

            @Override
            public void onError(VolleyError error) {
                // Uses the Volley message when present, otherwise the localized error_saving text.
                response.onError(error.getMessage() != null ? error.getMessage() : getView().getContext().getString(R.string.error_saving));
            }
        });

    }

    public void getAll(final CommentsOptions options, final CoreController.ParsedResponse<List<Comment>> response) {
        // Passes the fixed value 150 to the rest client and parses every element of "objects" into
        // a Comment. Logged-in users go through getReactions first, which builds the tree itself
        // after marking likes.
        rest.getComments(getToken(), options.getBaseUrl(), options.getContentId(), 150, new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object o) throws JSONException {
                JSONObject obj = (JSONObject) o;
                List<Comment> comments = new ArrayList<>();
                JSONArray objects = obj.getJSONArray("objects");
                for (int i = 0; i < objects.length(); i++) {
                    comments.add(new Comment(objects.getJSONObject(i)));
                }

                if (getSession().isLoggedIn()) {
                    getReactions(options.getBaseUrl(), comments, response);
                } else {
                    response.onSuccess(buildCommentTree(CommentsCtrl.this, comments));
                }
            }
        });
    }

    public void getComment(final CommentsOptions options, final CoreController.ParsedResponse<List<Comment>> response) {
        // Runs the same request and the same processing as getAll.
        rest.getComments(getToken(), options.getBaseUrl(), options.getContentId(), 150, new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object o) throws JSONException {
                JSONObject obj = (JSONObject) o;
                List<Comment> comments = new ArrayList<>();
                JSONArray objects = obj.getJSONArray("objects");
                for (int i = 0; i < objects.length(); i++) {
                    comments.add(new Comment(objects.getJSONObject(i)));
                }

                if (getSession().isLoggedIn()) {
                    getReactions(options.getBaseUrl(), comments, response);
                } else {
                    response.onSuccess(buildCommentTree(CommentsCtrl.this, comments));
                }
            }
        });
    }

    public void getOptions(final String remoteUrl, final String contentId, final CoreController.ParsedResponse<CommentsOptions> response) {
        rest.getCommentsOption(remoteUrl, contentId, new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object o) throws JSONException {
                JSONObject obj = (JSONObject) o;
                // Only a reply whose success flag is true yields CommentsOptions, which keep
                // remoteUrl and contentId for later calls. Otherwise the server's description
                // becomes the error.
                if (obj.getBoolean("success")) {
                    response.onSuccess(new CommentsOptions(remoteUrl, contentId, obj));
                } else {
                    response.onError(obj.getString("description"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                response.onError(error.getMessage() != null ? error.getMessage() : getView().getContext().getString(R.string.error_saving));
            }
        });
    }

    public void getReactions(final String remoteUrl, final List<Comment> comments, final CoreController.ParsedResponse<List<Comment>> response) {
        // Builds the tree by default.
        getReactions(remoteUrl, comments, response, true);
    }

    public void getReactions(final String remoteUrl, final List<Comment> comments, final CoreController.ParsedResponse<List<Comment>> response, final boolean buildTree) {

        // Sends the ids of all given comments in one request and marks as liked those that the
        // reply lists, matching by id. A missing "reaction" field counts as not liked, and
        // comments absent from the reply keep their current flag.
        ArrayList<String> commentIds = new ArrayList<>();

        for (Comment comment : comments)
            commentIds.add(comment.getId());

        // getSession().getUser() must be non-null here; getAll only calls this when the session is
        // logged in.
        rest.getReactions(remoteUrl, commentIds, getSession().getUser().getToken(), new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object o) throws JSONException {
                JSONObject obj = (JSONObject) o;
                JSONArray reactions = obj.getJSONArray("response");

                Log.d("reaction", "commentAccount " + comments.size());
                for (Comment c : comments) {
                    for (int i = 0; i < reactions.length(); i++) {
                        JSONObject reaction = reactions.getJSONObject(i);
                        if (c.getId().equals(reaction.getString("id"))) {
                            c.setLiked(reaction.optBoolean("reaction", false));
                        }
                    }
                }

                List<Comment> result = buildTree ? buildCommentTree(CommentsCtrl.this, comments) : comments;

                response.onSuccess(result);
            }

            @Override
            public void onError(VolleyError error) {
                // A failed reaction lookup is not reported. The caller still gets the comments,
                // built into a tree if asked, with their liked flags unchanged.
                List<Comment> result = buildTree ? buildCommentTree(CommentsCtrl.this, comments) : comments;
                response.onSuccess(result);
            }
        });
    }

    public void report(CommentsOptions options, String authorEmail, Comment comment, String reason, final CoreController.ParsedResponse<String> response) {
        // The reply's description, or "OK" when it is absent, is passed to the caller as the
        // result.
        rest.reportComment(options.getBaseUrl(), getToken(), comment.getId(), authorEmail, reason, new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object o) {
                JSONObject obj = (JSONObject) o;
                String description = obj.optString("description", "OK");
                response.onSuccess(description);
            }

            @Override
            public void onError(VolleyError error) {
                // The parent handler runs first with the raw error. Then the caller gets either
                // the Volley message or the localized error_loading text.
                super.onError(error);
                if (error.getMessage() == null)
                    response.onError(getView().getContext().getString(R.string.error_loading));
                else
                    response.onError(error.getMessage());
            }
        });
    }

    public void report(String remoteUrl, String contentId, Comment comment, String reason, final CoreController.ParsedResponse<String> response) {
        // Same flow as the overload above, but takes the remote URL and content id directly. The
        // fallback text is used only while the view still has a context.
        rest.reportComment(remoteUrl, getToken(), comment.getId(), contentId, reason, new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object o) {
                JSONObject obj = (JSONObject) o;
                String description = obj.optString("description", "OK");
                response.onSuccess(description);
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                if (error.getMessage() == null && getView().getContext() != null)
                    response.onError(getView().getContext().getString(R.string.error_loading));
                else
                    response.onError(error.getMessage());
            }
        });
    }

    public void report(String remoteUrl, String contentId, String commentId, String reason, final CoreController.ParsedResponse<String> response) {
        // Takes only the comment id, for callers that hold no Comment object.
        rest.reportComment(remoteUrl, getToken(), commentId, contentId, reason, new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object o) {
                JSONObject obj = (JSONObject) o;
                String description = obj.optString("description", "OK");
                response.onSuccess(description);
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                if (error.getMessage() == null)
                    response.onError(getView().getContext().getString(R.string.error_loading));
                else
                    response.onError(error.getMessage());
            }
        });
    }

    public void reportComment(String domain, String commentId, String contentId, String reason, final CoreController.ParsedResponse<JSONObject> response) {
        // Derives the base URL from a bare domain and hands the raw JSON reply to the caller
        // without checking any success flag.
        rest.reportComment(APICtrl.getBaseUrlFromDomain(domain), getToken(), commentId, contentId, reason, new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object o) {
                response.onSuccess((JSONObject) o);
            }
        });
    }

    public void setReaction(final String remoteUrl, final boolean checked, String commentId, String reactionId, final CoreController.ParsedResponse<? super JSONObject> response) {
        // One listener is shared by both requests below: checked adds the reaction and unchecked
        // removes it.
        CoreDefaultErrorResponseListener listener = new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(Object o) {
                JSONObject obj = (JSONObject) o;

                // A reply without a success field counts as failure, and a missing description
                // gives an empty error message.
                if (obj.optBoolean("success")) {
                    response.onSuccess(obj);
                } else {
                    response.onError(obj.optString("description"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() != null)
                    response.onError(error.getMessage());
                else
                    response.onError(getView().getContext().getString(R.string.unknown_error));
            }
        };

        if (checked) {
            rest.addReaction(remoteUrl, getSession().getUser().getToken(), commentId, reactionId, listener);
        } else {
            rest.removeReaction(remoteUrl, getSession().getUser().getToken(), commentId, reactionId, listener);
        }
    }

    public void update(String commentId, CommentsOptions options, @Nullable Comment parentComment, final String text, final CoreController.ParsedResponse<Comment> response) {
        // As in create, a null parentComment sends no parent id.
        String parentId = null;
        if (parentComment != null) {
            parentId = parentComment.getId();
        }

        rest.updateComment(options.getBaseUrl(), commentId, getToken(), options.getContentId(), parentId, text, new CoreResponseListener() {
            @Override
            public void onSuccess(Object o) throws JSONException {
                JSONObject obj = (JSONObject) o;
                Log.d("updateComment", obj.toString());
                // On success the Comment is rebuilt locally from the session user, the sent text
                // and the id from the reply. Otherwise the server's description becomes the error.
                if (obj.getBoolean("success")) {
                    String id = obj.getJSONObject("response").getString("id");

                    response.onSuccess(new Comment(getSession().getUser(), text, id, options.getContentId(), parentComment));
                } else {
                    response.onError(obj.getString("description"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                response.onError(error.getMessage() != null ? error.getMessage() : getView().getContext().getString(R.string.error_saving));
            }
        });
    }

    public static List buildCommentTree(CommentsCtrl ctrl, List comments) {
        // Selects the roots (comments with a null parent id) and nests all their descendants,
        // giving roots "NO_AUTHOR_NAME" as parent author. The root list is returned in a new
        // ArrayList.
        return new ArrayList(ctrl.collectChildComments(comments, "NO_PARENT_ID", "NO_AUTHOR_NAME"));
    }
}
