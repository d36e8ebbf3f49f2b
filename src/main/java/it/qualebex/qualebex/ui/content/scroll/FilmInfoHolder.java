/*
 * Shows a film's rating and a block of labelled facts. bind scales the ranking onto the rating
 * bar, then joins one HTML row for each non-empty field. Each row is a bold localized label
 * followed by its value, and the joined string is rendered with Html.fromHtml into a single
 * TextView. formatInfoRow returns an empty string for a null or empty value, so a missing field
 * leaves no row.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.FilmInfo;

public class FilmInfoHolder extends ItemHolder {
    public static final int FILM_INFO_TYPE = newType();

    public final TextView infoText;
    public final RatingBar ratingBar;

    public FilmInfoHolder(ViewGroup parent) {
        super(parent, R.layout.item_content_film_info);

        infoText = itemView.findViewById(R.id.film_info);
        ratingBar = itemView.findViewById(R.id.rating_bar);
    }

    public void bind(FilmInfoItem item) {
        FilmInfo filmInfo = item.filmInfo;

        // Ranking times five, e.g. a ranking of 0.7 shows as 3.5 on the bar.
        ratingBar.setRating((float) filmInfo.getRanking() * 5);

        StringBuilder builder = new StringBuilder();
        // Every row but cast ends with <br/>, so the text has no trailing break when cast is
        // present; if cast is empty, the break of the last non-empty row stays at the end.
        builder.append(formatInfoRow(R.string.duration, filmInfo.getDuration(), true));
        builder.append(formatInfoRow(R.string.year, filmInfo.getYear(), true));
        builder.append(formatInfoRow(R.string.exit_date, filmInfo.getDate(), true));
        builder.append(formatInfoRow(R.string.genre, filmInfo.getMovieGenre(), true));
        builder.append(formatInfoRow(R.string.direction, filmInfo.getDirection(), true));
        builder.append(formatInfoRow(R.string.screenplay, filmInfo.getScreenplay(), true));
        builder.append(formatInfoRow(R.string.country, filmInfo.getCountry(), true));
        builder.append(formatInfoRow(R.string.cast, filmInfo.getCast(), false));

        Spanned result;
        // From API 24 (N) the overload taking flags is used in legacy mode; older versions only
        // offer the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(builder.toString());
        }
        infoText.setText(result);
    }

    /**
     * For example, the value "120 min" with addBReak true yields "<b>" + label + "</b>: 120
     * min<br/>", while a null or "" value yields "".
     */
    public final String formatInfoRow(@StringRes int nameStringId, @Nullable String value, boolean addBReak) {
        return value == null || value.isEmpty() ? "" : "<b>" + itemView.getContext().getString(nameStringId) + "</b>: " + value + (addBReak ? "<br/>" : "");
    }

    public static class FilmInfoItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public final FilmInfo filmInfo;

        public static final Parcelable.Creator<FilmInfoItem> CREATOR = new Parcelable.Creator<FilmInfoItem>() {
            public FilmInfoItem createFromParcel(Parcel in) {
                return new FilmInfoItem(in);
            }

            public FilmInfoItem[] newArray(int size) {
                return new FilmInfoItem[size];
            }
        };

        public FilmInfoItem(Parcel in) {
            filmInfo = in.readParcelable(FilmInfo.class.getClassLoader());
        }

        /**
         * Keeps only the film info from the content details; that one field is all that is
         * parceled.
         */
        public FilmInfoItem(ContentDetails contentDetails) {
            filmInfo = contentDetails.getFilmInfo();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(filmInfo, flags);
        }
    }
}
