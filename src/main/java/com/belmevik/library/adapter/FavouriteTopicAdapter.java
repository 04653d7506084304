/*
 * Shows topic names in a RecyclerView and tracks which ones are selected by their adapter
 * position. A tap flips a name in or out of the selected set and tells the listener the topic and
 * the new selection count. It then rebinds that row so its background shows the new state.
 */
package com.belmevik.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of topics; a tap toggles a topic and reports it with the number of topics now selected.
 */
public class FavouriteTopicAdapter extends RecyclerView.Adapter<FavouriteTopicAdapter.ViewHolder> {

    private Context context;
    private List<FavouriteTopicModel> topicList;
    private FavouriteTopicListener listener;
    /**
     * Selection is keyed by position, not by topic, so if topicList changes order or size, the
     * selection falls on whatever topics then sit at those positions.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    public FavouriteTopicAdapter(Context context, List<FavouriteTopicModel> topicList, FavouriteTopicListener listener) {
        this.context = context;
        this.topicList = topicList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite_topic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTopicName.setText(topicList.get(position).getTopicName());
        boolean selected = selectedPositions.contains(position);
        // white text on the screen's dark background; a selected topic gets the green button shape
        holder.tvTopicName.setBackgroundResource(selected ? R.drawable.rectangle_active_button : 0);
        holder.tvTopicName.setTextColor(ContextCompat.getColor(context, R.color.whiteColor));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than throwing.
        return topicList != null ? topicList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopicName;

        ViewHolder(View view) {
            super(view);
            tvTopicName = view.findViewById(R.id.tvTopicName);
            tvTopicName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder has no valid position, for example right after
                    // its item was removed, so the tap is dropped.
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    String topicName = topicList.get(position).getTopicName();
                    // Set.remove reports whether the position was selected, so one call both tests
                    // and deselects; the counts reported are after the change: select A (1),
                    // select B (2), tap A again reports a deselect with 1.
                    if (selectedPositions.remove(position)) {
                        listener.onTopicDeselect(topicName, selectedPositions.size());
                    } else {
                        selectedPositions.add(position);
                        // The listener is called without a null check, so the adapter needs a
                        // non-null one.
                        listener.onTopicselect(topicName, selectedPositions.size());
                    }
                    notifyItemChanged(position);
                }
            });
        }
    }

    public interface FavouriteTopicListener {
        void onTopicselect(String topic, int size);

        void onTopicDeselect(String topic, int size);
    }
}
