/*
 * Common base for the score-list fragments. It builds the JSON request body and sends it through
 * HttpRequest with this fragment as the result listener. It also parses the "items" array of a
 * reply into ScoreList rows. Each subclass passes one TYPE_ code both as the "type" field and as
 * the request code, then filters onHttpResult by that code. The listener methods here have empty
 * bodies and are overridden as needed.
 */
package com.norbetor.ips.mobile.assistant.fragment;

import android.support.v4.app.Fragment;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.bean.City;
import com.norbetor.ips.mobile.assistant.bean.ScoreList;
import com.norbetor.ips.mobile.assistant.net.HttpRequest;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScroeBaseFragment extends Fragment implements HttpRequest.OnHttpResultListener,XListView.IXListViewListener{

	
	/**
	 * Each value serves both as the HttpRequest request code and as the "type" field sent to the
	 * server. Each subclass uses exactly one of them.
	 */
	protected static final int TYPE_ALL_LIST = 0x1;
	protected static final int TYPE_IN_LIST = 0x2;
	protected static final int TYPE_OUT_LIST = 0x3;
	
	/**
	 * Turns parsed millisecond times into year-month-day strings. The English locale keeps digits
	 * and separators the same whatever the device locale is.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	
	protected HttpRequest startHttpRequestDetail(String url,String requestJson,int requestCode){
		// This fragment is the listener, so the reply comes back through onHttpResult tagged with
		// requestCode. The subclasses use that code to pick out their own replies.
		return new HttpRequest(url, requestJson,requestCode, true, "\u52aa\u529b\u52a0\u8f7d\u4e2d...", this).send(getActivity());
	}
	
	protected String getRequestJson(int code,int page){
		JSONObject jsonObject = new JSONObject();
		// If a put fails, the exception is only logged. The object built so far is still returned,
		// so the body can lack the fields after the failing one.
		try {
			// Common fields go in first, then the list fields. For example, code 2 and page 3 add
			// type 2, request get_score_list, page 3 and the city id.
			BaseActivity.addCommonInfoToJson(jsonObject);
			jsonObject.put("type",code);
			jsonObject.put("request","get_score_list");
			jsonObject.put("page", page);
			jsonObject.put("city_id",City.getCityId(getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * Only defers to Fragment. The subclasses override it to send their first request when they
	 * become visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	
	@Override
	public void onHttpResult(String responseJson, int requestCode, HttpRequest httpRequest) {
		
	}

	
	/**
	 * Appends to the list passed in, in server order, once the whole page has parsed. Returns false
	 * when "items" is empty, after showing the not-more toast, or when the reply cannot be parsed;
	 * then nothing is appended.
	 */
	protected boolean paserDate(List<ScoreList> scoreLists,String jsonStr){
		try {
			// A reply that is not a JSON object, or that has no "items" array, throws here. Then
			// false is returned with no toast.
			JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("items");
			if(jsonArray.length() == 0){
				showToast(R.string.not_more);
				return false;
			}
			// Example: if item 4 lacks "score", the exception fires before addAll, so the rows
			// built for items 0 to 3 are dropped.
			List<ScoreList> page = new ArrayList<ScoreList>();
			for (int i = 0; i < jsonArray.length(); i++) {
				ScoreList scoreList = new ScoreList();
				scoreList.setDesc(jsonArray.getJSONObject(i).getString("name"));
				// server time is in seconds
				scoreList.setTime(sdf.format(jsonArray.getJSONObject(i).getLong("time") * 1000));
				scoreList.setScore(jsonArray.getJSONObject(i).getString("score"));
				// A non-integer "status" throws JSONException, which fails the whole page like any
				// missing field.
				scoreList.setStatus(jsonArray.getJSONObject(i).getInt("status"));
				page.add(scoreList);
			}
			scoreLists.addAll(page);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}	
		return true;
	}
	
	public void showServerErrorToast() {
		showToast(R.string.server_is_busy);
	}

	/**
	 * Both overloads pass getActivity() as the context, so they depend on the fragment being
	 * attached when called.
	 */
	public void showToast(String toast) {
		PromptManager.showToast(getActivity(), toast);
	}

	public void showToast(int toast) {
		PromptManager.showToast(getActivity(), toast);
	}

	/**
	 * Left empty. The score fragments turn pull-to-refresh off, so only onLoadMore carries
	 * behaviour in the subclasses.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	
	
}
