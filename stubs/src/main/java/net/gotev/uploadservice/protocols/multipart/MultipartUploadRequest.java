// Stand-in for net.gotev uploadservice 4 (written from the app's callers, not the real library).
package net.gotev.uploadservice.protocols.multipart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * Sends fields and files as multipart/form-data (POST) with HttpURLConnection on a background thread and
 * reports to a {@link RequestObserverDelegate} on the main looper. If the system property
 * {@code qualebex.server} is set (e.g. http://127.0.0.1:8089), it replaces the URL's scheme, host and port.
 */
public class MultipartUploadRequest {
    private static final String CRLF = "\r\n";

    private final String serverUrl;
    private final List<String[]> headers = new ArrayList<>();
    private final List<String[]> parameters = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>(); // {paramName, File}
    private BiFunction<Context, String, UploadNotificationConfig> notificationConfig;

    public MultipartUploadRequest(Context context, String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addHeader(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName) throws FileNotFoundException {
        File file = new File(filePath == null ? "" : filePath);
        if (filePath == null || filePath.isEmpty() || !file.isFile()) {
            throw new FileNotFoundException("Could not find file at path: " + filePath);
        }
        files.add(new Object[]{parameterName, file});
        return this;
    }

    /** Kept as data only: this stand-in posts no notification. */
    public MultipartUploadRequest setNotificationConfig(BiFunction<Context, String, UploadNotificationConfig> config) {
        this.notificationConfig = config;
        return this;
    }

    /**
     * Starts the upload and reports to the delegate on the main thread: onProgress, then onSuccess (2xx) or
     * onError, then onCompleted. Nothing is reported once the owner's lifecycle is DESTROYED.
     */
    public void subscribe(Context context, LifecycleOwner lifecycleOwner, RequestObserverDelegate delegate) {
        Handler main = new Handler(Looper.getMainLooper());
        // A daemon thread stands in for the library's UploadService, which runs uploads inside an
        // Android service; here the upload lives only as long as the process, and subscribe starts
        // it and returns nothing.
        Thread worker = new Thread(() -> send(new Reporter(main, context, lifecycleOwner, delegate)),
                "upload-" + UUID.randomUUID());
        worker.setDaemon(true);
        worker.start();
    }

    private void send(Reporter reporter) {
        String boundary = "-------UploadService" + System.nanoTime();
        List<byte[]> partHeads = new ArrayList<>();
        long total = 0;
        for (String[] p : parameters) {
            byte[] part = ("--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + quote(p[0]) + "\""
                    + CRLF + CRLF + (p[1] == null ? "" : p[1]) + CRLF).getBytes(StandardCharsets.UTF_8);
            partHeads.add(part);
            total += part.length;
        }
        for (Object[] f : files) {
            File file = (File) f[1];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            byte[] head = ("--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + quote((String) f[0])
                    + "\"; filename=\"" + quote(file.getName()) + "\"" + CRLF + "Content-Type: "
                    + (type != null ? type : "application/octet-stream") + CRLF + CRLF).getBytes(StandardCharsets.UTF_8);
            partHeads.add(head);
            total += head.length + file.length() + CRLF.length();
        }
        byte[] tail = ("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8);
        total += tail.length;

        Progress progress = new Progress(reporter, total);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(redirect(serverUrl)).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            for (String[] h : headers) {
                conn.setRequestProperty(h[0], h[1]);
            }
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(total);
            try (OutputStream out = conn.getOutputStream()) {
                int i = 0;
                for (; i < parameters.size(); i++) {
                    progress.write(out, partHeads.get(i), partHeads.get(i).length);
                }
                byte[] buffer = new byte[8192];
                for (Object[] f : files) {
                    progress.write(out, partHeads.get(i), partHeads.get(i).length);
                    i++;
                    try (InputStream in = new FileInputStream((File) f[1])) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            progress.write(out, buffer, n);
                        }
                    }
                    progress.write(out, CRLF.getBytes(StandardCharsets.UTF_8), CRLF.length());
                }
                progress.write(out, tail, tail.length);
            }
            int code = conn.getResponseCode();
            InputStream bodyStream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (bodyStream != null) {
                try (InputStream in = bodyStream) {
                    in.transferTo(body);
                }
            }
            UploadInfo info = progress.info();
            if (code >= 200 && code < 300) {
                ServerResponse response = new ServerResponse(code, body.toByteArray());
                reporter.post(d -> d.delegate.onSuccess(d.context, info, response));
            } else {
                // Non-2xx answers become a plain IOException here, so the server's code and body
                // never reach onError, whereas the library passes an UploadError that carries the
                // ServerResponse.
                IOException error = new IOException("Upload failed with HTTP " + code);
                reporter.post(d -> d.delegate.onError(d.context, info, error));
            }
            reporter.post(d -> d.delegate.onCompleted(d.context, info));
        } catch (IOException | RuntimeException e) {
            UploadInfo info = progress.info();
            // Each failure is reported once and the upload is not tried again, whereas the
            // library's upload tasks can retry according to its retry policy before reporting an
            // error.
            reporter.post(d -> d.delegate.onError(d.context, info, e));
            reporter.post(d -> d.delegate.onCompleted(d.context, info));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Applies the system property qualebex.server (scheme://host[:port]) to the URL, keeping path and query. */
    private static String redirect(String url) throws IOException {
        String server = System.getProperty("qualebex.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server.replaceAll("/+$", "") + new URL(url).getFile();
    }

    private static String quote(String s) {
        return s == null ? "" : s.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    /** Posts events to the main looper, dropping them once the owner is destroyed. */
    private static final class Reporter {
        final Handler main;
        final Context context;
        final LifecycleOwner owner;
        final RequestObserverDelegate delegate;

        Reporter(Handler main, Context context, LifecycleOwner owner, RequestObserverDelegate delegate) {
            this.main = main;
            this.context = context;
            this.owner = owner;
            this.delegate = delegate;
        }

        void post(java.util.function.Consumer<Reporter> event) {
            main.post(() -> {
                if (delegate != null && (owner == null
                        || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED)) {
                    event.accept(this);
                }
            });
        }
    }

    /** Counts written bytes and reports progress each time the percentage changes. */
    private static final class Progress {
        final Reporter reporter;
        final long total;
        long uploaded;
        int lastPercent = -1;

        Progress(Reporter reporter, long total) {
            this.reporter = reporter;
            this.total = total;
        }

        void write(OutputStream out, byte[] bytes, int length) throws IOException {
            out.write(bytes, 0, length);
            uploaded += length;
            UploadInfo info = info();
            if (info.getProgressPercent() != lastPercent) {
                lastPercent = info.getProgressPercent();
                reporter.post(d -> d.delegate.onProgress(d.context, info));
            }
        }

        UploadInfo info() {
            return new UploadInfo(uploaded, total);
        }
    }
}
