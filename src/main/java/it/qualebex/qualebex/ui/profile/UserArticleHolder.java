/*
 * Binds one UserContent to a row: title, view count, a coloured status label with a tinted dot, an
 * Italian long-form date, an optional location line and a horizontal strip of attachment images.
 * bind fills every view from the content, and showStatus tints a circle drawable to match the
 * status colour. The nested AttachmentsAdapter loads each attachment's URI into a small image
 * cell.
 */
package it.qualebex.qualebex.ui.profile;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.ui.listeners.ConfirmClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.usercontent.Attachment;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.utils.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class UserArticleHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView viewCountView;
    public final TextView stateView;
    public final TextView timeView;

    public final TextView locationText;
    public final View locationView;
    public final RecyclerView mediaList;

    /**
     * The item most recently passed to bind.
     */
    public UserContent content;

    public UserArticleHolder(ViewGroup parent) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_user_article, parent, false));

        titleView = itemView.findViewById(R.id.title);
        viewCountView = itemView.findViewById(R.id.view_count_text);
        stateView = itemView.findViewById(R.id.article_state);
        locationText = itemView.findViewById(R.id.article_location);
        locationView = itemView.findViewById(R.id.location_view);
        timeView = itemView.findViewById(R.id.article_time);
        mediaList = itemView.findViewById(R.id.media_list);

        // Attachments scroll horizontally inside the row.
        mediaList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        itemView.findViewById(R.id.click_view).setOnClickListener(new ConfirmClickListener(this, 9));
    }

    public void bind(UserContent content) {
        this.content = content;
        titleView.setText(content.getTitle());
        viewCountView.setText(String.valueOf(content.getViews()));

        // Only AWAITING, REJECTED and APPROVED change the label; any other status leaves stateView
        // as it was from an earlier bind of this holder.
        switch (content.getStatus()) {
            case "AWAITING":
                showStatus(R.string.awaiting, R.color.articleStatusAwaiting);
                break;
            case "REJECTED":
                showStatus(R.string.rejected, R.color.articleStatusRejected);
                break;
            case "APPROVED":
                showStatus(R.string.approved, R.color.articleStatusApproved);
                break;
            default:
                break;
        }

        try {
            // Month names come from Locale.ITALY, so a date of 5 March 2021 shows as "5 marzo
            // 2021".
            DateFormat formator = new SimpleDateFormat("d MMMM yyyy", Locale.ITALY);
            timeView.setText(formator.format(content.getDate()));
        } catch (Exception ex) {
            Log.d("date", "date exception");
        }

        if (content.getLocation() != null) {
            locationView.setVisibility(View.VISIBLE);
            // Shown as "street - zone", for example "Via Roma - Centro".
            locationText.setText(String.format("%s - %s", content.getLocation().getStreet(), content.getLocation().getZone()));
        } else {
            locationView.setVisibility(View.GONE);
        }

        // getAttachments must not return null, and each bind installs a fresh adapter over that
        // list.
        if (content.getAttachments().size() != 0) {
            mediaList.setAdapter(new AttachmentsAdapter(content.getAttachments()));
            mediaList.setVisibility(View.VISIBLE);
        } else {
            mediaList.setVisibility(View.GONE);
        }
    }

    /**
     * Declared with the raw Adapter type, so onBindViewHolder casts each holder to
     * AttachmentHolder.
     */
    public static final class AttachmentsAdapter extends RecyclerView.Adapter {

        public final List<Attachment> attachments;

        public AttachmentsAdapter(List<Attachment> attachments) {
            this.attachments = attachments;
        }

        @Override
        public final int getItemCount() {
            return attachments.size();
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AttachmentHolder(parent);
        }

        public static final class AttachmentHolder extends RecyclerView.ViewHolder {

            public final ImageView imageView;

            public AttachmentHolder(ViewGroup parent) {
                super(ViewHolderInflater.inflate(parent, R.layout.item_small_image, parent, false));

                imageView = itemView.findViewById(R.id.image);
            }
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            AttachmentHolder attHolder = (AttachmentHolder) holder;
            Attachment attachment = attachments.get(position);

            // Clearing first keeps a recycled cell from showing the previous image while the new
            // one loads.
            attHolder.imageView.setImageDrawable(null);
            ImageLoader.load(attachment.getUri(), attHolder.imageView);
        }
    }

    public final void showStatus(@StringRes int status, @ColorRes int color) {
        // When the circle drawable is missing, the label is still coloured and set, just without
        // the dot.
        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_shape);
        if (drawable != null) {
            // mutate gives this row its own drawable state, so tinting it leaves the circle used
            // by other rows unchanged.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(
                    drawable,
                    ContextCompat.getColor(itemView.getContext(), color)
            );
        }

        stateView.setTextColor(ContextCompat.getColor(itemView.getContext(), color));
        stateView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        stateView.setText(status);
    }
}
