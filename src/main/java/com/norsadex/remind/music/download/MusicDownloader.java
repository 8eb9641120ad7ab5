/*
 * Downloads one URL to a file path with OkHttp and reports onStart, onProgress, onFailure and
 * onComplete to a DownloadListener on the main thread. Callers set url and path, optionally a
 * listener, then call start; the body is streamed into path plus ".download" on an OkHttp worker
 * thread and renamed to the target only once fully written. The volatile state is shared by the
 * worker thread, cancel and the posted callbacks, and each posted callback checks it when it runs
 * and stays silent once it is STATE_CANCEL. An existing target that isCacheExpired accepts is
 * reported complete without a request.
 */
package com.norsadex.remind.music.download;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Music downloader
 */
public class MusicDownloader {

    private static final int STATE_IDLE = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_COMPLETED = 2;
    private static final int STATE_FAILURE = 3;
    private static final int STATE_CANCEL = 4;

    private String url;
    private String path;
    private DownloadListener listener;
    private Handler handler;
    private OkHttpClient client;
    /**
     * Starts at STATE_IDLE; start moves it to STATE_DOWNLOADING before the request, or straight to
     * STATE_COMPLETED for a reused file. cancel and deleteAndFail change it only while it is
     * DOWNLOADING.
     */
    private volatile int state = STATE_IDLE;

    public MusicDownloader() {
    }

    public MusicDownloader setUrl(String url) {
        this.url = url;
        return this;
    }

    public MusicDownloader setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public MusicDownloader setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Subclasses return true to discard an existing file and download it again
     */
    protected boolean isCacheExpired(File file) {
        return false;
    }

    public void start() {
        // A missing or empty url or path fails at once with a RuntimeException on the calling
        // thread.
        if (url == null || url.length() <= 0 || path == null || path.length() <= 0) {
            throw new RuntimeException("Invalid param");
        }
        // Every listener call is posted through this main-thread handler, so callbacks run on the
        // UI thread whichever thread calls start.
        handler = new Handler(Looper.getMainLooper());
        File targetFile = new File(path);
        if (targetFile.exists()) {
            if (!isCacheExpired(targetFile)) {
                // Touching the modified time marks the reused file as recently used; the listener
                // then gets onStart and onComplete, both posted, in that order.
                targetFile.setLastModified(System.currentTimeMillis());
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (state != STATE_CANCEL) {
                                listener.onStart();
                            }
                        }
                    });
                }
                notifyCompleted();
                return;
            } else {
                targetFile.delete();
            }
        }
        // The target path receives the file only after it is fully written; a leftover temporary
        // file is removed first because createNewFile below fails when one exists.
        File tempFile = new File(path + ".download");
        tempFile.getParentFile().mkdirs();
        if (tempFile.exists()) {
            tempFile.delete();
        }
        Request request = new Request.Builder()
                .url(url)
                .tag(url)
                .build();
        // A new client per start means cancel's dispatcher().cancelAll() reaches only this
        // downloader's call. The network interceptor swaps in a ProgressResponseBody, so the reads
        // in onResponse pass through its byte counter.
        client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), new ProgressCallback() {
                                    @Override
                                    public void onProgress(long current, long total, boolean completed) {
                                        // Only a known length (-1 when the server sends none)
                                        // gives a percentage.
                                        if (listener != null && total > 0) {
                                            // Computed in long before the cast: 512 of 2048 bytes
                                            // gives 512*100/2048 = 25.
                                            final int percent = (int) (current * 100 / total);
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (state != STATE_CANCEL) {
                                                        listener.onProgress(percent);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }))
                                .build();
                    }
                })
                .build();
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state != STATE_CANCEL) {
                        listener.onStart();
                    }
                }
            });
        }
        // Set before enqueue, so a cancel made after start returns finds DOWNLOADING and takes
        // effect.
        state = STATE_DOWNLOADING;
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Reached for network errors and for calls stopped by cancel;
                        // deleteAndFail reports only if the state is still DOWNLOADING, so a
                        // cancelled download ends without onFailure.
                        deleteAndFail(tempFile, targetFile);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        InputStream is = null;
                        byte[] buf = new byte[1024];
                        int len;
                        FileOutputStream fos = null;
                        try {
                            if (response.isSuccessful()) {
                                is = response.body().byteStream();
                                // createNewFile returns false when the temporary file already
                                // exists, which is handled as a failure.
                                if (tempFile.createNewFile()) {
                                    fos = new FileOutputStream(tempFile);
                                    while ((len = is.read(buf, 0, buf.length)) != -1) {
                                        fos.write(buf, 0, len);
                                    }
                                    fos.flush();
                                    fos.close();
                                    is.close();
                                    if (tempFile.renameTo(targetFile)) {
                                        // Checked and set under the lock cancel() takes, so a
                                        // cancel is never overwritten by COMPLETED.
                                        synchronized (MusicDownloader.this) {
                                            if ((state == STATE_DOWNLOADING) && targetFile.exists()) {
                                                notifyCompleted();
                                            } else {
                                                deleteAndFail(tempFile, targetFile);
                                            }
                                        }
                                    } else {
                                        throw new RuntimeException("Rename file failed");
                                    }
                                } else {
                                    throw new RuntimeException("Create new file failed");
                                }
                            } else {
                                // Closes the unsuccessful response before throwing, releasing its
                                // connection; the catch block then deletes the files and reports.
                                response.close();
                                throw new RuntimeException("Download failed: " + response.toString());
                            }
                        } catch (Exception e) {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            deleteAndFail(tempFile, targetFile);
                        }
                    }
                });
    }

    /**
     * Called from start for a reused file and from the worker thread after the rename; setting the
     * state first means a later cancel, which needs DOWNLOADING, does nothing.
     */
    private void notifyCompleted() {
        state = STATE_COMPLETED;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state != STATE_CANCEL) {
                        listener.onComplete();
                    }
                }
            });
        }
    }

    /**
     * Deletes both files, so a failed or cancelled download leaves no partial target; only
     * DOWNLOADING becomes FAILURE with an onFailure post, so CANCEL and COMPLETED are kept.
     */
    private void deleteAndFail(File tempFile, File targetFile) {
        tempFile.delete();
        targetFile.delete();
        if (state == STATE_DOWNLOADING) {
            state = STATE_FAILURE;
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state != STATE_CANCEL) {
                            listener.onFailure();
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing before start, after completion or failure, or on a second call. Otherwise it
     * marks CANCEL first, which silences callbacks already posted, then aborts the call.
     */
    public synchronized void cancel() {
        if (client != null && state == STATE_DOWNLOADING) {
            state = STATE_CANCEL;
            client.dispatcher().cancelAll();
        }
    }

    public interface DownloadListener {
        void onStart();

        void onProgress(int percent);

        void onFailure();

        void onComplete();
    }

    /**
     * Lets a listener override only the callbacks it needs.
     */
    public static class NoOpDownloadListener implements DownloadListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onComplete() {
        }

    }

    private interface ProgressCallback {
        void onProgress(long current, long total, boolean completed);
    }

    /**
     * Wraps the real body so reading reports cumulative bytes to the callback; type and length
     * come straight from the wrapped body.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody body;
        private final ProgressCallback callback;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody body, ProgressCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so every caller of source shares one stream and one byte
            // counter.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(body.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytes = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // An end-of-stream read returns -1, adds nothing and is reported with
                    // completed true; the total passed is contentLength, -1 when unknown.
                    totalBytes += bytesRead != -1 ? bytesRead : 0;
                    callback.onProgress(totalBytes, ProgressResponseBody.this.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }

    }

}
