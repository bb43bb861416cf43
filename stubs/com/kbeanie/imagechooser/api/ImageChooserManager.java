// Stand-in for the image chooser library's ImageChooserManager (com.kbeanie.imagechooser, not served). choose()
// starts the gallery (ACTION_GET_CONTENT image/*, with the extras set) or the camera (ACTION_IMAGE_CAPTURE into a new
// file, shared through the app's FileProvider "<package>.provider"), with the chooser type as request code. submit()
// copies each picked picture into a file of the app's folder Pictures/chooser (external files dir), or takes the
// captured file, and reports it to the listener. No thumbnails are made.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import androidx.core.content.FileProvider;

import com.kbeanie.imagechooser.exceptions.ChooserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageChooserManager {

    private final Activity mActivity;
    private final int mType;
    private ImageChooserListener mListener;
    private Bundle mExtras;
    private String mFilePath;

    /**
     * @param shouldCreateThumbnails not used: no thumbnails are made
     */
    public ImageChooserManager(Activity activity, int type, boolean shouldCreateThumbnails) {
        mActivity = activity;
        mType = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        mListener = listener;
    }

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }

    /**
     * Sets the capture file again, e.g. after the activity was recreated while the camera was open.
     */
    public void reinitialize(String filePath) {
        mFilePath = filePath;
    }

    /**
     * Deletes the chooser's files that are older than a day.
     */
    public void clearOldFiles() {
        for (File file : folder().listFiles()) {
            if (file.lastModified() < System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS) {
                file.delete();
            }
        }
    }

    /**
     * @return the file the camera writes to, or null for the gallery
     */
    public String choose() throws ChooserException {
        Intent intent;
        if (mType == ChooserType.REQUEST_CAPTURE_PICTURE) {
            File file = new File(folder(), "IMG_" + System.currentTimeMillis() + ".jpg");
            mFilePath = file.getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            mFilePath = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        try {
            mActivity.startActivityForResult(intent, mType);
        } catch (ActivityNotFoundException e) {
            throw new ChooserException(e);
        }
        return mFilePath;
    }

    public void submit(int requestCode, Intent data) {
        try {
            if (requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
                mListener.onImageChosen(new ChosenImage(mFilePath));
                return;
            }
            ClipData clip = data.getClipData();
            if (clip != null && clip.getItemCount() > 1) {
                List<ChosenImage> images = new ArrayList<>();
                for (int i = 0; i < clip.getItemCount(); i++) {
                    images.add(copy(clip.getItemAt(i).getUri()));
                }
                mListener.onImagesChosen(new ChosenImages(images));
            } else {
                mListener.onImageChosen(copy(clip != null ? clip.getItemAt(0).getUri() : data.getData()));
            }
        } catch (IOException e) {
            mListener.onError(e.getMessage());
        }
    }

    private ChosenImage copy(Uri uri) throws IOException {
        File file = File.createTempFile("IMG_", ".jpg", folder());
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        return new ChosenImage(file.getAbsolutePath());
    }

    private File folder() {
        File folder = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "chooser");
        folder.mkdirs();
        return folder;
    }
}
