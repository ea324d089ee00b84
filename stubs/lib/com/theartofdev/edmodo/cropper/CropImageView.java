// Stand-in for the image cropper library (com.theartofdev.edmodo:android-image-cropper), which no
// registry serves: only the two option enums of its crop view that this app's callers name.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    /**
     * The library's enum also has OFF and ON_TOUCH.
     */
    public enum Guidelines { ON }

    public enum CropShape { RECTANGLE, OVAL }
}
