/*
 * Binds gift cards from BaseListAdapter's datas into rows with an image, name, score and an
 * exchange button. The button's text comes from the card itself. Pressing the button passes the
 * parent's context to the card's handleExchangeGift, and the card's state decides whether the
 * button can be pressed.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.GiftCard;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;

import java.util.List;

public class GiftExchangeAdapter extends BaseListAdapter<GiftCard> {

    public GiftExchangeAdapter(List<GiftCard> datas) {
        super(datas);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final GiftCard giftCard = datas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_exchange, parent, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
        TextView pointsTv = (TextView) convertView.findViewById(R.id.tv_point);
        TextView changeTxt = (TextView) convertView.findViewById(R.id.bt_exchange);
        // Registered again on each call, so a recycled row acts on the card now at its position,
        // captured as the final giftCard.
        changeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftCard.handleExchangeGift(parent.getContext());
            }
        });
        ImageUtils.displayRound(iv, giftCard.getImage(), R.drawable.default_image_01);
        nameTv.setText(giftCard.getName());
        pointsTv.setText(giftCard.getScore() + "积分");
        changeTxt.setText(giftCard.getExchangePromptString(convertView.getContext(), false));
        // State 0 enables the button with the duihuan background; state 1 disables it with
        // duihuan_normal.
        if (giftCard.getState() == 0) {
            changeTxt.setEnabled(true);
            changeTxt.setBackgroundResource(R.drawable.duihuan);
        } else if (giftCard.getState() == 1) {
            changeTxt.setEnabled(false);
            changeTxt.setBackgroundResource(R.drawable.duihuan_normal);
        }

        return convertView;
    }

}
