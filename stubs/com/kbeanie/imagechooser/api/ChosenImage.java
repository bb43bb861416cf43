// Stand-in for the image chooser library's ChosenImage (com.kbeanie.imagechooser, not served): a chosen picture,
// as a file in the app's folder.
package com.kbeanie.imagechooser.api;

public class ChosenImage {

    private final String mFilePathOriginal;

    ChosenImage(String filePathOriginal) {
        mFilePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return mFilePathOriginal;
    }
}
