/*
 * Maps each table's index in the given list to the texts of its inner elements.
 */
package it.qualebex.qualebex.core.models.content.body;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.select.Elements;

public class Table extends BodyItem {

	public final HashMap mapRow;

	public Table(String baseUrl, Elements tables) {
		super(baseUrl);
		mapRow = new HashMap();

		for (int j = 0; j < tables.size(); j++) {
			if (tables.get(j) != null) {
				Elements list = tables.get(j).getAllElements();

				if (list != null) {
					List<String> getAllText = list.eachText();
					if (getAllText != null && !getAllText.isEmpty()) {
						// Drops only the first text, which belongs to the table element itself
						// because getAllElements lists it first. Keys are the Integer indexes j.
						mapRow.put(j, getAllText.subList(1, getAllText.size()));
					}
				}
			}

		}
	}

	public Map<Integer, List<String>> getMapRow() {
		return mapRow;
	}

}
