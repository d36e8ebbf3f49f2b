/*
 * Shows a scrollable content item with its comment thread and lets the user write, reply to, edit,
 * like, copy and report comments. getInstance packs the arguments, onCreate reads them, and
 * onCreateView wires the adapter, snap helper and input row before starting the comment load.
 * Reply and edit state live in replyComment, editingComment, editPending and editingCommentIndex:
 * the adapter callbacks and makeRequest set them, and resetReplyState or onReplyClick(null) clear
 * them. Keyboard state is tracked in keyboardShown by onKeyboardAction, and showKeyboard depends
 * on it because it toggles the soft input rather than setting it. A successful post updates the
 * list and broadcasts the new comment count locally.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;
import it.qualebex.qualebex.ui.content.scroll.helpers.AdSnapHelper;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.DisplayUtil;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.util.List;

import org.json.JSONObject;

public class ScrollContentAndCommentsFragment extends CoreFragment implements CommentHolder.OnClickListener,
        ContentAdapter.CommentableItem {

    public static final int DEFAULT_POSITION = 0;
    /**
     * Bundle keys shared by the arguments built in getInstance, the saved state written in
     * onSaveInstanceState and the reads in onCreate.
     */
    private static final String ITEMS_KEY = "ITEMS_KEY";
    private static final String COMMENTS_COUNT_KEY = "COMMENTS_COUNT_KEY";
    private static final String COMMENTS_OPTIONS = "COMMENTS_OPTIONS";
    private static final String ITEM_KEY = "ITEM_KEY";
    private static final String EDIT_COMMENT = "edit-comment";
    private static final String EDIT_COMMENT_AUTHOR_ID = "comment-author-id";
    private static final String CONTENT_MODEL = "CONTENT_MODEL";
    private static final String FEED_CONTENT = "FEED_CONTENT";
    private static final String IS_FROM_FEED = "IS_FROM_FEED";
    private static final String CONTENT_ACTIVITY = "ContentActivity";

    public View commentsContainer;
    public RecyclerView commentsRecycler;
    public EditText commentEditText;
    public View sendButton;
    public View replyToolbar;
    public TextView replyTitle;
    public View loginLockView;
    public ScrollContentAndCommentsAdapter commentsAdapter;
    public CommentsOptions commentsOptions;

    public CommentsCtrl commentsCtrl;
    public ScrollPresenter.ScrollItems scrollItems;
    public Comment replyComment;
    /**
     * Edit state: editingComment is the comment being edited, editingCommentIndex is its adapter
     * position (-1 when none) and editPending marks that the next send is an edit; resetReplyState
     * restores all three together.
     */
    public Comment editingComment = null;
    /**
     * Compared case-insensitively against comment ids in makeRequest to pick the comment to open
     * for editing, not against author ids.
     */
    public String commentAuthorId;
    public AdSnapHelper.VariableScrollSpeedLinearLayoutManager snapLayoutManager;
    /**
     * Last keyboard state reported through onKeyboardAction; showKeyboard returns early when a
     * request matches it.
     */
    public boolean keyboardShown;
    public int commentsCount;
    /**
     * bottomPadding and containerHeight hold the largest values seen so far, so they stay the
     * resting size and padding even after the container has been shrunk for the keyboard.
     */
    public int bottomPadding;
    public int containerHeight;
    public boolean editComment;
    public int editingCommentIndex = -1;
    public boolean editPending = false;
    public ContentDetails.Model contentModel;
    public boolean feedContent;
    public boolean fromFeed;
    public ContentActivity contentActivity;
    public DisplayUtil displayUtil;
    /**
     * Labels listed in the report dialog; the tapped label itself is sent to the server as the
     * report reason.
     */
    public final String[] reportReasons = {"Contenuto inappropriato", "Contenuto che incita al razzismo", "Contenuto che incita alla violenza",
            "Contenuto sessualmente esplicito", "Materiale protetto da copytight", "Spam o scam/truffa",
            "Contenuto non attinente", "Altro motivo"};

    /**
     * Runs loadEditText, and so setupCommentInput, when the profile screen returns, so the input
     * row matches the session state at that moment.
     */
    public final ActivityResultLauncher<Intent> commentsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> loadEditText());

    public ScrollContentAndCommentsFragment() {
    }

    @Override
    public void onKeyboardAction(boolean show, int height) {
        // Nothing to resize before onCreateView has bound the container.
        if (commentsContainer == null) return;
        keyboardShown = show;
        // Taking the max means a call made while the container is already shrunk still measures
        // against the full height and the original padding.
        bottomPadding = Math.max(bottomPadding, commentsContainer.getPaddingBottom());
        containerHeight = Math.max(containerHeight, commentsContainer.getHeight());

        ViewGroup.LayoutParams params = commentsContainer.getLayoutParams();
        // Open keyboard: height = resting height minus keyboard height plus 30dp. For example, a
        // 2000px container, an 800px keyboard and density 2 give 2000 - 800 + 60 = 1260px. When
        // the keyboard is closed, the container fills its parent again.
        if (show)
            params.height = containerHeight - height + (int) (30 * Resources.getSystem().getDisplayMetrics().density);
        else params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        commentsContainer.setLayoutParams(params);

        // Bottom padding drops to 16dp (32px at density 2) while the keyboard is open and goes
        // back to the saved bottomPadding when it closes.
        commentsContainer.setPadding(0, 0, 0, show ? (int) (16 * Resources.getSystem().getDisplayMetrics().density) : bottomPadding);
        // Su SDK <= 23 aggiorna la posizione del container dei commenti.
        if (Build.VERSION.SDK_INT <= 23) offsetCommentsContainer(null);

        // Hands the current reply target, null when not replying, to the adapter's focus logic
        // each time the keyboard opens.
        if (show) {
            commentsAdapter.focusComments(replyComment, false);
        }
        // Nasconde la toolbar del contenuto mentre la tastiera è aperta.
        if (getActivity() != null) {
            View contentToolbar = getActivity().findViewById(R.id.content_toolbar);
            if (contentToolbar != null) contentToolbar.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Static helper that clears the edit state and the input text, then hides the keyboard 700ms
     * later, but only if the fragment has a view when called.
     */
    public static void resetReplyState(ScrollContentAndCommentsFragment fragment) {
        fragment.editPending = false;
        fragment.editingCommentIndex = -1;
        fragment.editingComment = null;
        fragment.commentEditText.setText("");
        if (fragment.getView() != null)
            fragment.getView().postDelayed(() ->
                    fragment.showKeyboard(false), 700);
    }

    /**
     * options and contentModel must be non-null because getContentId() and name() are read here.
     * The model travels as its enum name and is rebuilt with valueOf in onCreate.
     */
    public static ScrollContentAndCommentsFragment getInstance(
            ScrollPresenter.ScrollItems scrollItems,
            CommentsOptions options,
            String commentAuthorId,
            boolean editComment,
            int commentsCount,
            boolean feedContent,
            boolean fromFeed,
            ContentDetails.Model contentModel) {

        Bundle args = new Bundle();
        args.putParcelable(ITEMS_KEY, scrollItems);
        args.putParcelable(COMMENTS_OPTIONS, options);
        args.putInt(COMMENTS_COUNT_KEY, commentsCount);
        args.putBoolean(EDIT_COMMENT, editComment);
        args.putString(EDIT_COMMENT_AUTHOR_ID, commentAuthorId);
        args.putString(ITEM_KEY, options.getContentId());
        args.putString(CONTENT_MODEL, contentModel.name());
        args.putBoolean(FEED_CONTENT, feedContent);
        args.putBoolean(IS_FROM_FEED, fromFeed);

        ScrollContentAndCommentsFragment fragment = new ScrollContentAndCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any state is read, so the restore-failure path below can already query
        // the session through it.
        commentsCtrl = new CommentsCtrl(this);

        // Arguments take precedence; saved state is read only when the fragment has no arguments.
        if (getArguments() != null) {
            try {
                // If a read throws, the fields assigned before it keep their values and the rest
                // stay at defaults. A missing or unknown model name makes valueOf throw here.
                scrollItems = getArguments().getParcelable(ITEMS_KEY);
                commentsCount = getArguments().getInt(COMMENTS_COUNT_KEY);
                commentsOptions = getArguments().getParcelable(COMMENTS_OPTIONS);
                editComment = getArguments().getBoolean(EDIT_COMMENT);
                commentAuthorId = getArguments().getString(EDIT_COMMENT_AUTHOR_ID);
                feedContent = getArguments().getBoolean(FEED_CONTENT);
                fromFeed = getArguments().getBoolean(IS_FROM_FEED);
                contentModel = ContentDetails.Model.valueOf(getArguments().getString(CONTENT_MODEL));
            } catch (RuntimeException e) {
                Log.d(CONTENT_ACTIVITY, e.getMessage());
            }
        } else if (savedInstanceState != null) {
            try {
                scrollItems = savedInstanceState.getParcelable(ITEMS_KEY);
                commentsCount = savedInstanceState.getInt(COMMENTS_COUNT_KEY);
                commentsOptions = savedInstanceState.getParcelable(COMMENTS_OPTIONS);
                editComment = savedInstanceState.getBoolean(EDIT_COMMENT);
                commentAuthorId = savedInstanceState.getString(EDIT_COMMENT_AUTHOR_ID);
                feedContent = savedInstanceState.getBoolean(FEED_CONTENT);
                fromFeed = savedInstanceState.getBoolean(IS_FROM_FEED);
                contentModel = ContentDetails.Model.valueOf(savedInstanceState.getString(CONTENT_MODEL));
            } catch (RuntimeException e) {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setCustomKey("URL", getArguments().getString(ITEM_KEY));
                crashlytics.setCustomKey("LoggedUser", commentsCtrl.getSession().isLoggedIn());
                crashlytics.recordException(new Throwable(e));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }

        // Without options neither the adapter nor the input row can be built, so the host activity
        // is finished.
        if (commentsOptions == null) {
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_scroll_content_and_comments, container, false);
        commentsContainer = view.findViewById(R.id.comments_main_container);
        commentsRecycler = view.findViewById(R.id.comments_recycler);
        commentEditText = view.findViewById(R.id.comment_edit);
        sendButton = view.findViewById(R.id.comment_send_button);
        replyToolbar = view.findViewById(R.id.reply_toolbar);
        replyTitle = view.findViewById(R.id.reply_title);
        loginLockView = view.findViewById(R.id.login_lock_view);

        // Turning off change animations stops the cross-fade when a single row is rebound, as
        // updateComment does after a like. The cast assumes the default animator type.
        if (commentsRecycler.getItemAnimator() != null) {
            ((SimpleItemAnimator) commentsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // The snap helper supplies the layout manager kept in snapLayoutManager, which sendComment
        // later uses to scroll to a new comment.
        AdSnapHelper adSnapHelper = new AdSnapHelper(commentsRecycler);
        snapLayoutManager = adSnapHelper.getLayoutManager();

        commentsAdapter = new ScrollContentAndCommentsAdapter((ContentActivity) getActivity(), scrollItems, commentsRecycler, this, commentsOptions, feedContent);
        commentsAdapter.setCommentSelectionListener(visible -> { /* the input follows the scroll (updateInputOnScroll) */ });
        commentsAdapter.setCommentsHeaderAndInput(view.findViewById(R.id.comments_header),
                view.findViewById(R.id.comment_toolbar));
        // Snap events go to the adapter, so the helper can only be connected once the adapter
        // exists.
        adSnapHelper.listenSnap(commentsAdapter);
        // Imposta il conteggio iniziale dei commenti.
        commentsAdapter.setCommentsCount(commentsCount);
        // The load starts after the adapter and its count are set, because makeRequest's callback
        // feeds the adapter and may ask it for positions.
        makeRequest();
        setupCommentInput(view);

        // Tapping the reply bar cancels the reply by clearing the target.
        replyToolbar.setOnClickListener(__ -> onReplyClick(null));
        // Cached for sendComment, which returns early while it is null.
        this.contentActivity = (ContentActivity) getActivity();

        return view;
    }

    /**
     * Builds the input row for the current session and write permission, and does nothing without
     * a view. It can be run again through loadEditText to refresh the row after the profile screen
     * returns.
     */
    public final void setupCommentInput(@Nullable final View view) {
        if (view == null) return;
        if (!commentsOptions.canWrite()) {
            //Commenti spenti
            commentsAdapter.enableInput(false);
        } else {
            //Commenti attivi
            commentsAdapter.enableInput(true);

            final ImageView icon = view.findViewById(R.id.new_comment_profile_picture_placeholder);
            final AppCompatImageView emptyIcon = view.findViewById(R.id.new_comment_profile_picture_placeholder_empty);
            final AppCompatImageView imageComment = view.findViewById(R.id.new_comment_profile_picture);
            final QualeBexTextView name = view.findViewById(R.id.new_comment_placeholder_name);

            // Signed-in users get their avatar, the text watcher and the send action; others get
            // the generic icon and the lock overlay.
            if (commentsCtrl.getSession().isLoggedIn()) {
                //utente loggato
                loginLockView.setVisibility(View.GONE);

                commentEditText.addTextChangedListener(new TextWatcher() {

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // The send button stays at 40% alpha and unclickable while the field is empty,
                    // and becomes fully opaque and clickable from the first character.
                    public void afterTextChanged(Editable s) {
                        sendButton.setAlpha(s.length() == 0 ? .4f : 1f);
                        sendButton.setClickable(s.length() != 0);
                    }
                });

                final UserModel userModel = commentsCtrl.getSession().getUser();
                // With an image, AvatarImageListener decides the visibility once loading ends.
                // Without one, the placeholder text from the display name shows at once over the
                // picture slot.
                if (userModel.isHasImage()) {
                    ImageLoader.loadUrlWithMask(
                            userModel.getImage(),
                            R.drawable.placeholder_mask_40,
                            (ImageViewWithMask) imageComment,
                            new AvatarImageListener(imageComment, emptyIcon, icon, name, userModel) // Avatar Image Listener
                    );
                } else {
                    // If the user doesn't have an image, set the placeholder
                    name.setText(UserUtils.getAuthorPlaceholder(userModel.getDisplayName()));
                    name.setVisibility(View.VISIBLE);
                    imageComment.setVisibility(View.VISIBLE);
                    emptyIcon.setVisibility(View.GONE);
                    icon.setVisibility(View.GONE);
                }
                sendButton.setOnClickListener(new app.ui.listeners.ProductClickHandler(this, 2)); // invio o modifica (editPending)
            } else {
                //utente non loggato
                icon.setVisibility(View.VISIBLE);
                imageComment.setVisibility(View.GONE);
                name.setVisibility(View.GONE);

                //View lock
                loginLockView.setOnClickListener(v -> {
                    // A tap on the lock overlay is passed to the host's isSign only when the host
                    // is a ContentActivity; otherwise it does nothing.
                    if (getActivity() instanceof ContentActivity)
                        ((ContentActivity) getActivity()).isSign();
                });
                loginLockView.setVisibility(View.VISIBLE);
            }
            // Clearing the field also runs the watcher above for signed-in users, which leaves the
            // send button dimmed.
            commentEditText.setText("");
        }
    }

    /**
     * Shifts the container up through a negative top margin equal to loc[1], e.g. loc[1] = 120
     * gives topMargin -120. On SDK 23 or lower it resets the margin to 0 10ms later. With a null
     * loc the margin is left alone, and the cast requires a FrameLayout parent.
     */
    public final void offsetCommentsContainer(final @Nullable int[] loc) {

        // Offsetta la topmargin del container.
        if (loc != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commentsContainer.getLayoutParams();
            params.topMargin = -loc[1];
            commentsContainer.setLayoutParams(params);
        }

        // Aggiornamento differito della topmargin.
        commentsContainer.postDelayed(() -> {
            if (Build.VERSION.SDK_INT <= 23 && loc != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commentsContainer.getLayoutParams();
                params.topMargin = 0;
                commentsContainer.setLayoutParams(params);
            }
        }, 10);

    }

    @Override
    public void focusComments() {
        // Before onCreateView has built the adapter the call does nothing; afterwards the adapter
        // focuses the comments with no reply target.
        if (commentsAdapter != null) {
            commentsAdapter.focusComments(null, true);
        }
    }

    @Override
    public void loadEditText() {
        // Rebuilds the input row from the current view; when the view is gone, setupCommentInput
        // returns at once.
        setupCommentInput(getView());
    }

    /**
     * Fetches every comment for the current options. In edit mode it first looks for the comment
     * to edit, and in all cases it then hands a fresh presenter to the adapter.
     */
    public void makeRequest() {
        commentsCtrl.getAll(commentsOptions, new CoreController.ParsedResponse<List<Comment>>() {

            @Override
            public void onSuccess(List<Comment> data) {
                if (ScrollContentAndCommentsFragment.this.editComment) {
                    CommentsPresenter commentsPresenter = new CommentsPresenter(data);
                    boolean editFound = false;

                    // Top-level comments are searched first. A match records the edit state and
                    // takes its position from the adapter, then fills the input and opens the
                    // keyboard 700ms later.
                    for (Comment comment : commentsPresenter.getComments()) {
                        if (comment.getId().equalsIgnoreCase(ScrollContentAndCommentsFragment.this.commentAuthorId)) {
                            ScrollContentAndCommentsFragment.this.editingComment = comment;
                            ScrollContentAndCommentsFragment.this.editPending = true;
                            ScrollContentAndCommentsFragment.this.editingCommentIndex = ScrollContentAndCommentsFragment.this.commentsAdapter.onFocusEditComment(comment);

                            if (ScrollContentAndCommentsFragment.this.getView() != null)
                                ScrollContentAndCommentsFragment.this.getView().postDelayed(() -> {
                                    ScrollContentAndCommentsFragment.this.commentEditText.setText(comment.getContent());
                                    ScrollContentAndCommentsFragment.this.showKeyboard(true);
                                }, 700);
                            editFound = true;
                            break;
                        }
                    }
                    // Cerca tra le risposte solo se il commento non è tra quelli principali.
                    if (!editFound) {
                        // Replies are searched only when no top-level comment matched. In both
                        // loops the first match wins and stops the search.
                        for (CommentsPresenter.IndentedComment comment : commentsPresenter.getIndentedComments()) {
                            if (comment.comment.getId().equalsIgnoreCase(ScrollContentAndCommentsFragment.this.commentAuthorId)) {
                                ScrollContentAndCommentsFragment.this.editingComment =
                                        comment.comment;
                                ScrollContentAndCommentsFragment.this.editPending =
                                        true;
                                ScrollContentAndCommentsFragment.this.editingCommentIndex =
                                        ScrollContentAndCommentsFragment.this.commentsAdapter.onFocusEditComment(comment.comment);

                                if (ScrollContentAndCommentsFragment.this.getView() != null)
                                    ScrollContentAndCommentsFragment.this.getView().postDelayed(() -> {
                                        ScrollContentAndCommentsFragment.this.commentEditText.setText(comment.comment.getContent());
                                        ScrollContentAndCommentsFragment.this.showKeyboard(true);
                                    }, 700);
                                break;
                            }
                        }
                    }
                }

                // A separate presenter built from the same list is what the adapter displays. The
                // edit id and flag are passed along with it.
                CommentsPresenter commentsPresenter = new CommentsPresenter(data);
                commentsAdapter.setupCommentsPresenter(commentsPresenter,
                        ScrollContentAndCommentsFragment.this.commentAuthorId, editComment);
            }

            @Override
            public void onError(String error) {
                // On failure only a toast is shown; the list keeps whatever it already held.
                Toast.makeText(
                        ScrollContentAndCommentsFragment.this.getContext(),
                        ScrollContentAndCommentsFragment.this.getString(R.string.error_loading),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });

    }

    /**
     * Posts message as a new comment, or as a reply when replyComment is set, and shows the
     * activity's progress indicator until the server answers. It does nothing while
     * contentActivity is still null.
     */
    public void sendComment(final String message) {

        if (contentActivity == null) return;
        contentActivity.showProgress(true);

        commentsCtrl.create(commentsOptions, replyComment, message, new CoreController.ParsedResponse<Comment>() {

            @Override
            public void onSuccess(Comment mComment) {
                // On success two local broadcasts follow, both with the host context's class
                // simple name as action and both carrying the content id and count. The first
                // increments commentsCount, so both send the same new value, e.g. 4 becomes 5 in
                // each.
                contentActivity.showProgress(false);

                // A null comment is treated as pending approval: only a toast is shown and nothing
                // is inserted into the list.
                if (mComment != null) {
                    // insertComment returns the new row's adapter position, which is then scrolled
                    // to the top with no offset.
                    int pos = commentsAdapter.insertComment(mComment, replyComment);
                    snapLayoutManager.scrollToPositionWithOffset(pos, 0);
                    commentsRecycler.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getContext(), getString(R.string.comment_is_waiting_for_approval), Toast.LENGTH_SHORT).show();
                }
                // After any success the reply target and the input are cleared, and the keyboard
                // is hidden 700ms later.
                onReplyClick(null);
                commentEditText.setText("");
                if (getView() != null)
                    getView().postDelayed(() ->
                            showKeyboard(false), 700);

                // Update comment count for the feed content
                if (getContext() != null && mComment != null && mComment.getContentId() != null)
                    LocalBroadcastManager.getInstance(getContext())
                            .sendBroadcast(new Intent(getContext().getClass().getSimpleName())
                                    .putExtra("FEED_CONTENT_EVENT", true)
                                    .putExtra("FEED_COMMENT_ACTION", true)
                                    .putExtra("FOLLOW_CONTENT_ID", mComment.getContentId())
                                    .putExtra("COMMENT_COUNT", (++commentsCount)));

                // Update comment count for the feed footer
                if (getContext() != null && mComment != null && mComment.getContentId() != null)
                    LocalBroadcastManager.getInstance(getContext())
                            .sendBroadcast(new Intent(getContext().getClass().getSimpleName())
                                    .putExtra("FEED_FOOTER_EVENT", true)
                                    .putExtra("FEED_COMMENT_ACTION", true)
                                    .putExtra("FOLLOW_CONTENT_ID", mComment.getContentId())
                                    .putExtra("COMMENT_COUNT", (commentsCount)));
            }

            @Override
            public void onError(String error) {
                // The progress indicator is cleared on failure too, while the input text and reply
                // target are kept.
                contentActivity.showProgress(false);
                Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showKeyboard(boolean show) {
        // toggleSoftInput flips the current keyboard state instead of setting it, so this check is
        // what stops a hide request from opening the keyboard. Exceptions from the input service
        // are caught and ignored.
        if (keyboardShown == show) {
            return;
        }
        if (getActivity() != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } catch (Exception e) {
            }
        }
        // Focus moves to the input only when showing; hiding leaves focus where it is.
        if (show) {
            commentEditText.requestFocus();
        }
    }

    @Override
    public void onLikeClick(final Comment comment, ImageView likeView, final int position) {

        // non sono loggato
        if (getActivity() instanceof ContentActivity) {
            // Only a ContentActivity host is checked; when its isSign returns false, the like is
            // dropped before anything changes.
            if (!((ContentActivity) getActivity()).isSign())
                return;
        }

        // The animation and the local flip happen before the server call, so the row reacts
        // immediately.
        AnimUtils.fillLike(getContext(), likeView, !comment.getLiked(), true);

        // Both arguments are evaluated on the old state: a liked comment becomes unliked with -1,
        // and an unliked one becomes liked with +1.
        comment.setLiked(!comment.getLiked(), (comment.getLiked()) ? -1 : 1);
        commentsAdapter.updateComment(position);

        // The already flipped state is sent, so the request describes what the user now sees.
        commentsCtrl.setReaction(comment.getDomain(), comment.getLiked(), commentsOptions.getContentId(), comment.getId(), new CoreController.ParsedResponse<Object>() {

            @Override
            public void onSuccess(Object data) {
                // A successful answer is only logged; the cast expects the response to be a
                // JSONObject.
                Log.d("commentReaction", ((JSONObject) data).toString());
            }

            @Override
            public void onError(String error) {
                //undo reaction
                comment.setLiked(!comment.getLiked(), (comment.getLiked()) ? -1 : 1);
                // The same flip expression, run on the new state, has already undone the local
                // change; the row is redrawn and the server error is shown.
                commentsAdapter.updateComment(position);
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProfileClick(CommentAuthor author) {
        // Opens the author's public profile through commentsLauncher, whose result refreshes the
        // input row.
        Intent intent = new Intent(getActivity(), PublicProfileActivity.class);
        // The author id travels under the same key used for the edit-comment argument.
        intent.putExtra(EDIT_COMMENT_AUTHOR_ID, author.getId());
        commentsLauncher.launch(intent);
    }

    @Override
    public void onReportClick(final Comment comment) {

        // non sono loggato
        if (getActivity() instanceof ContentActivity) {
            // As with likes, only a ContentActivity host can stop the report when its isSign
            // returns false.
            if (!((ContentActivity) getActivity()).isSign())
                return;
        }

        // Custom dialog title: the padding is in raw pixels and the text size in sp.
        TextView tv = new TextView(getContext());
        tv.setText(R.string.report_title);
        tv.setPadding(15, 15, 15, 10);
        tv.setGravity(Gravity.START);
        tv.setTextSize(18);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setCustomTitle(tv);

        // Without a context no reason list is set, and the dialog shows only its cancel button.
        if (getContext() != null) {
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                    getContext(), android.R.layout.simple_selectable_list_item, reportReasons);

            builder.setAdapter(arrayAdapter, (dialog, which) -> {

                // The text of the tapped row is sent as the reason, together with the comment's
                // domain, its id and the content id.
                commentsCtrl.reportComment(comment.getDomain(), comment.getId(), commentsOptions.getContentId(), arrayAdapter.getItem(which), new CoreController.ParsedResponse<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject data) {
                        Toast.makeText(getContext(), R.string.report_sent, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(getContext(), R.string.report_error, Toast.LENGTH_SHORT).show();
                    }
                });

            });
        }

        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public void onReplyClick(Comment comment) {
        // non sono loggato
        if (getActivity() instanceof ContentActivity) {
            if (!((ContentActivity) getActivity()).isSign())
                return;
        }

        // A null comment clears the reply target, so the next send posts a top-level comment.
        replyComment = comment;

        if (comment != null) {
            replyTitle.setText(comment.getAuthor().getName());
        }

        // The reply bar appears only for a real target and only when writing is allowed.
        replyToolbar.setVisibility(comment != null && commentsOptions.canWrite() ? View.VISIBLE : View.GONE);

        if (comment != null) {
            // Opening the keyboard only when starting a reply keeps a cancel from popping it up.
            showKeyboard(true);
        }
    }

    @Override
    public void onLongClick(final Comment comment, final int position) {
        AlertDialog.Builder longPressBuilder = new AlertDialog.Builder(this.getContext());
        // Without a context no entries are set and an empty dialog is shown.
        if (getContext() != null) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                    getContext(), android.R.layout.simple_list_item_1);
            // Copy is always offered; the edit and report entries depend on ownership and on the
            // density check.
            arrayAdapter.add(getString(R.string.comment_copy));

            //SE IL COMMENTO E' DELL'UTENTE E NON HA RISPOSTE
            if (QualeBexSession.getInstance(getContext()).isMe(comment.getAuthor().getId())
                    && comment.getSubComments().size() == 0)
                arrayAdapter.add(getString(R.string.comment_edit));

            // Report is listed only when displayUtil says the display needs density resizing;
            // displayUtil is created in onResume.
            if (displayUtil.isNeedResizeForDensity())
                arrayAdapter.add(getString(R.string.report));

            longPressBuilder.setAdapter(arrayAdapter,
                    (dialogInterface, which) -> {
                        // The choice is matched by its label, so the three labels must stay
                        // distinct strings.
                        String option = arrayAdapter.getItem(which);
                        if (getString(R.string.comment_copy).equals(option)) { // copia il commento
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText(getString(R.string.comment_clipboard_label), comment.getContent());
                            clipboard.setPrimaryClip(clip);
                        } else if (getString(R.string.comment_edit).equals(option)) { // modifica il commento
                            // Sets the same edit state as the edit-mode path in makeRequest, but
                            // the index comes from the clicked position rather than from the
                            // adapter lookup.
                            editingComment = comment;
                            editPending = true;
                            editingCommentIndex = position;
                            commentEditText.setText(comment.getContent());
                            showKeyboard(true);
                        } else if (getString(R.string.report).equals(option)) { // segnala il commento
                            onReportClick(comment);
                        }
                    }
            );
        }

        longPressBuilder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commentsAdapter != null) {
            // Density information is recomputed on every resume and passed to the adapter. This is
            // skipped until onCreateView has built the adapter.
            displayUtil = new DisplayUtil(this.getResources(), this.getContext());
            commentsAdapter.setNeedResizeForDensity(displayUtil.isNeedResizeForDensity());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Any exception while writing is logged, and the keys after the failing one are not
        // written.
        try {
            savedInstanceState.putParcelable(ITEMS_KEY, getArguments());
            savedInstanceState.putParcelable(COMMENTS_COUNT_KEY, getArguments());
            savedInstanceState.putParcelable(COMMENTS_OPTIONS, getArguments());
            savedInstanceState.putBoolean(EDIT_COMMENT, editComment);
            savedInstanceState.putBoolean(FEED_CONTENT, feedContent);
            savedInstanceState.putBoolean(IS_FROM_FEED, fromFeed);
            savedInstanceState.putString(EDIT_COMMENT_AUTHOR_ID, commentAuthorId);
            savedInstanceState.putString(CONTENT_MODEL, contentModel.name());
        } catch (Exception e) {
            Log.d(CONTENT_ACTIVITY, e.getMessage());
        }
    }
}
