/*
 * Wraps an image source with a caption taken from the title attribute, else from alt, else empty.
 */
package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

import org.jsoup.nodes.Element;

public class Image extends BodyItem {

	public String title;
	public final ContentImage source;

	public Image(String baseUrl, Element element) {
		super(baseUrl);
		source = new ContentImage(element.attr("src"));

		// Use the title attribute, falling back to the alt attribute
		if (element.hasAttr("title")) {
			title = element.attr("title");
		} else {
			if (element.hasAttr("alt")) {
				title = element.attr("alt");
			}
		}
		// Covers both a missing caption and the literal text "null", so title is never null after
		// the element constructor.
		if ("null".equals(title) || title == null) {
			title = "";
		}
	}

	public Image(String baseUrl, ContentImage source) {
		super(baseUrl);
		this.source = source;
		this.title = "";
	}

	public ContentImage getSource() {
		return source;
	}

	public String getTitle() {
		return title;
	}

}
