// Stand-in for Firebase Storage's UploadTask (not served): copies a Uri's bytes to the stored file in a job posted to
// the main thread, then reports progress and completes with the snapshot (or fails with the IOException). The Task
// part is a served play-services Task from a TaskCompletionSource.
package com.google.firebase.storage;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    public static class TaskSnapshot {
        private final long mBytesTransferred;
        private final long mTotalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            mBytesTransferred = bytesTransferred;
            mTotalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return mBytesTransferred;
        }

        public long getTotalByteCount() {
            return mTotalByteCount;
        }
    }

    private final TaskCompletionSource<TaskSnapshot> mSource = new TaskCompletionSource<>();
    private final Task<TaskSnapshot> mTask = mSource.getTask();
    private final List<OnProgressListener<? super TaskSnapshot>> mProgressListeners = new ArrayList<>();

    UploadTask(Context context, Uri uri, File destination) {
        // The copy runs later on the main thread and blocks it while it reads and writes, whereas
        // Firebase Storage uploads on its own background threads.
        new Handler(Looper.getMainLooper()).post(() -> upload(context, uri, destination));
    }

    private void upload(Context context, Uri uri, File destination) {
        destination.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            long transferred = 0;
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                transferred += count;
            }
            // Progress is reported only once, after the whole copy, with both counts equal to the
            // bytes copied; Firebase Storage reports progress repeatedly while the upload runs.
            TaskSnapshot snapshot = new TaskSnapshot(transferred, transferred);
            for (OnProgressListener<? super TaskSnapshot> listener : mProgressListeners) {
                listener.onProgress(snapshot);
            }
            mSource.setResult(snapshot);
        } catch (IOException e) {
            mSource.setException(e);
        }
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        mProgressListeners.add(listener);
        return this;
    }

    @Override
    public <R> Task<R> continueWithTask(Continuation<TaskSnapshot, Task<R>> continuation) {
        return mTask.continueWithTask(task -> continuation.then(this));
    }

    @Override
    public boolean isComplete() {
        return mTask.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return mTask.isSuccessful();
    }

    /**
     * Nothing here can cancel the upload, so this stays false, unlike Firebase Storage, whose
     * upload tasks can be cancelled.
     */
    @Override
    public boolean isCanceled() {
        return mTask.isCanceled();
    }

    @Override
    public TaskSnapshot getResult() {
        return mTask.getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> exceptionType) throws X {
        return mTask.getResult(exceptionType);
    }

    @Override
    public Exception getException() {
        return mTask.getException();
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        mTask.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        mTask.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        mTask.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        mTask.addOnFailureListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Executor executor, OnFailureListener listener) {
        mTask.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        mTask.addOnFailureListener(activity, listener);
        return this;
    }
}
