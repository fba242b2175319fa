/*
 * Completion listener for a Play review-info request. It records on Main_Activity whether the
 * request succeeded and, on success, keeps the returned ReviewInfo.
 */
package app.handlers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import tat.example.ildar.seer.Main_Activity;

public final class ReviewInfoListener implements OnCompleteListener {

    public final Main_Activity activity;

    /**
     * @param activity The Main_Activity instance.
     */
    public ReviewInfoListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // Keep the ReviewInfo returned by the task
            activity.reviewInfoReady = true;
            activity.reviewInfo =
                    (ReviewInfo) task.getResult();
        } else {
            // On failure only the flag is cleared. Any ReviewInfo kept from an earlier success
            // stays in the field, so reviewInfoReady must be checked before use.
            activity.reviewInfoReady = false;
        }
    }
}
