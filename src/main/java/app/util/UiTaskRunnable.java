/*
 * Asks the hashtag map's fragment for its map, for kind 2, and gives HashTagMapReadyCallback the
 * Group_HashTag_Map_Activity, which sets the map up once it is ready.
 */
package app.util;

import com.google.android.gms.maps.SupportMapFragment;

import app.callbacks2.HashTagMapReadyCallback;
import tat.example.ildar.seer.groups.Group_HashTag_Map_Activity;

/** UI-thread runnable by kind: 2 = ask the hashtag map's fragment for its map (activity Group_HashTag_Map_Activity). */
public final class UiTaskRunnable implements Runnable {

    /**
     * Typed as Object; kind 2 casts it to Group_HashTag_Map_Activity, so it must hold that type.
     */
    public final Object activity;
    public final int kind;
    public final SupportMapFragment fragment;

    public UiTaskRunnable(Object activity, int kind, SupportMapFragment fragment) {
        this.activity = activity;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                fragment.getMapAsync(new HashTagMapReadyCallback((Group_HashTag_Map_Activity) activity));
                break;
            }
        }
    }
}
