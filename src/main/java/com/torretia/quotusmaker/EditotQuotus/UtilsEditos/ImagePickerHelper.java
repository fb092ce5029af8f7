package com.torretia.quotusmaker.EditotQuotus.UtilsEditos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.torretia.quotusmaker.AppConstants;

import java.io.FileNotFoundException;

/**
 * Starts a system image chooser and decodes the picked image to a bounded size. The calling
 * activity forwards its activity result to onPickerResult.
 */
public class ImagePickerHelper {

    private Activity activity;
    // initializing the maximum image size

    private int maxSize = 500;
    private String chooserTitle;

    /**
     * Constrctor used to initialize the object
     *
     * @param activity     Reference of the calling activity
     * @param chooserTitle title of the image picker chooser
     * @param maxSize      maximum pixel size that can be allowed
     */
    public ImagePickerHelper(Activity activity, String chooserTitle, int maxSize) {
        this.activity = activity;
        this.chooserTitle = chooserTitle;
        this.maxSize = maxSize;
    }

    /**
     * Get the bitmap image that will be result of the user activity action
     *
     * @param requestCode - request code that is used to get the image
     * @param resultCode  - result code returned to the calling activity
     * @param data        - data that is returned to the callback function
     * @return the image selected by the user, or null
     */
    public Bitmap onPickerResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        // Request code 2 decodes against AppConstants.maxImageSize and request code 1 against the
        // maxSize given to the constructor. Any other code, or a cancelled pick, returns null.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            try {
                bitmap = QuoteUtils.decodeSampledBitmap(activity, data.getData(), AppConstants.maxImageSize);
            } catch (FileNotFoundException e) {
                // A missing file leaves bitmap null, so callers must handle a null result.
                e.printStackTrace();
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                bitmap = QuoteUtils.decodeSampledBitmap(activity, data.getData(), maxSize);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Launch the image picker after the button click
     *
     * @param requestCode request code passed on to the chooser
     */
    public void launchImagePicker(int requestCode) {

        Intent intent = new Intent();

        // Show only images, no videos or anything else
        intent.setType("image/*");
        // The picked image's URI comes back in the result Intent, where onPickerResult reads it
        // with getData().
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // Always show the chooser (if there are multiple options available)
        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), requestCode);
    }
}
