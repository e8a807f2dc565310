/*
 * Shows the shops of one area as a scrollable list that can be narrowed by category, and opens a
 * detail screen when a shop is tapped. The static table streets holds eight area groups of Street
 * entries. initView fills in each entry's image paths and picks the group named by the intent
 * extra "position". It then builds one button per entry of logos in a horizontal row and loads the
 * unfiltered list. Tapping a button moves the highlight and calls getBrands, which rebuilds
 * streetList, the list that LogoBrandAdapter reads, and tells the adapter to redraw. Tapping a row
 * starts StreetShopActivity with that Street.
 */
package com.norbetor.ips.mobile.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.base.BaseActivity;
import com.norbetor.ips.mobile.assistant.base.RC;
import com.norbetor.ips.mobile.assistant.bean.Brand;
import com.norbetor.ips.mobile.assistant.bean.Street;
import com.norbetor.ips.mobile.assistant.utils.ImageUtils;
import com.norbetor.ips.mobile.assistant.utils.SystemUtils;
import com.norbetor.ips.mobile.assistant.view.CircleImageView;
import com.norbetor.ips.mobile.assistant.view.TitleBackView;
import com.norbetor.ips.mobile.assistant.view.VerticalImageButton;
import com.norbetor.ips.mobile.assistant.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * Row taps on the vertical list arrive through onItemClick. Category button taps arrive through
 * the onClick override below, because each button is given this activity as its listener.
 */
