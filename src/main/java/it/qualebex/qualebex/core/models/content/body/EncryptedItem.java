/*
 * Carries an encrypted body block: a selector, IV and hash key strings, the encrypted node's outer
 * HTML and a preview text. The preview is the whole text of the document that owns the preview
 * node, not just that node. Either of these stays null when its node is null.
 */
package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Node;

public class EncryptedItem extends BodyItem {

	public final String selector;
	public final String ivKey;
	public final String hashKey;
	public String encrypt;
	public String preview;

	public EncryptedItem(String baseUrl, Node preview, String selector, String ivKey, String hashKey, Node encrypt) {
		super(baseUrl);
		this.selector = selector;
		this.ivKey = ivKey;
		this.hashKey = hashKey;

		if(preview != null && preview.outerHtml() != null) {
			this.preview = preview.ownerDocument().wholeText();
		}

		if(encrypt != null && encrypt.outerHtml() != null) {
			this.encrypt = encrypt.outerHtml();
		}
	}

	public String getEncrypt() {
		return encrypt;
	}

	public String getHashKey() {
		return hashKey;
	}

	public String getIvKey() {
		return ivKey;
	}

	public String getPreview() {
		return preview;
	}

	public String getSelector() {
		return selector;
	}
}
