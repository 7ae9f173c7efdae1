package com.jl.offline.activity;

import com.jinlang.ginlongweb.R;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;

/**
 * 离线CO2减排模块：与收益界面相同，数值为 CO2系数 × 总发电量
 */
public class OffLineCo2Activity extends OffLineIncomeActivity {

	@Override
	protected void onResume() {
		super.onResume();
		paramsetTitle.setText(R.string.more_CO2_savings_text);
	}

	@Override
	protected void showValue(ParamBean paramBean, InvertorBean currentInvter) {
		income.setText("" + paramBean.getCo2()
				* Double.parseDouble(currentInvter.eTotal));
		incomedanwei.setText("kg");
	}
}
