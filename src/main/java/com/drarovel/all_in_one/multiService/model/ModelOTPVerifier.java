package com.drarovel.all_in_one.multiService.model;

/** The answer to an OTP request: the code sent to the user (encrypted when the config says so). */
public class ModelOTPVerifier {
    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String otp;
        /** Whether the OTP screen may fill the code in by itself (from the SMS). */
        private boolean auto_fill;

        public String getOtp() {
            return otp;
        }

        public boolean isAuto_fill() {
            return auto_fill;
        }
    }
}
