/*
 * Requests the filter groups for events, contents and films through the inherited rest field. Each
 * method passes the same handler as both arguments of ParsedResponseAdapter.
 */
package it.qualebex.qualebex.core.controllers;

import d6.ParsedResponseAdapter;

import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;

public class FiltersCtrl extends UICtrl {

	/**
	 * The activity is handed to UICtrl, which supplies the rest field used below.
	 */
	public FiltersCtrl(FilteredActivity activity) {
		super(activity);
	}

	public void getEventFilters(ParsedResponse<FiltersGroup> handler) {
		rest.getEventsFilters(new ParsedResponseAdapter(handler, handler));
	}

	public void getContentFilters(ParsedResponse<FiltersGroup> handler) {
		rest.getContentsFilters(new ParsedResponseAdapter(handler, handler));
	}

	public void getFilmFilters(ParsedResponse<FiltersGroup> handler) {
		rest.getFilmsFilters(new ParsedResponseAdapter(handler, handler));
	}
}
