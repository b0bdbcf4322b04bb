package com.prironex.republicdayphotobackground.utility;

/**
 * Listener notified when a crop operation has completed. Implement the
 * {@link CropperListener#onCroppingCompleted()} method which will be called
 * when the crop operation is completed.
 * 
 */
public interface CropperListener {

	/**
	 * This method will be called when the cropping operation has been
	 * completed.
	 */
	void onCroppingCompleted();
}
