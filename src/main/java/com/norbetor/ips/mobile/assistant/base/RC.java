package com.norbetor.ips.mobile.assistant.base;

public final class RC {
	public static final String HTTP = "https://";
	public static final String HOST = System.getProperty("ips.host", "203.0.113.10");
	/**
	 * If ips.host1 is unset, the second host is the main host on port 8080, so the two bases share
	 * one machine.
	 */
	public static final String HOST1 = System.getProperty("ips.host1", HOST + ":8080");
	public static final String PATH = HTTP + HOST;
	public static final String URL_BASE = PATH + "/index.php/Home";
	/**
	 * Built from HOST1 alone, so the endpoints of the second server take no "/index.php/Home"
	 * prefix.
	 */
	public static final String URL_BASE1 = HTTP + HOST1;
	public static final String BASE_IMAGE = PATH + "/image/";
	public static final String BASE_STREET_IMAGE = BASE_IMAGE
			+ "feature_street/";
	public static final String BASE_OLD_IMAGE = BASE_IMAGE
			+ "old_famous_shop/";
	public static final String BASE_NEWS_IMAGE = BASE_IMAGE
			+ "news/";

	/**
	 * The values here depend on HOST, so they are computed when the class is initialized and are
	 * not compile-time constants.
	 */
	public static final class U {
		// 获取消息数目
		public static final String getMsgNum = URL_BASE + "/User/get_msg_num";
		
		
		/**
		 * The controller bases end in "/" so that a method name can be appended directly; Citys +
		 * "get_city_malls" becomes URL_BASE + "/Citys/get_city_malls".
		 */
		public static final String Mall = URL_BASE + "/Mall/";
		public static final String Search = URL_BASE + "/Search/";
		public static final String Comment = URL_BASE + "/Comment/";
		public static final String Citys = URL_BASE + "/Citys/";
		public static final String User = URL_BASE + "/User/";
		public static final String Client = URL_BASE + "/Client/";
		public static final String getCityMalls1 = Citys + "get_city_malls";
		
		public static final String Lottery = URL_BASE + "/Lottery/";
		// 添加评论
		public static final String addComment = "add_comment";
		public static final String comments = "comments";
		// 收好物列表
		public static final String getList = URL_BASE + "/Exchange/get_list";
		// 抽奖
		public static final String lottery = Lottery + "lottery";
		// 获取城市列表
		public static final String getCityList = Citys+"get_city_list";
		// 获取城市banner列表
		public static final String getCityAdver = Citys + "get_city_adver";
		// 获取热门商圈
		public static final String getHotMalls = Citys + "get_hot_malls";
		// 获取推荐商圈
		public static final String getRecommondList = Citys
				+ "get_recommond_list";
		// 获取热门活动
		public static final String getActivity = Mall+ "get_activity";
		// 刮刮卡
		public static final String scratch = Lottery + "scratch";
		public static final String check = Lottery + "check";
		// 执行任务
		public static final String do_task =URL_BASE+"/Task/do_task";
		public static final String getTasklist=URL_BASE+"/Task/get_task_list";
		public static final String thirdApi = URL_BASE + "/ThirdAPI/";
		public static final String giftDetail = URL_BASE + "/Exchange/get_details";
		public static final String giftExchange = URL_BASE + "/Exchange/gift_exchange";

		/**
		 * These use the second host; getCityMalls here is a full URL, while R.getCityMalls is only
		 * a method name.
		 */
		public static final String getActivityList = URL_BASE1 + "/fashionxc/application/mall/activity/list";
		public static final String getSortList = URL_BASE1 + "/fashionxc/application/mall/storetype/store/list";
		public final static String getNewsList = URL_BASE1+"/fashionxc/application/news/list";
		public final static String getNewsInfo = URL_BASE1+"/fashionxc/application/news/detail";
		public final static String getShopInfo =URL_BASE1+"/fashionxc/application/mall/store/detail";
		public final static String getMallDetail =URL_BASE1+"/fashionxc/application/mall/detail";
		public final static String getAllSortList =URL_BASE1+"/fashionxc/application/mall/store/list";
		public final static String getCityMalls =URL_BASE1+"/fashionxc/application/mall/list";
		public final static String getSearchList =URL_BASE1+"/fashionxc/application/mall/query";
		public final static String getSearchListByMail =URL_BASE1+"/fashionxc/application/mall/store/query";
		public final static String collectShop =URL_BASE1+"/fashionxc/application/store/collection";
		
	}
	/**
	 * Inside RC, a bare R names this nested class, not the app resource class. All of its values
	 * are string literals, so the compiler inlines them into callers, and a change here needs the
	 * callers recompiled.
	 */
	public static final class R{
		// 登录
		public static final String login="login";
		//第三方登录
		public static final String thirdLogin="third_login";
		//手机号验证码
		public static final String getValidNum="get_phone_code";
		//手机号登录
		public static final String phoneLogin="phone_login";
		//修改用户昵称
		public static final String modifyNickNam="modify_user_info";
		//修改用户性别
		public static final String modifySex="modify_user_sex";
		
