/*
 * Builds one ImageView per entry of the address array and hands loading to Glide. The view itself
 * is returned as the page key, so isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.talveria.myapplication.R;

/** One page a poster, loaded from its address; a missing address shows the placeholder. */
public class PosterPagerAdapter extends PagerAdapter {

    private final Context context;
    private final String[] posterImages;

    public PosterPagerAdapter(Context context, String[] posterImages) {
        this.context = context;
        this.posterImages = posterImages;
    }

    @Override
    public int getCount() {
        // An empty array gives a pager with zero pages.
        return posterImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches each poster to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder shows until the load completes.
        Glide.with(context).load(posterImages[position]).placeholder(R.drawable.poster_placeholder).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
