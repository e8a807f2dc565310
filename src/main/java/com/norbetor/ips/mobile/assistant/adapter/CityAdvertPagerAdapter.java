/*
 * Pages through city adverts as full-size images. The first instantiateItem call creates one
 * ImageView per advert and caches them, and each page reuses its cached view. A click on type 2
 * opens the market activity details, and a click on type 1 opens a shop page. In both cases the
 * advert's target is passed as the activity or shop id.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.activity.Details;
import com.norbetor.ips.mobile.assistant.activity.ShopActivity;
import com.norbetor.ips.mobile.assistant.bean.CityAdver;
import com.norbetor.ips.mobile.assistant.bean.Market;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CityAdvertPagerAdapter extends PagerAdapter {
	/**
	 * Built lazily, sized by the advert count at that first call.
	 */
	private List<View> views;
	private List<CityAdver> cityAdverts;

	public CityAdvertPagerAdapter(List<CityAdver> cityAdverts) {
		this.cityAdverts = cityAdverts;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the cached view from the pager but keeps it in the list so it can be added
		// again.
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return cityAdverts == null ? 0 : cityAdverts.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		if (views == null) {
			views = new ArrayList<View>();
			// getCount is 0 for a null advert list, and then no views are built.
			for (int i = 0; i < getCount(); i++) {
				ImageView imageView = new ImageView(container.getContext());
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				views.add(imageView);
			}
		}
		final ImageView imageView = (ImageView) views.get(position);
		ImageUtils.display(imageView, cityAdverts.get(position).getImageUrl(), R.drawable.default_image_01);
		container.addView(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CityAdver cityAdver = cityAdverts.get(position);
				// Adverts of any other type do nothing on click.
				if (cityAdver.getType() == 2) {
					Market m = new Market();
			        m.setId(cityAdver.getMallId());
		        	m.setName(cityAdver.getMallName());
					
					Intent i = new Intent(container.getContext(), Details.class);
					i.putExtra("activity_id", cityAdver.getTarget());
					i.putExtra("mark", m);
					i.putExtra("market_id", cityAdver.getMallId());
					i.putExtra("task", true);
					i.putExtra("type", Details.TYPE_MARKET_ACTIVITY);
					container.getContext().startActivity(i);
					
				} else if (cityAdver.getType() == 1) {
					Intent i = new Intent(container.getContext(),ShopActivity.class);
					i.putExtra("extra_task", true);
					// A mall id of -1 means no mall, so the market extra is left off.
					if (cityAdver.getMallId() != -1) {
						i.putExtra("extra_market_id",cityAdver.getMallId());
					}
					i.putExtra("extra_shop_id", cityAdver.getTarget());
					container.getContext().startActivity(i);
				}
			}
		});
		return imageView;
	}
}
