/*
 * Splits a content body into a list of pages for the content screen. buildPages renders the body
 * text through a new TextPresenter, and PageSplitter cuts that text across text-only pages and one
 * page per gallery, video or image. buildPages then places the relateds page and the footer,
 * inserts each web content page after the text page that reaches its position, and puts a head
 * page first. Last it writes the "page n of n" footer text on every page. The textPresenter field
 * is shared: splitting and the web content pass both read it, so buildPages assigns it before
 * either runs.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.TextPresenter;

import java.util.ArrayList;
import java.util.List;

public class PagesPresenter {

    public final ContentActivity activity;

    public final ContentBody body;
    /**
     * Replaced on every buildPages call; takePage passes it to cleanFromAtomicText, and the web
     * content pass asks it for item positions in the text.
     */
    public TextPresenter textPresenter;

    public PagesPresenter(final ContentActivity activity, final ContentBody body) {
        this.activity = activity;
        this.body = body;
    }

    /**
     * Spreads one text over consecutive pages, each page taking the leading part of what earlier
     * pages left; offset counts characters already placed, and overflowPages counts the text-only
     * pages added after the multimedia pages.
     */
    public final class PageSplitter {
        public final ArrayList<PageFragment.Page> pages;

        public int offset;
        public int overflowPages;

        public PageSplitter(final CharSequence withText, final List<BodyItem> multimedias,
                final int multimediaOffset) {
            CharSequence toSplit = TextUtils.concat(withText, new SpannableString(""));

            pages = new ArrayList<>();
            this.offset = 0;

            // multimediaOffset text-only pages come first; with 1, the first page is plain text
            // ahead of any gallery, video or image.
            for (int i = 0; i < multimediaOffset; ++i) {
                final PageFragment.Page page = new PageFragment.Page(activity, toSplit);
                toSplit = takePage(toSplit, page);
            }

            for (final BodyItem item : multimedias) {
                PageFragment.Page page;

                if (item instanceof Gallery) {
                    page = new GalleryPageFragment.GalleryPage(activity, toSplit, ((Gallery) item).toContentGallery());
                } else if (item instanceof Video) {
                    page = new VideoPageFragment.VideoPage(activity, toSplit, (Video) item);
                } else {
                    // Any item that is neither a Gallery nor a Video is cast to Image.
                    page = new ImagePageFragment.ImagePage(activity, toSplit, (Image) item);
                }
                toSplit = takePage(toSplit, page);
            }

            // Text left after the multimedia pages that still has a visible character spills into
            // plain pages; leftover whitespace alone makes no page.
            if (TextUtils.isGraphic(toSplit)) {
                do {
                    final PageFragment.Page page = new PageFragment.Page(activity, toSplit);
                    toSplit = takePage(toSplit, page);
                    this.overflowPages += 1;
                } while (TextUtils.isGraphic(toSplit));
            }
        }

        /**
         * Appends the page and returns the text it did not take, where page.text is the part of
         * the text the page holds. cleanFromAtomicText gets the page's start position plus one
         * before offset grows, and the cut then uses the page text length read after that call.
         * For example, offset 0 and a 400-character page leave the text from index 400, with
         * offset 400.
         */
        public final CharSequence takePage(CharSequence text, final PageFragment.Page page) {
            pages.add(page);

            if (page.text.length() != text.length()) {
                page.cleanFromAtomicText(this.offset + 1, textPresenter);

                this.offset += page.text.length();

                text = text.subSequence(page.text.length(), text.length());
            } else {
                // The page holds all the remaining text, so nothing is left for later pages.
                text = "";
            }

            return text;
        }
    }

    public List<PageFragment.Page> buildPages(final int pagesCounter, final int footerMinimumSize) {

        // Assigned before any split because takePage and the web content loop both use this
        // presenter.
        CharSequence textPages = (textPresenter = new TextPresenter(activity)).buildBody(body);

        final List<BodyItem> multimedias = body.getMultimediaItems();

        /* Detect if multimedias will make a split that will require more pages */
        PageSplitter textPagesSplitter = new PageSplitter(textPages, multimedias, 0);
        // Example: with three images and text that needs five pages, the first pass yields two
        // overflow pages, so the split is redone with one text-only page ahead of the images.
        if (multimedias.size() != 0 && textPagesSplitter.overflowPages != 0) {
            textPagesSplitter = new PageSplitter(textPages, multimedias, 1);
        }

        final ArrayList<PageFragment.Page> pages = new ArrayList<>(textPagesSplitter.pages);
        final ContentDetails details = body.getDetails();

        /* Add a new empty page with relateds or adjust layout in last page */
        if (details.haveRelateds()) {
            PageFragment.Page lastPage = (pages.size() != 0) ? pages.get(pages.size() - 1) : null;

            // A text-only last page is replaced by a relateds page seeded with its text; any
            // visible text the relateds page cannot hold goes into a new plain page after it.
            if ((lastPage != null) && lastPage.isOnlyText()) {
                pages.remove(pages.size() - 1);

                final PageFragment.Page rPage = new RelatedsPageFragment.RelatedsPage(activity, lastPage.text, details);
                pages.add(rPage);

                CharSequence text = lastPage.text.subSequence(rPage.text.length(), lastPage.text.length());

                if (TextUtils.isGraphic(text)) {
                    lastPage = new PageFragment.Page(activity, text);
                    pages.add(lastPage);
                }
            } else {
                // Otherwise the relateds block gets its own page with no text.
                final PageFragment.Page page = new RelatedsPageFragment.RelatedsPage(activity, "", details);
                pages.add(page);
            }
        }

        /* Add footer to the last page.
           If there's not enough space create another empty page. */
        PageFragment.Page lastPages = (pages.size() != 0) ? pages.get(pages.size() - 1) : null;

        // The footer goes on the last page only if its remainingSpace reaches footerMinimumSize;
        // with no pages, or too little space, an empty page carries it.
        if ((lastPages == null) || lastPages.remainingSpace < footerMinimumSize) {
            final PageFragment.Page page = new PageFragment.Page(activity, "");
            page.setFooterView(details);
            pages.add(page);
        } else {
            lastPages.setFooterView(details);
        }

        /* Add web contents to pages */
        final List<WebContent> webContents = body.getWebContents();

        // Web pages go into this copy while the loop walks the original list, so the loop never
        // meets an inserted page and pageOffset sums only the earlier pages.
        final ArrayList<PageFragment.Page> allPages = new ArrayList<>(pages);

        int pageOffset = 0;
        for (final PageFragment.Page page : pages) {
            // pageOffset is the text length up to the end of this page, so a web content whose
            // index is at or before it belongs after this page.
            pageOffset += page.text.length();

            final ArrayList<WebContent> toRemove = new ArrayList<>();
            // Walking backward and inserting each match right after the page leaves the web pages
            // in their list order.
            for (int i = webContents.size() - 1; i >= 0; --i) {
                final WebContent webContent = webContents.get(i);
                final int index = textPresenter.getBoyItemIndex(webContent);

                if (index <= pageOffset) {
                    final PageFragment.Page webpage = new WebContentPageFragment.WebContentPage(activity, webContent);
                    final int pageIndex = allPages.indexOf(page);
                    allPages.add(pageIndex + 1, webpage);

                    toRemove.add(webContent);
                }
            }

            // Removing placed items gives each web content one page, after the first page that
            // reaches its index; one whose index lies past all the text gets no page.
            webContents.removeAll(toRemove);
        }

        /* Add head view page at first position */
        allPages.add(0, new HeadPageFragment.HeadPage(activity, body.getDetails()));

        /* Generate footer text for every page and calculate page index */
        final int size = allPages.size();
        // The total adds pagesCounter to a size that already counts the head page, so eight pages
        // with pagesCounter 2 label the first one "1 of 10".
        for (int i = 0; i < size; ++i) {
            final PageFragment.Page page = allPages.get(i);

            final String text = activity.getString(R.string.page_n_of_n)
                    .replace("$1", Integer.toString(i + 1))
                    .replace("$2", Integer.toString(size + pagesCounter));

            page.setFooterText(text);
        }

        Log.d("PAGES ", "count " + size);

        return (allPages);
    }

}
