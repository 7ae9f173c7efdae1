/*
 * Shows the offline income screen for the current power station and the side menu and "more" popup
 * around it. On each resume, InitView rebuilds the whole layout. It fills both side lists and
 * reads the station parameters and the newest inverter record through DBManager, then shows income
 * as the unit income times that record's eTotal. The call order inside InitView matters: the popup
 * must exist before parentControl attaches its dismiss listener, and parentControl must assign
 * sideMenu before its click listener is set. Pressing back twice within waitTime stops
 * SendTcpDataService if it is running and exits through MyApplication.
 */
package com.jl.offline.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;
import com.jl.offline.service.SendTcpDataService;
import com.jl.online.activity.MyApplication;
import com.jl.scrollview.OffLineMenuHorizontalScrollView;
import com.jl.scrollview.OffLineSizeCallBackForMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线收益模块
 */
public class OffLineIncomeActivity extends OffLineCommonActivity {

    private TextView incomeTitle;// 标题
    private TextView income; // 收益数值
    private TextView incomedanwei; // 收益单位
    private TextView incomeother; // 收益位数
    private TextView t;

    private TextView sidemenu_invertor_gatewaySn;// 侧边栏电站编号
    private ListView side_menu_list_common;// 侧边栏上部列表项

    private ListView side_menu_list_operate;// 侧边栏操作列表项

    private DBManager mgr;

    /**
     * Set only when the history list is non-empty, to its last element.
     */
    private InvertorBean currentInvter;
    private List<InvertorBean> ivtlist;
    /**
     * Supplies the per-unit income and the currency text used to build the displayed income.
     */
    private ParamBean paramBean;

    /**
     * 切换动画核心开始
     * */
    private LayoutInflater layoutInflater;
    /** 菜单布局 */
    private LinearLayout ly_menu;
    /** 主体内容view */
    private View content_view;
    /** 菜单view */
    private View menu_view;
    /** 重写scrollView */
    private OffLineMenuHorizontalScrollView scrollView;
    /** scrollView距离右边的距离 */
    private int distance;
    /** 是否测量过 */
    private boolean hasMeasured = false;
    private boolean isScrolling = false;
    /** 屏幕宽度 */
    private int window_windth;
    private ViewTreeObserver viewTreeObserver;


    /** "更多"弹出窗口相关，开始 */

    // 更多-》弹出更多信息活动
    List<Map<String, String>> moreList_more;

    private PopupWindow pwMyPopWindow_more;

    private ListView lvPopupList_more;
    private GestureDetector gestureDetector;
    private int NUM_OF_VISIBLE_LIST_ROWS = 4;

    /** “更多”弹出窗口相关，结束 */

    /** 切换动画核心结束 */

    private final long waitTime = 2000; // 退出时间间隔
    /**
     * Starts at 0, so the first back press always yields a gap of at least waitTime and shows the
     * toast instead of exiting.
     */
    private long exitTime = 0; // 退出时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView call; here that call happens later in onResume, so
        // the order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    /**
     * The whole view tree and its data are rebuilt on every resume, so values changed in the
     * settings or list screens show up on return.
     */
    @Override
    protected void onResume() {

        /**
         * 切换动画核心开始
         * */

        // 获取LayoutInflater
        layoutInflater = LayoutInflater.from(this);
        // 加载layout
        setContentView(layoutInflater.inflate(
                R.layout.offline_menu_scroll_view, null));

        // Uses the layoutInflater assigned just above, so it must stay after that line.
        InitView();

        MyApplication.getInstance().addActivity(this);// 将此Activity加入MyApplication管理List

        super.onResume();
    }

