package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** Kind 0 (the sheet's location name): moves the camera to the selected location and, like the zoom buttons, stops following. */
public final class LocNameClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public LocNameClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Main_Activity main = activity;
                main.handleButtonTap();
                if (main.selectedLocation != null) {
                    main.moveCameraTo(main.selectedLocation, 0.0F, main.cameraZoom, main.cameraTilt);
                    main.followMyLocation = false;
                    main.cameraMovedByUser = true;
                }
                main.updateControls();
                break;
            }
        }
    }
}
