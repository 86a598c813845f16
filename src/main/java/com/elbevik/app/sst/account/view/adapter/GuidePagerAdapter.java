/*
 * Builds one ViewPager page per guide item. Each page shows the item's icon, title and
 * description, plus a start button that reports its page index to an optional listener.
 * instantiateItem inflates the page, adds it to the container and returns the view itself as the
 * page key. That is why isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package com.elbevik.app.sst.account.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.model.AppGuideIitem;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private List<AppGuideIitem> guides;

    private OnGuideClickListener listener;

    public GuidePagerAdapter(Context context, List<AppGuideIitem> guides) {
        this.guides = guides;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the list on every call, so the list must not be null, and changes to it need
        // notifyDataSetChanged to reach the pager.
        return guides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The page is inflated without a parent and attached below with addView. Without that call
        // the pager would have nothing to show for this position.
        View root = inflater.inflate(R.layout.account_pager_item_frame_guide, null);
        ImageView iconView = (ImageView) root.findViewById(R.id.iv_guide_icon);
        TextView titleView = (TextView) root.findViewById(R.id.tv_guide_title);
        TextView descView = (TextView) root.findViewById(R.id.tv_guide_desc);
        Button startBtn = (Button) root.findViewById(R.id.btn_guide_start);

        AppGuideIitem iitem = guides.get(position);
        iconView.setImageResource(iitem.getIcon());
        titleView.setText(iitem.getTitle());
        descView.setText(iitem.getDescription());
        startBtn.setText(iitem.getStartContent());
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured when the page is built. Pages are rebuilt per
                    // position, so each button reports its own index, for example 2 on the third
                    // page.
                    listener.onStartClick(v, position);
                }
            }
        });

        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the View that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    public void setOnGuideClickListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    public interface OnGuideClickListener {

        void onStartClick(View root, int i);

    }
}
