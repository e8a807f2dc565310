/*
 * Lists comments with a name, date, praise count, text and an optional reply from the shop. Each
 * row's praise area reports taps, with the position and the tapped view, to a listener set through
 * setOnPraiseClickedListener. The public ID_PRAISE constants expose the ids of the praise icon and
 * count views to outside code.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.Shop;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShopCommentAdapter extends BaseListAdapter<Shop.Comment> {

    private SimpleDateFormat sdf;
    private OnPraiseClickedListener onPraiseClickedListener;
    public static final int ID_PRAISE_IV = R.id.iv_praise;
    public static final int ID_PRAISE_TV = R.id.tv_praise;

    public ShopCommentAdapter(List<Shop.Comment> datas) {
        super(datas);
        // Dashed date format here. Times are in seconds.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_shop_comment, null);
        }
        Shop.Comment c = datas.get(position);
        TextView replayTv = (TextView) convertView.findViewById(R.id.tv_replay);
        TextView nickName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView issueTv = (TextView) convertView.findViewById(R.id.tv_issue);
        View praiseView = convertView.findViewById(R.id.ll_praise);
        TextView time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView content = (TextView) convertView.findViewById(R.id.tv_content);
        TextView praiseNum = (TextView) convertView.findViewById(R.id.tv_praise);
        LinearLayout replayLayout = (LinearLayout) convertView.findViewById(R.id.shop_replay_layout);
        TextView replayContent = (TextView) convertView.findViewById(R.id.tv_replay_content);

        // A comment marked from shows the issue label with the sender's nickname; one marked to
        // shows the reply label with the recipient's nickname. isFrom is checked first, so it
        // decides when both hold.
        if (c.isFrom()) {
            issueTv.setVisibility(View.VISIBLE);
            replayTv.setVisibility(View.GONE);
            nickName.setText(c.getFromNickName());
        } else if (c.isTo()) {
            replayTv.setVisibility(View.VISIBLE);
            issueTv.setVisibility(View.GONE);
            nickName.setText(c.getToNickName());
        }
        // Seconds are multiplied by 1000 to get milliseconds, so 60 becomes 60000.
        time.setText(sdf.format(new Date(c.getTime() * 1000)));
        praiseNum.setText(String.valueOf(c.getPraiseNum()));
        content.setText(c.getContent());
        // The reply block is shown only for a non-null, non-empty reply and is hidden otherwise,
        // which also hides a recycled row's earlier reply.
        if (c.getShopReply() != null && !c.getShopReply().equals("")) {
            replayLayout.setVisibility(View.VISIBLE);
            replayContent.setText(c.getShopReply());
        } else {
            replayLayout.setVisibility(View.GONE);
        }
        // The listener receives the ll_praise view itself as v, together with the row's position.
        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPraiseClickedListener != null) {
                    onPraiseClickedListener.onPraiseClicked(position, v);
                }
            }
        });
        return convertView;
    }

    public void setOnPraiseClickedListener(OnPraiseClickedListener onPraiseClickedListener) {
        this.onPraiseClickedListener = onPraiseClickedListener;
    }

    public interface OnPraiseClickedListener {
        public void onPraiseClicked(int position, View v);
    }

}
