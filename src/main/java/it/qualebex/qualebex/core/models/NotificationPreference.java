/*
 * Holds one notification setting read from JSON, where every key is optional. Strings default to
 * empty, rank to 0 and disabled to false, so construction never throws. Only disabled can change
 * afterwards, through setDisabled. ID_GLOBAL holds the fixed id value "global".
 */
package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

public class NotificationPreference {

	public static final String ID_GLOBAL = "global";

	public final String id;
	public final String name;
	public final String title;
	public final int rank;
	public boolean disabled;

	public NotificationPreference(JSONObject jsonObject){
		this.id = jsonObject.optString("id","");
		this.name = jsonObject.optString("name","");
		this.title = jsonObject.optString("title","");
		this.rank = jsonObject.optInt("rank",0);
		this.disabled = jsonObject.optBoolean("disabled",false);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public int getRank() {
		return rank;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled){
		this.disabled = disabled;
	}

}