    private void InitView() {
        /** 切换动画核心：初始化，开始 */
        scrollView = (OffLineMenuHorizontalScrollView) findViewById(R.id.scrollView);
        // 加载主页面
        ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
        // Inflated without a parent and only later handed to scrollView.initViews, so its widgets
        // must be found through content_view rather than the activity.
        content_view = layoutInflater.inflate(R.layout.offline_income, null);

        /** 切换动画核心：初始化，结束 */

        /**** 查找控件，开始 ***/
        incomeTitle = (TextView) content_view
                .findViewById(R.id.common_in_title_tv); // 配置标题
        income = (TextView) content_view.findViewById(R.id.income);
        incomedanwei = (TextView) content_view.findViewById(R.id.income_danwei);
        incomeother = (TextView) content_view.findViewById(R.id.income_other);
        // Looked up on the activity layout because this view belongs to the menu part, not to
        // content_view.
        sidemenu_invertor_gatewaySn = (TextView) super
                .findViewById(R.id.sidemenu_invertor_gatewaySn); // 网关/电站编号，本地电站
        side_menu_list_common = (ListView) findViewById(R.id.common_use_list); // 上半部侧边栏

        side_menu_list_operate = (ListView) findViewById(R.id.operate_list); // 下半部侧边栏

        /** 查找控件，结束 */

        incomeTitle.setText(R.string.income_title);
        // SimpleAdapter binds the "img" and "title" keys of each row map to the icon and text
        // views of offline_item.
        side_menu_list_common.setAdapter(new SimpleAdapter(this, getData(),
                R.layout.offline_item, new String[] { "img", "title" },
                new int[] { R.id.lv_item, R.id.tv_item }));
        side_menu_list_operate.setAdapter(new SimpleAdapter(this, getData1(),
                R.layout.offline_item, new String[] { "img", "title" },
                new int[] { R.id.lv_item, R.id.tv_item }));
        side_menu_list_common
                .setOnItemClickListener(new SideMenuListOnItemClickListener());
        side_menu_list_operate
                .setOnItemClickListener(new SideMenuOperateListOnItemClickListener());
        mgr = new DBManager(this);
        // Read before the history check, but used only inside it.
        paramBean = mgr.querycurrentinvertorparam(); // 查询当前电站的所有参数

        ivtlist = mgr.queryInverterHisData(mgr.querycurrentinverter()); // 查询数据库中的当前电站及与其关联的历史数据
        System.out.println(ivtlist.size() + "***********");
        // With no history rows, the income, unit and suffix views keep whatever the layout
        // defines.
        if (ivtlist.size() > 0) {
            // The last row is taken as the newest reading.
            currentInvter = ivtlist.get(ivtlist.size() - 1); // 取出当前电站信息的最新数据量

            // eTotal is a string, so a non-numeric value makes parseDouble throw
            // NumberFormatException. Example: income 0.5 and eTotal "1200" give 600.0, shown as
            // "600.0".
            income.setText("" + paramBean.getIncome()
                    * Double.parseDouble(currentInvter.eTotal));
            incomedanwei.setText(paramBean.getMoneyType());
            incomeother.setText("):");
        }

        /** "更多"点击相关设置，开始 */
        iniData_more(); // 初始化更多-》数据
        // Must follow iniData_more because its adapter reads moreList_more, and must precede
        // parentControl, which sets the popup's dismiss listener.
        iniPopupWindow_more(); // 设置弹出窗口的特性

        /** “更多”点击相关设置，结束 */
        sidemenu_invertor_gatewaySn.setText(mgr.querycurrentinvertor_local().gatewaySN); // 本地电站网关编号

        // Assigns sideMenu and the bottom buttons, which the menu-button wiring below depends on.
        parentControl(); // 设置的是父布局中的几个控制按钮

        /**
         * 切换动画核心：响应开关按钮单击事件
         * */
        sideMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.clickMenuBtn();// 调用scrollView里面的clickMenuBtn()方法
            }
        });
        /**
         * 切换动画核心：添加视图，设置main和menu属性
         * */
        // 左侧透明占位视图，菜单弹出时露出右侧页面的一段
        View leftView = new View(this);
        leftView.setBackgroundColor(Color.TRANSPARENT);
        // leftView comes first, so it sits to the left of content_view inside the scroll view.
        View[] children = new View[] { leftView, content_view };
        // 进行数据的加载
        scrollView.initViews(children,
                new OffLineSizeCallBackForMenu(sideMenu), ly_menu);
        scrollView.setMenuBtn(sideMenu);
    }

    /**
     * 设置的是父布局中的几个控制按钮
     */
    private void parentControl() {
        getDensity();
        sideMenu = (LinearLayout) content_view.findViewById(R.id.side_menu);
        tubiao = (LinearLayout) content_view.findViewById(R.id.tubiao_ly);
        // The touch listeners viewPowerOut, viewAlarm and viewConnect come from the parent
        // activity.
        tubiao.setOnTouchListener(viewPowerOut); // 设置图表fragment

        alarm = (LinearLayout) content_view.findViewById(R.id.alarm_ly);
        alarm.setOnTouchListener(viewAlarm);// 设置报警fragment

        connect = (LinearLayout) content_view.findViewById(R.id.connect_ly);
        connect.setOnTouchListener(viewConnect);// 设置连接性测试fragment

        more = (LinearLayout) content_view.findViewById(R.id.more_ly);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the popup: a second tap on "more" closes it.
                if (pwMyPopWindow_more.isShowing()) {
                    pwMyPopWindow_more.dismiss();// 关闭
                } else {
                    pwMyPopWindow_more.showAsDropDown(more); // 显示在more下面
                    // The pressed background set here is cleared by the dismiss listener, however
                    // the popup closes.
                    more.setBackgroundResource(R.drawable.common_buttom_press);
                }
            }
        });
        // 弹出窗口关闭时恢复按钮背景
        pwMyPopWindow_more.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from the more button, an item click or an
                // outside touch.
                more.setBackgroundResource(0);
            }
        });
    }

    /**
     * 获取屏幕显示参数
     */
    private void getDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

    }

    /**
     * 更多-》相关的初始化
     */
    private void iniData_more() {
        // The order of adds fixes the positions: 0 is income and 1 is CO2, which the item click
        // handler relies on.
        moreList_more = new ArrayList<Map<String, String>>();
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("share_key",
                this.getResources().getString(R.string.more_income_text));
        // The drawable id is stored as a string; SimpleAdapter parses a numeric string as an image
        // resource id for ImageView targets.
        map1.put("img", String.valueOf(R.drawable.income));
        moreList_more.add(map1);

        Map<String, String> map2 = new HashMap<String, String>();
        map2.put(
                "share_key",
                this.getResources().getString(R.string.more_CO2_savings_text));

        map2.put("img", String.valueOf(R.drawable.co2));
        moreList_more.add(map2);
    }

    private void iniPopupWindow_more() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.task_detail_popupwindow_more,
                null);
        lvPopupList_more = (ListView) layout.findViewById(R.id.lv_popup_list);
        lvPopupList_more.setCacheColorHint(Color.TRANSPARENT);

        pwMyPopWindow_more = new PopupWindow(layout);
        // Focusable, together with outside touch and a background, lets a tap outside the popup
        // close it.
        pwMyPopWindow_more.setFocusable(true);
        lvPopupList_more.setAdapter(new SimpleAdapter(
                getApplicationContext(), moreList_more,
                R.layout.list_item_popupwindow_more, new String[] { "img",
                        "share_key" }, new int[] { R.id.iv_list_item,
                        R.id.tv_list_item }));
        lvPopupList_more
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The popup is normally showing when an item is clicked, so this branch
                        // closes it before the new screen starts.
                        if (pwMyPopWindow_more.isShowing()) {
                            pwMyPopWindow_more.dismiss();// 关闭
                        } else {
                            pwMyPopWindow_more.showAsDropDown(imageViewMore); // 显示在imageView下面
                        }

                        // Position 0 starts a new instance of this same activity.
                        if (position == 0) {// 收益
                            Intent intent = new Intent(getApplicationContext(),
                                    OffLineIncomeActivity.class);
                            startActivity(intent);
                        } else if (position == 1) {// CO2减排
                            Intent intent = new Intent(getApplicationContext(),
                                    OffLineCo2Activity.class);
                            startActivity(intent);
                        }
                    }
                });


        
        // Passing 0 for both specs measures with UNSPECIFIED mode, so the list reports its natural
        // size. Example: a measured 200x80 gives a 260-wide, 190-high popup.
        lvPopupList_more.measure(0, 0);
        pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);// 设置弹出窗口的宽
        pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * 2
                + 30);// 设置弹出窗口的高
        pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.more_background_img));

        // 控制popupwindow点击屏幕其他地方消失
        pwMyPopWindow_more.setOutsideTouchable(true);// 设置popupwindow外部可点击

    }

    /**
     * 按两次返回键，关闭电站监控界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled here; all other keys and actions go to
        // the parent.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {
            /** 两次返回键间隔小于waitTime时退出 **/
            long currentTime = System.currentTimeMillis();// 获得当前系统时间
            // Example: a press at 10000 ms with exitTime 0 shows the toast and stores 10000. A
            // press at 11500 (gap 1500) exits, while a press at 12500 (gap 2500) shows the toast
            // again.
            if ((currentTime - exitTime) >= waitTime) {
                // 距上次按键不小于waitTime，提示再按一次退出
                Toast.makeText(OffLineIncomeActivity.this,
                        getResources().getString(R.string.info_exit_text),
                        Toast.LENGTH_SHORT).show();
                exitTime = currentTime;
            } else {
                // 两次按键间隔小于waitTime，停止服务并退出
                if (isServiceRunning(getApplication(),
                        SendTcpDataService.class.getName())) {
                    stopService(new Intent(OffLineIncomeActivity.this,
                            SendTcpDataService.class));
                }
                MyApplication.getInstance().exit();//退出程序
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Back is consumed in both branches, so the default finish never runs for it.
        return true;

    }

    // 侧边栏操作列表项//0，配置键
    public class SideMenuOperateListOnItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Only the first operate row does anything; other positions are ignored.
            switch (position) {

            case 0:
                // 开启设置界面
                startActivity(new Intent(OffLineIncomeActivity.this,
                        OffLineSettingActivity.class));
                break;
            default:
                break;
            }

        }
    }

    // 侧边栏上半部分列表项,1参数设置 2电站列表 3设备信息 4重新连接
    public class SideMenuListOnItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Positions are matched by index to the rows the adapter got from getData().
            switch (position) {
            case 0:
                startActivity(new Intent(OffLineIncomeActivity.this,
                        ParameterSetActivity.class));
                break;
            case 1:
                startActivity(new Intent(OffLineIncomeActivity.this,
                        OffLineInvertor_listActivity.class));
                break;
            case 2:
                startActivity(new Intent(OffLineIncomeActivity.this,
                        OffLineSideDeviceInfoActivity.class));

                break;

            // The background TCP service is stopped first so that no offline socket connection
            // stays open after returning to mode selection.
            case 3:

                /** 开始断开离线后台socket连接 */

                if (isServiceRunning(getApplication(),
                        SendTcpDataService.class.getName())) {
                    stopService(new Intent(OffLineIncomeActivity.this,
                            SendTcpDataService.class));
                }

                /** 断开离线后台socket连接结束 */

                // 返回模式选择界面
                startActivity(new Intent(OffLineIncomeActivity.this,
                        SideModelSelectActivity.class));

                break;
            default:
                break;
            }

        }
    }

}
