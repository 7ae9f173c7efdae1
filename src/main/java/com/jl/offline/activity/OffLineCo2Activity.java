package com.jl.offline.activity;

import android.widget.TextView;

import com.jinlang.ginlongweb.R;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;

import java.util.List;

/**
 * 离线CO2减排模块：与收益界面相同，数值为 CO2系数 × 总发电量
 */
public class OffLineCo2Activity extends OffLineIncomeActivity {

	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.common_in_title_tv)).setText(R.string.more_CO2_savings_text);
		((TextView) findViewById(R.id.income_total_tv)).setText(R.string.co2_total_text);
		DBManager mgr = new DBManager(this);
		List<InvertorBean> ivtlist = mgr.queryInverterHisData(mgr.querycurrentinverter());
		// With no stored rows, the value keeps what the layout defines, as on the income screen.
		if (ivtlist.size() > 0) {
			((TextView) findViewById(R.id.income)).setText("" + mgr.querycurrentinvertorparam().getCo2()
					* Double.parseDouble(ivtlist.get(ivtlist.size() - 1).eTotal));
			((TextView) findViewById(R.id.income_danwei)).setText("kg");
		}
	}
}
