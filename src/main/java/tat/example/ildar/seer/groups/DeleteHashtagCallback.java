/*
 * Handles the delete of one hashtag with HashTagsLoadCallback's code unchanged, passing the
 * DeleteHashtagTask to its constructor.
 */
package tat.example.ildar.seer.groups;

/** The delete of one hashtag, answered with the group's hashtags. */
public final class DeleteHashtagCallback extends HashTagsLoadCallback {

    public DeleteHashtagCallback(Group_HashTags_List_Activity.DeleteHashtagTask task) {
        super(task);
    }
}
