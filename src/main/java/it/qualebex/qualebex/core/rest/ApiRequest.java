/*
 * Volley request that parses the response body as JSON and turns a reply whose "success" field is
 * false into an error. On any other reply it hands the raw response headers to the
 * ApiHeaderHandler given at construction. Because deliverResponse does nothing, that handler call
 * is the request's only output on success. Errors reach the Volley error listener.
 */
package it.qualebex.qualebex.core.rest;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiRequest extends Request<Object> 
{	
	// Variables
	public final ApiHeaderHandler responseCallback;

	// Volley delegates
	public ApiRequest(ApiHeaderHandler apiHeaderHandler, int method, String URL, Response.ErrorListener errorListener)
	{
		super(method, URL, errorListener);
		
		// Inizializzo il callback della risposta
		this.responseCallback = apiHeaderHandler;
	}
	
	@Override
	public final void deliverResponse(Object response) {}
	
	@Override
	public final Response<Object> parseNetworkResponse(NetworkResponse response) 
	{
        try 
        {
            // Mantengo il body della response
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));

            JSONObject jsonObject = new JSONObject(jsonString);
            // optString yields "" for a missing field and the text form of any value otherwise, so
            // {"success":false} gives "false", while a missing field takes the success branch.
            String status = jsonObject.optString("success");
            String message = jsonObject.optString("description");

            if (status.equalsIgnoreCase("false"))
            {

                // Restituisco l'errore con la descrizione del server
                return Response.error(new ParseError(new Exception(message)));
            }
            else
			{
				// Restituisco nel callback gli header della risposta
				this.responseCallback.setResHeaders(response.headers);

				return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
			}
        } 
        catch (UnsupportedEncodingException | JSONException e)
        {
            // An unknown charset, or a body that is not a JSON object, also ends as a ParseError.
            return Response.error(new ParseError(e));
        }
	}
}
