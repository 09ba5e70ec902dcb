// Stand-in for nguyenhoanglam's ImagePicker (the image picker library is not served here). The
// builder collects the options as Intent extras; start() opens the stand-in ImagePickerActivity
// for a result under the request code (default 100).
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Each setter writes one extra into the single Intent made with the builder, so setting the same
 * option again replaces its earlier value, and start() can be called more than once with the
 * options set so far. The request code stays in the builder rather than the intent, so the started
 * activity never sees it.
 */
public class ImagePicker {

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final Intent intent;
        private int requestCode = 100;

        Builder(Activity activity) {
            this.activity = activity;
            this.intent = new Intent(activity, ImagePickerActivity.class);
        }

        private Builder put(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        private Builder put(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder setToolbarColor(String color) {
            return put("toolbarColor", color);
        }

        public Builder setStatusBarColor(String color) {
            return put("statusBarColor", color);
        }

        public Builder setToolbarTextColor(String color) {
            return put("toolbarTextColor", color);
        }

        public Builder setToolbarIconColor(String color) {
            return put("toolbarIconColor", color);
        }

        public Builder setProgressBarColor(String color) {
            return put("progressBarColor", color);
        }

        public Builder setBackgroundColor(String color) {
            return put("backgroundColor", color);
        }

        public Builder setCameraOnly(boolean cameraOnly) {
            return put("cameraOnly", cameraOnly);
        }

        public Builder setMultipleMode(boolean multipleMode) {
            return put("multipleMode", multipleMode);
        }

        public Builder setFolderMode(boolean folderMode) {
            return put("folderMode", folderMode);
        }

        public Builder setShowCamera(boolean showCamera) {
            return put("showCamera", showCamera);
        }

        public Builder setFolderTitle(String title) {
            return put("folderTitle", title);
        }

        public Builder setImageTitle(String title) {
            return put("imageTitle", title);
        }

        public Builder setDoneTitle(String title) {
            return put("doneTitle", title);
        }

        public Builder setLimitMessage(String message) {
            return put("limitMessage", message);
        }

        public Builder setMaxSize(int maxSize) {
            intent.putExtra("maxSize", maxSize);
            return this;
        }

        public Builder setSavePath(String path) {
            return put("savePath", path);
        }

        public Builder setAlwaysShowDoneButton(boolean show) {
            return put("alwaysShowDoneButton", show);
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setKeepScreenOn(boolean keepScreenOn) {
            return put("keepScreenOn", keepScreenOn);
        }

        public void start() {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
