/*
 * Feeds a RecyclerView with gift cards, each shown as a rounded image, a name and a score with a
 * fixed suffix. onCreateViewHolder inflates the row, caches its three views in the holder and
 * sizes the image from the screen width. onBindViewHolder fills those views and wires a click that
 * opens GiftInfoActivity with the card's id under the "coupon_id" extra. The context given to the
 * constructor is the one used to start that activity.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.activity.GiftInfoActivity;
import com.norbetor.ips.mobile.assistant.bean.GiftCard;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.utils.SystemUtils;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private int imgWidth;
    public Context context;
    public ArrayList<GiftCard> giftCards;

    public GalleryAdapter(Context context, ArrayList<GiftCard> giftCards) {
    this.context = context;
        this.giftCards = giftCards;
        // Uses the first value of SystemUtils.getResolution(); for 1080 this gives (1080 - 52 -
        // 20) / 3 = 336 with integer division.
        imgWidth = (SystemUtils.getResolution()[0] - 26 * 2 - 5 * 4) / 3;
    }

    /**
     * Holds view references that onCreateViewHolder fills in once, so each bind skips
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView nameTxt;
        public TextView jifenTxt;

        public ViewHolder(View arg0) {
            super(arg0);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycledata, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        viewHolder.img = (ImageView) v.findViewById(R.id.recycle_img);
        viewHolder.nameTxt = (TextView) v.findViewById(R.id.recycle_nameTxt);
        viewHolder.jifenTxt = (TextView) v.findViewById(R.id.recycle_jifenTxt);
        // The image size is computed for each created holder: for a width of 1080, 1080 / 4 + 15 =
        // 285, and the height is 285 * 2/3 truncated to 190, a 3:2 shape. The params are
        // LinearLayout ones, so the image's parent in the layout must be a LinearLayout.
        int width = (SystemUtils.getResolution()[0]) / 4 + 15;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,(int) ((width) * (0.66666666666666666666666666666667f)));
        viewHolder.img.setLayoutParams(layoutParams);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final GiftCard giftCard = giftCards.get(i);
        // Set on every bind so that a recycled holder opens the card it now shows, not the one it
        // showed before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GiftInfoActivity.class);
                intent.putExtra("coupon_id", giftCard.getId());
                context.startActivity(intent);
            }
        });
        ImageUtils.displayRound(viewHolder.img,giftCard.getImage(), R.drawable.default_image_01);
        viewHolder.nameTxt.setText(giftCard.getName());
        viewHolder.jifenTxt.setText(giftCard.getScore() + "积分");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return giftCards == null ? 0 : giftCards.size();
    }

}
