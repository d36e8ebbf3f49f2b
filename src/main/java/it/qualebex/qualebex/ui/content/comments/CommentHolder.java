/*
 * Shows one comment row: the constructor inflates the row layout, looks up its views and scales
 * their text once, and bind fills them for each comment. The indent level decides the left margin,
 * the replying-to line and the root picture, and the ignored flag switches to a redacted, gray
 * style. Click handlers send actions to OnClickListener, and the handlers read the current comment
 * back from the item view's tag, so a recycled holder acts on whatever comment it now shows.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.AuthorPictureCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.TextSizeCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

public class CommentHolder extends RecyclerView.ViewHolder
{
    /**
     * Left margin in dp for root comments, converted by dpToPx.
     */
    public static final  int                     ZERO_INDENT  = 0;
    public final         ImageView               newProfilePicturePlaceholder;
    public final         QualeBexTextView        placeholderName;
    public final         TextView                authorView;
    public final         TextView                parentAuthorView;
    public final         TextView                textView;
    public final         TextView                dateView;
    public final         View                    layout;
    public final         View                    container;
    /**
     * Two dp in pixels, used as the left padding of top-level comments in bind.
     */
    public final         int                     indentStep;
    public final         TextView                replyButton;
    public final         TextView                reportButton;
    public final         View                    divider1;
    public final         View                    divider2;
    public final         AppCompatImageView      likeButton;
    public final         TextView                likeCount;
    /**
     * Decides whether the reply button and its divider show on every bind.
     */
    public final         boolean                 canReply;
    /**
     * When true, bind hides the report button and the divider before it.
     */
    public final         boolean                 hideReportActions;
    public final         OnClickListener         clickListener;
    public final         Typeface                bodyTypeface;
    public final         View                    profilePictureContainer;
    public final         AppCompatImageView      rootProfilePicture;
    public final         View                    rootProfilePictureContainer;

    public CommentHolder(final ViewGroup parent,
            final OnClickListener clickListener,
            final boolean canReply,
            final boolean hideReportActions)
    {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_comment, parent, false));
        this.clickListener = clickListener;
        this.canReply = canReply;
        this.hideReportActions = hideReportActions;
        AssetManager am = parent.getContext().getAssets();
        // Loaded once per holder and used for the typeface span on the parent author's name in
        // reply rows.
        this.bodyTypeface = Typeface.createFromAsset(am, "fonts/PublicoText-Roman.otf");

        this.profilePictureContainer = this.itemView.findViewById(R.id.comment_profile_picture_container);
        ImageView profilePicture = this.itemView.findViewById(R.id.comment_profile_picture);
        this.placeholderName = this.itemView.findViewById(R.id.profile_placeholder_name);
        this.newProfilePicturePlaceholder = this.itemView.findViewById(R.id.new_comment_profile_picture_placeholder);
        this.rootProfilePictureContainer = this.itemView.findViewById(R.id.comment_root_profile_picture_container);
        this.rootProfilePicture = this.itemView.findViewById(R.id.comment_root_profile_picture);
        this.authorView = this.itemView.findViewById(R.id.comment_author);
        this.parentAuthorView = this.itemView.findViewById(R.id.comment_parentAuthor);
        this.textView = this.itemView.findViewById(R.id.comment_text);
        this.dateView = this.itemView.findViewById(R.id.comment_date);
        this.layout = this.itemView.findViewById(R.id.comment_layout);
        this.container = this.itemView.findViewById(R.id.container);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, this.itemView.getResources().getDisplayMetrics());
        this.indentStep = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.itemView.getResources().getDisplayMetrics());
        this.replyButton = this.itemView.findViewById(R.id.comment_reply_btn);
        this.reportButton = this.itemView.findViewById(R.id.comment_report_btn);
        this.divider2 = this.itemView.findViewById(R.id.comment_divider_2);
        this.divider1 = this.itemView.findViewById(R.id.comment_divider_1);
        this.likeButton = this.itemView.findViewById(R.id.comment_like_btn);
        this.likeCount = this.itemView.findViewById(R.id.comment_like_count);

        // The context is cast to CoreActivity, so the holder can only be created inside that
        // activity type.
        TextSizeCtrl tsc = new TextSizeCtrl((CoreActivity)this.itemView.getContext());
        float mFactor = tsc.getSelectedSize().value;
        scaleTextSize(this.authorView, mFactor);
        scaleTextSize(this.textView, mFactor);
        scaleTextSize(this.parentAuthorView, mFactor);
        scaleTextSize(this.likeCount, mFactor);
        scaleTextSize(this.replyButton, mFactor);
        scaleTextSize(this.reportButton, mFactor);
    }

    /**
     * Multiplies the current pixel size, so 14 px with factor 1.2 becomes 16.8 px. A second call
     * would multiply again, so it runs only in the constructor.
     */
    public final void scaleTextSize(TextView textView, float scaleFactor)
    {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scaleFactor);
    }

    /**
     * Sets visibility, typeface and colour in both branches of each choice, because the holder is
     * recycled and a value left from an earlier comment would otherwise remain.
     */
    public void bind(final CommentsPresenter.IndentedComment comment, boolean isFirst)
    {
        final CommentAuthor author = comment.comment.getAuthor();
        this.authorView.setText(author.getName());
        this.dateView.setText(DateUtils.getCommentDate(comment.comment.getCreated()));
        this.likeCount.setText(String.valueOf(comment.comment.getLikesCount()));
        AnimUtils.fillLike(this.layout.getContext(), this.likeButton, comment.comment.getLiked());
        if (this.hideReportActions)
        {
            this.reportButton.setVisibility(View.GONE);
            this.divider2.setVisibility(View.GONE);
        }
        else
        {
            this.reportButton.setVisibility(View.VISIBLE);
            this.divider2.setVisibility(View.VISIBLE);
        }
        // Indent 0 is a root comment: no replying-to line, a zero margin and a visible root
        // picture. Deeper comments get a 50 dp margin and the replying-to line.
        if (comment.indent == 0)
        {
            this.parentAuthorView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                             LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(ZERO_INDENT, this.layout.getContext()), 0, 0, 0);
            this.layout.setLayoutParams(params);
            this.profilePictureContainer.setOnClickListener(null);
            this.rootProfilePictureContainer.setOnClickListener(view -> {
                if (this.clickListener != null)
                { this.clickListener.onProfileClick(author); }
            });
            this.rootProfilePictureContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            this.rootProfilePictureContainer.setOnClickListener(view -> {
                if (this.clickListener != null)
                { this.clickListener.onProfileClick(author); }
            });
            // The leading space separates the name from the label; both spans cover the whole
            // string, including that space.
            SpannableStringBuilder parentAuthorString = new SpannableStringBuilder(" " + comment.comment.getParentAuthorName());

            parentAuthorString.setSpan(new CustomTypefaceSpan(this.bodyTypeface), 0, parentAuthorString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            parentAuthorString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.itemView.getContext(), R.color.darker_gray)),
                                       0,
                                       parentAuthorString.length(),
                                       Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.parentAuthorView.setText(String.format("%s %s", this.itemView.getContext().getString(R.string.replying_to), parentAuthorString));
            this.parentAuthorView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                             LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(50, this.layout.getContext()), 0, 0, 0);
            this.layout.setLayoutParams(params);
        }
        // This container is hidden for every comment; the picture shows in the root container or
        // as the name placeholder instead.
        this.profilePictureContainer.setVisibility(View.INVISIBLE);
        TextView _parentAuthorView;
        // Ignored comments get the generic placeholder image and a redacted typeface in gray on
        // the author, parent author and text.
        if (comment.comment.isIgnored())
        {
            this.newProfilePicturePlaceholder.setVisibility(View.VISIBLE);
            // redacted font
            this.placeholderName.setVisibility(View.GONE);
            AssetManager am = this.itemView.getContext().getAssets();
            Typeface redactedTypeface = Typeface.createFromAsset(am, "fonts/Redacted-Regular.otf");
            this.authorView.setTypeface(redactedTypeface);
            this.authorView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.gray));
            this.parentAuthorView.setTypeface(redactedTypeface);
            this.parentAuthorView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.gray));
            this.textView.setTypeface(redactedTypeface);
            _parentAuthorView = this.textView;
            _parentAuthorView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.gray));
        }
        else
        {
            this.newProfilePicturePlaceholder.setVisibility(View.GONE);
            String pictureUrl = author.getPictureUrl();
            AppCompatImageView iv = this.rootProfilePicture;
            CommentAuthor mUser = comment.comment.getAuthor();
            // The picture is loaded only when the author has one and a URL exists. Otherwise a
            // text placeholder built from the name is shown and the image view is hidden.
            if (mUser.isHasPicture() && (pictureUrl != null))
            {
                // The root picture is cast to ImageViewWithMask, so the layout must declare it as
                // that type.
                ImageLoader.loadUrlWithMask(pictureUrl,
                                            R.drawable.placeholder_mask_40,
                                            (ImageViewWithMask)iv,
                                            new AuthorPictureCallback(this, iv, mUser));
                iv.setVisibility(View.VISIBLE);
                this.placeholderName.setVisibility(View.GONE);
            }
            else
            {
                String placeholder = UserUtils.getAuthorPlaceholder(mUser.getName());
                this.placeholderName.setText(placeholder);
                this.placeholderName.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
            }
            // Non-ignored rows restore the normal typefaces and colours, undoing any redacted
            // style left from an earlier bind of this holder.
            AssetManager am = this.itemView.getContext().getAssets();
            Typeface textViewTypeface = Typeface.createFromAsset(am, "fonts/NHaasGroteskDSPro-65Md.otf");
            Typeface textFace = Typeface.createFromAsset(am, "fonts/NHaasGroteskTXPro-55Rg.otf");
            this.authorView.setTypeface(textViewTypeface);
            this.authorView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.blackTextColor));
            final Typeface parentAuthorTypeface = Typeface.createFromAsset(am, "fonts/Avenir-Medium.otf");
            this.parentAuthorView.setTypeface(parentAuthorTypeface);
            this.parentAuthorView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.grayTextColor));
            this.textView.setTypeface(textFace);
            _parentAuthorView = this.textView;
            _parentAuthorView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.commentText));
        }
        this.textView.setText(comment.comment.getContent());
        // Top-level comments get the 2 dp indent step as left padding, and all others get 24 dp
        // through dpToPx.
        this.layout
                .setPadding(((comment.topLevel ? this.indentStep : dpToPx(24, this.layout.getContext()))),
                            0,
                            0,
                            0);
        this.itemView.setTag(comment.comment);
        // Handlers are attached only when a listener exists and the comment is not ignored.
        if ((this.clickListener != null) && !comment.comment.isIgnored())
        {
            // the bound comment is read back from the item view's tag
            this.replyButton.setOnClickListener(view -> this.clickListener.onReplyClick((Comment)this.itemView.getTag()));
            this.reportButton.setOnClickListener(view -> this.clickListener.onReportClick((Comment)this.itemView.getTag()));
            // getAdapterPosition is read at click time, so it reflects the current adapter order;
            // during a pending removal it can be RecyclerView.NO_POSITION.
            this.likeButton.setOnClickListener(view -> this.clickListener.onLikeClick((Comment)this.itemView.getTag(), this.likeButton, getAdapterPosition()));
            this.itemView
                    .findViewById(R.id.comment_like_container)
                    .setOnClickListener(view -> this.clickListener.onLikeClick((Comment)this.itemView.getTag(), this.likeButton, getAdapterPosition()));
            this.authorView.setOnClickListener(view -> this.clickListener.onProfileClick(((Comment)this.itemView.getTag()).getAuthor()));
            // A tap on the whole container goes to onLongClick with the comment and its position.
            this.container.setOnClickListener(view -> this.clickListener.onLongClick((Comment)this.itemView.getTag(), getAdapterPosition()));
        }
        // Reply visibility is set on every bind whatever the ignored flag is; divider1 copies it,
        // so the divider never shows without the button.
        this.replyButton.setVisibility(this.canReply ? View.VISIBLE : View.GONE);
        this.divider1.setVisibility(replyButton.getVisibility());
    }

    /**
     * Scales dp by the screen's horizontal dpi over the 160 baseline and rounds. For example, 50
     * dp at xdpi 320 gives 100 px, and at xdpi 400 gives 125 px.
     */
    public int dpToPx(int dp, Context context)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float px = dp * ((float)displayMetrics.xdpi / (float)DisplayMetrics.DENSITY_DEFAULT);
        px = Math.round(px);
        return (int)px;
    }

    /**
     * Row action callbacks; the int given to onLikeClick and onLongClick is the adapter position.
     */
    public interface OnClickListener
    {
        void onLikeClick(Comment comment, ImageView btn, int action);

        void onLongClick(Comment comment, int action);

        void onProfileClick(CommentAuthor author);

        void onReplyClick(Comment comment);

        void onReportClick(Comment comment);
    }

    public void focus() {
        itemView.requestFocus();
    }
}
