/*
 * Handles a rename answer exactly like a hashtags load, since RenameHashtagTask is passed on as a
 * HashTagsRequest: the returned list replaces the shown one.
 */
package tat.example.ildar.seer.groups;

/** The rename of one hashtag, answered with the group's hashtags. */
public final class RenameHashtagCallback extends HashTagsLoadCallback {

    public RenameHashtagCallback(Group_HashTags_List_Activity.RenameHashtagTask task) {
        super(task);
    }
}
