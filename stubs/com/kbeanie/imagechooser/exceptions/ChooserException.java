// Stand-in for the image chooser library's ChooserException (com.kbeanie.imagechooser, not served): the chooser
// could not be started.
package com.kbeanie.imagechooser.exceptions;

public class ChooserException extends Exception {

    public ChooserException(Throwable cause) {
        super(cause);
    }
}
