/*
 * Backs a list view of music rows. Callers supply entries through setMusics or setLocalMusics, and
 * getView binds each entry into a reused row holding a cover, name, artist and one of three
 * controls chosen by the entry's music state. FacebookMusic and FacebookLocalMusic entries form a
 * second view type and are drawn as an empty view. Taps on the controls go to the
 * MusicActionListener set through setListener, carrying the entry the row was last bound to. Each
 * setter and clear calls notifyDataSetChanged so the list redraws from the current contents.
 */
package com.norsadex.remind.music.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ad.facebook.bean.FacebookLocalMusic;
import com.norsadex.remind.ad.facebook.bean.FacebookMusic;
import com.norsadex.remind.music.bean.LocalMusic;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.pro.R;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * Music adapter
 */
public class MusicAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself; setLocalMusics and clear empty that same list in place.
     */
    private List<Music> musics;
    private MusicActionListener listener;

    public MusicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
        notifyDataSetChanged();
    }

    /**
     * Copies the given entries into the held list instead of keeping the argument, creating that
     * list on the first call; a null argument makes addAll throw.
     */
    public void setLocalMusics(List<LocalMusic> musics) {
        if (this.musics == null) {
            this.musics = new ArrayList<>();
        } else {
            this.musics.clear();
        }
        this.musics.addAll(musics);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return musics == null ? 0 : musics.size();
    }

    /**
     * Returns null only while no list is set; a position outside the list makes List.get throw, so
     * callers pass positions below getCount.
     */
    public Music getMusic(int position) {
        return musics == null ? null : musics.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMusic(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 1 for the two Facebook bean types and 0 for everything else, including a null entry.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (musics != null) {
            Music music = getMusic(position);
            if (music instanceof FacebookMusic || music instanceof FacebookLocalMusic) {
                viewType = 1;
            }
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 and 1), because the list reuses rows
        // per type and a row is only handed back to a position of its own type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            // Type 1 rows get a plain empty view, neither inflated nor bound.
            case 1:
                // Facebook music items are not bound here
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                break;
            case 0:
            default:
                MusicViewHolder holder;
                // A reused convertView reaching this branch was inflated here too, so its tag is
                // the MusicViewHolder stored at inflation.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.music_list_item, parent, false);
                    holder = new MusicViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MusicViewHolder) convertView.getTag();
                }
                final Music music = getMusic(position);
                if (music != null) {
                    // Loads through the application context, so the request is not tied to the
                    // activity; the loading image shows while waiting and on error.
                    Glide.with(AlarmClockApplication.getAppContext())
                            .load(music.getPreview())
                            .placeholder(R.mipmap.music_cover_loading)
                            .error(R.mipmap.music_cover_loading)
                            .into(holder.cover);
                    holder.nameText.setText(music.getName());
                    holder.authorText.setText(music.getArtist());
                    // States 1 and 4 show the play button, 2 shows the animated playing icon and 3
                    // shows the loading wheel. Each of these cases sets all three views and starts
                    // or stops the animation, because a reused row may still show another entry's
                    // controls. Any other state leaves the row as it was last bound.
                    switch (music.getMusicState()) {
                        case 1:
                        case 4:
                            holder.playButton.setVisibility(View.VISIBLE);
                            holder.playingView.setVisibility(View.GONE);
                            holder.loadingWheel.setVisibility(View.GONE);
                            holder.getPlayingAnimation().stop();
                            break;
                        case 2:
                            holder.playButton.setVisibility(View.GONE);
                            holder.playingView.setVisibility(View.VISIBLE);
                            holder.loadingWheel.setVisibility(View.GONE);
                            holder.getPlayingAnimation().start();
                            break;
                        case 3:
                            holder.playButton.setVisibility(View.GONE);
                            holder.playingView.setVisibility(View.GONE);
                            holder.loadingWheel.setVisibility(View.VISIBLE);
                            holder.getPlayingAnimation().stop();
                            break;
                        default:
                            break;
                    }
                    // Listeners are replaced on every bind so a reused row acts on the entry now
                    // at this position; the listener field is read at click time, so one set after
                    // binding still receives taps.
                    holder.playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPlay(music);
                            }
                        }
                    });
                    holder.playingView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onStop(music);
                            }
                        }
                    });
                    holder.loadingWheel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCancel(music);
                            }
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    /**
     * Notifies even when nothing was removed, so the list redraws after every call.
     */
    public void clear() {
        if (musics != null && musics.size() > 0) {
            musics.clear();
        }
        notifyDataSetChanged();
    }

    public void setListener(MusicActionListener listener) {
        this.listener = listener;
    }

    /**
     * onPlay comes from the play button, onStop from the playing icon and onCancel from the
     * loading wheel.
     */
    public interface MusicActionListener {

        void onPlay(Music music);

        void onStop(Music music);

        void onCancel(Music music);

    }

    /**
     * Finds the row's child views once at inflation, so rebinding a reused row skips the lookups.
     */
    class MusicViewHolder {

        ImageView cover;
        TextView nameText;
        TextView authorText;
        ImageView playButton;
        ProgressWheel loadingWheel;
        ImageView playingView;

        MusicViewHolder(View itemView) {
            cover = (ImageView) itemView.findViewById(R.id.cover_view);
            nameText = (TextView) itemView.findViewById(R.id.name_view);
            authorText = (TextView) itemView.findViewById(R.id.author_view);
            playButton = (ImageView) itemView.findViewById(R.id.play_view);
            loadingWheel = (ProgressWheel) itemView.findViewById(R.id.loading_view);
            playingView = (ImageView) itemView.findViewById(R.id.playing_view);
        }

        /**
         * Casts the playing icon's current drawable; a drawable of any other type makes the cast
         * throw.
         */
        AnimationDrawable getPlayingAnimation() {
            return (AnimationDrawable) playingView.getDrawable();
        }

    }

}
