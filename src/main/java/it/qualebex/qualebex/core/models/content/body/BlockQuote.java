/*
 * Keeps the inner HTML of a quote element, without the element's own tag, as a body item.
 */
package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

public class BlockQuote extends BodyItem {

	public String html;

	public BlockQuote(String baseUrl, Element element) {
		super(baseUrl);
		html = element.html();
	}

	public String getHtml() {
		return html;
	}
}
