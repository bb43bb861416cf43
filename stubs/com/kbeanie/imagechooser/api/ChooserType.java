// Stand-in for the image chooser library's ChooserType (com.kbeanie.imagechooser, not served): what to choose, used
// as the request code of the started activity.
package com.kbeanie.imagechooser.api;

public final class ChooserType {

    public static final int REQUEST_PICK_PICTURE = 291;
    public static final int REQUEST_CAPTURE_PICTURE = 294;

    private ChooserType() {
    }
}
