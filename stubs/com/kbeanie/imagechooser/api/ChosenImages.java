// Stand-in for the image chooser library's ChosenImages (com.kbeanie.imagechooser, not served): the pictures of a
// multiple selection.
package com.kbeanie.imagechooser.api;

import java.util.List;

public class ChosenImages {

    private final List<ChosenImage> mImages;

    ChosenImages(List<ChosenImage> images) {
        mImages = images;
    }

    public int size() {
        return mImages.size();
    }

    public ChosenImage getImage(int index) {
        return mImages.get(index);
    }
}
