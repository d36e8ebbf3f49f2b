/*
 * Drives a content item's footer. A bookmark/like icon follows a shared LikeStatus, a visibility
 * toggle can be shown or hidden, and a separate like button is repainted from local broadcasts.
 * The constructor looks up views in the parent, wires the click listeners and registers a receiver
 * filtered by the host activity's simple class name. bindContentId attaches to the status that
 * LikesViewCtrl returns for an id. It detaches any earlier status first and renders at once
 * through onChange. onLike repaints the like button only when the event's id matches the bound
 * content id.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.clicklisteners.MapEmailClickListener;
import app.clicklisteners.ProfileLikeClickListener;
import app.ui.listeners.SwitchClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;

/**
 * Two inputs drive the views: LikeStatus changes repaint the bookmark icon, while receiver events
 * through onLike repaint the like button and its label.
 */
public class LikeViewCtrl implements LikeStatus.Listener, LikeBroadcastReceiver.OnFeedReceiverEvent {
	public final ImageView bookmarkImg;
	public final ImageView visibilityImg;
	public final View contentFooter;
	public final LinearLayout likeButton;
	public final QualeBexTextView likeDesc;
	public final ImageView likeImg;
	/**
	 * Only stored here and read back through accessors; the two show methods read it to choose the
	 * like label text.
	 */
	public int likesCount;
	public boolean added;
	public final LikesViewCtrl likesViewCtrl;
	public final QualeBexSession session;
	/**
	 * Cleared on every bind and unbind and after the bounce plays, so one pending request yields
	 * at most one animation.
	 */
	public boolean animatePending = false;
	public LikeStatus status;
	public final boolean reactionMode;

	/**
	 * Null until the first bind; while null, onLike ignores every event.
	 */
	public ContentId contentId;

	public LikeViewCtrl(final LikesViewCtrl likesViewCtrl, View parentView, final boolean canHide, final Activity activity) {
		this(likesViewCtrl, parentView, canHide, false, activity);
	}

	/**
	 * reactionMode only changes the unliked bookmark drawable, white instead of gray. When canHide
	 * is false, the visibility image and label are hidden and no listener is attached to them.
	 */
	public LikeViewCtrl(final LikesViewCtrl likesViewCtrl, View parentView, final boolean canHide, final boolean reactionMode, final Activity activity){

		contentFooter = parentView.findViewById(R.id.content_footer);

		LinearLayout bookmarkButton = (LinearLayout) parentView.findViewById(R.id.bookmark_btn);
		bookmarkImg = (ImageView) parentView.findViewById(R.id.bookmark_img);

		likeButton = (LinearLayout) parentView.findViewById(R.id.like_btn);
		likeImg = (ImageView) parentView.findViewById(R.id.like_img);

		LinearLayout visibilityButton = (LinearLayout) parentView.findViewById(R.id.visibility_btn);
		visibilityImg = (ImageView) parentView.findViewById(R.id.visibility_img);
		TextView disableDesc = (TextView)parentView.findViewById(R.id.disable_desc);
		TextView bookmarkDesc = (TextView)parentView.findViewById(R.id.bookmark_desc);
		likeDesc = (QualeBexTextView)parentView.findViewById(R.id.like_desc);
		// The like label starts hidden, and nothing in this class makes it visible again; the show
		// methods only change its text.
		if(likeDesc!=null)
			likeDesc.setVisibility(View.GONE);

		this.reactionMode = reactionMode;

		if(!canHide) {
			visibilityImg.setVisibility(View.GONE);
			if(disableDesc!=null)
				disableDesc.setVisibility(View.GONE);
		} else {
			final MapEmailClickListener clickListener = new MapEmailClickListener(this, parentView, 4);
			visibilityButton.setOnClickListener(clickListener);
			if(disableDesc!=null)
				disableDesc.setOnClickListener(clickListener);
		}

		// Forces the footer visible at construction; onChange may hide it again once a status is
		// bound.
		parentView.findViewById(R.id.content_footer).setVisibility(View.VISIBLE);

		session = QualeBexSession.getInstance(parentView.getContext());

		LikeBroadcastReceiver mReceiver = new LikeBroadcastReceiver(activity,null,null,LikeViewCtrl.this, null);
		// The filter action is the activity's simple class name, so only broadcasts sent with that
		// exact action reach this receiver.
		LocalBroadcastManager.getInstance(activity).registerReceiver(FeedDialogViewCtrl.releaseOnDestroy(activity, mReceiver), new IntentFilter(activity.getClass().getSimpleName()));

		this.likesViewCtrl = likesViewCtrl;
		final ProfileLikeClickListener clickListener = new ProfileLikeClickListener(this, likesViewCtrl, 4);
		bookmarkButton.setOnClickListener(clickListener);
		if(bookmarkDesc!=null)
			bookmarkDesc.setOnClickListener(clickListener);

		SwitchClickListener likeClickListener = new SwitchClickListener(LikeViewCtrl.this, 8);
		// The like button and label are optional in the layout, so both are null-checked before
		// wiring.
		if(likeButton!=null) {
			likeButton.setOnClickListener(likeClickListener);
		}
		if(likeDesc!=null)
			likeDesc.setOnClickListener(likeClickListener);
	}

