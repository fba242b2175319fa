/*
 * Adds one city to the shared static city list of Cities_List_Activity and sets the adapter again
 * so the list view redraws. In loadMode 0 it replaces the list, clearing it once before the first
 * add. In loadMode 1 it appends, saving the scroll position at the first item of the batch and
 * restoring it after the last. Any other mode does nothing.
 */
package app.callbacks;

import tat.example.ildar.seer.cities.Cities_List_Activity;

public final class CityItemAdder implements Runnable {
    private final Cities_List_Activity activity;
    private final int cityId;
    private final double latitude;
    private final double longitude;
    private final String name;
    private final int position;
    private final int count;
    public CityItemAdder(Cities_List_Activity activity, int cityId, double latitude, double longitude, String name, int position, int count) {
        this.activity = activity;
        this.cityId = cityId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.position = position;
        this.count = count;
    }
    @Override
    public void run() {
        if (activity.loadMode == 0) {
            // listCleared makes the clear happen only for the first item of a batch; later items
            // just append.
            if (!activity.listCleared) {
                activity.listCleared = true;
                Cities_List_Activity.cityList.clear();
                activity.listView.setAdapter(activity.adapter);
            }

            Cities_List_Activity.cityList.add(new Cities_List_Activity.CityEntry(cityId, latitude, longitude, name));
            // Setting the adapter after each add is how the view refreshes here.
            activity.listView.setAdapter(activity.adapter);
        }
        else if (activity.loadMode == 1) {
            // position and count place this item in its batch. With count 5, position 0 saves the
            // first visible row and position 4 restores it. This undoes the jump to the top that
            // ListView.setAdapter causes.
            if (position == 0) activity.firstVisiblePosition = activity.listView.getFirstVisiblePosition();

            Cities_List_Activity.cityList.add(new Cities_List_Activity.CityEntry(cityId, latitude, longitude, name));
            activity.listView.setAdapter(activity.adapter);

            // Restore the scroll position once the last item has been added
            if (position == count - 1) {
                activity.listView.setSelection(activity.firstVisiblePosition);
            }
        }
    }
}
