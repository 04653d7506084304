/*
 * RecyclerView adapter that shows each string of a list as one item. An empty first string is
 * rendered as a bold heading, and every other string as a bullet point.
 */
package com.belmevik.library.dialog.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;

import java.util.List;

/**
 * The mega quiz lines. A blank first line (DialogMegaGame inserts one before the master-data
 * lines) is the list's heading.
 */
public class AdapterMegaQuiz extends RecyclerView.Adapter<AdapterMegaQuiz.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, so changes made by the owner appear only after the owner calls a notify
     * method.
     */
    private final List<String> lines;

    public AdapterMegaQuiz(Context context, List<String> lines) {
        this.context = context;
        this.lines = lines;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mega_quiz, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String line = lines.get(position);
        // Only position 0 can be the heading; an empty string at any other position shows as a
        // bare bullet.
        if (position == 0 && line.isEmpty()) {
            holder.tvLine.setText("How to win the Mega Quiz");
            holder.tvLine.setTypeface(null, Typeface.BOLD);
        } else {
            holder.tvLine.setText("\u2022 " + line);
            // The typeface is reset on every bind because a recycled holder may last have shown
            // the bold heading.
            holder.tvLine.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLine;

        ViewHolder(View itemView) {
            super(itemView);
            tvLine = itemView.findViewById(R.id.megaQuizLine);
        }
    }
}
