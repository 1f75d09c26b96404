/*
 * Stand-in for the AMap location SDK's AMapLocException: the error of a fix, where code 0 means
 * the fix succeeded. The stand-in LocationManagerProxy only hands on fixes Android delivered, so
 * its fixes carry code 0.
 */
package com.amap.api.location;

public class AMapLocException extends Exception {

    private final int mErrorCode;

    public AMapLocException(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
