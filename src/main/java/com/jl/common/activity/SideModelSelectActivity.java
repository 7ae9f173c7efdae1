/*
 * Shows a two-row list for choosing online or offline mode and starts the login screen or the
 * offline inverter search to match the row tapped. The rows come from the modeltext array through
 * the inner adapter, and the click listener shares the same positions. There are two ways to exit:
 * the single options-menu item, or two back presses close together. Either way, SendTcpDataService
 * is stopped first if it is running, then MyApplication's exit() is called. onResume finishes the
 * screen when the static CommonActivity.exit flag has been set.
 */
package com.jl.common.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.entity.ModelSelectViewHolder;
import com.jl.entity.RememberUser;
import com.jl.offline.activity.OffLineInvertorSearchActivity;
import com.jl.offline.service.SendTcpDataService;
import com.jl.online.activity.CommonActivity;
import com.jl.online.activity.LoginActivity;
import com.jl.online.activity.MyApplication;
import com.jl.online.activity.PowerStationsListActivity;
import com.jl.tcp.MessageClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @introduction 模式选择
 */
public class SideModelSelectActivity extends Activity {
    /** 定义选择语言或者模式选择的列表 */
    private ListView modelselectlist = null;
    /** 语言或者模式选择的标题 */
    private TextView modelselectTitle;
    /** 数据库管理类实例化 */
    private DBManager dBManager;
    /** 语言或者模式选择的选项 */
    private String[] modeltext = new String[2];
    public MessageClient messageClient;
    public Map<String, InvertorBean> aList;
    public Intent intent = new Intent();
    private List<InvertorBean> list;
    private RememberUser rUser;
    /** 双击返回键退出程序,第一按下时间 */
    private long exitTime = 0;
    /** 第一按下和第二次按下的间隔时间是否太短 */
    private long waitTime = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 窗口不显示标题栏 */
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested just above, before the content view is set, because
        // Android accepts window features only before content is added. Moving the request after
        // this line makes it throw.
        this.setContentView(R.layout.common_side_model_select_page);
        modelselectTitle = (TextView) this
                .findViewById(R.id.common_in_title_tv);
        modelselectlist = (ListView) this
                .findViewById(R.id.common_model_select_lv);

        /** 获取在线和离线模式选项 */
        modeltext[0] = this.getResources().getString(
                R.string.model_select_online_text);
        modeltext[1] = this.getResources().getString(
                R.string.model_select_offline_text);
        dBManager = new DBManager(SideModelSelectActivity.this);

