package it.qualebex.qualebex.dataAdapters;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.ui.listeners.DislikeClickHandler;
import app.ui.listeners.MediaLongClickListener;
import app.ui.listeners.ViewActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;
import it.qualebex.qualebex.ui.utils.touchhelper.RecyclerTouchHelper;

/**
 * Shows the picked media in a row followed by one add button, and supports drag reordering through
 * RecyclerTouchHelper.
 */
public class NewContentMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerTouchHelper.ItemTouchHelperAdapter {
    public final           NewContentMediaDataProvider dataProvider;
    public final           boolean                     removable;
    public final           boolean                     multiSelect;
    public final           NewContentUploadListener    uploadListener;
    public                 boolean                     editing;

    /**
     * Create a new adapter to display medias in the upload form
     *
     * @param dataProvider   the data provider
     * @param uploadListener the upload listener
     * @param multiSelect multi-select flag
     * @param removable   true to enable removable
     */
    public NewContentMediaAdapter (@NonNull NewContentMediaDataProvider dataProvider,
                                   NewContentUploadListener uploadListener, boolean multiSelect, boolean removable) {
        this.dataProvider   = dataProvider;
        this.removable      = removable;
        this.multiSelect    = multiSelect;
        this.uploadListener = uploadListener;
    }

    @Override
    public int getItemCount () {
        // One extra row holds the add button. For example, 3 media give 4 rows: positions 0–2 are
        // media and position 3 is the button. With no media, only the button is shown.
        return dataProvider.getSize() + 1;
    }

