/*
 * Callback that ignores both outcomes; fetchGuestToken uses it when it is given a null callback.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.CoreController;

public final class NoOpStringResponse implements CoreController.ParsedResponse<String> {

	@Override
	public final void onSuccess(String response) {

	}

	@Override
	public final void onError(String code) {

	}
}