        rUser = dBManager.queryrememberuser();
        modelselectTitle.setText(R.string.model_select_title);
        messageClient = new MessageClient();
        modelselectlist
                .setOnItemClickListener(new ModelSelectListViewOnclickListener());
        // Row order follows modeltext, so index 0 is online and index 1 is offline.
        // ModelSelectListViewOnclickListener branches on these same positions, so reordering one
        // requires reordering the other.
        modelselectlist.setAdapter(new TextImageAdapter());
        /** 将activity添加到MyApplication */
        MyApplication.getInstance().addActivity(this);

    }

    @Override
    protected void onResume() {
        // The shared flag is reset before finish(), so it closes one screen per setting rather
        // than every screen resumed later.
        if (CommonActivity.exit) {
            CommonActivity.exit = false;
            finish();
        }
        super.onResume();
    }

    /**
     * @introduction 创建退出菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single item uses Menu.FIRST as its id, which is the only id onOptionsItemSelected
        // reacts to.
        menu.add(Menu.NONE, Menu.FIRST, 1, R.string.exit);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * @introduction 执行退出
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST:
                /** TCP服务如果存在就停止TCP服务 */
                if (isServiceRunning(getApplication(),
                        SendTcpDataService.class.getName())) {
                    // The TCP service is stopped before the application-wide exit, so it does not
                    // keep running after the screens close.
                    SideModelSelectActivity.this.stopService(new Intent(
                            SideModelSelectActivity.this,
                            SendTcpDataService.class));
                }
                MyApplication.getInstance().exit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 用来判断服务是否运行.
     * @param mContext
     * @param className  判断的服务名字
     * @return  true 在运行 false 不在运行
     */
    public boolean isServiceRunning(Context mContext, String className) {
        // Checks at most the 30 services that getRunningServices(30) reports. It compares each
        // entry's class name with className exactly and stops at the first match. An empty list
        // returns false at once.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList =
                activityManager.getRunningServices(30);
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i<serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)==true) {
                System.out.println("trueeeeeeeeeee");
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    /* 执行双击返回键退出程序
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ret stays true for a back-key press, so the default back behaviour, which would finish
        // this screen, never runs.
        boolean ret = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // With exitTime at 0, a press at 10000 ms gives a gap of 10000, which is at least
            // 2000. That press shows the toast and stores 10000. A second press at 11500 gives a
            // gap of 1500, so it exits. A press at 12500 instead gives 2500, which only shows the
            // toast again and restarts the window.
            if ((currentTime - exitTime) >= waitTime) {
                Toast.makeText(SideModelSelectActivity.this, getResources()
                                .getString(R.string.info_exit_text), Toast.LENGTH_SHORT)
                        .show();
                exitTime = currentTime;
            } else {
                /**
                 退出程序,同时关闭TCP服务*/
                if (isServiceRunning(getApplication(),
                        SendTcpDataService.class.getName())) {
                    SideModelSelectActivity.this.stopService(new Intent(
                            SideModelSelectActivity.this,
                            SendTcpDataService.class));
                }
                MyApplication.getInstance().exit();
            }
        } else {
            // Keys other than back, and back-key events that are not ACTION_DOWN, keep the
            // platform's default handling.
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    startActivity(new Intent(getApplicationContext(),
                            PowerStationsListActivity.class));
                }

                default:
                    break;

            }

        }
    };
    int what = 0;
    Thread thread = new Thread(new Runnable(){
        @Override
        public void run() {
            try {
                aList = new MessageClient().start("192.168.1.255");
                Thread.sleep(3000);
                handler.sendEmptyMessage(what);
                if (aList.size() > 0) {
                    list = new ArrayList<InvertorBean>();
                    Iterator<Map.Entry<String, InvertorBean>> iter = aList
                            .entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, InvertorBean> entry = iter.next();
                        list.add(entry.getValue());
                        System.out.println("shujuwei:" + entry.getValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });
    class ModelSelectListViewOnclickListener implements
            AdapterView.OnItemClickListener {
        /**
         * The ListView's own tag holds the row view highlighted last. Each click resets that
         * view's background, stores the tapped view in the tag and highlights it, so only one row
         * shows as selected. It then opens the screen for the tapped position.
         */
        @Override
        public void onItemClick(AdapterView<?> list, View view, int position,
                                long id) {
            /** 点击选择时,移除原先的选中效果 */
            if (list.getTag() != null) {
                ((View) list.getTag())
                        .setBackgroundResource(R.drawable.lanaguage_unselect);
            }
            /** 重置选中的view */
            list.setTag(view);
            /** 设置单独item的背景色 */
            view.setBackgroundResource(R.drawable.language_select);

            // Position 0 is the online row and opens LoginActivity. Position 1 is the offline row
            // and opens OffLineInvertorSearchActivity. Other positions do nothing, and with two
            // rows none can occur.
            if (position == 0) {
                /**在线*/
                SideModelSelectActivity.this.startActivity(new Intent(
                        getApplicationContext(), LoginActivity.class));
            } else if (position == 1) {
				/**离线*/
                SideModelSelectActivity.this
                        .startActivity(new Intent(
                                        getApplicationContext(),
                                        OffLineInvertorSearchActivity.class
                        ));
            }
        }
    }

    /**
     * @introduction 适配器
     */
    private class TextImageAdapter extends BaseAdapter {
        private Context mContext;

        @Override
        public int getCount() {
            // The row count comes straight from modeltext, which gives two rows.
            return modeltext.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values, because nothing here looks rows up by
            // item. The click listener works from the position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView has no recycled view to pass in. Its
            // TextView and ImageView are then cached in a ModelSelectViewHolder stored as the
            // view's tag, so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(
                        SideModelSelectActivity.this.getApplicationContext())
                        .inflate(R.layout.common_language_or_model_select_detail_lv, null);
                ModelSelectViewHolder viewCache = new ModelSelectViewHolder();
                viewCache.tv = (TextView) convertView
                        .findViewById(R.id.common_language_or_model_select_single_tv);
                viewCache.iv = (ImageView) convertView
                        .findViewById(R.id.common_language_or_model_select_single_right_iv);
                convertView.setTag(viewCache);
            }
            ModelSelectViewHolder cache = (ModelSelectViewHolder) convertView
                    .getTag();

            // Every call rebinds the text for this position, because a recycled view may still
            // show the other row's label. The image is the same for every row.
            cache.tv.setText(modeltext[position]);
            cache.iv.setImageResource(R.drawable.item_select_image);

            return convertView;
        }
    }

}
