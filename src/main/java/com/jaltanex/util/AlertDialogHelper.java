package com.jaltanex.util;

public class AlertDialogHelper {

    /**
     * Told which button of an alert was pressed; from says which alert it was.
     */
    public interface AlertDialogListener {
        void onPositiveClick(int from);

        void onNegativeClick(int from);

        void onNeutralClick(int from);
    }
}
