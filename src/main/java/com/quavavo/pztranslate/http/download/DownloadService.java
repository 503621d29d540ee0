/*
 * Bound service that downloads an apk over HTTP into the upgrade folder of the app's external
 * files directory and reports through a DownloadListener. A client binds, takes the instance from
 * DownloadBinder, then calls setUrl and then start. start reuses an apk already saved under the
 * same file name. Otherwise it runs a GET request on a new thread in DownloadTask, which hands the
 * body to saveResponse. saveResponse writes to a .apk.temp file and renames it to .apk only when
 * the data looks complete, so getApkFile does not pick up a partial download.
 */
package com.quavavo.pztranslate.http.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.quavavo.pztranslate.app.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.DownloadListener;
import unnamed.LogUtils;
import unnamed.UrlUtils;

/**
 * @Package: com.quavavo.pztranslate.http.download
 * @ClassName: DownloadService
 */
public class DownloadService extends Service {

    /**
     * Set through setUrl, which also derives fileName; both are needed before start.
     */
    public String url;
    public String fileName;
    /**
     * Listener of the current download, replaced by each start call; saveResponse and DownloadTask
     * report to this field.
     */
    public DownloadListener listener;

    /**
     * Returned from onBind so local clients can reach this service instance.
     */
    public DownloadBinder binder = new DownloadBinder();

    public DownloadService() {

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * Returns the finished apk for the current fileName, or null when there is none; the .apk.temp
     * file is not considered.
     */
    public final File getApkFile() {
        File internalStorage = new File(AppApplication.instance.getContext().getExternalFilesDir(null), "upgrade");
        File file = new File(internalStorage, fileName + ".apk");
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public void setUrl(String url) {
        this.url = url;
        this.fileName = UrlUtils.fileNameOf(url);
    }

    /**
     * onStart and a cached onSuccess run on the caller's thread; progress, success and error from
     * a network download arrive on the worker thread.
     */
    public void start(DownloadListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.listener.onStart();
        }

        // A previously completed file with the same name is reported at once, and no request is
        // made.
        File apkFile = getApkFile();
        if (apkFile != null) {
            if (this.listener != null) {
                this.listener.onSuccess(apkFile);
            }
            return;
        }

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .build();
        // 创建GET请求
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        Call call = httpClient.newCall(request);

        // 在子线程中执行请求
        Thread thread = new Thread(new DownloadTask(call, listener));
        // The request runs synchronously inside DownloadTask, so start returns before any data
        // arrives.
        thread.start();
    }

    /**
     * Returns true when reading finished without an exception, whether or not the download was
     * judged complete. Returns false after an exception, which is also passed to onError.
     */
    public final boolean saveResponse(ResponseBody body) {
        InputStream is = null;
        byte[] buf=new byte[1024];
        int len= 0;
        FileOutputStream fos=null;

        try {
            //储存下载文件的目录
            File apkPath = new File(AppApplication.instance.getContext().getExternalFilesDir(null), "upgrade");
            if (!apkPath.exists()) {
                apkPath.mkdirs();
            }
            // Writes go to a temporary name first; any leftover from an earlier attempt is removed
            // beforehand.
            File apkFile = new File(apkPath, fileName + ".apk.temp");
            if (apkFile.exists()) {
                apkFile.delete();
            }
            // OkHttp gives -1 when the server sends no length; no progress is reported then.
            long total = body.contentLength();
            is = body.byteStream();
            long sum = 0L;
            int lastProgress = 0;
            fos = new FileOutputStream(apkFile);
            while ((len=is.read(buf))!=-1) {
                fos.write(buf,0,len);
                sum+= len;
                // With a length of 0, no progress is reported and lastProgress stays 0, so the
                // check below reports the download as incomplete.
                if (total <= 0) {
                    continue;
                }
                // Computed in long before the cast; e.g. total 2048 gives 50 after one 1024-byte
                // read and 100 after two.
                int progress= (int) (sum*100L/total);
                lastProgress = progress;
                LogUtils.info("download percent:" + progress);
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
            fos.flush();
            // Without a length the body is whole once the stream ends; an empty body is no apk.
            if (sum > 0 && (total < 0 || lastProgress >= 100)) {
                File newApkFile = new File(apkPath, fileName + ".apk");
                // Moves the complete file to the name getApkFile looks for.
                apkFile.renameTo(newApkFile);
                LogUtils.info("download onSuccess" );
                if (listener != null) {
                    listener.onSuccess(newApkFile);
                }
            } else if (listener != null) {
                listener.onError("download incomplete");
            }
            return true;
        } catch (Exception e) {
            LogUtils.error("download error", e);
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public class DownloadTask implements Runnable {
        public Call call;
        public DownloadListener listener;

        public DownloadTask(Call call, DownloadListener listener) {
            this.call = call;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // 发起请求并接收响应
                Response response = call.execute();
                // Non-2xx status codes become an IOException, so they reach onError the same way
                // network failures do.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // Runs on this worker thread; saveResponse catches and reports its own exceptions.
                saveResponse(response.body());
            } catch (IOException e) {
                LogUtils.error("download error", e);
                if (DownloadService.this.listener != null) {
                    DownloadService.this.listener.onError(e.getMessage());
                }
            }
        }

    }
}
