/*
 * Fills a detail page from intent extras and shows the images NewsAdapter left in its static
 * image_array, so that list must be filled before this screen starts. Three optional rows are
 * revealed only for real values. Their buttons pass the extras on to WhatsApp, ContactActivity or
 * the share sheet. Images go either to a swipeable pager with dots or to a single view, and
 * tapping one opens PhotoFullPopupWindow.
 */
package com.zenrelio.mycity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import com.zenrelio.ContactActivity;
import com.zenrelio.mycity.adapter.NewsAdapter;
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.mycity.common.PhotoFullPopupWindow;

/**
 * Shows one news item from the extras NewsAdapter sends, with its images from
 * NewsAdapter.image_array. The WhatsApp, enquiry and permanent address rows show only when they
 * have a value.
 */
public class NewsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Intent intent = getIntent();
        // heading, id, image and whatsapp are final because the click listeners below capture
        // them.
        final String heading = intent.getStringExtra("heading");
        final String id = intent.getStringExtra("id");
        final String image = intent.getStringExtra("image");
        final String whatsapp = intent.getStringExtra("whatsapp");
        String send_enquiry = intent.getStringExtra("send_enquiry");
        String permanent_address = intent.getStringExtra("permanent_address");

        ((TextView) findViewById(R.id.usernameTextView)).setText(Html.fromHtml(heading));
        ((TextView) findViewById(R.id.date)).setText(intent.getStringExtra("date"));
        ((TextView) findViewById(R.id.category)).setText(Html.fromHtml(intent.getStringExtra("category")));
        ((TextView) findViewById(R.id.detail)).setText(intent.getStringExtra("detail"));

        // An absent extra, an empty string and the literal text "null", in any letter case, all
        // count as no value.
        if (whatsapp != null && !whatsapp.equalsIgnoreCase("") && !whatsapp.equalsIgnoreCase("null")) {
            findViewById(R.id.tv_whatsapp).setVisibility(View.VISIBLE);
        }
        if (send_enquiry != null && !send_enquiry.equalsIgnoreCase("") && !send_enquiry.equalsIgnoreCase("null")) {
            findViewById(R.id.tv_contact).setVisibility(View.VISIBLE);
        }
        if (permanent_address != null && !permanent_address.equalsIgnoreCase("") && !permanent_address.equalsIgnoreCase("null")) {
            findViewById(R.id.pwemanent_address_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.permanent_address)).setText("स्थायी पता : " + permanent_address);
        }
        // Listeners are attached whether or not the rows were made visible, so a hidden row simply
        // cannot be tapped.
        findViewById(R.id.tv_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.openWhatsApp(whatsapp, NewsDetailActivity.this);
            }
        });
        findViewById(R.id.tv_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contact = new Intent(NewsDetailActivity.this, ContactActivity.class);
                // The enquiry is tied to this item's id, which ContactActivity posts along with
                // the form.
                contact.putExtra("id", id);
                startActivity(contact);
            }
        });
        findViewById(R.id.shareProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The shared text is the heading, then a blank line, then the store page of this
                // app's package.
                sendIntent.putExtra(Intent.EXTRA_TEXT, heading + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                // The chooser opens only if some app accepts plain text; otherwise the tap does
                // nothing.
                if (sendIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                }
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView profileImageView = findViewById(R.id.profileImageView);
        // Two or more images go to the pager with its dots, otherwise the single image is shown.
        if (NewsAdapter.image_array.size() > 1) {
            profileImageView.setVisibility(View.GONE);
            ViewPager view_pager = findViewById(R.id.view_pager);
            // The adapter reads NewsAdapter.image_array directly rather than a copy, so what that
            // list holds when a page is built is what shows.
            view_pager.setAdapter(new MyViewPagerAdapter());
            ((SpringDotsIndicator) findViewById(R.id.indicator)).setViewPager(view_pager);
        } else {
            // With zero or one entry in image_array the pager area is hidden, and only the "image"
            // extra is used.
            findViewById(R.id.adapter_view).setVisibility(View.GONE);
            // A missing or empty "image" extra hides this view too, leaving no picture on the
            // page.
            if (image == null || image.equalsIgnoreCase("")) {
                profileImageView.setVisibility(View.GONE);
            } else {
                Glide.with(this).load(image).into(profileImageView);
                profileImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PhotoFullPopupWindow(getApplicationContext(), R.layout.popup_photo_full, view, image, null);
                    }
                });
            }
        }
    }

    /**
     * Builds one page per entry of NewsAdapter.image_array, and returns the inflated view itself
     * as the page's key to the pager.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated unattached and added by hand below, because instantiateItem is expected to
            // add the page to the container itself.
            View view = layoutInflater.inflate(R.layout.home_pager_itemview, container, false);
            ImageView imageView = view.findViewById(R.id.pager_img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is final, so each page's click opens that page's own image in the
                    // popup.
                    new PhotoFullPopupWindow(getApplicationContext(), R.layout.popup_photo_full, view, NewsAdapter.image_array.get(position), null);
                }
            });
            Glide.with(NewsDetailActivity.this).load(NewsAdapter.image_array.get(position)).into(imageView);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return NewsAdapter.image_array.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView in instantiateItem when the pager drops an off-screen page.
            container.removeView((View) object);
        }
    }
}
