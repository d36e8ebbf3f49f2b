/*
 * Holds a collapsible block as the outer HTML of its summary element and of its details document,
 * plus whether it starts open.
 */
package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class Details extends BodyItem {

	public final boolean open;
	public final String summary;
	public final String details;

	public Details(String baseUrl, Element summary, Document details, boolean open) {
		super(baseUrl);
		this.summary = summary.outerHtml();
		this.details = details.outerHtml();
		this.open = open;
	}

	public String getDetails() {
		return details;
	}

	public String getSummary() {
		return summary;
	}

	public boolean isOpen() {
		return open;
	}
}
