/*
 * Shows one card per ToadayBhabBeen entry: a formatted date header, and inside the card one
 * inflated item_bhav row per LatestList entry with its heading and a rupee-prefixed detail. The
 * list is held by reference with no filtering, and getItemCount returns its size.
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
import com.zenrelio.mycity.ToadayBhabBeen;
import com.zenrelio.mycity.list.LatestList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LatestAdapter extends RecyclerView.Adapter<LatestAdapter.ViewHolder> {

    public static final String KEY_HEADING = "heading";
    public static final String KEY_DETAIL = "detail";
    private Context context;
    private List<ToadayBhabBeen> toadayBhabBeens;

    public LatestAdapter(List<ToadayBhabBeen> toadayBhabBeens, Context context) {
        super();
        this.toadayBhabBeens = toadayBhabBeens;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

            final ToadayBhabBeen toadayBhabBeen = toadayBhabBeens.get(position);
            // The input is a date without a time. The output is day, short month name and year in
            // the default locale.
            SimpleDateFormat inpSDF = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outSDF = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                Date date = inpSDF.parse(toadayBhabBeen.getDateData());
                String mdate = outSDF.format(date);
                // A fixed text suffix follows the formatted date. If parsing fails, txt_date keeps
                // its previous text.
                holder.txt_date.setText(mdate + " का भाव");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Clearing is required because holders are recycled. Without it, a reused card would
            // keep the previous entry's rows and add the new ones after them.
            holder.linearLayout.removeAllViews();
            for (LatestList latestList : toadayBhabBeen.getList()) {
                // Inflated with no parent, so layout params on item_bhav's root are not applied.
                // The view is then added to the card's linearLayout.
                View view = LayoutInflater.from(context).inflate(R.layout.item_bhav, null);
                TextView heading = view.findViewById(R.id.heading);
                TextView detail = view.findViewById(R.id.detail);
                heading.setText(latestList.getHeading());
                // The detail is shown after the rupee sign and a space.
                detail.setText("₹ " + latestList.getDetail());
                holder.linearLayout.addView(view);
            }
    }

    @Override
    public int getItemCount() {
        return toadayBhabBeens.size();
    }

    /**
     * Views are looked up once per inflated card. Only txt_date and linearLayout are written
     * during binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView datas;
        public TextView heading;
        public TextView txt_date;
        public TextView detail;
        public TextView id;
        public LinearLayout linearLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            this.txt_date = itemView.findViewById(R.id.txt_date);
            this.heading = itemView.findViewById(R.id.heading);
            // id and detail both refer to the view with id detail.
            this.id = itemView.findViewById(R.id.detail);
            this.linearLayout = itemView.findViewById(R.id.linearLayout);
            this.detail = itemView.findViewById(R.id.detail);
            this.datas = itemView.findViewById(R.id.datas);
        }
    }
}
