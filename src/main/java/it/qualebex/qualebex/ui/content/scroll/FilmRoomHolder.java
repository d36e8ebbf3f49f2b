/*
 * Shows one cinema room row: its name, its timetable text and an optional divider. FilmRoomItem
 * pairs a CinemaRoom with a showDivider flag fixed when the item is built. bind only reflects that
 * flag, and writeToParcel stores it as a single byte after the room.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.FilmInfo;

public class FilmRoomHolder extends ItemHolder {
    public static final int FILM_ROOM_TYPE = newType();

    public final TextView nameText;
    public final TextView valueText;
    public final View divider;

    public FilmRoomHolder(ViewGroup parent) {
        super(parent, R.layout.item_content_film_room);

        nameText = itemView.findViewById(R.id.item_room_name);
        valueText = itemView.findViewById(R.id.item_room_value);
        divider = itemView.findViewById(R.id.divider);
    }

    public void bind(FilmRoomItem item) {

        nameText.setText(item.cinemaRoom.getName());
        valueText.setText(item.cinemaRoom.getTimetables());
        // INVISIBLE rather than GONE keeps the divider's space, so a row takes the same height
        // with or without the line.
        divider.setVisibility(item.showDivider ? View.VISIBLE : View.INVISIBLE);
    }

    public static class FilmRoomItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public final FilmInfo.CinemaRoom cinemaRoom;
        public final boolean showDivider;

        public static final Parcelable.Creator<it.qualebex.qualebex.ui.content.scroll.FilmRoomHolder.FilmRoomItem> CREATOR = new Parcelable.Creator<it.qualebex.qualebex.ui.content.scroll.FilmRoomHolder.FilmRoomItem>() {
            public it.qualebex.qualebex.ui.content.scroll.FilmRoomHolder.FilmRoomItem createFromParcel(Parcel in) {
                return new it.qualebex.qualebex.ui.content.scroll.FilmRoomHolder.FilmRoomItem(in);
            }

            public it.qualebex.qualebex.ui.content.scroll.FilmRoomHolder.FilmRoomItem[] newArray(int size) {
                return new it.qualebex.qualebex.ui.content.scroll.FilmRoomHolder.FilmRoomItem[size];
            }
        };

        public FilmRoomItem(FilmInfo.CinemaRoom cinemaRoom, boolean showDivider) {
            this.cinemaRoom = cinemaRoom;
            this.showDivider = showDivider;
        }

        public FilmRoomItem(Parcel in) {
            this.cinemaRoom = in.readParcelable(FilmInfo.CinemaRoom.class.getClassLoader());
            // Any non-zero byte reads as true; writeToParcel writes 1 for true and 0 for false.
            this.showDivider = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(cinemaRoom, flags);
            dest.writeByte((byte) (showDivider ? 1 : 0));
        }
    }
}
