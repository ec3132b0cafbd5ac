/*
 * Binds a list of LatestList rate entries to rows, rewriting each entry's date from yyyy-MM-dd to
 * dd-MMM-yyyy followed by a fixed Hindi suffix and prefixing the rate with a rupee sign. Each bind
 * builds a fresh item view, fills it, and swaps it into the holder's container.
 */
package com.zenrelio.mycity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.mycity.R;
import com.zenrelio.mycity.list.LatestList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Each row shows one rate entry, drawn into the holder's emptied container from a separately
 * inflated item_bhav view.
 */
public class TodayRateAdapter  extends RecyclerView.Adapter<TodayRateAdapter.ViewHolder> {
    private List<LatestList> latestLists;
    private Context context;
    public static final String KEY_HEADING = "heading";

    public static final String KEY_DETAIL = "detail";

    /**
     * Keeps the list by reference; the context is used to inflate each row's item_bhav view.
     */
    public TodayRateAdapter(List<LatestList> latestLists, Context context) {
        this.latestLists = latestLists;
        this.context = context;
    }

    @Override
    public TodayRateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_today_rate, parent, false);
        return new TodayRateAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TodayRateAdapter.ViewHolder holder, final int position) {
        final LatestList latestList = latestLists.get(position);

        // A new item_bhav view is inflated on every bind and replaces the holder's linearLayout
        // content at the end of this method.
        View view =LayoutInflater.from(context).inflate(R.layout.item_bhav, null);

        TextView heading = view.findViewById(R.id.heading);
        TextView rate = view.findViewById(R.id.detail);
        TextView date_time = view.findViewById(R.id.date_time);



        // A year-month-day string is rewritten as a two-digit day, a short month name from the
        // default locale, and a four-digit year, then the suffix; text that fails to parse is only
        // logged, and date_time keeps the layout's text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {
            date = simpleDateFormat.parse(latestList.getDate());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            date_time.setText(sdf.format(date)+" का भाव");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        heading.setText(latestList.getHeading());
        // A rupee sign and a space prefix the detail string, which is otherwise shown exactly as
        // given.
        rate.setText("₹ "+latestList.getDetail());

        // Emptied first so a recycled holder keeps only this bind's view instead of stacking one
        // more view on each bind.
        holder.linearLayout.removeAllViews();
        holder.linearLayout.addView(view);

    }
    @Override
    public int getItemCount() {
        // One row per list entry, with no filtering or headers.
        return latestLists.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_date;
        public TextView heading,datas;
        public TextView id;
        public TextView detail;
        public LinearLayout linearLayout;

        public ViewHolder(final View view) {
            super(view);
            txt_date=view.findViewById(R.id.txt_date);
            heading = view.findViewById(R.id.heading);
            id = view.findViewById(R.id.detail);
            // The container that each bind empties and refills; if row_today_rate lacked this id,
            // onBindViewHolder would fail on a null reference.
            linearLayout=view.findViewById(R.id.linearLayout);
            detail=view.findViewById(R.id.detail);
            datas=view.findViewById(R.id.datas);

        }
    }
}
