/*
 * Checked exception with a message, thrown by start when analysis cannot begin.
 */
package com.example.skywingwang.android_driveanalysis_v110;

public class DriveAnalysisException extends Exception {

    public DriveAnalysisException(String detailMessage)
    {
        super(detailMessage);
    }

}
