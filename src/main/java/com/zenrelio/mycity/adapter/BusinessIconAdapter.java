/*
 * Fills a RecyclerView of business categories, where each row position maps to a fixed label,
 * drawable and category id chosen in onBindViewHolder. Tapping a row's icon starts MovieActivity
 * when the id is "17" and Main2Activity otherwise, passing the id as the "id" extra. The number of
 * rows comes from the size of the list handed to the constructor, and its contents are not read.
 * Binding also appends a small id/name map to businessList for most positions, and it records the
 * last bound id in a field shared by all rows.
 */
package com.zenrelio.mycity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.mycity.Main2Activity;
import com.zenrelio.mycity.MovieActivity;
import com.zenrelio.mycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows go through the RecyclerView holder cycle: onCreateViewHolder inflates a row once, and
 * onBindViewHolder repaints it for whatever position it is reused at.
 */
public class BusinessIconAdapter extends RecyclerView.Adapter<BusinessIconAdapter.ViewHolder> {

    /**
     * Only the list's size is used, as the row count. The strings themselves never reach the
     * views.
     */
    private List<String> tiles;
    /**
     * Starts the next activity from the click listeners. The caller supplies it.
     */
    private Context context;
    /**
     * Every bind overwrites this field with that row's category id, so after scrolling it holds
     * the id of whichever row was bound last rather than any one row.
     */
    String id;
    /**
     * Grows by one map for each bind of a position that adds one, so rebinding the same position
     * during scrolling adds another map with the same id.
     */
    List<Map> businessList = new ArrayList<>();

