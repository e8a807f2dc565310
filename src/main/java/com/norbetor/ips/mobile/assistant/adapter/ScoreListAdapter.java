/*
 * Lists score records, each row showing a description, a score and a time, with the score coloured
 * by status. Rows are inflated from the context given at construction and reused when the list
 * passes one back.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.ScoreList;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter {
    private List<ScoreList> scoreLists;
    private Context context;

    public ScoreListAdapter(List<ScoreList> scoreLists, Context context) {
        this.scoreLists = scoreLists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return scoreLists.size();
    }

    @Override
    public ScoreList getItem(int i) {
        return scoreLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_score_view, viewGroup, false);
        }
        TextView name = (TextView) view.findViewById(R.id.score_name);
        TextView score = (TextView) view.findViewById(R.id.score_num);
        TextView time = (TextView) view.findViewById(R.id.score_time);
        name.setText(getItem(i).getDesc());
        score.setText(getItem(i).getScore());
        time.setText(getItem(i).getTime());
        // Status 1 uses the opaque ARGB colour 0xff22cc64 and any other status uses 0xffe1413e.
        // Every row therefore sets a colour, and a recycled row never keeps its old one.
        if(getItem(i).getStatus() == 1){
            score.setTextColor(0xff22cc64);
        }else{
            score.setTextColor(0xffe1413e);
        }
        return view;

    }
}
