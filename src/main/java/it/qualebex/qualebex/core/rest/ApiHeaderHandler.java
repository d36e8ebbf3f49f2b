/*
 * Receiver for an HTTP response's headers, which CoreRest passes before delivering the body.
 */
package it.qualebex.qualebex.core.rest;

import java.util.Map;

public interface ApiHeaderHandler {
    void setResHeaders(Map<String, String> headers);
}