    @Override
    public int getItemViewType (int position) {
        // The last position holds the add button
        if (position == dataProvider.getSize()) {
            // -1 marks the add button; every media row is type 0.
            return -1;
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView (@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new AddMediaHolder(parent, uploadListener);
        }

        NewContentMediaHolder mediaHolder = new NewContentMediaHolder(ViewHolderInflater.inflate(parent, R.layout.item_new_media, parent, false));
        // Long-press and the remove button are wired only for removable lists; otherwise neither
        // is set here.
        if (removable) {
            mediaHolder.itemView.setOnLongClickListener(new MediaLongClickListener(this, mediaHolder));

            View rBtn = mediaHolder.itemView.findViewById(R.id.item_new_content_remove_btn);
            rBtn.setOnClickListener(new ViewActionClickListener(this, mediaHolder, 0));
        }
        return mediaHolder;
    }

    @Override
    public void onBindViewHolder (@NonNull RecyclerView.ViewHolder holder, int position) {
        // The add button row has nothing to bind.
        if (holder instanceof NewContentMediaHolder) {
            NewContentMediaHolder mediaHolder = (NewContentMediaHolder) holder;

            ((NewContentMediaHolder) holder).displayImage(dataProvider.getImagePath(position), editing);
            mediaHolder.displayHeadLabel(dataProvider.getImagePath(position).isCover());
            mediaHolder.displayVideoLabel(dataProvider.getImagePath(position).type == NewMedia.NEW_MEDIA_TYPE_VIDEO);
        }
    }

    /**
     * Swipe dismissal changes nothing; items are not removed this way.
     */
    @Override
    public void onItemDismiss (int position) {
        // Ignore
    }

    @Override
    public void onItemMove (RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAbsoluteAdapterPosition();
        int toPosition   = to.getAbsoluteAdapterPosition();

        //Not move add button
        if (dataProvider.getSize() == toPosition || dataProvider.getSize() == fromPosition) {
            // The add button sits at position getSize(), so it can neither be dragged nor serve as
            // a drop target.
            return;
        }

        //Not move videos
        if (dataProvider.getImagePath(toPosition).type == NewMedia.NEW_MEDIA_TYPE_VIDEO || dataProvider.getImagePath(fromPosition).type == NewMedia.NEW_MEDIA_TYPE_VIDEO) {
            // Videos never move, and no photo can take their place.
            return;
        }

        // Cover flags are read by position before the move, so the cover label stays with the slot
        // instead of following the dragged item. For example, dragging position 1 onto a cover at
        // 0 shows the label on the dragged holder and removes it from the other.
        if (from instanceof NewContentMediaHolder) {
            ((NewContentMediaHolder) from).displayHeadLabel(dataProvider.getImagePath(toPosition).isCover());
        }

        if (to instanceof NewContentMediaHolder) {
            ((NewContentMediaHolder) to).displayHeadLabel(dataProvider.getImagePath(fromPosition).isCover());
        }

        // The provider is updated first so the positions reported to RecyclerView match the data.
        dataProvider.move(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * True if the adapter is in edit mode, false otherwise
     */
    public boolean isEditing () {
        return editing;
    }

    /**
     * Set the adapter in edit mode
     *
     * @param editing true for edit mode, false otherwise
     */
    public void setEditing (boolean editing) {
        // Setting the current mode again does nothing: no listener call and no rebind.
        if (this.editing == editing) {
            return;
        }

        this.editing = editing;
        uploadListener.onEditContent(this.editing);
        // Rebinds only the media rows. getItemCount() - 1 equals getSize(), so the add button is
        // left out.
        notifyItemRangeChanged(0, getItemCount() - 1);
    }

    /**
     * Interface defining the data provider for this adapter
     */
    public interface NewContentMediaDataProvider {
        int getSize ();

        /**
         * Returns the NewMedia at index, which holds path, type and cover flag.
         */
        NewContentMediaAdapter.NewMedia getImagePath (int index);

        void remove (int index);

        void move (int fromIndex, int toIndex);
    }

    public interface NewContentUploadListener {
        void onEditContent (boolean isEdit);

        void onDialogPicker (boolean isPhotoPicker);
    }

    /**
     * Class defining holder of media element
     */
    public static class NewMedia implements Parcelable {
        /**
         * Constant defining image new media
         */
        public static final int                                 NEW_MEDIA_TYPE_PHOTO = 0;
        /**
         * Constant defining video new media
         */
        public static final int                                 NEW_MEDIA_TYPE_VIDEO = 1;
        /**
         * Creator class
         */
        public static final Creator<NewMedia> CREATOR              = new Creator<NewMedia>() {
            @Override
            public NewMedia createFromParcel (Parcel in) {
                return new NewMedia(in);
            }

            @Override
            public NewMedia[] newArray (int size) {
                return new NewMedia[size];
            }
        };
        public               String            path;
        public               int               type                 = NEW_MEDIA_TYPE_PHOTO;
        public               boolean           isCover;

        /**
         * Create a new media
         *
         * @param path the path of the element
         * @param type the type of the element
         */
        public NewMedia (String path, int type) {
            this.path    = path;
            this.type    = type;
            this.isCover = false;
        }

        /**
         * Create a new media
         *
         * @param in the parcel input to unwrap
         */
        public NewMedia (Parcel in) {
            // Must read in the same order writeToParcel writes: path, then type. isCover is not
            // parceled, so a restored item is not a cover until setCover is called.
            path = in.readString();
            type = in.readInt();
        }

        /**
         * Create a new media
         *
         * @param path the path of the element
         */
        public NewMedia (String path) {
            // Type stays NEW_MEDIA_TYPE_PHOTO from the field default.
            this.path = path;
        }

        public boolean isCover () {
            return isCover;
        }

        public void setCover (boolean cover) {
            isCover = cover;
        }

        @Override
        public int describeContents () {
            return 0;
        }

        @Override
        public void writeToParcel (Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeInt(type);
        }
    }

    /**
     * ViewHolder for the add media button
     */
    public final class AddMediaHolder extends RecyclerView.ViewHolder {
        /**
         * An inner, non-static class, so each holder refers to the adapter that created it.
         */
        public final NewContentMediaAdapter adapter = NewContentMediaAdapter.this;
        /**
         * Create a view holder
         *
         * @param parent the parent view group
         * @param uploadListener the upload listener
         */
        public AddMediaHolder (ViewGroup parent, NewContentUploadListener uploadListener) {
            super(ViewHolderInflater.inflate(parent, R.layout.item_add_content_media, parent, false));
            // The click is handled with the upload listener passed to this adapter.
            itemView.setOnClickListener(new DislikeClickHandler(this, uploadListener, 0));
        }
    }
}
