/*
 * Shows a group message's files full screen, one ViewPager2 page per file URL, with the URLs built
 * in onCreate from the intent's folder, comma-separated names and extension. Pictures load through
 * Picasso straight into each page. A video or sound goes through a single ExoPlayer that each bind
 * moves onto that page's player view, together with one replaceable listener. onStop pauses that
 * player and onDestroy releases it, so it lives exactly as long as the screen.
 */
package tat.example.ildar.seer.groups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.handlers.ExitClickListener;
import app.handlers.OptionsToggleClickListener;
import tat.example.ildar.seer.R;

/**
 * A group message's content full screen: its pictures, one page each, zoomable once loaded; or its
 * video or sound, played at once. Close stops it; options offer easy playback (slower).
 */
public class Group_Open_Content_Activity extends AppCompatActivity {

    /** Extra "kind": a video, a sound, pictures. */
    public static final int KIND_VIDEO = 5;
    public static final int KIND_AUDIO = 6;
    public static final int KIND_PICTURES = 7;

    /**
     * Server root from resources; it prefixes a relative folder and the cover picture's path.
     */
    public String baseUrl;
    public String messageId;
    public int kind;
    /**
     * One entry per page, so its size is the page count.
     */
    public final ArrayList<String> urls = new ArrayList<>();
    /** A video or a sound plays (kind 5 or 6). */
    public boolean hasVideo;
    /**
     * Flipped by easyPlayback(); true means 0.75 speed.
     */
    public boolean easyPlayback;
    /**
     * Built only when hasVideo, so it stays null for pictures and every lifecycle use checks for
     * null.
     */
    public ExoPlayer player;
    /**
     * The player view of the page bound last.
     */
    public StyledPlayerView playerView;
    /**
     * Kept so the next bind can remove it, leaving at most one listener on the player.
     */
    public PlayerVisibilityListener playerListener;
    public ViewPager2 pager;
    public ContentAdapter contentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseUrl = getString(R.string.server_url);
        setContentView(R.layout.gmsg_open_content);
        messageId = getIntent().getStringExtra("messageid");
        // With no "kind" extra the files are shown as pictures, and any value other than 5 or 6
        // counts as pictures too.
        kind = getIntent().getIntExtra("kind", KIND_PICTURES);
        hasVideo = kind == KIND_VIDEO || kind == KIND_AUDIO;

        // filepath: the folder (a URL, or a path under the base URL); filename: the names, joined by commas.
        String folder = getIntent().getStringExtra("filepath");
        // No separator is added, so a name joins the folder directly: folder "files/7/", filename
        // "a,b" and extension "jpg" give server_url + "files/7/a.jpg" and server_url +
        // "files/7/b.jpg".
        folder = folder.startsWith("http") ? folder : baseUrl + folder;
        for (String name : getIntent().getStringExtra("filename").split(",")) {
            urls.add(folder + name + "." + getIntent().getStringExtra("extension"));
        }

        if (hasVideo) {
            player = new ExoPlayer.Builder(this).build();
        }
        pager = findViewById(R.id.gmsg_content_pager);
        contentAdapter = new ContentAdapter();
        pager.setAdapter(contentAdapter);
        findViewById(R.id.gmsg_content_close).setOnClickListener(new ExitClickListener(this, 1));
        View options = findViewById(R.id.gmsg_content_options);
        // Easy playback drives the player, which exists only for video or sound, so the button is
        // hidden for pictures.
        options.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        options.setOnClickListener(new OptionsToggleClickListener(this, 1));
    }

    @Override
    protected void onStop() {
        if (player != null) {
            // Pausing rather than releasing keeps the prepared media ready for a return to the
            // screen.
            player.setPlayWhenReady(false);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /** The buttons' click sound. */
    public void handleButtonTap() {
        getWindow().getDecorView().playSoundEffect(SoundEffectConstants.CLICK);
    }

    /** The options' "Easy playback": three quarters of the speed, or full speed again. */
    public void easyPlayback() {
        easyPlayback = !easyPlayback;
        // Uses the player without a null check, relying on the options button being shown only
        // when hasVideo.
        player.setPlaybackSpeed(easyPlayback ? 0.75f : 1.0f);
        Toast.makeText(this, easyPlayback ? R.string.gmsg_easy_playback_on : R.string.gmsg_easy_playback_off, Toast.LENGTH_SHORT).show();
    }

    /** The pages: a picture each, or the video or sound over a cover picture. */
    public final class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentHolder> {

        public final class ContentHolder extends RecyclerView.ViewHolder {
            public final ImageView imageView;
            public final StyledPlayerView playerView;
            public final ProgressBar loadingView;

            public ContentHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.gmsg_content_image);
                playerView = view.findViewById(R.id.gmsg_content_player);
                loadingView = view.findViewById(R.id.gmsg_content_progress);
            }
        }

        @Override
        public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gmsg_item_content, parent, false));
        }

        @Override
        public void onBindViewHolder(ContentHolder holder, int position) {
            // The spinner is shown again at every bind, because holders are recycled between
            // pages.
            holder.loadingView.setVisibility(View.VISIBLE);
            String url = urls.get(position);
            if (!hasVideo) {
                holder.playerView.setVisibility(View.GONE);
                // The callback receives the holder so it can act on that same page once the load
                // ends.
                Picasso.get().load(url).into(holder.imageView, new ViewHideCallback(holder));
                return;
            }
            holder.playerView.setVisibility(View.VISIBLE);
            // Cover path example: message "42" gives server_url +
            // "images/groups/messages/42/cover.jpg".
            Picasso.get().load(baseUrl + "images/groups/messages/" + messageId + "/cover.jpg")
                    .into(holder.imageView, new DialogHideCallback(holder));
            // All pages share the one player, so binding a page takes it over from whichever view
            // held it before.
            playerView = holder.playerView;
            playerView.setPlayer(player);
            // Without this removal, listeners would pile up and older pages would keep receiving
            // player events.
            if (playerListener != null) {
                player.removeListener(playerListener);
            }
            playerListener = new PlayerVisibilityListener(holder);
            player.addListener(playerListener);
            // Replaces whatever was playing with this page's file, then prepares it and starts
            // playback as soon as it is ready.
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
            player.setPlayWhenReady(true);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
