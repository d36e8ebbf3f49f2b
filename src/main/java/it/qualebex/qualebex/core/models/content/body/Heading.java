/*
 * Wraps a heading element, reading its level from the tag name and flagging it when the element or
 * any descendant carries an href.
 */
package it.qualebex.qualebex.core.models.content.body;

import java.util.regex.Pattern;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Represents a heading element in the article's body.
 */
public class Heading extends BodyItem {

	public final int priority;
	public final String html;

	public boolean evidence;

	public Heading(String baseUrl, Element element) {
		super(baseUrl);

		final String tagName = element.tagName();
		// Takes the character after "h", so "h3" gives 3. A tag whose second character is not a
		// digit would make parseInt throw.
		priority = Integer.parseInt("" + tagName.charAt(1));

		html = element.html();

		final Elements elements = element.getAllElements();
		for (Element innerElement : elements) {
			if (innerElement.hasAttr("href")) {
				evidence = true;
				break;
			}
		}
	}

	public static boolean isHeading(Element element) {
		return Pattern.compile("h[1-6]").matcher(element.tagName()).find();
	}

	public String getHtml() {
		return html;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Only level-3 headings that contain a link count as evidence.
	 */
	public boolean isEvidence() {
		return priority == 3 && evidence;
	}
}
