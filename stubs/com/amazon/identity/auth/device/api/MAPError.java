// Stand-in for the sign-in service's (MAP) error descriptions: an error has a code, a message and
// a type; getErrorFromValue finds the error for a code.
package com.amazon.identity.auth.device.api;

public interface MAPError {
    int getErrorCode();

    String getErrorMessage();

    String getErrorType();

    static MAPError getErrorFromValue(final int code, final MAPError defaultError) {
        for (CommonError e : CommonError.values()) {
            if (e.getErrorCode() == code) {
                return e;
            }
        }
        for (AccountError e : AccountError.values()) {
            if (e.getErrorCode() == code) {
                return e;
            }
        }
        return defaultError;
    }

    enum CommonError implements MAPError {
        INTERNAL_ERROR(1, "Internal error");

        private final int mCode;
        private final String mMessage;

        CommonError(final int code, final String message) {
            mCode = code;
            mMessage = message;
        }

        @Override
        public int getErrorCode() {
            return mCode;
        }

        @Override
        public String getErrorMessage() {
            return mMessage;
        }

        @Override
        public String getErrorType() {
            return "CommonError";
        }
    }

    enum AccountError implements MAPError {
        DUPLICATE_DEVICE_NAME(101, "The device name is already used on this account");

        private final int mCode;
        private final String mMessage;

        AccountError(final int code, final String message) {
            mCode = code;
            mMessage = message;
        }

        @Override
        public int getErrorCode() {
            return mCode;
        }

        @Override
        public String getErrorMessage() {
            return mMessage;
        }

        @Override
        public String getErrorType() {
            return "AccountError";
        }
    }
}
