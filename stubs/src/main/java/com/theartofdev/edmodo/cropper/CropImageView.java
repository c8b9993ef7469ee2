// Stand-in for the Android-Image-Cropper library (not served here): only the guideline setting the app passes.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }
}
