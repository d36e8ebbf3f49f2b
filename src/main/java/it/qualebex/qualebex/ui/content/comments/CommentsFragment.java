/*
 * Shows the comment thread for one piece of content and lets the user like, report, reply to and
 * post comments. The creation arguments carry the options, the count and an optional comment to
 * highlight. onCreateView either reuses a presenter cached in the arguments bundle or loads the
 * list through the controller. showComments feeds the adapter and writes the presenter back into
 * the arguments as that cache. Replying sets the shared replyTo field, which sendComment passes to
 * the controller and adapter and then clears through onReplyClick(null), while keyboard callbacks
 * resize the main container from the largest height and bottom padding seen so far.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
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

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.FragmentRunnable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.activities.ButtonClickListener;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.DisplayUtil;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.text.MessageFormat;
import java.util.List;

import handlers.CommentFocusTask;
import handlers.ContainerOffsetTask;
import handlers.ReportMenuListener;
import handlers.ReportReasonListener;

import org.json.JSONObject;

import actions.ChannelHeaderClickListener;
import listeners.ItemClickListener;

public class CommentsFragment extends CoreFragment implements CommentHolder.OnClickListener, ContentAdapter.CommentableItem {

    public static final int defaultPosition = 0;

    public RecyclerView recyclerView;
    public EditText commentEdit;
    public CommentsAdapter adapter;
    public CommentsCtrl controller;
    public View progress;
    public View replyToolbar, noCommentsMessage, loginLockView;
    public TextView titleView, replyTitle;
    public LinearLayoutManager layoutManager;
    public boolean keyboardVisible;
    public View mainContainer, sendButton;
    public QualeBexTextView namePlaceholder;
    /**
     * bottomPadding and maxHeight only ever grow (see onKeyboardAction), so they keep the
     * container's unshrunk size; commentsCount starts from the arguments and is pre-incremented on
     * each successful post before being broadcast.
     */
    public int bottomPadding, commentsCount, maxHeight;
    public CommentsOptions options;
    public DisplayUtil displayUtil;

    /**
     * Id of a comment to scroll to and focus once the list is shown; null means no highlight.
     */
    public String highlightCommentId = null;

    /**
     * Dims the send button to 0.3 alpha and disables clicks while the box is empty; it is attached
     * only when the user is logged in.
     */
    private TextWatcher TWTxtComment = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int cout) { }

        @Override
        public void afterTextChanged(Editable s) {
            sendButton.setAlpha(s.length() == 0 ? 0.3f : 1);
            sendButton.setClickable(s.length() != 0);
        }
    };

    @Override
    public void onLongClick(final Comment comment, int position) {
        // The report menu opens on long press only when the display needs density resizing,
        // otherwise the press does nothing; displayUtil is assigned in onResume, and only when the
        // adapter already exists.
        if (displayUtil.isNeedResizeForDensity()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // With a null context the dialog is still built and shown, just without the report
            // item.
            if (getContext() != null) {
                ArrayAdapter<String> voceAdapterScelta = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
                voceAdapterScelta.add(getString(R.string.report));
                builder.setAdapter(voceAdapterScelta, new ReportMenuListener(this, comment));
            }
            builder.create().show();
        }
    }

    /**
     * Labels shown by onReportClick; ReportReasonListener gets the adapter built over this array
     * and the comment being reported.
     */
    public final String[] reportReasons = {
            "Contenuto inappropriato",
            "Contenuto che incita al razzismo",
            "Contenuto che incita alla violenza",
            "Contenuto sessualmente esplicito",
            "Materiale protetto da copytight",
            "Spam o scam/truffa",
            "Contenuto non attinente",
            "Altro motivo"
    };

    @Override
    public void onReportClick(final Comment comment) {
        Log.d("Report click", comment.getContentTitle());
        TextView titolo = new TextView(getContext());
        titolo.setText(R.string.report_title);
        titolo.setPadding(15,15,15,10);
        titolo.setGravity(Gravity.START);
        titolo.setTextSize(18);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(titolo);
        final ArrayAdapter arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_selectable_list_item, reportReasons);
        builder.setAdapter(arrayAdapter, new ReportReasonListener(this, arrayAdapter, comment));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public void onLikeClick(final Comment comment, final ImageView imageView, final int position) {
        // Optimistic update: icon, like state and count change before the request. Java evaluates
        // both arguments before the call, so getLiked() in the delta reads the old value, e.g.
        // liked true gives setLiked(false, -1).
        AnimUtils.fillLike(getContext(), imageView, !comment.getLiked(), true);
        comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : 1);
        adapter.updateComment(position);
        controller.setReaction(comment.getDomain(), comment.getLiked(), comment.getContentId(), comment.getId(), new CoreController.ParsedResponse() {
            @Override
            public void onSuccess(Object object) {
                Log.d("commentReaction", ((JSONObject) object).toString());
            }

            @Override
            public void onError(String message) {
                // Applying the same toggle again undoes the optimistic change, e.g. now false
                // gives setLiked(true, +1), and the row is redrawn.
                comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : 1);
                adapter.updateComment(position);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProfileClick(CommentAuthor author) {
        Intent profileIntent = new Intent(getActivity(), PublicProfileActivity.class);
        profileIntent.putExtra("comment-author-id", author.getId());
        startActivity(profileIntent);
    }

    /**
     * Comment being replied to; null means a new top-level comment. sendComment reads it when the
     * post completes, and onReplyClick(null) resets it.
     */
    public Comment replyTo;

    @Override
    public void onReplyClick(Comment comment) {
        // Inside a ContentActivity, replies need a signed-in user and the click is ignored
        // otherwise; other hosts skip this check.
        if (getActivity() instanceof ContentActivity && !((ContentActivity) getActivity()).isSign()) { return; }

        replyTo = comment;
        int position;

        if (comment != null) {
            replyTitle.setText(comment.getAuthor().getName());
            // Position in the adapter's list; a comment not in that list gives -1.
            position = adapter.getComments().indexOf(comment);
            layoutManager.scrollToPositionWithOffset(position, 0);
        }

        replyToolbar.setVisibility(comment != null ? View.VISIBLE : View.GONE);

        if (comment != null) { showKeyboard(true); }

        // When replying, the bottom padding becomes the right padding plus 24dp converted to
        // pixels; when the reply is cleared, it becomes the right padding alone.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                recyclerView.getPaddingRight() + (comment != null ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics())) : 0)
        );
    }

    @Override
    public void onKeyboardAction(boolean visible, int keyboardHeight) {

        // Keyboard events can arrive when no view has been inflated, so they are dropped.
        if (mainContainer == null) {
            return;
        }

        keyboardVisible = visible;
        // Taking the maximum keeps the unshrunk size even while the keyboard has already shrunk
        // the container, e.g. maxHeight 1800 and keyboard 700 gives height 1100; hiding restores
        // MATCH_PARENT.
        bottomPadding = Math.max(bottomPadding, mainContainer.getPaddingBottom());
        maxHeight = Math.max(maxHeight, mainContainer.getHeight());
        ViewGroup.LayoutParams layoutParams = mainContainer.getLayoutParams();

        if (visible) { layoutParams.height = maxHeight - keyboardHeight; } else { layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT; }

        mainContainer.setLayoutParams(layoutParams);
        // While the keyboard is open the bottom padding is removed; it is restored from the
        // remembered bottomPadding when the keyboard closes.
        mainContainer.setPadding(0, 0, 0, visible ? 0 : bottomPadding);

        // On API 23 and lower, applyScrollOffset(null) posts the offset task without touching the
        // top margin.
        if (Build.VERSION.SDK_INT <= 23) {
            applyScrollOffset(null);
        }
    }

    @Override
    public void loadEditText() {
        // Returns without change when the fragment has no view, because setupInputArea ignores a
        // null view.
        setupInputArea(getView());
    }

    /**
     * options must be non-null because its base URL is stored under ITEM_KEY; highlightCommentId
     * may be null.
     */
    public static CommentsFragment getInstance(CommentsOptions options, int commentsCount, @Nullable String highlightCommentId) {
        CommentsFragment commentsFragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("COMMENTS_OPTIONS", options);
        bundle.putString("ITEM_KEY", options.getBaseUrl());
        bundle.putInt("COMMENTS_COUNT_KEY", commentsCount);
        bundle.putString("COMMENT_ITEM_KEY", highlightCommentId);
        commentsFragment.setArguments(bundle);
        return commentsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new CommentsCtrl(this);
        options = getArguments() != null ? (CommentsOptions) getArguments().getParcelable("COMMENTS_OPTIONS") : null;
        commentsCount = getArguments().getInt("COMMENTS_COUNT_KEY");
        highlightCommentId = getArguments().getString("COMMENT_ITEM_KEY", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        titleView = view.findViewById(R.id.content_comment_title);
        mainContainer = view.findViewById(R.id.comments_main_container);
        recyclerView = view.findViewById(R.id.comments_recycler);
        commentEdit = view.findViewById(R.id.comment_edit);
        namePlaceholder = view.findViewById(R.id.new_comment_placeholder_name);
        sendButton = view.findViewById(R.id.comment_send_button);
        progress = view.findViewById(R.id.progress);
        replyToolbar = view.findViewById(R.id.reply_toolbar);
        replyTitle = view.findViewById(R.id.reply_title);
        noCommentsMessage = view.findViewById(R.id.no_comments_message);
        loginLockView = view.findViewById(R.id.login_lock_view);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentsAdapter(options, this);
        recyclerView.setAdapter(adapter);

        // COMMENTS_CACHE is written by showComments, so a view recreated for the same fragment
        // shows the loaded list without a new request.
        if (getArguments() != null && getArguments().containsKey("COMMENTS_CACHE")) {
            showComments((CommentsPresenter)getArguments().getParcelable("COMMENTS_CACHE"));
        } else {
            makeRequest();
            // The cached branch gets its title from showComments instead, using the adapter's item
            // count.
            setCommentsTitle(commentsCount);
        }

        setupInputArea(view);

        replyToolbar.setOnClickListener(new ChannelHeaderClickListener(this, 2));

        return view;
    }

    /**
     * Hides the input bar when options forbid writing, and null options count as writable. A
     * logged-in user gets an avatar or an initials placeholder plus the text watcher; a logged-out
     * user gets the lock view with a click handler.
     */
    public final void setupInputArea(View view) {

        if (view == null) { return; }

        final View toolbar = view.findViewById(R.id.comment_toolbar);
        final View toolbarShadow = view.findViewById(R.id.comment_toolbar_shadow);

        if (options != null && !options.canWrite()) {
            toolbar.setVisibility(View.GONE);
            toolbarShadow.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            toolbarShadow.setVisibility(View.VISIBLE);

            final ImageView profilePicture = view.findViewById(R.id.new_comment_profile_picture);
            View source;

            if (controller.getSession().isLoggedIn()) {
                loginLockView.setVisibility(View.GONE);
                commentEdit.addTextChangedListener(TWTxtComment);
                if (controller.getSession().getUser().isHasImage()) {
                    // On success the avatar replaces the initials placeholder; on failure the
                    // placeholder is filled with initials built from the display name.
                    ImageLoader.loadUrlWithMask(controller.getSession().getUser().getImage(), R.drawable.placeholder_mask_40, (ImageViewWithMask)profilePicture, new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onSuccess() {
                            profilePicture.setVisibility(View.VISIBLE);
                            namePlaceholder.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            String placeholderText = UserUtils.getAuthorPlaceholder(controller.getSession().getUser().getDisplayName());
                            namePlaceholder.setText(placeholderText);
                            namePlaceholder.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    String placeholderText = UserUtils.getAuthorPlaceholder(controller.getSession().getUser().getDisplayName());
                    namePlaceholder.setText(placeholderText);
                    source = namePlaceholder;
                    source.setVisibility(View.VISIBLE);
                }
            } else {
                loginLockView.setOnClickListener(new ButtonClickListener(this, 2));
                source = loginLockView;
                source.setVisibility(View.VISIBLE);
            }

            sendButton.setOnClickListener(new ItemClickListener(this, 3));
            // Clearing the text fires afterTextChanged when the watcher is attached, so the send
            // button starts dimmed and unclickable.
            commentEdit.setText("");
        }
    }

    public final void setCommentsTitle(int count) {
        // For example, 5 gives "5 " followed by the localized comments label.
        titleView.setText(MessageFormat.format("{0} {1}", count, getString(R.string.comments)));
    }

    /**
     * A non-null offset pulls the container up by offset[1] through a negative top margin; in both
     * cases a ContainerOffsetTask is posted 10 ms later.
     */
    public final void applyScrollOffset(final int[] offset) {

        if (offset != null) {
            // The cast requires the container's parent to be a FrameLayout.
            FrameLayout.LayoutParams mainLayoutParams = (FrameLayout.LayoutParams)mainContainer.getLayoutParams();
            mainLayoutParams.topMargin = -offset[1];
            mainContainer.setLayoutParams(mainLayoutParams);
        }

        mainContainer.postDelayed(new ContainerOffsetTask(this, offset, 0), 10);
    }

    public final void showComments(final CommentsPresenter commentsPresenter) {
        progress.setVisibility(View.GONE);

        // getCount counts flattened entries, replies included, so a thread is empty only when
        // there are no comments at all.
        if (commentsPresenter.getCount() == 0) {
            noCommentsMessage.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(commentsPresenter);
            noCommentsMessage.setVisibility(View.GONE);
            // Replaces the count passed in the arguments with the adapter's item count after
            // setData.
            setCommentsTitle(adapter.getItemCount());

            if (highlightCommentId != null) {
                Comment commentToFocus = null;
                // Matches by id and stops at the first hit; if no entry matches, nothing is
                // scrolled or focused.
                for (CommentsPresenter.IndentedComment c : commentsPresenter.getIndentedComments()) {
                    if (c.comment.getId().equals(highlightCommentId)) {
                        commentToFocus = c.comment;
                        break;
                    }
                }
                if (commentToFocus != null) {
                    final int commentPosition = commentsPresenter.indexOf(commentToFocus);
                    layoutManager.scrollToPositionWithOffset(commentPosition, 0);
                    // The focus task runs 800 ms later on the main thread, after the scroll
                    // request.
                    new Handler(Looper.getMainLooper()).postDelayed(new CommentFocusTask(this, commentPosition), 800);
                }
            }
        }

        // Even an empty result is cached, so a recreated view shows the empty message without
        // requesting again.
        if (getArguments() != null) { getArguments().putParcelable("COMMENTS_CACHE", commentsPresenter); }
    }

    @Override
    public void focusComments() {
    }

    /**
     * Shows the spinner and hides the list; with null options no request is made and the spinner
     * stays visible.
     */
    public void makeRequest() {
        progress.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        noCommentsMessage.setVisibility(View.GONE);

        if (options != null) {
            controller.getAll(options, new CoreController.ParsedResponse() {
                @Override
                public void onSuccess(Object object) {
                    showComments(new CommentsPresenter((List<Comment>) object));
                }

                @Override
                public void onError(String message) {
                    // The server's message is not shown; a generic loading error is shown instead.
                    Toast.makeText(getContext(), getString(R.string.error_loading), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void sendComment(String commentText) {
        // ospitato dalla ContentActivity (pagine) o dalla ContentNotificationActivity
        final ContentActivity contentActivity = getActivity() instanceof ContentActivity ? (ContentActivity) getActivity() : null;
        // The host must be a ContentActivity or a ContentNotificationActivity; for any other host
        // the cast fails.
        final java.util.function.Consumer<Boolean> activity = contentActivity != null ? contentActivity::showProgress : ((ContentNotificationActivity) getActivity())::showProgress;

        if (activity != null) {
            activity.accept(true);

            if (options != null) {
                controller.create(options, replyTo, commentText, new CoreController.ParsedResponse() {
                    @Override
                    public void onSuccess(Object object) {
                        final Comment comment = (Comment) object;
                        activity.accept(false);
                        // A null result shows the awaiting-approval message instead of inserting a
                        // row.
                        if (comment != null) {
                            // Inserts under replyTo, or at top level when replyTo is null; this
                            // has to run before onReplyClick(null) below clears replyTo.
                            int position = adapter.insertComment(comment, replyTo);
                            layoutManager.scrollToPositionWithOffset(position, 0);
                            setCommentsTitle(adapter.getItemCount());
                            recyclerView.setVisibility(View.VISIBLE);
                            noCommentsMessage.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(getContext(), getString(R.string.comment_is_waiting_for_approval), Toast.LENGTH_SHORT).show();
                        }

                        // Clears replyTo, hides the reply toolbar and resets the list's bottom
                        // padding.
                        onReplyClick(null);
                        commentEdit.setText("");
                        if (getView() != null) {
                            getView().postDelayed(new FragmentRunnable(CommentsFragment.this, 3), 700);
                        }
                        if (getContext() != null && comment != null && comment.getContentId() != null) {
                            // The broadcast action is the host context's simple class name. The
                            // pre-increment sends the count including this comment, e.g. 4 becomes
                            // 5, and 5 is also stored.
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(getContext().getClass().getSimpleName())
                                    .putExtra("FEED_CONTENT_EVENT", true)
                                    .putExtra("FEED_COMMENT_ACTION", true)
                                    .putExtra("FOLLOW_CONTENT_ID", comment.getContentId())
                                    .putExtra("COMMENT_COUNT", ++commentsCount));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        activity.accept(false);
                        Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void showKeyboard(boolean makeVisible) {

        // toggleSoftInput flips the current state, so calling it when keyboardVisible already
        // matches would hide the keyboard instead; keyboardVisible is kept up to date by
        // onKeyboardAction.
        if (keyboardVisible == makeVisible) { return; }

        if (getActivity() != null) {
            try {
                ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } catch (Exception e) { }
        }

        if (makeVisible) { commentEdit.requestFocus(); }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // onLongClick reads displayUtil, so it relies on this running with a non-null adapter.
            displayUtil = new DisplayUtil(getResources(), getContext());
            adapter.setNeedResizeForDensity(displayUtil.isNeedResizeForDensity());
        }
    }
}
