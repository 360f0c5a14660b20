/*
 * Feeds a ViewPager with one ImageView per room image, loading each URL through Picasso with fit
 * and center-crop and no placeholder. The page object returned for each position is the ImageView
 * itself. This is why isViewFromObject compares by identity and destroyItem can cast the object
 * back to a View to remove it.
 */
package com.lansaria.plustworooms.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansaria.plustworooms.model.RoomImage;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private final List<RoomImage> imageUrls;
    /**
     * Used only to create the page ImageViews.
     */
    private Context context;

    public ViewPagerAdapter(Context context, List<RoomImage> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);

        // With no placeholder set, the page stays blank until the image arrives.
        Picasso.get().load(imageUrls.get(position).getUrl())
                .fit()
                .centerCrop()
                .into(imageView);

        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem returns the added ImageView as the page object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

}
