/*
 * Shows each element of a JSON array as a row with a name and an image loaded through Glide,
 * reading the JSONObject at the row's position on every bind.
 */
package com.zenrelio.mycity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrelio.mycity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder>{
    Context context;
    /**
     * Rows are read straight from this array by index, and its length is the item count.
     */
    JSONArray datalist;

    public ProductAdapter(Context context, JSONArray datalist) {
        this.context=context;
        this.datalist=datalist;
    }

    @Override
    public ProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_adapter_view, parent, false);

        return new ProductAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ProductAdapter.ViewHolder holder,  int position) {
        try {
            // A missing index, a non-object element, or a missing name or image key throws
            // JSONException, which is only logged; any field not yet set keeps what the recycled
            // holder last showed.
            JSONObject jsonObject = datalist.getJSONObject(position);
            holder.name.setText(jsonObject.getString("name"));
            Glide.with(context)
                    .load(jsonObject.getString("image"))
                    .into(holder.poster_image);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return datalist.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView poster_image;
        /**
         * The name text and poster image are looked up once per inflated row and reused on each
         * bind.
         */
        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            poster_image = view.findViewById(R.id.poster_image);

        }
    }
}
