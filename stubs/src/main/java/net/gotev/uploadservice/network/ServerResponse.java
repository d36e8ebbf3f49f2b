// Stand-in for net.gotev uploadservice 4 (written from the app's callers, not the real library).
package net.gotev.uploadservice.network;

import java.nio.charset.StandardCharsets;

/** The server's answer: HTTP code and body. */
public final class ServerResponse {
    private final int code;
    private final byte[] body;

    public ServerResponse(int code, byte[] body) {
        this.code = code;
        this.body = body != null ? body : new byte[0];
    }

    public int getCode() {
        return code;
    }

    public String getBodyString() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
