/*
 * Implements CoreController.ParsedResponse; onSuccess expects its payload to be a String, and
 * onError ignores its argument.
 */
package it.qualebex.qualebex.core.rest;

import it.qualebex.network.CoreController;

public final class ParsedStringResponse implements CoreController.ParsedResponse
{
	@Override
	public final void onSuccess(Object object)
	{
		String response = (String) object;
	}
	
	@Override
	public final void onError(String json)
	{
	}
}
