package com.jl.offline.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jinlang.ginlongweb.R;
import com.jl.common.activity.SideModelSelectActivity;
import com.jl.offline.service.SendTcpDataService;
import com.jl.online.activity.MyApplication;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OffLineGraphActivity extends OffLineCommonActivity {

    ArrayList<Map<String,String>> moreList;// 更多菜单的item list
    private PopupWindow pwMyPopWindow_more;// 弹出窗口对象
    List<Map<String,String>> moreList_more;// 数据
    private ListView lvPopupList_more;// popupview的listview
    private LinearLayout layout;

    private void iniPopupWindow_more() {
        // 获取自定义布局文件task_detail_popupwindow_more.xml的视图
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = mLayoutInflater.inflate(R.layout.task_detail_popupwindow_more, null);
        lvPopupList_more = (ListView) popUpView.findViewById(R.id.lv_popup_list);
        lvPopupList_more.setCacheColorHint(0);
        // 创建PopupWindow对象
        pwMyPopWindow_more = new PopupWindow(popUpView);

        pwMyPopWindow_more.setFocusable(true);
        // 创建一个自定义的Adapter
        SimpleAdapter listAdapter_more = new SimpleAdapter(getApplicationContext(), moreList_more, R.layout.list_item_popupwindow_more, new String[] { "img",
                "share_key" }, new int[] { R.id.iv_list_item, R.id.tv_list_item });

        lvPopupList_more.setAdapter(listAdapter_more);
        // 设置list view事件监听
        lvPopupList_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 切换弹出窗口的显示状态
                if (pwMyPopWindow_more.isShowing()) {
                    pwMyPopWindow_more.dismiss();// 关闭
                } else {
                    pwMyPopWindow_more.showAsDropDown(imageViewMore);
                }
                // The tag holds the last highlighted row; its background is cleared first so that
                // only one row looks pressed.
                if(parent.getTag()!=null){
                    ((View)parent.getTag()).setBackgroundResource(0);
                }
                parent.setTag(view);
                view.setBackgroundResource(R.drawable.popupwindow_list_press);
                if (position == 0) {
                    // 子页面1
                    startActivity(new Intent(getApplicationContext(),OffLineIncomeActivity.class));
                } else if (position == 1) {
                    // 子页面2
                    startActivity(new Intent(getApplicationContext(),OffLineCo2Activity.class));
                }
            }
        });
        // 获取popWindow宽度
        lvPopupList_more.measure(0, 0);
        // The popup is sized from one measured row: its width plus 60, and twice its height plus
        // 30 for two items. For example, a 80 px row gives a height of 190.
        pwMyPopWindow_more.setWidth(lvPopupList_more.getMeasuredWidth() + 60);
        // 获取popWindow高度(2项)
        pwMyPopWindow_more.setHeight(lvPopupList_more.getMeasuredHeight() * 2 + 30);
        // A background is set so that, together with outside-touchable, touches outside the popup
        // can dismiss it.
        pwMyPopWindow_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_background_img));
        pwMyPopWindow_more.setOutsideTouchable(true);

    }

    /**
     * Index of the row shown as selected in the title popup.
     */
    int cur_pos = 0;
    private long exitTime = 0;
    private long waitTime = 2000;

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {

            // 两次按返回键之间的间隔小于waitTime时退出
            long currentTime = System.currentTimeMillis();
            // A back press only prompts and records the time unless the last prompt was under
            // waitTime ago. For example, presses at 10000 and 11500 ms are 1500 ms apart, which is
            // under 2000, so the second press exits. exitTime starts at 0, so the first press
            // always prompts.
            if ((currentTime - exitTime) >= waitTime) {
                Toast.makeText(this,
                        getResources().getString(R.string.info_exit_text), 0)
                        .show();
                exitTime = currentTime;
            } else {
                if(isServiceRunning(getApplication(), "com.yingzhen.offline.service.SendTcpDataService")){
                    stopService(new Intent(this, SendTcpDataService.class));
                }
                MyApplication.getInstance().exit();
            }
            // Both back-press branches consume the event, so the default handling never finishes
            // the activity.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    /**
     * Side menu positions 0 to 3 each open their own screen; other positions do nothing.
     */
    public class SideMenuListOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if(position == 0){
                startActivity(new Intent(OffLineGraphActivity.this,OffLineSideParameterSetActivity.class));

            }else if(position == 1){
                startActivity(new Intent(OffLineGraphActivity.this,OffLineInvertor_listActivity.class));

            }else if(position == 2){
                startActivity(new Intent(OffLineGraphActivity.this,OffLineSideDeviceInfoActivity.class));

            }else if(position == 3){
                // The TCP sending service is stopped before returning to model selection.
                if(isServiceRunning(getApplication(), "com.yingzhen.offline.service.SendTcpDataService")){
                    stopService(new Intent(OffLineGraphActivity.this, SendTcpDataService.class));
                }
                startActivity(new Intent(OffLineGraphActivity.this,SideModelSelectActivity.class));

            }

        }

    }

    public class SideMenuOperateListOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if(position == 0){
                startActivity(new Intent(OffLineGraphActivity.this,OffLineSettingActivity.class));

            }
        }

    }

    /**
     * Rows come from moreList, which must be set before the list asks for a count. The row at
     * cur_pos is drawn as selected.
     */
    private class MyTitlePopAdapter extends BaseAdapter{
        private LayoutInflater inflater;

        public MyTitlePopAdapter(Context content) {
            super();
            this.inflater = (LayoutInflater) content.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return moreList.size();
        }

        @Override
        public Object getItem(int position) {
            return moreList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.detail_chart_title_pop_list, null,false);
            TextView tv = (TextView)view.findViewById(R.id.chart_title_poplist_text);
            tv.setText(moreList.get(position).get("share_key"));
            if(position == cur_pos){
                view.setBackgroundResource(R.drawable.popupwindow_list_press);
            }
            return view;
        }
    }

}
