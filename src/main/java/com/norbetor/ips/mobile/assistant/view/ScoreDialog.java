/*
 * Shows a list of score pops one at a time in a right-aligned dialog, each closing itself after 3
 * s. When a dialog is dismissed, its listener advances curNum and shows the next pop from the same
 * list. After the last one, the listener clears the list and resets curNum, the timer and isShow.
 * The dialog, index, timer and flag are all static, so only one sequence runs at a time. For
 * example, pops adding 5 and 10 show "+5" and then "+10".
 */
package com.norbetor.ips.mobile.assistant.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.bean.PopsListBean;
import com.norbetor.ips.mobile.assistant.bean.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 得分提示框
 */
public class ScoreDialog {
	private static int curNum = 0;
	private static Dialog scoreDialog = null;
	//当前未展示的Pops数据集合，，，，只是用此静态集合进行轮询展示
	public static List<PopsListBean.Pop> pubPops=new ArrayList<PopsListBean.Pop>();
	public static boolean isShow=false;
	public static void showScoreDialog(final Context context,final List<PopsListBean.Pop> pops){
		if(pops==null||pops.size()==0||context==null){
			return ;
		}
		scoreDialog=new Dialog(context,R.style.score_dialog_style);
		scoreDialog.setContentView(R.layout.view_score);
	
		scoreDialog.getWindow().getAttributes().gravity=Gravity.RIGHT;
		//点窗口外面取消dialog
		if(context!=null){
			scoreDialog.setCanceledOnTouchOutside(true);
		}
		TextView add = (TextView) scoreDialog.findViewById(R.id.addscore);
		TextView desc = (TextView) scoreDialog.findViewById(R.id.desscore);
		add.setText("+"+pops.get(curNum).getAdd());
		desc.setText(pops.get(curNum).getDesc());
		// The context must be an Activity for this cast, and one that is finishing gets no dialog
		// shown.
		if(context!=null&&!((Activity) context).isFinishing()){
			scoreDialog.show();
			isShow=true;
		}
		//插入几条分数弹出，只更新一次
		if(curNum==0){
			for (PopsListBean.Pop pop : pops) {
				User.getInstance(context).setScore(User.getInstance(context).getScore() + pop.getAdd());
			}
		}
		//首先取消前面一个Timer
		if(timer!=null){
			timer.cancel();
		}
		timer=new Timer();
		// The dialog is dismissed after 3000 ms, which fires the dismiss listener below.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				closeScoreDialog();
			}
		}, 3 * 1000);
		scoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if(pops.size() -1 >curNum){
					curNum++;
					showScoreDialog(context,pops);
				}else {
					// This clears the caller's own list, so it is empty once the sequence ends.
					pops.clear();
					curNum=0;
					timer.cancel();
					isShow=false;
				}
			}
		});
	}

	public static Timer timer;

	public static void closeScoreDialog() {
		scoreDialog.dismiss();
	}
	
}