    /**
     * Caches the label and icon views so that each bind avoids repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name;
        public ImageView img_icon;

        /**
         * Looks up both child views once per inflated row. The row layout must contain txt_name
         * and img_icon, or these stay null and the first bind throws.
         */
        public ViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
            img_icon = view.findViewById(R.id.img_icon);
        }
    }

    /**
     * The list is kept by reference, so getItemCount sees any later change in its size on its next
     * call. The caller still has to notify the adapter of such changes.
     */
    public BusinessIconAdapter(List<String> tiles, Context context) {
        this.tiles = tiles;
        this.context = context;

    }

    /**
     * Called only when the RecyclerView has no spare holder to reuse, so inflation is paid once
     * per needed row rather than on every bind.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout parameters are built for it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_business_name, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Runs each time a row scrolls into view, so it must set every view the row shows. The label
     * and icon set here replace whatever a recycled holder displayed before.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A new map per call keeps each businessList entry separate. The raw Map type accepts keys
        // and values of any type.
        Map map = new HashMap();

        // The position alone selects the label, drawable and id, so reordering these cases changes
        // what each cell shows and what a tap opens. For example, position 1 shows its label with
        // ic_garments, and a tap sends id "61" to Main2Activity.
        switch (position) {

            // Position 0 carries id "17", the only id the click listener routes to MovieActivity
            // instead of Main2Activity.
            case 0:
                holder.txt_name.setText("सिनेमा");
                holder.img_icon.setImageResource(R.drawable.ic_cinema);
                id = "17";
                // The map holds the same id as the field, as a string under key "id", alongside a
                // "name" entry.
                map.put("id", "17");
                map.put("name", "सिनेमा");
                businessList.add(map);
                // Each case ends in break. Dropping one would fall through, and the next case
                // would overwrite the label, icon and id.
                break;

            case 1:
                holder.txt_name.setText("गारमेंट्स");
                holder.img_icon.setImageResource(R.drawable.ic_garments);
                id = "61";
                map.put("id", "61");
                map.put("name", "गारमेंट्स");
                businessList.add(map);
                break;
            case 2:
                holder.txt_name.setText("मोबाइल गैलरी");
                holder.img_icon.setImageResource(R.drawable.ic_mobile);
                id = "28";
                map.put("id", "28");
                map.put("name", "गारमेंट्स");
                businessList.add(map);
                break;
            case 3:
                holder.txt_name.setText("कृषि");
                holder.img_icon.setImageResource(R.drawable.ic_agriculture);
                id = "88";
                break;
            case 4:
                holder.txt_name.setText("बिजली मिस्त्री");
                holder.img_icon.setImageResource(R.drawable.ic_electrician);
                id = "111";
                map.put("id", "111");
                map.put("name", "गारमेंट्स");
                businessList.add(map);
                break;
            case 5:
                holder.txt_name.setText("स्टेशनरी");
                holder.img_icon.setImageResource(R.drawable.ic_stationaries);
                id = "81";
                map.put("id", "81");
                map.put("name", "गारमेंट्स");
                businessList.add(map);
                break;
            case 6:
                holder.txt_name.setText("मेडिकल");
                holder.img_icon.setImageResource(R.drawable.ic_medicals);
                id = "85";
                map.put("id", "85");
                map.put("name", "गारमेंट्स");
                businessList.add(map);
                break;
            case 7:
                holder.txt_name.setText("उपहार");
                holder.img_icon.setImageResource(R.drawable.ic_gift);
                id = "42";
                map.put("id", "42");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 8:
                holder.txt_name.setText("कोचिंग्स");
                holder.img_icon.setImageResource(R.drawable.ic_pen);
                id = "86";
                map.put("id", "86");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 9:
                holder.txt_name.setText("बर्तन दुकान");
                holder.img_icon.setImageResource(R.drawable.ic_utenstill);
                id = "84";
                map.put("id", "84");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            // Ids are literals unrelated to the position (position 10 carries "83"). Adding a
            // category therefore means writing its id by hand and also lengthening the list whose
            // size sets the row count.
            case 10:
                holder.txt_name.setText("प्लास्टिक सेन्टर");
                holder.img_icon.setImageResource(R.drawable.ic_plastic);
                id = "83";
                map.put("id", "83");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 11:
                holder.txt_name.setText("भोजनालय");
                holder.img_icon.setImageResource(R.drawable.ic_tiffine);
                id = "82";
                map.put("id", "82");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 12:
                holder.txt_name.setText("बोरवेल ,जेसीबी");
                holder.img_icon.setImageResource(R.drawable.ic_jcb);
               id = "80";
                map.put("id", "80");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 13:
                holder.txt_name.setText("कार सर्विसेस");
                holder.img_icon.setImageResource(R.drawable.ic_car);
                id = "79";
                map.put("id", "79");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 14:
                holder.txt_name.setText("टायर शॉप");
                holder.img_icon.setImageResource(R.drawable.ic_tyre);
                id = "78";
                map.put("id", "78");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 15:
                holder.txt_name.setText("मैरिज गार्डन");
                holder.img_icon.setImageResource(R.drawable.ic_garden);
                id = "77";
                map.put("id", "77");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 16:
                holder.txt_name.setText("ट्रांसपोर्ट");
                holder.img_icon.setImageResource(R.drawable.ic_trasport);
                id = "76";
                map.put("id", "76");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 17:
                holder.txt_name.setText("मिठाई दुकान");
                holder.img_icon.setImageResource(R.drawable.ic_sweet);
                id = "75";
                map.put("id", "75");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 18:
                holder.txt_name.setText("वाटर रओ");
                holder.img_icon.setImageResource(R.drawable.ic_water);
                id = "74";
                map.put("id", "74");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 19:
                holder.txt_name.setText("उधोग,व्यवसाय");
                holder.img_icon.setImageResource(R.drawable.ic_industries);
               id = "73";
                map.put("id", "73");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 20:
                holder.txt_name.setText("व्यायामसाला");
                holder.img_icon.setImageResource(R.drawable.ic_gymes);
                id = "72";
                map.put("id", "72");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 21:
                holder.txt_name.setText("पैथोलॉजी");
                holder.img_icon.setImageResource(R.drawable.ic_pythology);
                id = "71";
                map.put("id", "71");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 22:
                holder.txt_name.setText("साडी शॉप");
                holder.img_icon.setImageResource(R.drawable.ic_sari);
                id = "70";
                map.put("id", "70");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 23:
                holder.txt_name.setText("बस सर्विसेस");
                holder.img_icon.setImageResource(R.drawable.ic_bus);
               id = "69";
                map.put("id", "69");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 24:
                holder.txt_name.setText("चार्टेड अकॉउंटेड");
                holder.img_icon.setImageResource(R.drawable.ic_ca);
                id = "68";
                map.put("id", "68");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 25:
                holder.txt_name.setText("इंजीनियर");
                holder.img_icon.setImageResource(R.drawable.ic_engineer);
               id = "67";
                map.put("id", "67");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 26:
                holder.txt_name.setText("फर्नीचर शोरूम");
                holder.img_icon.setImageResource(R.drawable.ic_furniture);
                id = "66";
                map.put("id", "66");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 27:
                holder.txt_name.setText("बैंक-ऋण");
                holder.img_icon.setImageResource(R.drawable.ic_bank);
                id = "62";
                map.put("id", "62");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 28:
                holder.txt_name.setText("साज सजा");
                holder.img_icon.setImageResource(R.drawable.ic_home);
                id = "48";
                map.put("id", "48");
                map.put("name", "गारमेंट्स");

                businessList.add(map);

                break;
            case 29:
                holder.txt_name.setText("ऑटो पार्ट्स");
                holder.img_icon.setImageResource(R.drawable.ic_autoparts);
               id = "47";
                map.put("id", "47");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 30:
                holder.txt_name.setText("सर्विस सेंटरस");
                holder.img_icon.setImageResource(R.drawable.ic_service_center);
               id = "46";
                map.put("id", "46");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 31:
                holder.txt_name.setText("होटल रे्टोरेंटस");
                holder.img_icon.setImageResource(R.drawable.ic_hotels);
                id = "45";
                map.put("id", "45");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 32:
                holder.txt_name.setText("हॉस्पिटल्स");
                holder.img_icon.setImageResource(R.drawable.ic_autoparts);
                id = "44";
                map.put("id", "44");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            // Drawables can repeat across positions. The id, not the icon, decides what a tap
            // opens.
            case 33:
                holder.txt_name.setText("सब्जी बाजार");
                holder.img_icon.setImageResource(R.drawable.ic_agriculture);
                id = "43";
                map.put("id", "43");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 34:
                holder.txt_name.setText("ऑोमोबाइल्स");
                holder.img_icon.setImageResource(R.drawable.ic_automobile);
                id = "41";
                map.put("id", "41");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 35:
                holder.txt_name.setText("डेयरी प्रोक्ट्स");
                holder.img_icon.setImageResource(R.drawable.ic_milk);
                id = "39";
                map.put("id", "39");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 36:
                holder.txt_name.setText("किराना दुकान");
                holder.img_icon.setImageResource(R.drawable.ic_garments);
                id = "38";
                map.put("id", "38");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 37:
                holder.txt_name.setText("प्लायवुड दुकान");
                holder.img_icon.setImageResource(R.drawable.ic_playuwood);
                id = "37";
                map.put("id", "37");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 38:
                holder.txt_name.setText("फर्नीचर");
                holder.img_icon.setImageResource(R.drawable.ic_furniture);
                id = "36";
                map.put("id", "36");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 39:
                holder.txt_name.setText("मोटर पम्प");
                holder.img_icon.setImageResource(R.drawable.ic_motor_pump);
                id = "35";
                map.put("id", "35");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 40:
                holder.txt_name.setText("हार्डवेअर");
                holder.img_icon.setImageResource(R.drawable.ic_service_center);
                id = "34";
                map.put("id", "34");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 41:
                holder.txt_name.setText("डॉक्टर");
                holder.img_icon.setImageResource(R.drawable.ic_dovters);
                id = "33";
                map.put("id", "33");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            case 42:
                holder.txt_name.setText("खाद बीज दुकान");
                holder.img_icon.setImageResource(R.drawable.ic_agricultre);
                id = "29";
                map.put("id", "29");
                map.put("name", "गारमेंट्स");

                businessList.add(map);
                break;
            // Position 43 is the highest one handled. With no default branch, any position above
            // 43 sets no text, icon or id, so the holder's views and the id field stay as they
            // were before this call.
            case 43:
                holder.txt_name.setText("वकील");

                holder.img_icon.setImageResource(R.drawable.ic_ca);
                id = "24";
                map.put("id", "24");
                map.put("name", "गारमेंट्स");
                businessList.add(map);
                break;
        }

        // Keep this row's id; the field is overwritten by every later bind
        final String itemId = id;

        // Each bind sets a new listener that replaces the one from the row's previous position, so
        // a recycled row opens the id it was most recently bound with.
        holder.img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Putting the literal first keeps this false instead of throwing when itemId is
                // null. That happens when no bind has set the id field yet, and Main2Activity then
                // opens with a null extra.
                if ("17".equals(itemId)) {
                    Intent intent=new Intent(context,MovieActivity.class);
                    intent.putExtra("id", itemId);
                    context.startActivity(intent);
                } else {
                    // Every other id, such as "61" from position 1, opens Main2Activity with the
                    // same "id" extra key that MovieActivity receives.
                    Intent intent=new Intent(context,Main2Activity.class);
                    intent.putExtra("id", itemId);
                    context.startActivity(intent);
                }

            }
        });


    }

    /**
     * The count follows the tiles list, while the switch handles positions 0 to 43, which is 44
     * categories.
     */
    @Override
    public int getItemCount() {
        return tiles.size();
    }
}
