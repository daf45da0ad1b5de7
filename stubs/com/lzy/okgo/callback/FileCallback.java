// Stand-in for OkGo's com.lzy.okgo.callback.FileCallback: saves the body as destFileDir/destFileName, reporting progress on the main thread.
package com.lzy.okgo.callback;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private static final long PROGRESS_INTERVAL_MS = 300;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Unlike OkGo, which takes the file name from the response headers or URL when
        // destFileName is null, this stub has no such fallback, so a null name fails here.
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long current = 0;
        long start = SystemClock.elapsedRealtime();
        long lastPost = start;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = SystemClock.elapsedRealtime();
                if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                    lastPost = now;
                    postProgress(current, total, now - start);
                }
            }
        } catch (Throwable t) {
            file.delete();
            throw t;
        }
        postProgress(current, current, SystemClock.elapsedRealtime() - start);
        return file;
    }

    private void postProgress(long current, long total, long elapsedMs) {
        final Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total;
        progress.fraction = total > 0 ? (float) current / total : 0;
        progress.speed = elapsedMs > 0 ? current * 1000 / elapsedMs : 0;
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
    }
}