public class StreetSortActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Single adapter bound to vListView. It keeps no list of its own and reads streetList on every
     * call, so any change to streetList must be followed by notifyDataSetChanged before the list
     * redraws.
     */
    private LogoBrandAdapter logoBrandAdapter = new LogoBrandAdapter();
    private HorizontalScrollView hList;
    /**
     * Category buttons in display order. A button's tag is its index in this list, and
     * mCurrentSelectedPosition indexes both this list and layout's children, so the two must stay
     * in the same order. The title strings are what getBrands matches against Street.cate. The
     * normal and selected drawables are the unhighlighted and highlighted icons. The first
     * constructor number is not read in this class.
     */
    private ArrayList<Brand> logos = new ArrayList<Brand>() {{
        add(new Brand(-1, "全部", R.drawable.street_brand1_n, R.drawable.street_brand1_s));
        add(new Brand(4, "美食", R.drawable.old_brand2_n, R.drawable.old_brand2_s));
        add(new Brand(12, "生活", R.drawable.old_brand8_n, R.drawable.old_brand8_s));
        add(new Brand(14, "老字号", R.drawable.street_brand5_n, R.drawable.street_brand5_s));
        add(new Brand(8, "其他", R.drawable.old_brand9_n, R.drawable.old_brand9_s));
    }};
    /**
     * Pull-to-refresh and load-more are both switched off in initView, so this behaves as a plain
     * list.
     */
    XListView vListView;
    LinearLayout layout;
    /**
     * Index of the highlighted button, shared by logos and layout's children. It starts at 0, the
     * "全部" entry, which matches the first getBrands call in initView.
     */
    int mCurrentSelectedPosition = 0;

    /**
     * Backing list for the adapter. getBrands clears and refills it in place, so the adapter and
     * onItemClick both see the current filter result.
     */
    ArrayList<Street> streetList = new ArrayList<Street>();
    /**
     * The group of streets chosen by the "position" extra. It is null until initView sets it, so
     * getBrands must not run before that.
     */
    private ArrayList<Street> areaStreets = null;
    /**
     * Static, so it is built once per process and shared by every instance of this activity.
     * initView writes image paths into these same Street objects. The outer index is the area
     * picked by the "position" extra, and together with the inner index it also names each shop's
     * image files, so reordering groups or entries changes which images a shop gets. The 5 is only
     * the initial capacity; eight groups are added.
     */
    static ArrayList<ArrayList<Street>> streets = new ArrayList<ArrayList<Street>>(
            5) {{
        add(new ArrayList<Street>() {{
            // Its category "鞋包" is not one of the logos titles, so getBrands lists this shop only
            // under "全部" and "其他". The same holds for "服饰", "医药" and "图书" below.
            add(new Street("内联升(大栅栏总店)", "鞋包", "010-63014863",
                    "西城区大栅栏街34号",
                    "北京内联升鞋业有限公司，总店坐落在繁华的前门大栅栏商业街34号，以生产制作千层底布鞋而闻名中外，是目前国内规模最大的手工制作布鞋的生产企业，销售形式零售兼批发，企业性质为股份制企业。注册商标“内联升”为郭沫若手书体。公司总店于1988年在原址翻建了营业楼，营业面积一千七百多平米，外观具有清代的建筑风格，黄瓦红柱，描金彩绘，金碧辉煌，古色古香，内部装饰均显民族特色，店堂宫灯悬挂，货架仿古逼真。"));
            add(new Street("瑞蚨祥(大栅栏店)", "服饰", "010-63035764",
                    "北京市宣武区大栅栏5号",
                    "瑞蚨祥是专门做绸布生意的商店，具有百年历史；走进瑞蚨祥【大栅栏店】一组雕塑反映了从纺织到绸布的全过程，墙上又挂了一面五星红旗，仔细一看，原来天安门广场升起的第一面五星红旗面料就是用的这家瑞蚨祥绸布店的面料，看了介绍，知道了毛泽东曾经说过，瑞蚨祥一万年要保存！"));
            add(new Street("同仁堂(大栅栏店)", "医药", "010-63031155",
                    "西城区 前门大栅栏24号",
                    "同仁堂创办于清康熙年间，创办人姓乐，是浙江宁波人，祖上早在明永乐年间就来到北京，几代人都是以行医卖药为业。到了清初，乐家的后代乐尊育进人太医院，当过吏目。他立志提高中药的质量，于是就在前门外打磨厂开办了一家制药作坊，后来又将“乐家老铺”改名“同仁堂”。同仁堂10大王牌成药：治疗乙型脑炎的安宫牛黄丸，治疗半身不遂的再造丸，治疗筋骨麻木的大活络丹，治疗关节炎的虎骨酒，治疗中风不语、口眼歪斜的苏合香丸，治疗高烧不退的紫雪散，治疗痰火内发的牛黄清心丸，治疗妇女不孕症的女金丹，治疗神志昏迷的局方至宝丹，治疗神经衰弱的参茸卫生丸。"));
            add(new Street("东来顺饭庄(大栅栏店)", "美食",
                    "010-63165836",
                    "西城区\u00a0大栅栏7号吉龙老栅栏商城2楼",
                    "天冷了适合吃涮羊肉，来前门逛就来了大栅栏这家店，今天11点开门就来了，没想到一会就开始上人了，环境还不错，三层楼，地方很大，门口还有吆喝的，服务也积极"));
            add(new Street("新华书店(前门店)", "图书", "010-65251816",
                    "西城区 大栅栏街11号",
                    "这家书店位于前门大栅栏里，门面不算大里面挺大挺亮堂，书的种类挺全，没事逛逛看看书挺不错的。"));
            // Empty phone and description strings are allowed. The list row then shows the "联系电话:"
            // label with nothing after it.
            add(new Street("盛永斋茶艺馆", "美食", "",
                    "西城区 大栅栏杨梅竹斜街", ""));
            add(new Street("月王红啤", "美食", "18600427414",
                    "西城区 大栅栏西街81号(近天安门)",
                    "非常不错的一家特色店，位于北京名城的名街大栅栏。"));
            add(new Street("广德楼戏园", "生活", "010-63032278",
                    "西城区 大栅栏大街39号(大观楼电影院对面)",
                    "到北京相声当然是必须要听的。朋友预约了广德楼戏园的票这里是德云社的一个分店，位于大栅栏的进口处，介绍戏园建于清朝的嘉庆年间，进门是紫砂壶的展示盒销售往里走进小门豁然开朗一个大戏园子楼上还有包厢雅座。19时开始演出整整3个小时，虽然都是些郭德纲九字辈、鹤字辈的徒弟的节目也没见郭老师和于老师露面。我们这些在台下喝着茶、嗑着瓜子的观众们被小演员兢兢业业，卖着力气的精彩表演逗乐的前仰后合的。好地方，好演员，精彩的表演！"));
        }});

        add(new ArrayList<Street>() {{
            add(new Street("德缘烤鸭店(大栅栏店)", "美食",
                    "010-63085371", "大栅栏西街57号",
                    "鸭皮“直接蘸白糖或者蜂蜜，很好吃”；鸭肉“配上葱段、黄瓜，用薄饼包起来”，味道“正好”；椒盐鸭架也“香、脆、辣”，“性价比高”。其他家常菜品种“较全”，虽“没什么特色”，但分量“大”，“对得起价钱”。餐点“人巨多”，“嘈杂”、“混乱”，服务员“忙不过来”实属难免。"));
            add(new Street("老北京羊蝎子", "美食", "010-63039058",
                    "大栅栏西街68号",
                    "位置很好找，就在大栅栏西街上，路南，是个小店，虽然招牌不是很高端，但是里面环境还可以，老板人很好，服务很周到，最最最重要的是羊蝎子量很足，肉很多，超级实惠。"));
            add(new Street("Berrybeans", "美食", "010-83197503",
                    "大栅栏西街68号",
                    "破旧的落尘的小红门，会让所有没有推门而入的人完完全全的误解。而，一旦推开，却别有洞天，美好的小天地，会让你惊喜一阵子。老板像是没有刻意去装点门面的意思，或者，只有这样，才能保证愿意推门而入的都是些富有情趣的人。"));
            add(new Street("大栅栏茶馆", "美食", "010-63182753",
                    "西城区北京市西城区大栅栏西街1号",
                    "茶品都非常好，最喜欢的是大毫针，口感顺滑、花香浓郁、色泽也很好，最重要的这款茶价格适中。服务员很有礼貌 长得也不赖。环境很清净，唯一的不足就是没有包间有点遗憾。逛累了半天的前门街，这是一个不错的歇脚处。"));
            add(new Street("口留香煎饼(前门大栅栏店)",
                    "美食", "010-68021698",
                    "西城区 大栅栏西街2号(麦当劳斜对面，张一元茶庄对面)",
                    "散步散到这儿，发现招牌有老字号的特色就凑过去看。内容果然很有特色，跟传统的煎饼不一样，她家煎饼里可以加鸡排，培根等等。点了一个鸡排煎饼，煎饼个儿大，鸡排挺嫩，薄脆脆硬，饭量小的女生可能吃不完一个，感觉也比较卫生。"));
            add(new Street("藏堡(前门店)", "美食", "010-63131778",
                    "西城区 大栅栏西街81号",
                    "地道的藏美食，很特别的体验，询问过店家，食材都是从藏区运过来的，十分考究，本人很爱土豆泥和那个茶树菇的鸡，汤也很好喝，之前一直不太对藏餐感兴趣，但是对于最地道的料理还是忍不住去试试，结果果然不会让人失望，气氛很好，服务员也都是藏族帅哥美女，能歌善舞，老板美女十分热情，领着我去二楼参观了一下，果然高逼格！好地方！好美食！"));
            add(new Street("阿来客栈餐厅", "美食", "010-63033318",
                    "西城区 前门大栅栏西街52号",
                    "美国乡村风，本来是家客栈，一楼是餐厅，更像酒吧。"));
            add(new Street("福乐居火锅店", "美食", " 010-63181009",
                    "西城区 大栅栏西街106号",
                    "作为一个土生土长的北京人，最爱吃的就是铜锅涮肉，也吃过太多的涮肉店。客观的说，这家店开在游客聚集区，性价比就算很不错的了。羊肉、蔬菜的菜量还是比较足的，脆骨羊肉很有嚼头，麻酱小料拌的也不错。店面虽然不大，但老板人很热情，不断的招呼客人。看着边上的外地游客，感觉这家店也算是对得起北京涮肉的名头的。"));
            add(new Street("大栅栏西安小吃", "美食", "13439736969",
                    "西城区 大栅栏西街32号(近同仁堂药店)",
                    "不起眼的小店，环境一般，味道还可以，量不大。"));
            add(new Street("皓阳文化酒店", "休闲娱乐", "010-56296456",
                    "西城区 大栅栏西街53号",
                    "酒店距天安门走路半个小时，房间干净，交通方便，性价比较高。"));
            add(new Street("张一元茶庄(前门店)", "老字号", "",
                    "西城区 煤市街与大栅栏西街交叉口",
                    "一直秉承“诚信为本”的古训，以“金般品质、百年承诺”为经营理念，以”打造中国茶叶第一品牌、弘扬国饮“为目标。。"));
        }});

        add(new ArrayList<Street>() {{
            add(new Street("天与地吧", "酒吧", "010-66571870",
                    "西城区 前海北沿2号(后海酒吧街)",
                    "这里的环境还是不错的，小风一吹，还是凉快许多。而且还有歌手在这里唱歌，水平还可以，声音不影响聊天，一个很不错的休息地方。"));
            add(new Street("陕一边", "美食", "010-64068032",
                    "西城区 旧鼓楼大街大石桥胡同2号",
                    "大约有九张桌子，三行三列（4-6人桌），整洁干净。有一面墙的装饰很文艺，贴满了小相框。另外一个大大的biang字～看了菜谱，面食、小菜、炒菜、酸辣粉、饮料都有。选择了普通的腊汁肉白吉馍（肥瘦相间，肥而不腻瘦而不柴），有汤汁，没有多余的蔬菜和辣椒，肉香味十足，用料也多。"));
            add(new Street("南门涮肉(前海店)", "美食", "010-83227033",
                    "西城区 南官房胡同1号什刹海茶艺酒吧街(银锭桥南)",
                    "店里是标准的四合院布局，挂着大红灯笼，总共只有30几张桌。非常幸运被安排在店里最好的位置，靠后海酒吧的窗边，全店只有3个这样的位置，可以一边用餐一边欣赏美景。火锅是老式铜火锅，烧炭的，锅底赠送小菜及白菜、豆腐、粉丝，大部分菜有大份小份之分，调料是厚厚的芝麻酱，好吃！"));
            add(new Street("交友吧", "生活", "",
                    "西城区 什刹海酒吧街", ""));
            add(new Street("后海酒吧美食街", "美食", "010-84020660",
                    "西城区 后海银锭桥附近(烟袋斜街西口)",
                    "著名的北京后海酒吧一条街，去北京旅游绝对不能错过，记得去的时候还是冬天河面上结了一层厚厚的冰，岸边有滑冰车，绝对是北京的特色！"));
            add(new Street("鸡哩咕噜", "美食", "13621231185",
                    "西城区 什刹海近酒吧街",
                    "著名的北京后海酒吧一条街，去北京旅游绝对不能错过，记得去的时候还是冬天河面上结了一层厚厚的冰，岸边有滑冰车，绝对是北京的特色！超级大，味道也不错，老板人很好看到我们很累，还给我们凳子休息！！"));
            add(new Street("溢彩酒吧", "酒吧", "010-83226302",
                    "西城区 什刹海酒吧街",
                    "感觉还不错  ， 挺好的，  实惠"));
        }});

        add(new ArrayList<Street>() {{
            add(new Street("宝光熏肉鞋底火烧", "美食", "13466675528",
                    "西城区 护国寺小吃街65号",
                    "地方不大，五六张桌子吧。用餐环境稍微有些简陋。墙上挂着美食地图来店里做节目的照片，这才知道原来这家小店还上过电视节目呢。由于还没到饭点，来这里吃饭的人不多，因为只有两个人，就只点了两个熏肉火烧和小米粥。火烧还是很大滴，怪不得叫鞋底~呵呵！里面夹的肉也挺多的。女生一般吃一个肯定饱了。火烧皮很脆，味道也还不错！"));
            add(new Street("鱼肉馅饺子", "美食", "",
                    "西城区 护国寺小吃街",
                    "屋里仅有3张台子，闲下来的时候店里还要被服务员占用1张做备餐。鱼肉饺子是这里的招牌，确实不错。没有鱼腥味。"));
            add(new Street("虫二MAKE UP(新街口店)", "生活", "010-53397232",
                    "西城区 西城区护国寺小吃街",
                    "一楼的门脸虽然很小但也精致，楼上的空间让人觉得舒服，真得是一家很有腔调的美发工作室，没有一般美发店的嘈杂喧闹，也没有浓重的烫发药水的味道，更没有没完没了的推销产品和推荐办卡，而是好听的背景音乐，舒适的环境，干干净净的，店里的喵星人和汪星人自娱自乐超自在的样子。"));
            add(new Street("湘韶风情特色小吃", "美食", "",
                    "西城区 护国寺街99号(",
                    "护国寺里面的小馆子，环境还不错，很干净，菜单上的菜品价格也比较合适，一楼还买些特产什么的，菜品的口味还可以，不过比较咸，辣是比较爽"));
            add(new Street("古城一锅羊蝎子", "美食", "010-83281649",
                    "西城区 护国寺街东巷32号(护国寺新天地旁)",
                    "总体感觉不错，环境比较好，位置也比较好找，味道还不错，总体四颗星"));
            add(new Street("钢镚儿火锅店(护国寺店) ", "美食",
                    "010-83226796",
                    "西城区 护国寺街101号(老人民剧院对面)",
                    "服务员很热情，酱料的味道挺不错的，还是个心形，很喜欢~菜跟肉也都新鲜，点的拼盘也挺好，几个女孩吃的都不多，点个拼盘跟一份肉也刚刚好。一楼是结账的地方，旁边还有免费的薄荷糖~总体还有大家都很满意，有空还会再来的~"));
            add(new Street("小螺号柳州螺蛳粉", "美食", "13601137718",
                    "西城区 护国寺街55号(近合义斋)",
                    "店是狭长的，晚上八点多了，还是座无虚席。环境真是一般，有些陈旧，而且拥挤。墙上有很多食客留下的心情便签，挺有意思的。还有很多照片，离得较远看不清"));
            add(new Street("西区剧场", "娱乐", "",
                    "西城区 护国寺街85号(平安里)",
                    "剧场笑点足、环境优美、座椅舒适、性价比高"));
            add(new Street("周黑鸭(护国寺店)", "老字号", "13240090050",
                    "西城区 北京市西城区护国寺街137号东侧平方(杨国福麻辣烫对面)",
                    "湖北周黑鸭食品有限公司是一家专业从事鸭类、鹅类、鸭副产品和素食产品等熟卤制品生产的品牌企业。"));
        }});

        add(new ArrayList<Street>() {{
            add(new Street("我家小院", "美食", "010-63131967",
                    "西城区 琉璃厂东街文明胡同",
                    "首先环境很有老北京味道，软实力很强大；其实小院还不能算作是真正的四合院，因为院太小了，硬件还欠缺一些。不过作为私房菜还是很别具一格的，听服务员介绍，以前有很多有名的人士来这里吃饭。价格稍贵，不过有这种环境也算是物有所值了。烤鸭不算贵，168。"));
            add(new Street("中国书店(琉璃厂店)", "图书", "010-63031602",
                    "北京西城区琉璃厂西街57号",
                    "中国书店出版社是一家承担古籍和文史类图书出版的文化类综合出版企业。经过三十余年的发展，形成了以线装新印古籍为特色、以文学、历史、哲学和传统艺术图书出版为优势的出版格局，主要出版古籍整理项目、书法艺术和社科文史类图书。"));
            add(new Street("荣宝斋", "生活", "010-83150691",
                    "西城区 琉璃厂西街19号",
                    "纸店的经营范围主要是三部分：一是书画用纸，以及各种扇面、装裱好的喜寿屏联等等；二是各种笔、墨、砚台、墨盒、水盂、印泥、镇尺、笔架等文房用具；三是代客订购书画篆刻家的商业作品，从中提成。 "));
            add(new Street("通古斋", "生活", "010-66020228",
                    "西城区 琉璃厂西街54号",
                    "通古斋，1930年开设于北京东琉璃厂的古玩铺。由黄伯川创办。黄伯川原经营有尊古斋古玩铺，后因参与买卖清东陵被盗文物入狱。1930年，黄伯川被释放了。 出监不久，将尊古斋关闭，由西琉璃厂搬到东琉璃厂，在原最大的旧书铺宝铭堂旧扯，开设通古斋古玩铺。"));
            add(new Street("德来聚驴肉店(琉璃厂店)", "美食",
                    "010-62110935", "西城区 琉璃厂街(近琉璃厂)",
                    "家门口的驴火，朋友最爱，每次都去他家，小小的门脸，就几张桌子，大家挤挤的，特热闹。"));
            add(new Street("琉璃厂无名老北京饭馆", "美食",
                    "010-63015155",
                    "西城区 琉璃厂西街琉璃巷近万源夹道(近琉璃厂小学)",
                    "专门去北京吃的，这就是个吃感觉的地儿，大姐挺好的，爽快利索。"));
            add(new Street("安邦笔庄", "生活", "010-83167920",
                    "西城区 北京市西城区琉璃厂西街94号",
                    "这里有好用不贵的毛笔，加健小白云、中白云、大白云、蝇头小楷。"));
            add(new Street("琉璃厂火神庙", "生活", "",
                    "西城区 琉璃厂东街29号",
                    "坐落在琉璃厂东街29号的火神庙，是2010年时候重新改建的，属于宣武区重点文物保护单位～朱红色的两扇大门，把手是有狮子头的扣环，在灰墙灰瓦之下，显得古色古香～"));
        }});

        add(new ArrayList<Street>() {{
            add(new Street("马连道茶城", "茶叶", "010-63342683",
                    "西城区 马连道路11号(近家乐福)",
                    "茶叶的品种应有尽有，只有你想不到的，没有你买不到的，从茶叶到礼盒，还有各式各样的包装，茶具等，只要是和茶叶有关系的，在这里都可以买到，要是买的多，还可以快递发货到你要收的地方，不怕你买的多拿不动。"));
            add(new Street("更香茗膳府", "美食", "010-63341945",
                    "西城区 马连道路甲10号北京更香茶叶公司",
                    "个人感觉这家店铺还是比较不错的，为什么这么说呢，先说他们家的位置上看还是比较方便的，如果是晚上或中午已过饭点的时间后还是比较容易找到的能把肚皮吃饱的店铺了是我喜欢的那种店铺。而且他们家还是有网上可以找到的优惠机会，这点上看也是很重要的。这个店铺我还是比较喜欢他们家的红烧土猪肉、东坡肉、一品茶香鸭。味道确实很不错的。"));
            add(new Street("家乐福(马连道店)", "生活", "010-63322155",
                    "西城区 马连道路11号",
                    "一共两层，面积超大。人永远都很多，从早到晚。每天没开门就有人在外等了，以退休的老人居多。因为他们要买便宜菜。"));
            add(new Street("北京国际茶城", "茶叶",
                    "",
                    "西城区 马连道路街6号",
                    "今天过来这家茶城看看，店家都很热情，谈茶叶方面的知识，品茶，聊天，这几乎茶叶的很多品种都有，像普洱茶，红茶，花茶，黑茶，白茶，绿茶，乌龙茶等等。"));
            add(new Street("信阳毛尖专卖店", "茶叶", "010-63425724",
                    "西城区 马连道马连道茶城2楼B17-1室(",
                    "是一个专卖店 主营信阳毛尖，老板是信阳人 挺随和 也很热情，茶叶各种价位都有，可以品尝后再买 总体不错"));
            add(new Street("一曲水大红袍茶叶", "茶叶", "010-52690178",
                    "西城区 马连道路京闽茶城2楼31号",
                    "这家主要卖大红袍，老板说他们家在武夷山有自己的茶场。喝了老板推荐的几款茶，味道很浓郁，慢慢的喜欢上喝大红袍了。老板很会做生意，不厌其烦地给客人推荐各种茶叶，不会因客人喝茶的时间过长而显的不耐烦。希望老板的生意越来越好。"));
            add(new Street("茶德坊茶叶", "茶叶", "010-63344655",
                    "西城区 马连道茶城一楼8排5号",
                    "  这里主要经营的茶叶很多，各种档次的都有，在老板的热情款待下，我们品尝了这里的一些特色茶，高山云雾、普洱、白茶等都不错，口感很不错，问了一下老板，价格还是工薪阶层可以接受的，可以说是很便宜了，性价比很高。"));
            add(new Street("徽之青茶叶", "茶叶", "010-63341770",
                    "西城区 马连道格调茶城201号(近家乐福马连道店)",
                    "小店不大，但东西很不错。在马连道难得有这么热情的老板！做生意实在。"));
        }});

        add(new ArrayList<Street>() {{
            add(new Street("同和居食府", "美食", "010-83229599",
                    "西城区 地安门西大街51-2号荷花市场内",
                    "同和居饭庄位于西城区西四大街，创建于1822年以同怀和悦之意而命名店名。初建之时，系一小店，以经营家常菜为主，顾客大多是贫民大众。民国初年，掌柜牟文卿请御膳房的袁祥福帮厨，袁祥福凭三不沾（不粘盘、不粘匙、不粘牙）等宫廷名菜使同和居有了名气。1939年广和居停业，其大部分厨师来到同和居，使同和居生意火红，名气越来越大。并成为旧京城著名“八大居”饭馆之首。解放前夕，八大居仅存同和居、沙锅居。"));
            add(new Street("全聚德烤鸭店(什刹海店)", "美食",
                    "010-66171570",
                    "西城区 西大街57号荷花市场内",
                    "北京的象征，借了同行老师的光去这家店吃晚饭了，生意哈好，5点多到的已经有人等位了整个店堂有地方特色，吃到一半还有表演很热闹的场面！"));
            add(new Street("金鱼胡同", "美食", "010-83288001",
                    "西城区 地安门西大街51-7号荷花市场内",
                    "来到什刹海寻找吃的，在众家闹市之中终于发现了一家还比较幽静环境的餐馆，金鱼胡同。二楼尤其幽静，环境好，背景幽幽地播放着京剧小曲，别有一番滋味。芥末墩保持着老北京的一如既往的味道，赞一个～手抓羊排很经典，虽然量小卖的贵，但是的确是精品。嫩到好处。"));
            add(new Street("Lutus Blue", "酒吧", "",
                    "西城区 地安门西大街荷花市场内",
                    "到什刹海闲逛，在他家露台上吃的晚饭，赶上天气比较凉爽，挺惬意的，炒饭做的挺好吃。"));
            add(new Street("甲丁坊 ", "美食", "010-83289898",
                    "西城区 地安门西大街51号荷花市场9号(荷花市场)",
                    "店家的位置很好找~走荷花池牌坊那边~沿着池边走很快就到了~池边有座位~店家一层二层也都有座位~选择了二层的位置~夏天嘛~又赶上北京有点桑拿有点雾霾的热天~二层有空调~起码不至于那么闷热潮湿了~其实户外池边的位置也挺好的~位置旁边就是大片的荷叶荷花~"));
            add(new Street("湘厨记", "美食", "010-83229979",
                    "西城区 地安门西大街51-8号荷花市场内",
                    "位置：在什刹海，荷花市场里面左手边，晚上去的，夜景很美，很多人在什刹海上溜冰。商家环境：二层楼，一层点餐二层就餐，顾客挺多的，二楼很暖和。"));
            add(new Street("天水盈池 ", "美食", "010-83229381",
                    "西城区 地安门西大街51-8",
                    "下午在什刹海溜达，走累了就顺便去这家吃了下午茶。环境挺棒的，我们坐在靠窗位置，直接能从窗子那跳出去。下午茶168/2位，可以点两杯饮品，茶，咖啡，果汁等，一定价位内的都可以点，我们点了奶茶和咖啡，点心就是三层的餐盘，有小曲奇饼干，小马卡龙，布丁，软的蛋糕，小汉堡等等，味道非常一般。当然这里环境是不错的，服务也可以。"));
        }});

        add(new ArrayList<Street>() {{
            add(new Street("李记涮肉 ", "美食", "010-64087300",
                    "西城区 鼓楼前烟袋斜街75号(近银锭桥)",
                    "老北京风味，正宗地道，生意极火爆，饭点来铁定排队，老板已经把半条胡同都买下来开饭馆，连前院带后院都摆上桌子，地方也不够用，大伙都得把桌子支到马路上，不过露天地吃着挺好，边上就是后海，凭阑观涛，把酒临风，其喜洋洋者矣。他家的炙子烤肉很棒，老北京风味，就上烧饼大快朵颐，他家烧饼京城一绝，层次分明皮酥内软，一口下去酥脆到你听的真真的。"));
            add(new Street("刚哥卤肉卷", "美食", "18311200595",
                    "西城区 烟袋斜街58号(近银锭桥)",
                    "\"店铺的位置很好，营业时间比较晚。十一点才开始准备酱料和肉类，感觉营业时间略晚。假日路过的时候逛到此处买一个试吃。之前也吃多不少牌子的卤肉卷，感觉原价20元一个还是略感较贵。点了招牌卤肉卷，没想到这20元的卷果然是好吃而且个头超大，感觉蛮值得！品尝之后感觉果然不同于以往所吃过的。其特点是汲取了北京烤鸭的吃法与做法的同时，又容纳了川、湘、粤、鲁之精华，与西餐相结合，演变成以面饼包裹卤肉、农家土鸡、牛、蔬菜的时尚、快捷特色美味小吃。\""));
            add(new Street("大清邮政信柜", "生活", "",
                    "西城区 烟袋斜街49号(地安门外大街)",
                    "在烟袋斜街里看到的一家邮局，大清邮政信柜，听名字就感觉很有历史感。据说，是从清朝开始就有的一家邮局，而且现在还在使用，真真的算是文物了。邮局旁的雕塑小孩头顶都被人摸的光亮，足以见得这里有多受欢迎。"));
            add(new Street("金色提香咖啡酒吧", "酒吧", "010-84027728",
                    "西城区 西城烟袋斜街83号(银锭桥西北侧)",
                    "在后海逛游，路上听见这家店飘出的歌声就进来了，地方不大，在二楼坐了一会，百利甜60一杯有点贵，不过环境没得说，抿一口百利甜，看着太阳慢慢落山感觉不错。"));
            add(new Street("威海味海鲜(后海店)", "美食", "010-84084892",
                    "西城区 大石碑胡同11号",
                    "胡同里的一家小店，但是酒香不怕巷子深，多次上过美食节目。其实位置很好找，烟袋斜街东口进去第一个胡同右拐就到了。大众点评上的位置描述很清晰。海鲜疙瘩汤，活章鱼刺身，2元扇贝等等都是招牌。海鲜疙瘩汤真是每次必点！"));
            add(new Street("咖啡沙龙", "美食", "010-84026544",
                    "西城区 烟袋斜街1号",
                    "冬日的北京，白天虽然是艳阳高照，但一路沿着烟袋斜街走过来，还是寒意袭人啊~ 坐落在烟袋斜街1号的咖啡沙龙，是一家很小的咖啡馆，屋内一层只有靠近玻璃窗的几个位子，屋外的露台在这寒冷的冬日自然是不会有人坐的~拿铁咖啡的味道我还是很喜欢的~ 坐在弥漫着浓浓咖啡香气的小馆儿中，手捧着一杯拿铁，慢慢品，心里觉得暖暖的~~"));
            add(new Street("可可芭蕾巧克力艺术沙龙(烟袋斜街店) ",
                    "美食", "010-64012488",
                    "西城区 后海烟袋斜街30号",
                    "很温馨的小店，老板是个大叔，还养了两条大狗，一只金毛一只拉布拉多，这家店卖各式巧克力，样子都很诱人，但是可能温度关系，都很硬，口感吃起来没有那种入口即化浓郁的感觉，而且价格太贵了，三块就50块钱，环境：店里的装饰物都很有意思，晚上在这里坐着和好盆友聊天都不想走了的感觉，灯光很柔和。饮料嘛就比较中规中矩，不过价格很便宜，才25一杯，也就不要求那么多啦."));
            add(new Street("陈先生的肉肉(后海店) ", "美食",
                    "15611546498", "西城区 烟袋斜街75号",
                    "后海店位置倒是不难找，从烟袋斜街进去走到头就到了，味道还行，小排外面裹了一层面糊，炸的外焦里嫩，有带脆骨的，有纯肉的，吃着比较过瘾，量也还行，大约有十几块吧，店里还经营别的，有猪蹄、鸡翅，还有饮料等等，有兴趣的亲过来尝尝吧！"));
        }});
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups in initView, which would
        // otherwise return null.
        setContentView(R.layout.activity_old_sort);
        initPrecedure();
    }

    @Override
    protected void initView() {
        super.initView();
        // 按分组序号和店铺序号拼接图片地址
        for (int i = 0, size = streets.size(); i < size; i++) {
            ArrayList<Street> st = streets.get(i);
            for (int j = 0, ssize = st.size(); j < ssize; j++) {
                Street street = st.get(j);
                street.setResId(RC.BASE_IMAGE + "feature_street/streetinfo_list_b" + (i + 1) + "_" + (j + 1) + ".jpg");
                street.setBig(RC.BASE_IMAGE + "feature_street/street_info_b" + (i + 1) + "_" + (j + 1) + ".jpg");
                street.setSmall(RC.BASE_IMAGE + "feature_street/street_info_s" + (i + 1) + "_" + (j + 1) + ".jpg");
            }
        }
        // Defaults to 0, the first group, when the extra is absent. A value outside 0 to 7 makes
        // streets.get throw IndexOutOfBoundsException.
        int position = getIntent().getIntExtra("position", 0);
        areaStreets = streets.get(position);
        TitleBackView titleBackView = (TitleBackView) findViewById(R.id.title_back);
        titleBackView.setTitleTxt("店铺分类");
        titleBackView.setRifhtImg(R.drawable.home);
        // Only the right-hand container of the title bar is clickable here; it leads to
        // MainActivity.
        titleBackView.findViewById(R.id.title_rightContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MainActivity.class);
            }
        });
        vListView = (XListView) findViewById(R.id.v_list);
        vListView.setAdapter(logoBrandAdapter);
        vListView.setOnItemClickListener(this);
        // Turning both pull features off leaves the list with no refresh or load-more callbacks to
        // handle.
        vListView.setPullRefreshEnable(false);
        vListView.setPullLoadEnable(false);
        hList = (HorizontalScrollView) findViewById(R.id.h_list);
        layout = (LinearLayout) findViewById(R.id.layout_brand);
        // Buttons are added in logos order, so a button's child index in layout equals its logos
        // index and its tag. onClick relies on this when it finds the old and new buttons with
        // getChildAt.
        for (int i = 0; i < logos.size(); i++) {
            VerticalImageButton button = generateVerticalImageButton();
            button.setImageViewResource(logos.get(i).normal);
            button.setText(logos.get(i).title);
            button.setTag(i);
            //暂时设第一个为默认显示
            if (mCurrentSelectedPosition == i) {
                button.setImageViewResource(logos.get(i).selected);
                button.setTextColor(getResources().getColor(R.color.color_f14436));
            } else {
                button.setImageViewResource(logos.get(i).normal);
                button.setTextColor(getResources().getColorStateList(R.drawable.color_sort_bg));
            }
            // This activity is the listener, so the tap is routed to the onClick override, which
            // reads the tag set above.
            button.setOnClickListener(this);
            button.setClickable(true);
            layout.addView(button);
        }
        // Loads the whole area to match the first button being highlighted. It needs areaStreets
        // to be set above, otherwise addAll would receive null.
        getBrands("全部");

    }

    /**
     * Each button is 44 dp wide and fills the row's height, with a 27 by 27 dp icon. At a density
     * of 2.0 that is an 88 px wide button and a 54 px icon. The float results are cast down to
     * int, so fractions are dropped.
     */
    VerticalImageButton generateVerticalImageButton() {
        VerticalImageButton button = new VerticalImageButton(this);
        button.setTextColor(getResources().getColorStateList(R.drawable.color_sort_bg));
        button.setTextSize(10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) dpToPx(this, 44), LinearLayout.LayoutParams.MATCH_PARENT);
        button.setLayoutParams(lp);
        button.setImageViewLayoutParams(new LinearLayout.LayoutParams((int) SystemUtils.dpToPx(this, 27), (int) SystemUtils.dpToPx(this, 27)));
        return button;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tag holds the button's logos index, set in initView. Casting to int unboxes it, so a
        // clicked view with no tag throws NullPointerException, and a non-Integer tag throws
        // ClassCastException.
        int position = (int) v.getTag();
        // Tapping the button that is already highlighted does nothing, so the list is not rebuilt
        // for the same category.
        if (mCurrentSelectedPosition != position) {
            // The old button is reset before mCurrentSelectedPosition changes, because it is found
            // through that index.
            VerticalImageButton oldImageButton = (VerticalImageButton) layout.getChildAt(mCurrentSelectedPosition);
            oldImageButton.setImageViewResource(logos.get(mCurrentSelectedPosition).normal);
            oldImageButton.setTextColor(getResources().getColorStateList(R.drawable.color_sort_bg));
            mCurrentSelectedPosition = position;
            VerticalImageButton currentImageButton = (VerticalImageButton) layout.getChildAt(mCurrentSelectedPosition);
            currentImageButton.setImageViewResource(logos.get(mCurrentSelectedPosition).selected);
            currentImageButton.setTextColor(getResources().getColor(R.color.color_f14436));
            // Filters by the tapped button's title. For example, index 1 filters on "美食", and
            // index 4 filters on "其他", which takes the catch-all branch.
            getBrands(logos.get(position).title);
        }

    }

    /**
     * Rebuilds streetList from areaStreets for the given category title, keeping the order of areaStreets. key
     * must not be null.
     */
    private void getBrands(String key) {
        // Cleared first so each call starts from an empty list. Every branch then refills it and
        // notifies the adapter.
        streetList.clear();
        if (key.equals("全部")) {
            // No filtering: the whole area in its stored order.
            streetList.addAll(areaStreets);
            logoBrandAdapter.notifyDataSetChanged();
        } else if (key.equals("其他")) {
            // 分类不属于任何品牌标题的店铺
            ArrayList<String> titles = new ArrayList<String>();
            // The titles include "全部" and "其他" themselves, so a street whose cate were either of
            // those would not show here. For example, a street with cate "图书" matches no title and
            // is listed, while one with "美食" matches a title and is left out.
            for (Brand brand : logos) titles.add(brand.title);
            for (Street street : areaStreets) if (!titles.contains(street.cate)) streetList.add(street);
            logoBrandAdapter.notifyDataSetChanged();
        } else {
            if (key.equals("药业")) key = "医药";
            // Exact, case-sensitive string match on cate. A category with extra spaces or
            // different wording matches no button and can appear only under "其他".
            for (Street street : areaStreets) if (street.cate.equals(key)) streetList.add(street);
            logoBrandAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Backed directly by streetList, so its count and items always reflect the last getBrands
     * call. An empty result gives a count of 0 and an empty list.
     */
    class LogoBrandAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return streetList.size();
        }

        @Override
        public Street getItem(int position) {
            return streetList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id. After a filter change the same id can refer to a
            // different street.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is passed in. The child views are looked up again
            // on every call, and every field is rewritten, so nothing from the row's previous
            // street stays visible.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_list_old_sort, parent, false);
            }
            CircleImageView iconImage = (CircleImageView) convertView.findViewById(R.id.item_shopping_icon);
            TextView nameTxt = (TextView) convertView.findViewById(R.id.item_shopping_name);
            TextView cateTxt = (TextView) convertView.findViewById(R.id.item_shopping_cate);
            TextView telTxt = (TextView) convertView.findViewById(R.id.item_shopping_tel);
            TextView addrTxt = (TextView) convertView.findViewById(R.id.item_shopping_addr);

            Street street = getItem(position);
            nameTxt.setText(street.name);
            cateTxt.setText("分类:" + street.cate);
            telTxt.setText("联系电话:" + street.tel);
            // The icon is loaded from the list image path built in initView, not from a drawable
            // resource.
            ImageUtils.display(iconImage, street.getResId());
            addrTxt.setText("地址:" + street.addr);

            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The street is read from streetList, the filtered list, so the position lines up with the
        // row that was shown. The chosen Street is sent to the next screen under the key
        // "extra_parent".
        Intent intent = new Intent(this, StreetShopActivity.class);
        intent.putExtra("extra_parent", streetList.get(position));
        startActivity(intent);
    }

    /**
     * Converts dp to pixels by multiplying by the display density. For example, 27 dp at density
     * 3.0 gives 81.0. The result stays a float, and callers cast it to int.
     */
    public static float dpToPx(Context context, float dp) {
        float desity = context.getResources().getDisplayMetrics().density;
        return dp * desity;
    }


}
