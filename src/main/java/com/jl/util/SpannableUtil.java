/*
 * Builds text in which chosen character ranges get their own size. SpanDescBeanBuilder collects
 * (start, end, size) records, and getTextSizeSpan applies each one as an AbsoluteSizeSpan.
 * getValueWithUnit uses both to size a number and its unit separately.
 */
package com.jl.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.util.ArrayList;
import java.util.List;

public class SpannableUtil {
	
	public static class SpanDescBean{
		private int start;
		private int end;
		private int textSize;
		/**
		 * 描述字符串需要改变大小部分的起始和结束位置
		 * @param start 起始位置
		 * @param end 结束位置
		 * @param textSize 需要改变的字体大小
		 */
		public SpanDescBean(int start, int end, int textSize) {
			super();
			this.start = start;
			this.end = end;
			this.textSize = textSize;
		}
		public int getStart() {
			return start;
		}
		public void setStart(int start) {
			this.start = start;
		}
		public int getEnd() {
			return end;
		}
		public void setEnd(int end) {
			this.end = end;
		}
		public int getTextSize() {
			return textSize;
		}
		public void setTextSize(int textSize) {
			this.textSize = textSize;
		}
	}
	
	public static class SpanDescBeanBuilder{
		private List<SpanDescBean> sdbs = new ArrayList<SpanDescBean>();
		
		/**
		 * Argument order differs from the SpanDescBean constructor: the size comes first here.
		 */
		public SpanDescBeanBuilder append(int textSize, int start, int end){
			sdbs.add(new SpanDescBean(start, end, textSize));
			return this;
		}
		
		public List<SpanDescBean> build(){
			// Returns the live list, not a copy.
			return sdbs;
		}
	}
	
	public static SpannableStringBuilder getTextSizeSpan(String value, List<SpanDescBean> spanDescBeans){
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(value);
		for (SpanDescBean sb : spanDescBeans) {
			// true makes textSize a dp value rather than px; each range must lie within value or
			// setSpan throws, and text inserted at either edge joins the span.
			ssb.setSpan(new  AbsoluteSizeSpan(sb.getTextSize(), true), sb.getStart(), sb.getEnd(), Spanned.SPAN_INCLUSIVE_INCLUSIVE); 
		}
		return ssb;
	}
	
	public static SpannableStringBuilder getValueWithUnit(String value, String unit, int valueTextSize, int unitTextSize){
		SpanDescBeanBuilder builder = new SpanDescBeanBuilder();
		if(value != null){
			// "12.50" with "kWh" gives the spans [0,5) and [5,8).
			builder.append(valueTextSize, 0, value.length());
		}
		
		if(unit != null){
			// The unit's span reads value.length(), so value must be non-null whenever unit is.
			builder.append(unitTextSize, value.length(), value.length() + unit.length());
		}
		
		return getTextSizeSpan(value + (unit == null ? "" : unit), builder.build());
	}
}