	public void bind(final ContentDetails content) {
		ContentId id = new ContentId(content);
		bindContentId(id);
	}
	public int getLikesCount() {
		return likesCount;
	}
	public boolean isAdded() {
		return added;
	}

	/**
	 * Always returns false.
	 */
	public static boolean isFollowed() {
		return false;
	}
	public void bind(final BlockItemNews block) {
		ContentId id = new ContentId(block);
		bindContentId(id);
	}

	public void setIsAdded(boolean added) {
		this.added = added;
	}
	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}
	/**
	 * contentId is set before the status swap so onLike matches the new item. Unbinding first
	 * removes this listener from the old status, so its changes stop repainting these views.
	 * onChange renders the current state synchronously, and animatePending is reset after that
	 * first render.
	 */
	public final void bindContentId(final ContentId id) {
		this.contentId = id;

		if (status != null) {
			unbind();
		}

		status = likesViewCtrl.retriveStatus(id);
		status.addListener(this);

		onChange(status);

		animatePending = false;
	}
	/**
	 * Does nothing when unbound. contentId is left as is, so onLike still matches the last bound
	 * id.
	 */
	public void unbind() {
		if (status == null) {
			return;
		}

		status.removeListener(this);
		status = null;
		animatePending = false;
	}

	@Override
	public void onChange(LikeStatus status) {
		// Dims the icon to 20% opacity while the status is loading.
		bookmarkImg.setAlpha(status.isLoading() ? 0.2f : 1f);

		// Example: a like that reports canLike false hides the bookmark. The whole footer
		// collapses only if the visibility image is also gone, as when canHide was false.
		if (status.getLike() != null && !status.getLike().canLike()) {
			bookmarkImg.setVisibility(View.GONE);

				if (visibilityImg.getVisibility() == View.GONE) {
					contentFooter.setVisibility(View.GONE);
				}
		} else {
			contentFooter.setVisibility(View.VISIBLE);

			bookmarkImg.setVisibility(View.VISIBLE);
		}

		if(reactionMode) {
			bookmarkImg.setImageResource(status.haveLike() ? R.drawable.bitmap_like_filled : R.drawable.bookmark_white);
		} else {
			bookmarkImg.setImageResource(status.haveLike() ? R.drawable.bitmap_like_filled : R.drawable.bookmark_gray);
		}

		// The bounce needs three things together: a like present, loading finished and a pending
		// request. The flag is cleared before the animation starts, so a later onChange won't
		// replay it.
		if (!status.haveLike() || status.isLoading() || !animatePending) {
					return;
		}

		animatePending = false;

		bookmarkImg.startAnimation(AnimationUtils.loadAnimation(bookmarkImg.getContext(), R.anim.bounce));
	}
	public ImageView getBookmarkView() {
		return bookmarkImg;
	}
	public ImageView getVisibilityView() {
		return visibilityImg;
	}

	/**
	 * Intent extra keys and action names; only their string values are defined here.
	 */
	public static final String CONTENT_ID = "FOLLOW_CONTENT_ID";
	public static final String FOLLOW_REACTION = "FOLLOW_REACTION";
	public static final String FOLLOW_IS_REACTION = "FOLLOW_IS_REACTION";

	public static final String LIKE_EXTRA = "LIKE_EXTRA";
	public static final String FEED_RECEIVER_EVENT = "FEED_RECEIVER_EVENT";
	public static final String FEED_CONTENT_LIKE_ACTION = "FEED_LIKE_ACTION";
	public static final String FEED_CONTENT_COMMENT_ACTION = "FEED_COMMENT_ACTION";
	public static final String FEED_CONTENT_DELETE = "FEED_CONTENT_DELETE";
	public static final String FEED_BLOCK_USER = "FEED_BLOCK_USER";
	public static final String FEED_CONTENT_EVENT = "FEED_CONTENT_EVENT";
	public static final String FEED_FOOTER_EVENT = "FEED_FOOTER_EVENT";
	public static final String COMMENT_COUNT = "COMMENT_COUNT";

	@Override
	public void onLike(String contentId, boolean status, int likesCount) {
			// Compares against ContentId.getId() as a string. Events are ignored for other items,
			// before any bind, or when the layout has no like image.
			if(likeImg!=null && this.contentId!=null && this.contentId.getId().equals(contentId)) {
					if(status) {
						showLikedState();
					} else {
						showUnlikedState();
					}

			}
	}

	/**
	 * The label shows the stored count when it is positive, else the like string. For example,
	 * likesCount 3 shows "3", and 0 shows the R.string.like text.
	 */
	public final void showLikedState() {
		likeImg.setImageResource(R.drawable.bitmap_comment_like_filled);
		if(likeDesc!=null) {
			final CharSequence likeText;
			if(getLikesCount()>0)
				likeText = String.valueOf(getLikesCount());
			else {
				likeText = likeDesc.getContext().getText(R.string.like);
			}
			likeDesc.setText(likeText);
		}
	}

	/**
	 * Uses the same label rule as the liked state; only the icon drawable differs.
	 */
	public final void showUnlikedState() {
		likeImg.setImageResource(R.drawable.bitmap_comment_like);
		if (likeDesc != null) {
			final CharSequence likeText;
			if (getLikesCount() > 0)
				likeText = String.valueOf(getLikesCount());
			else {
				likeText = likeDesc.getContext().getText(R.string.like);
			}
			likeDesc.setText(likeText);
		}
	}
}
