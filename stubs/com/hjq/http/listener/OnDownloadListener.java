// Stands in for EasyHttp's OnDownloadListener (com.hjq.http, not served): download progress (percent),
// success and failure, on the main thread.
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {

    void onDownloadProgressChange(File file, int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail(File file, Throwable e);
}
