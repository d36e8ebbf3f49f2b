package it.qualebex.qualebex.core.models.content.body;

import android.text.TextUtils;

import org.jsoup.nodes.Element;

/**
 * Represents a paragraph of text in the article's body.
 */
public class Paragraph extends BodyItem {

	public final String html;

	public Paragraph(String baseUrl, Element element) {
		super(baseUrl);

		// Remove <style> and <img>.
		element.getElementsByTag("style").remove();
		element.getElementsByTag("img").remove();

		// A line break followed by a non-breaking space becomes a newline. Style and image
		// elements are removed from the passed element.
		html = element.html().replaceAll("<br> &nbsp;", "\n");
	}

	/**
	 * Creates a custom paragraph.
	 */
	public Paragraph(String baseUrl, String html) {
		super(baseUrl);

		this.html = html;
	}

	public static boolean isParagraph(Element element) {
		final String tagName = element.tagName();

		// Returns true if tag is <p> and it's not an empty paragraph
		final String htmlStringSanitized = element.html().replaceAll("<br> &nbsp;", "\n");
		// Uses the same replacement as the constructor, so the test sees the content that would be
		// stored.
		return tagName.equals("p") && !element.text().isEmpty() && TextUtils.isGraphic(htmlStringSanitized);
	}

	public String getHtml() {
		return html;
	}

}
