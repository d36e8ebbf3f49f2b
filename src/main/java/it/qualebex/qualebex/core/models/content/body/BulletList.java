/*
 * Turns a ul or ol element into a list of row HTML strings, skipping items with no printable
 * content. The numbered constructor prefixes each kept row with its position.
 */
package it.qualebex.qualebex.core.models.content.body;

import android.text.TextUtils;

import java.util.ArrayList;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BulletList extends BodyItem {

	public boolean isNumbered;
	public final ArrayList<String> rows;

	public BulletList(String baseUrl, Element element, boolean isNumbered) {
		super(baseUrl);

		this.isNumbered = isNumbered;

		// Strips style tags from the caller's element itself before the rows are read.
		element.getElementsByTag("style").remove();

		rows = new ArrayList<String>();

		final Elements items = element.getElementsByTag("li");

		// The counter advances only for kept items, so items "a", blank, "b" become "1. a" and "2.
		// b" with no gap.
		int counter = 1;
		for (Element item : items) {

			if (TextUtils.isGraphic(item.html())) {
				final String listItem = counter + ". " + item.html();
				rows.add(listItem);
				counter++;
			}

		}
	}

	public BulletList(String baseUrl, Element element) {
		super(baseUrl);

		element.getElementsByTag("style").remove();

		rows = new ArrayList<String>();

		final Elements items = element.getElementsByTag("li");
		for (Element item : items) {
			if (TextUtils.isGraphic(item.html())) {
				rows.add(item.html());
			}
		}
	}

	public static boolean isBulletList(Element element) {
		return element.tagName().equals("ul") && !element.text().isEmpty();
	}

	public static boolean isNumberedList(Element element) {
		return element.tagName().equals("ol") && !element.text().isEmpty();
	}

	public ArrayList<String> getRows() {
		return rows;
	}

}