		//收藏列表
		public static final String getCollect="collection_list";
		//热门搜索关键字
		public static final String getHotKeys="get_hot_keys";
		//获取我的消息
		public static final String getMyMessageList="mymessage_list";
		
		//礼品兑换
		public static final String giftExchange="gift_exchange";
		//获取优惠券列表
		public static final String getCoupontList="coupon_list";
		//检查更新
		public static final String checkUpdate="check_update";
		//获取城市列表
		public static final String getCityList="get_city_list";
		//得到城市所在商圈列表
		public static final String getCityMalls="get_city_malls";
		//获取商圈信息
		public static final String getMallInfo="get_mall_info";
		//获取商圈详情
		public static final String getMallDetail="get_mall_detail";
		//得到店铺详情
		public static final String getShopDetail="get_shop_detail";
		//获取商圈活动信息
		public static final String getMallActivityInfo="get_mall_activity_info";
		//生成游客模式
		public static final String createVisitor="create_visitor";
		//获取活动
		public static final String getActivity="get_activity";
		//商圈列表
		public static final String getMallList="get_mall_list";
		//热门商圈
		public static final String getHotMalls="get_hot_malls";
		//搜索接口
		public static final String searchMalls="search_malls";
		//第一次进入app取得关键信息
		public static final String getBasicRes="get_basic_res";
		//首页轮播接口 
		public static final String getCityAdver="get_city_adver";
		//首页推荐接口 
		public static final String getRecommondList="get_recommond_list";
		public static final String getShopByBirdId="get_shop_by_bird_id";
		//城市商城列表
		public static final String getMallList2="get_mall_list2";
		//天天红包接口
		public static final String getLights="get_lights";
		//天天红包接口
		public static final String getTimes="get_times";
		//天天红包接口
		public static final String rock="rock";
		

//		得到打折商品
		public static final String getDiscountList="get_discount_list";
		/**
		 * comments and getmsgpoint hold the same string, so either name can be used.
		 */
		public static final String comments="comments";
		public static final String getList="get_list";
		// 添加评论
		public static final String addComment = "add_comment";
		public static final String getPanos="get_panos";
		public static final String dianpingShopUrl="dianping_shop_url";
		public static final String getGroomList="get_groom_list";
		// 关键字搜索；
		public static final String searchList="search_list";
		public static final String getCameraParams="get_camera_params";
		// 获取用户信息
		public static final String getUserInfo="get_user_info";
//		赞与取消赞
		public static final String doShopPraise="do_shop_praise";
//		收藏与取消收藏
		public static final String doShopCollection="do_shop_collection";

//		获取消息数目
		public static final String getMessageNum="get_msg_num";
		//		删除消息
				public static final String deleteMessage="del_msg";
		//		获取消息详情
				public static final String getMsgDetail="get_msg_detail";
		// 得到评论列表
		public final static String getmsgpoint = "comments";
		public final static String upUAction = "up_u_action";
		// 删除所有收藏
		public final static String deleteAll = "delete_collections";
		// 得到积分列表
		public final static String getScoreList = "get_score_list";
//		积分刮刮卡
		public final static String scratch = "scratch";
		/**
		 * check and scratch match the method names in U.check and U.scratch, which carry the
		 * Lottery base.
		 */
		public final static String check = "check";
		// 抽奖
		public final static String lottery = "lottery";
	}

}
