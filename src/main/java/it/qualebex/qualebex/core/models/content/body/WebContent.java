/*
 * Classifies an embeddable element and stores the HTML to render it. Type is 13 by default and 14
 * for embeds whose src starts with one of three player prefixes. Tweet and Instagram blockquotes
 * get type 12 and have the matching script appended to their HTML. For elements that match none of
 * the branches, html stays null.
 */
package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

public class WebContent extends BodyItem {

	public int type;
	public String html;

	public WebContent(String baseUrl, Element element) {
		super(baseUrl);

		type = 13;

		final String tagName = element.tagName();

		if (tagName.equals("iframe")
				|| (tagName.equals("div") && element.className().equals("flourish-embed flourish-chart"))) {

			// Forces the embed to fill its container's width.
			element.removeAttr("width");
			element.attr("width", "100%");

			// Youtube video, Vimeo video or Spotify media (audio)
			final String src = element.attr("src");
			if (src != null && (src.startsWith("https://open.spotify.com/embed/")
					|| src.startsWith("https://player.vimeo.com/video/")
					|| src.startsWith("https://www.youtube.com/embed/"))) {
				type = 14;
			}

			html = element.toString();

		} else if (tagName.equals("blockquote")) {

			final String className = element.className();
			html = element.toString();

			if (className.equals("twitter-tweet")) {
				html += "<script async src=\"//platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>";
			} else if (className.equals("instagram-media")) {
				html += "<script async defer src=\"https://platform.instagram.com/en_US/embeds.js\"></script>";
			} else {
				// Other blockquotes keep their HTML but stay at type 13.
				return;
			}
			type = 12;
			return;

		} else if (element.className().equals("twitter-timeline")) {

			// Appends a loader that inserts the Twitter widgets script only when no element with
			// id "twitter-wjs" exists yet, choosing http or https from the page location. Type
			// stays 13.
			html = element + "" +
					"<script>" +
					"!function(d,s,id){" +
					"var js,fjs=d.getElementsByTag" +
					"Name(s)[0],p=/^http:/.test(d" +
					".location)?'http':'https';if(" +
					"!d.getElementById(id)){js=d.c" +
					"reateElement(s);js.id=id;js.s" +
					"rc=p+\"://platform.twitter.com" +
					"/widgets.js\";fjs.parentNode.i" +
					"nsertBefore(js,fjs);}}" +
					"(document,\"script\",\"twitter-wjs\");" +
					"</script>";

		}
	}

	public static boolean isWebContent(Element element) {
		final String tagName = element.tagName();
		return tagName.equals("iframe")
				|| (tagName.equals("div") && element.className().equals("flourish-embed flourish-chart"))
				|| (tagName.equals("blockquote") && element.className().equals("twitter-tweet"))
				|| (tagName.equals("blockquote") && element.className().equals("instagram-media"))
				|| (element.className().equals("twitter-timeline"));
	}

	public String getHtml() {
		return html;
	}

	public int getType() {
		return type;
	}

}
