/*
 * Fills an article's author box from ContentDetails and chooses what a tap on it does. bind hides
 * the container when there is no author or the name is null or empty. Otherwise it sets the name,
 * loads the picture and puts one listener on both the picture and the name. That listener is a
 * ProfileLikeClickListener when the author has an id, otherwise a RecommendationClickListener when
 * the author has a URL, otherwise none.
 */
package it.qualebex.qualebex.ui.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.clicklisteners.ProfileLikeClickListener;
import app.clicklisteners.RecommendationClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Box dell'autore di un articolo: foto e nome; il tocco apre il profilo pubblico dell'autore
 * o, per gli autori esterni, la sua pagina nel browser.
 */
public class AuthorViewController {

    public final View view;
    public final ImageView authorImage;
    public final TextView authorName;

    public AuthorViewController(View view) {
        this.view = view;
        this.authorImage = view.findViewById(R.id.author_image);
        this.authorName = view.findViewById(R.id.author_name);
    }

    public void bind(ContentDetails details) {
        // Looked up again on each bind and null-checked, so layouts without this container still
        // get the name and picture filled in.
        View container = view.findViewById(R.id.author_container);
        Author author = details.getAuthor();
        if (author == null || author.getName() == null || author.getName().isEmpty()) {
            if (container != null) container.setVisibility(View.GONE);
            return;
        }
        if (container != null) container.setVisibility(View.VISIBLE);

        authorName.setText(author.getName());
        ImageLoader.load(author.getPictureUrl(), authorImage);

        // When neither an id nor a URL is present, null is set, which also removes a listener left
        // by an earlier bind.
        View.OnClickListener clickListener = null;
        if (author.getId() != null && !author.getId().isEmpty()) {
            clickListener = new ProfileLikeClickListener(this, author, 1);
        } else if (author.getAuthorUrl() != null && !author.getAuthorUrl().isEmpty()) {
            clickListener = new RecommendationClickListener(this, author, 1);
        }
        // The picture and the name share one listener, so both react the same way.
        authorImage.setOnClickListener(clickListener);
        authorName.setOnClickListener(clickListener);
    }
}
