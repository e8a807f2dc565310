/*
 * Lists a shop's activities; each row shows the title with its time range in brackets, followed by
 * the description. A more view in each row reports its position to a listener set through
 * setOnClickMoreListenre. With no listener set, taps are ignored.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.Shop;

import java.util.List;

/**
 * 活动
 */
public class ShopActivityAdatper extends BaseListAdapter<Shop.Activity> {

    private onClickMoreListener onClickMoreListener;

    public ShopActivityAdatper(List<Shop.Activity> datas) {
        super(datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Shop.Activity activity = datas.get(position);
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_shop_activity, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView content = (TextView) convertView.findViewById(R.id.tv_content);
        View more = convertView.findViewById(R.id.tv_more);
        // The title is an argument, not the format string, so a '%' in it shows as written.
        String titleDes = "%s%s";
        // For a title "Sale" and a time "T" this shows "Sale  (T)", with two spaces before the
        // bracket.
        title.setText(String.format(titleDes, activity.getTitle(), "  (" + activity.getTime() + ")"));
        content.setText(activity.getContent());
        // Set on every bind so that a reused row reports its current position.
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickMoreListener != null) {
                    onClickMoreListener.onClickMore(position);
                }
            }
        });
        return convertView;
    }

    public void setOnClickMoreListenre(onClickMoreListener onClickMoreListenre) {
        this.onClickMoreListener = onClickMoreListenre;
    }

    /**
     * The position indexes into the adapter's datas.
     */
    public interface onClickMoreListener {
        public void onClickMore(int position);
    }
}
