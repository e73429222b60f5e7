/*
 * Binds a list of AppInfo to rows inflated from app_row, each showing the app's icon, name, size
 * and date, and passes row taps to one optional listener. The adapter keeps the list reference it
 * is given, so each bind reads that list as it stands at that moment. Each ViewHolder registers
 * itself as its row's click listener and reports the tap with its adapter position.
 */
package com.teltavik.cleaner.master.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.cleaner.master.Classes.AppInfo;
import com.teltavik.cleaner.master.R;

import java.util.List;

/**
 * Shows the given list itself, a row per app, so a tapped position indexes that same list.
 */
public class AppInfoAdapter extends RecyclerView.Adapter<AppInfoAdapter.ViewHolder> {
    private final Context context;
    private final List<AppInfo> appInfos;
    /**
     * Stays null until setOnItemClickListener is called, and taps before then do nothing because
     * ViewHolder.onClick checks for null.
     */
    private onItemClickListener listener;

    public interface onItemClickListener {
        void onClick(View view, int position);
    }

    public AppInfoAdapter(Context context, List<AppInfo> appInfos) {
        this.context = context;
        this.appInfos = appInfos;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets the parent's layout params. attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.app_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position runs from 0 to getItemCount() - 1 and indexes appInfos directly, so row n
        // always shows element n.
        AppInfo info = appInfos.get(position);
        holder.icon.setImageDrawable(info.getIcon());
        holder.name.setText(info.getName());
        holder.size.setText(info.getSize());
        holder.date.setText(info.getDate());
    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView name, size, date;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
            size = view.findViewById(R.id.size);
            date = view.findViewById(R.id.date);
            // Set once per created row, so the listener stays on the row when it is recycled and
            // rebound.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the row is being
                // removed or has no layout yet, and that value is passed on unchanged.
                listener.onClick(view, getAdapterPosition());
            }
        }
    }
}
