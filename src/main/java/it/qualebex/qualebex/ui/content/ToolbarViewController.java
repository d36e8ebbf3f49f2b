/*
 * Looks up the content screen's toolbar views once from the activity's layout and exposes them as
 * fields for other code to fill. The constructor wires the back button to the activity's back
 * handling and hides the comments layout, share count and comments count at the start.
 * updateCommentsCount later shows the count only when it is nonzero. animateVisibility fades any
 * view in or out and leaves the end of the fade to FadeEndListener.
 */
package it.qualebex.qualebex.ui.content;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.AnimationEndListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.PrettyNumberConverter;
import it.qualebex.network.uielements.CoreActivity;

public class ToolbarViewController
{

	public final CoreActivity activity;

	public final View toolbar;
	public final View toolbarLayout;
	public final View likeButton;
	public final AppCompatImageView likeImage;
	public final QualeBexTextView likeCount;
	public final View commentsLayout;
	public final TextView commentsCount;
	public final TextView shareCount;
	public final TextView commentsText;
	public final View toolbarSpace;
	public final View shareButton;
	public final View commentsButton;
	public final View viewsIcon;
	public       String shareUrl;
	public       String label;

	public ToolbarViewController(CoreActivity activity)
	{
		this.activity = activity;
		this.toolbar = this.activity.findViewById(R.id.content_toolbar);
		this.toolbarLayout = this.toolbar.findViewById(R.id.toolbar_layout);
		this.likeButton = this.toolbar.findViewById(R.id.like_btn);
		this.likeImage = this.toolbar.findViewById(R.id.like_img);
		this.likeCount = this.toolbar.findViewById(R.id.like_count);
		this.commentsLayout = this.toolbar.findViewById(R.id.comments_layout);
		this.commentsCount = this.toolbar.findViewById(R.id.comments_count);
		this.shareCount = this.toolbar.findViewById(R.id.share_count);
		this.commentsText = this.toolbar.findViewById(R.id.comments_text);
		this.toolbarSpace = this.toolbar.findViewById(R.id.toolbar_space);
		this.toolbar.findViewById(R.id.content_nav_back_btn).setOnClickListener(view -> this.activity.onBackPressed());
		this.shareButton = this.toolbar.findViewById(R.id.share);
		// The comments button is the same view as the comments layout, so hiding the layout also
		// hides the button.
		this.commentsButton = this.commentsLayout;
		this.viewsIcon = this.toolbar.findViewById(R.id.share_icon);

		this.commentsLayout.setVisibility(View.GONE);
		this.shareCount.setVisibility(View.GONE);
		this.commentsCount.setVisibility(View.GONE);
	}

	public final void animateVisibility(final View v, final boolean visible, @Nullable AnimationEndListener listener)
	{
		// Returns early when the view is already in the target state; INVISIBLE and GONE both
		// count as hidden here.
		if ((v.getVisibility() == View.VISIBLE) == visible)
		{ return; }
		// The view must be visible for a fade-out to draw; FadeEndListener sets it INVISIBLE when
		// the fade finishes.
		v.setVisibility(View.VISIBLE);
		Animation anim = new AlphaAnimation((visible ? 0.0f : 1.0f), (!visible ? 0.0f : 1.0f));
		anim.setDuration(200);
		anim.setAnimationListener(new FadeEndListener(visible, v, listener));
		v.startAnimation(anim);
	}

	public void setVisibility(boolean visible)
	{ this.toolbar.setVisibility((visible ? View.VISIBLE : View.GONE)); }

	public void updateCommentsCount(int comments)
	{
		// Zero picks the singular string and hides the count; any other value picks the plural.
		// For example, 3 shows the plural label and the formatted 3.
		this.commentsText.setText((comments == 0 ? R.string.comment : R.string.comments));
		this.commentsCount.setText(PrettyNumberConverter.format(comments));
		this.commentsCount.setVisibility((comments != 0 ? View.VISIBLE : View.GONE));
	}

}
