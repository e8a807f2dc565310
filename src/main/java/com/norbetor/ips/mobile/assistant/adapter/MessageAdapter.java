/*
 * Binds each Message to a recycled item_msg row, showing its name, its millisecond time formatted
 * to the minute, and its image with a default picture. All rows share one openPosition: tapping a
 * row's more view toggles that value and redraws the list, so opening one row hides the delete
 * button of any other. The delete button only forwards the tapped view and its row position to the
 * registered OnChildClickListener, which decides what happens to the data.
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.Message;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of my messages: title, time, picture and content. The "more" control of a row opens it
 * (shows its delete button; one row open at a time); a tap on delete is handed to the
 * OnChildClickListener with the row's position.
 */
public class MessageAdapter extends BaseListAdapter<Message> {

	private Context context;
	private OnChildClickListener onChildClickListener;
	/**
	 * -1 means no row is open; any other value is the list position whose delete button is
	 * visible.
	 */
	private int openPosition = -1;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

	public MessageAdapter(Context context, List<Message> messages) {
		super(messages);
		this.context = context;
	}

	public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
		this.onChildClickListener = onChildClickListener;
	}

	/** Closes the row at this position if it is the open one. */
	public void setClosePosition(int position) {
		// It does not call notifyDataSetChanged, so the row's delete button only hides on the next
		// refresh of the list.
		if (openPosition == position) {
			openPosition = -1;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_msg, null);
		}
		Message message = datas.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(message.getName());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(format.format(new Date(message.getTime())));
		ImageUtils.display((ImageView) convertView.findViewById(R.id.iv_iamge), message.getImageUrl(),
				R.drawable.default_image_01);
		View delete = convertView.findViewById(R.id.delete);
		// Visibility is set on every bind because a recycled convertView keeps the visibility it
		// had for its previous row.
		delete.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
		// A new listener is attached on each bind so that the captured position is the row this
		// view shows now, not the row it was first inflated for.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onChildClickListener != null) {
					onChildClickListener.onClick(v, position);
				}
			}
		});
		convertView.findViewById(R.id.v_show_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with row 3 open, tapping more on row 3 sets -1. Tapping more on row 5
				// sets 5, and the redraw hides row 3's button.
				openPosition = openPosition == position ? -1 : position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public interface OnChildClickListener {
		void onClick(View view, int position);
	}
}
