/*
 * Loads home-screen blocks, optionally together with home ads. Both getHomeBlocks overloads send
 * the token and the stored home-session list. They record the current time as a new home session
 * before passing a Home parsed from the reply to the handler. Errors are routed through
 * CoreDefaultErrorResponseListener. getHomeBlocksWithAds first waits for a token, then runs the
 * block request and AdCtrl's "getHome" together through MultipleCoreRequests.
 */
package it.qualebex.qualebex.core.controllers;

import d6.HomeWithAdsCallback;

import it.qualebex.qualebex.core.models.Home;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBlockCtrl extends UICtrl {

	public final AdCtrl ads;

	public HomeBlockCtrl(VolleyUi ui) {
		super(ui);
		this.ads = new AdCtrl(ui);
	}

	public void getHomeBlocks(ParsedResponse<Home> handler) {
		// The set is copied in its iteration order, and the trim below keeps the last 50 entries
		// of that order; for example, 63 entries keep positions 13 to 62.
		ArrayList homeSessionList = new ArrayList<>(getSession().getHomeSessionSet(getView().getContext()));
		// send only the 50 most recent sessions
		if(homeSessionList.size() > 50 ){
			// subList is only a view, so it is copied into a new list before being sent.
			homeSessionList = new ArrayList<>(homeSessionList.subList(homeSessionList.size() - 50, homeSessionList.size()));
		}
		rest.getHomeBlocks(getToken(), homeSessionList,  new CoreDefaultErrorResponseListener(handler) {

			@Override
			public final void onSuccess(Object response) throws JSONException {
				JSONObject body = (JSONObject) response;
				// A new session timestamp is saved only after a successful reply, never on error.
				getSession().saveUserHomeSession(new Date().getTime(), getView().getContext());
				handler.onSuccess(new Home(body));
			}

		});
	}

	public void getHomeBlocks(Integer pageToken , ParsedResponse<Home> handler) {
		// This paged variant sends the whole session list, without the 50-entry trim.
		ArrayList homeAclList = new ArrayList<>(getSession().getHomeSessionSet(getView().getContext()));
		rest.getHomeBlocks(getToken(), homeAclList, pageToken, new CoreDefaultErrorResponseListener(handler) {

			@Override
			public final void onSuccess(Object response) throws JSONException {
				JSONObject body = (JSONObject) response;
				getSession().saveUserHomeSession(new Date().getTime(), getView().getContext());
				handler.onSuccess(new Home(body));
			}

		});
	}

	public void getHomeBlocksWithAds(ParsedResponse<Home> handler) {
		// The requests are built only after a token arrives; a token error goes straight to the
		// handler and no request is started.
		getToken(new ParsedResponse<String>() {

			@Override
			public final void onSuccess(String token) {
				// Methods are named here by string, so renaming getHomeBlocks or AdCtrl's getHome
				// also requires updating these lines.
				MultipleCoreRequests.CtrlRequest getHome =
					new MultipleCoreRequests.CtrlRequest<>(HomeBlockCtrl.this, "getHomeBlocks");
				MultipleCoreRequests.CtrlRequest getAds =
					new MultipleCoreRequests.CtrlRequest<>(ads, "getHome");
				new MultipleCoreRequests(getHome, getAds)
					.start(new HomeWithAdsCallback(this, handler, getHome, getAds));
			}

			@Override
			public final void onError(String code) {
				handler.onError(code);
			}
		});
	}
}
