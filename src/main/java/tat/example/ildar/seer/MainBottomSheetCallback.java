/*
 * Listens to the chosen place's bottom sheet and writes to the Main_Activity passed in: hiding the
 * sheet clears selectedLocation, and sliding it rotates the next-place arrow.
 */
package tat.example.ildar.seer;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** The bottom sheet of the chosen place: hiding it forgets the place; the next-place arrow turns as it slides. */
public final class MainBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final Main_Activity activity;

    public MainBottomSheetCallback(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // With selectedLocation null, complainAboutShownPost and deleteShownPost send nothing.
            activity.selectedLocation = null;
        }
    }

    /**
     * For example, an offset of 0.5 gives 45 degrees, 1 gives 90, and any negative offset gives 0.
     */
    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded).
        activity.nextCityImage.setRotation(Math.max(0.0F, slideOffset) * 90.0F);
    }
}
