package it.qualebex.qualebex.core.models.content.body;

/**
 * Represents a single content body element. It can be extended for specific
 * content types.
 */
public class BodyItem {

	public final String baseUrl;

	public BodyItem(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * This is a plain substring test, so the prefix may appear anywhere in baseUrl. A null baseUrl
	 * throws here.
	 */
	public boolean isToday() {
		return baseUrl.contains("https://www.today.it");
	}

}
