/*
 * Turns content models into styled Android text: titles, subtitles, captions, article bodies and
 * tag lists. Each piece is HTML converted by toSpan and then styled by applyStyle. applyStyle
 * reads a ParagraphStyle's font path, colour, size and all-caps flag from the QualeBexTextView
 * attributes and sets them as spans, applying the user's text scale to most body text. buildBody
 * joins the parsed body items with line-break spacers and records where each WebContent falls and
 * which ranges form atomic intervals. getAtomicLength and getBoyItemIndex answer from the data of
 * the most recent buildBody call.
 */
package it.qualebex.qualebex.ui.content;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.TextSizeCtrl;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.body.BlockQuote;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.BulletList;
import it.qualebex.qualebex.core.models.content.body.Heading;
import it.qualebex.qualebex.core.models.content.body.Paragraph;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.ui.fontstyles.ParagraphStyle;
import it.qualebex.qualebex.ui.utils.span.CharacterImageSpan;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.network.uielements.VolleyUi;

import app.content.TagClickSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TextPresenter {
    public final Context context;
    /**
     * Multiplier from the selected text-size preference, applied to paragraph, quote, plain
     * heading and caption text; titles, labels and tags use 1.0 instead.
     */
    public final float textScale;

    /**
     * Default display width in pixels, read once at construction and used as the length of heading
     * separator lines.
     */
    public final int screenWidth;

    /**
     * Raw list of AtomicInterval entries, rebuilt by each buildBody call.
     */
    public ArrayList atomicIntervals;
    /**
     * Raw map from each WebContent item to the body offset where it sits, rebuilt by each
     * buildBody call.
     */
    public HashMap webContentOffsets;

    public TextPresenter(VolleyUi context) {
        this.context = context.getContext();
        TextSizeCtrl controller = new TextSizeCtrl(context);
        this.textScale = controller.getSelectedSize().value;

        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
    }

    public CharSequence buildTitle(ContentDetails ded) {
        SpannableStringBuilder title = new SpannableStringBuilder();
        // Uses TITLE_1 at scale 1.0, so content titles ignore the text-size preference.
        title.append(
                styleText(toSpan(ded.getTitle()), ParagraphStyle.TITLE_1)
        );
        return title;
    }

    /**
     * Overload for item titles, styled as ITEM_TITLE, also at scale 1.0.
     */
    public CharSequence buildTitle(String d) {
        SpannableStringBuilder title = new SpannableStringBuilder();
        title.append(
                styleText(toSpan(d), ParagraphStyle.ITEM_TITLE)
        );
        return title;
    }

    public CharSequence buildBody(ContentBody cbody) {
        // Both lookups are reset here, so they describe only the body built last.
        this.webContentOffsets = new HashMap<>();
        this.atomicIntervals = new ArrayList<>();

        SpannableStringBuilder body = new SpannableStringBuilder();

        ArrayList<BodyItem> items = cbody.getItems();

        for (int i = 0; i < items.size(); i++) {
            BodyItem item = items.get(i);

            // The offset is taken before parsing; when parseBodyItem yields null for the item,
            // nothing is appended and the offset marks where the web content belongs in the text.
            if (item instanceof WebContent) {
                this.webContentOffsets.put(((WebContent) item), body.length());
            }

            Spannable element = parseBodyItem(item);
            if (element != null) {
                int start = body.length();

                body.append(element);

                // Highlighted headings are recorded over their full range, including the rules and
                // label, so getAtomicLength treats each one as a single unit.
                if (item instanceof Heading && ((Heading) item).isEvidence()) {
                    atomicIntervals.add(new AtomicInterval(start, body.length()));
                }

                // A spacer follows every item except the one at the last index: one half-size line
                // break after a heading, two after anything else.
                if (i != items.size() - 1) {
                    body.append(
                            sep(
                                    (item instanceof Heading) ? 1 : 2
                            )
                    );
                }
            }

        }

        List<Tag> tags = cbody.getDetails().getAllTags();
        // The tag block is preceded by two line breaks at 0.3 size, and the block itself is
        // recorded as an atomic interval.
        if (tags.size() != 0) {
            body.append(sep(2, 0.3F));
            int start = body.length();
            body.append(parseTags(tags));
            atomicIntervals.add(new AtomicInterval(start, body.length()));
        }

        return body;
    }

    /**
     * Caption in BODY_TITLE_2, then credits in BODY, with every occurrence of the caption inside
     * the credits turned into a line break. Example: caption "Sunset" with credits "Sunset Photo
     * by X" gives credits "<br/> Photo by X", which starts on a new line.
     */
    public Spannable parseDetail(String caption, String credits) {
        Spannable textSpan = toSpan(caption);
        Spannable creditsSpan = toSpan(credits.replace(caption, "<br/>"));

        textSpan = applyStyle(this.context, textSpan, this.textScale, ParagraphStyle.BODY_TITLE_2);
        creditsSpan = applyStyle(this.context, creditsSpan, this.textScale, ParagraphStyle.BODY);

        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append(textSpan);
        content.append(creditsSpan);

        return content;
    }

    public CharSequence parseSubtitle(String subtitle) {
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append(styleText(toSpan(subtitle), ParagraphStyle.ITEM_SUMMARY));
        return content;
    }

    /**
     * The type checks are not exclusive, and an item type with no branch yields null, which
     * buildBody skips.
     */
    public Spannable parseBodyItem(BodyItem item) {
        Spannable spannable = null;

        if (item instanceof Paragraph) {
            String html = ((Paragraph) item).getHtml();
            Spannable body = toSpan(html);
            spannable = parseParagraph(body);
        }

        if (item instanceof BlockQuote) {
            Spannable quote = toSpan(((BlockQuote) item).getHtml());
            // The "@" is a placeholder character that CharacterImageSpan draws as the tinted quote
            // mark; if the drawable is missing, the character stays as plain text with no indent.
            String separator = "@";

            int color = (item.isToday()) ? R.color.todayBlue : R.color.colorAccent;
            Spannable sep = toSpan(separator);
            quote = applyStyle(this.context, quote, this.textScale, ParagraphStyle.BLOCKQUOTE_TEXT);

            Drawable d = ContextCompat.getDrawable(this.context, R.drawable.quote_yellow);

            if (d != null) {
                DrawableCompat.setTint(d, ContextCompat.getColor(this.context, color));
                applySpan(sep, new CharacterImageSpan(d));

                int shift = d.getIntrinsicWidth() + dpToPx(8);

                applySpan(sep, new LeadingMarginSpan.Standard(0, shift));
                applySpan(quote, new LeadingMarginSpan.Standard(shift));
            }

            spannable = new SpannableStringBuilder(sep)
                    .append("  ")
                    .append(quote);
        }

        if (item instanceof Heading) {
            Heading h = (Heading) item;

            // Highlighted heading, built in order: a thin spacer, a full-width rule, the
            // in-evidence label, a play icon with the heading text, a wider spacer, and a closing
            // rule.
            if (h.isEvidence()) {
                String htmlText = ((Heading) item).getHtml();
                Spannable text = toSpan(htmlText);
                int play_color = (item.isToday()) ? R.color.todayBlue : R.color.colorAccent;

                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(sep(1, 0.1F));
                builder.append(createHeadingSeparator());
                builder.append(sep(1, 0.3F));
                Spannable evidenceText = toSpan(this.context.getString(R.string.in_evidence) + "<br/>");

                // Skipping attribute 2 leaves the label without the style colour, so black_600 is
                // applied just below instead.
                evidenceText = styleText(evidenceText, ParagraphStyle.SERVICE_TITLE, 2);

                applySpan(evidenceText, new ForegroundColorSpan(
                        ContextCompat.getColor(
                                this.context, R.color.black_600)
                        )
                );

                builder.append(evidenceText);

                // "#" is the placeholder drawn as the tinted play icon.
                Spannable icon = toSpan("#");
                Drawable d = ContextCompat.getDrawable(this.context, R.drawable.play_circle);
                if (d != null) {
                    DrawableCompat.setTint(d, ContextCompat.getColor(this.context, play_color));
                }
                applySpan(icon, new CharacterImageSpan(d));

                builder.append(icon);

                builder.append(" ").append(styleText(text, ParagraphStyle.BODY_H13456));

                builder.append(sep(2, 0.4F));
                builder.append(createHeadingSeparator());

                spannable = builder;
            } else {
                // Plain heading: priority 2 uses BODY_TITLE_1 and every other priority uses
                // BODY_TITLE_2. These steps repeat applyStyle with the preference scale and
                // nothing skipped, and also read attribute 1 as a float applied as a
                // VerticalMarginSpan for extra line height.
                Spannable text = toSpan(((Heading) item).getHtml());
                int priority = ((Heading) item).getPriority();
                Context context = this.context;
                float size = this.textScale;
                ParagraphStyle style = (priority == 2) ? ParagraphStyle.BODY_TITLE_1 : ParagraphStyle.BODY_TITLE_2;

                List<Integer> toSkip = Arrays.asList(new Integer[0]);

                TypedArray typedArray = context.obtainStyledAttributes(
                        style.getStyle(context), R.styleable.QualeBexTextView
                );

                if (!toSkip.contains(0)) {
                    String fontPath = typedArray.getString(0);

                    if (fontPath != null) {
                        Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
                        applySpan(text, new CustomTypefaceSpan(font));
                    }
                }

                if (!toSkip.contains(1)) {
                    applySpan(
                            text,
                            new VerticalMarginSpan(
                                    (int) typedArray.getFloat(1, 0)
                            )
                    );
                }

                if (!toSkip.contains(2)) {
                    int color = typedArray.getColor(
                            2,
                            ContextCompat.getColor(context, R.color.itemTextColor)
                    );
                    applySpan(text, new ForegroundColorSpan(color));
                }

                if (!toSkip.contains(4)) {
                    // Example: a 20px style size with scale 1.25 gives an absolute size of 25px.
                    int fontSize = typedArray.getDimensionPixelSize(4, -1);
                    if (fontSize != -1) {
                        applySpan(
                                text,
                                new AbsoluteSizeSpan((int) (fontSize * size))
                        );
                    }
                } else {
                    if (size != 1.0F) {
                        applySpan(text, new RelativeSizeSpan(size));
                    }
                }

                if (!toSkip.contains(3) &&
                        typedArray.getBoolean(3, false)) {
                    spannable = toUpperCase(text);
                } else {
                    spannable = text;
                }

                // Recycled only after the last attribute read, since a recycled TypedArray can no
                // longer be read.
                typedArray.recycle();
            }

        }

        // Each row is styled as a paragraph and followed by one line break. Unnumbered lists add a
        // bullet with a 16dp hanging indent and indent the row by 16dp; numbered lists add no
        // marker or indent here.
        if (item instanceof BulletList) {
            BulletList l = (BulletList) item;

            ArrayList<String> items = l.getRows();
            boolean isOlist = l.isNumbered;

            SpannableStringBuilder builder = new SpannableStringBuilder();
            int padding = dpToPx(16);

            for (String row : items) {
                Spannable innerSpan = this.parseParagraph(this.toSpan(row));

                if (!isOlist) {
                    Spannable dot = this.parseParagraph(this.toSpan("•  "));

                    applySpan(
                            dot,
                            new LeadingMarginSpan.Standard(0, padding)
                    );

                    builder.append(dot);
                    applySpan(innerSpan, new LeadingMarginSpan.Standard(padding));
                }

                builder.append(innerSpan);
                builder.append(sep(1));
            }

            spannable = builder;
        }

        return spannable;
    }

    public Spannable parseParagraph(Spannable spnaniable) {
        return applyStyle(this.context, spnaniable, this.textScale, ParagraphStyle.BODY);
    }

    /**
     * Builds a header line followed by one clickable entry per tag, with double line breaks
     * between entries.
     */
    public Spannable parseTags(List<Tag> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(
                styleText(toSpan(this.context.getString(R.string.read_more_about)), ParagraphStyle.SERVICE_TITLE)
        );

        builder.append(sep(2));

        for (int i = 0; i < tags.size(); i++) {
            if (i != 0) {
                builder.append(sep(2));
            }

            Tag tag = tags.get(i);
            String title = tag.getTitle();

            // Titles longer than two characters get an uppercase first letter, e.g. "economia"
            // becomes "Economia"; shorter titles such as "ue" stay as given.
            if (title.length() > 2) {
                title = title.substring(0, 1).toUpperCase() + title.substring(1);
            }

            Spannable textSpan = toSpan(title + " ");
            // Skipping attributes 3 and 2 drops the style's all-caps flag and colour; tag_blue is
            // applied next instead.
            textSpan = applyStyle(
                    this.context,
                    textSpan, 1.0F,
                    ParagraphStyle.SERVICE_TITLE, 3, 2
            );
            applySpan(textSpan, new ForegroundColorSpan(ContextCompat.getColor(
                    this.context, R.color.tag_blue
            )));
            // TagClickSpan covers the whole entry, trailing space included, and receives this
            // presenter and the tag.
            textSpan.setSpan(new TagClickSpan(this, tag), 0, textSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(textSpan);
        }

        return builder;
    }

    /**
     * Static form of styleText for callers that have only a Context; the scale is fixed at 1.0.
     */
    public static Spannable setTypography(Context context, Spannable span, ParagraphStyle style, Integer... toSkip) {
        return applyStyle(context, span, 1.0F, style, toSkip);
    }

    /**
     * Covers the whole current text; the exclusive flags keep the span from growing over text
     * later inserted at either edge.
     */
    public static void applySpan(Spannable span, Object o) {
        span.setSpan(o, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public Spannable styleText(Spannable span, ParagraphStyle style, Integer... toSkip) {
        return applyStyle(this.context, span, 1.0F, style, toSkip);
    }

    /**
     * toSkip lists attribute indexes to leave out: 0 font asset path, 2 colour, 3 all-caps flag, 4
     * font size. If index 4 is in use, the style's pixel size times size becomes an
     * AbsoluteSizeSpan, or nothing when the style sets no size; if it is skipped, a
     * RelativeSizeSpan of size is set unless size is 1.0. Example: 16px at scale 1.3 gives 20
     * (20.8 truncated).
     */
    public static Spannable applyStyle(Context context, Spannable span, float size, ParagraphStyle style, Integer... toSkip) {
        List<Integer> skips = Arrays.asList(toSkip);

        TypedArray typedArray = context.obtainStyledAttributes(
                style.getStyle(context), R.styleable.QualeBexTextView
        );

        if (!skips.contains(0)) {
            String fontPath = typedArray.getString(0);

            if (fontPath != null) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
                // The typeface is loaded from assets again on every call.
                applySpan(span, new CustomTypefaceSpan(font));
            }
        }

        if (!skips.contains(2)) {
            int color = typedArray.getColor(
                    2,
                    ContextCompat.getColor(context, R.color.itemTextColor)
            );
            applySpan(span, new ForegroundColorSpan(color));
        }

        if (!skips.contains(4)) {
            int fontSize = typedArray.getDimensionPixelSize(4, -1);
            if (fontSize != -1) {
                applySpan(
                        span,
                        new AbsoluteSizeSpan((int) (fontSize * size))
                );
            }
        } else {
            if (size != 1.0F) {
                applySpan(span, new RelativeSizeSpan(size));
            }
        }

        Spannable out;

        // Uppercasing produces a new Spannable, so callers must use the returned value rather than
        // the span they passed in.
        if (!skips.contains(3) &&
                typedArray.getBoolean(3, false)) {
            out = toUpperCase(span);
        } else {
            out = span;
        }

        typedArray.recycle();
        return out;
    }

    public static Spannable toUpperCase(Spannable span) {
        // Every span is copied to the same start and end on the uppercased copy, with flags 0; the
        // offsets line up only while uppercasing keeps the string length, and the default locale
        // is used.
        Object[] sp = span.getSpans(0, span.length(), Object.class);
        SpannableString s = new SpannableString(span.toString().toUpperCase());

        for (Object o : sp) {
            s.setSpan(o, span.getSpanStart(o), span.getSpanEnd(o), 0);
        }

        return s;
    }

    public Spannable sep(int count) {
        return sep(count, 0.5F);
    }

    public final Spannable createHeadingSeparator() {
        // The "@" placeholder is drawn as the separator drawable, stretched to the screen width
        // and 1dp high.
        Spannable sep = toSpan("@");
        Drawable d = ContextCompat.getDrawable(this.context, R.drawable.heading_separator);
        if (d != null) {
            d.setBounds(0, 0, screenWidth, dpToPx(1));
        }
        applySpan(sep, new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE));

        return sep;
    }

    /**
     * Builds count <br/> tags, which toSpan turns into count line breaks, then shrinks them by
     * size for tighter spacing. A count of 0 gives empty text.
     */
    public Spannable sep(int count, float size) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < count; i++) {
            sb.append("<br/>");
        }

        Spannable brs = toSpan(sb.toString());
        applySpan(brs, new RelativeSizeSpan(size));
        return brs;
    }

    /**
     * FROM_HTML_MODE_LEGACY on API 24+ matches the single-argument fromHtml used on older
     * versions; wrapping the result in a SpannableString lets spans be added afterwards.
     */
    public Spannable toSpan(String input) {
        Spanned span;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            span = Html.fromHtml(input, Html.FROM_HTML_MODE_LEGACY);
        } else {
            span = Html.fromHtml(input);
        }

        return new SpannableString(span);
    }

    /**
     * Moves an offset that lies strictly inside an atomic interval to that interval's start;
     * offsets on a boundary or outside every interval are returned unchanged. Example: with an
     * interval 10–30, 15 maps to 10, while 10 and 30 stay as they are. The first matching interval
     * in insertion order wins.
     */
    public int getAtomicLength(int offset) {
        for (Object intApj : atomicIntervals) {
            AtomicInterval interval = (AtomicInterval) intApj;

            if (offset > interval.start && offset < interval.end)
                return interval.start;
        }

        return offset;
    }

    /**
     * Offset recorded for this WebContent during the last buildBody, or 0 when it was not seen.
     */
    public int getBoyItemIndex(WebContent content) {
        Integer index = (Integer) webContentOffsets.get(content);
        return (index != null) ? index : 0;
    }

    /**
     * Example: 8dp at density 2.75 is 22 pixels after rounding.
     */
    public final int dpToPx(int dp) {
        return Math.round(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp,
                        this.context.getResources().getDisplayMetrics()
                )
        );
    }

    /**
     * Adds line height by moving the ascent up and the descent down by half the margin each;
     * halving uses integer division, so an odd margin loses a pixel, e.g. 7 adds 3 above and 3
     * below.
     */
    public static class VerticalMarginSpan implements LineHeightSpan {

        public final int margin;

        public VerticalMarginSpan(int margin) {
            this.margin = margin;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
            fm.ascent -= margin / 2;
            fm.descent += margin / 2;
        }

    }

    /**
     * Body range from a start offset to an end offset, recorded by buildBody for highlighted
     * headings and for the tag block.
     */
    public static class AtomicInterval {
        public final int start;
        public final int end;

        public AtomicInterval(int start, int end) {
            this.start = start;
            this.end = end;
        }

    }

}
