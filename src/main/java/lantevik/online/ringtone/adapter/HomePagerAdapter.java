/*
 * Inflates one banner view per position and uses that view itself as the page key.
 * isViewFromObject therefore compares by identity, and destroyItem removes that same view.
 */
package lantevik.online.ringtone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import lantevik.online.ringtone.R;
import lantevik.online.ringtone.item.ItemBanner;

/**
 * The home banner pages, each with the banner's title and description.
 */
public class HomePagerAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    /**
     * The list is held by reference and the page count follows its size, so changes to it need
     * notifyDataSetChanged.
     */
    private final ArrayList<ItemBanner> arrayList;

    public HomePagerAdapter(Context context, ArrayList<ItemBanner> arrayList) {
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching so the adapter can add the view itself, since ViewPager
        // expects instantiateItem to put the page into the container.
        View view = inflater.inflate(R.layout.layout_home_banner, container, false);
        ((TextView) view.findViewById(R.id.tv_home_banner)).setText(arrayList.get(position).getTitle());
        ((TextView) view.findViewById(R.id.tv_home_banner_desc)).setText(arrayList.get(position).getInfo());
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
