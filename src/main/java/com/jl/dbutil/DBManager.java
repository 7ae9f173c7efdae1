/*
 * Reads and writes the app's SQLite tables for login state, language, the online station and its
 * inverters, offline gateways, their parameters, stored readings and TCP state. Single-row tables
 * are written through replace and read through last, so a reader always gets the highest-_id row.
 * Readers return empty beans, empty lists or null instead of throwing when a table has no match,
 * and every cursor is closed in a finally block. Methods keyed on today format the date as
 * yyyy-MM-dd in the device's default time zone.
 */
package com.jl.dbutil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jl.entity.Invertor;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;
import com.jl.entity.PowerStation;
import com.jl.entity.RememberUser;
import com.jl.entity.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库操作类，表结构见DBHelper。
 * All instances share one DBHelper (and so one SQLiteDatabase) opened on the application context,
 * so the polling thread and the screens do not lock each other out. Tables that hold one
 * "current" row are replaced inside a transaction.
 */
public class DBManager {

	/**
	 * Shared by all instances and guarded by the synchronized getHelper; helperContext records
	 * which application context built it.
	 */
	private static DBHelper helper;
	private static Context helperContext;
	/**
	 * Per-instance handle taken from the shared helper, which hands back its cached open database.
	 */
	private SQLiteDatabase db;

	public DBManager(Context context) {
		// Using the application context means every activity in one process passes the same object
		// to getHelper, and the helper never holds an activity.
		db = getHelper(context.getApplicationContext()).getWritableDatabase();
	}

	/**
	 * A new application context (a new process, or a new Robolectric test) gets a new helper.
	 */
	private static synchronized DBHelper getHelper(Context appContext) {
		// Compared by identity, so only the very same application context object reuses the
		// existing helper.
		if (helper == null || helperContext != appContext) {
			helper = new DBHelper(appContext);
			helperContext = appContext;
		}
		return helper;
	}

	/**
	 * 清空表后插入一行
	 */
	private void replace(String table, ContentValues values) {
		// Delete and insert share one transaction, so no reader sees the table empty between them.
		// If anything throws before setTransactionSuccessful, endTransaction rolls back and the
		// old row stays.
		db.beginTransaction();
		try {
			db.delete(table, null, null);
			db.insert(table, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 表中最后一行，没有时返回空的Cursor
	 */
	private Cursor last(String table) {
		// Orders by _id descending with limit 1, so the newest row wins even if older rows remain.
		// On an empty table, moveToFirst returns false.
		return db.query(table, null, null, null, null, null, "_id DESC", "1");
	}

	private static String str(Cursor c, String column) {
		// getColumnIndex gives -1 for an unknown name, so every column name passed here must match
		// the table's columns exactly.
		return c.getString(c.getColumnIndex(column));
	}

	/********************** 语言 **********************/

	/**
	 * 当前语言 "Chinese"/"English"，没有记录时返回null
	 */
	public String queryCurrentLanguage() {
		Cursor c = last("rememberlanguage");
		try {
			// An empty table gives null, which callers must treat as no language chosen yet.
			return c.moveToFirst() ? str(c, "language") : null;
		} finally {
			c.close();
		}
	}

	public void addLanguage(String language) {
		ContentValues values = new ContentValues();
		values.put("language", language);
		replace("rememberlanguage", values);
	}

	/********************** 在线用户 **********************/

	/**
	 * 当前登录用户，没有记录时返回空的User
	 */
	public User querycurrentuserinfo() {
		// With no row, both fields stay null, so callers should test getUserName or getToken for
		// null rather than the User itself.
		User user = new User();
		Cursor c = last("userinfo");
		try {
			if (c.moveToFirst()) {
				user.setUserName(str(c, "UserName"));
				user.setToken(str(c, "Token"));
			}
		} finally {
			c.close();
		}
		return user;
	}

	public void addUserInfo(User user) {
		ContentValues values = new ContentValues();
		values.put("UserName", user.getUserName());
		values.put("Token", user.getToken());
		// Only name and token are stored; the login status is not persisted.
		replace("userinfo", values);
	}

	/**
	 * 记住密码的用户，没有记录时username为null
	 */
	public RememberUser queryrememberuser() {
		return queryuser("rememberuser");
	}

	public void addRememberUser(String username, String password, String ischecked) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("password", password);
		values.put("ischecked", ischecked);
		replace("rememberuser", values);
	}

	public void deleterememberuser() {
		// Removes every row, after which queryrememberuser returns a user whose username is null.
		db.delete("rememberuser", null, null);
	}

	/**
	 * 上次登录的用户，没有记录时username为null
	 */
	public RememberUser querysaveuser() {
		return queryuser("saveuser");
	}

	public void addSaveUser(String username, String password) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("password", password);
		replace("saveuser", values);
	}

	/**
	 * Shared reader for rememberuser and saveuser, which both have username and password columns.
	 */
	private RememberUser queryuser(String table) {
		RememberUser user = new RememberUser();
		Cursor c = last(table);
		try {
			if (c.moveToFirst()) {
				user.setUsername(str(c, "username"));
				user.setPassword(str(c, "password"));
			}
		} finally {
			c.close();
		}
		return user;
	}

	/********************** 在线电站和逆变器 **********************/

	/**
	 * 当前电站，没有记录时返回空的PowerStation
	 */
	public PowerStation querycurrentpowerstationinfo() {
		// Every field stays null when no current station is stored.
		PowerStation ps = new PowerStation();
		Cursor c = last("currentpowerstation");
		try {
			if (c.moveToFirst()) {
				ps.setPowerStationId(str(c, "StationId"));
				ps.setPowerStationName(str(c, "Name"));
				ps.setTimeArea(str(c, "TimeArea"));
				ps.setCity(str(c, "City"));
				ps.setCountry(str(c, "Country"));
				ps.setMoneyType(str(c, "MoneyType"));
				ps.setLastUpdateTime(str(c, "LastTime"));
			}
		} finally {
			c.close();
		}
		return ps;
	}

	public void addCurrentPowerStation(PowerStation ps) {
		ContentValues values = new ContentValues();
		values.put("StationId", ps.getPowerStationId());
		values.put("Name", ps.getPowerStationName());
		values.put("TimeArea", ps.getTimeArea());
		values.put("City", ps.getCity());
		values.put("Country", ps.getCountry());
		values.put("MoneyType", ps.getMoneyType());
		values.put("LastTime", ps.getLastUpdateTime());
		// Because replace deletes before inserting, at most one current station row remains.
		replace("currentpowerstation", values);
	}

	/**
	 * 保存当前电站的逆变器（替换原有记录）。No screen picks an online inverter, so when the current
	 * inverter is not in the new list the first one becomes the current inverter.
	 */
	public void addInvertors(List<Invertor> invertors) {
		// Read before the transaction starts, so the previously current SN can be compared against
		// the new list.
		String current = querycurrentinvertor();
		boolean found = false;
		db.beginTransaction();
		try {
			// The whole inverter list is replaced, not merged; any inverter missing from the new
			// list is dropped.
			db.delete("invertor", null, null);
			for (Invertor iv : invertors) {
				ContentValues values = new ContentValues();
				values.put("Sn", iv.getSn());
				values.put("LastTime", iv.getLastUpdateTime());
				values.put("Mode", iv.getMode());
				db.insert("invertor", null, values);
				// Once found becomes true it stays true, and a null current SN never matches.
				found = found || (current != null && current.equals(iv.getSn()));
			}
			// Example: with current SN "B", the new list [A, C] makes A current, while [A, B]
			// leaves B current. An empty list leaves currentInvertor unchanged even though the
			// invertor table is now empty.
			if (!found && !invertors.isEmpty()) {
				ContentValues values = new ContentValues();
				values.put("Sn", invertors.get(0).getSn());
				// Cleared inside the same transaction, so the list and the current SN commit or
				// roll back together.
				db.delete("currentInvertor", null, null);
				db.insert("currentInvertor", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 当前在线逆变器的SN，没有时返回null
	 */
	public String querycurrentinvertor() {
		Cursor c = last("currentInvertor");
		try {
			return c.moveToFirst() ? str(c, "Sn") : null;
		} finally {
			c.close();
		}
	}

	/**
	 * 按SN查询逆变器，没有时返回空的Invertor
	 */
	public Invertor queryinvertorBySn(String sn) {
		Invertor iv = new Invertor();
		// A null SN cannot be bound as a selection argument, so it returns the empty Invertor at
		// once.
		if (sn == null) {
			return iv;
		}
		// If the same SN appears in several rows, the newest one is taken.
		Cursor c = db.query("invertor", null, "Sn=?", new String[] { sn }, null, null, "_id DESC", "1");
		try {
			if (c.moveToFirst()) {
				iv.setSn(str(c, "Sn"));
				iv.setLastUpdateTime(str(c, "LastTime"));
				iv.setMode(str(c, "Mode"));
			}
		} finally {
			c.close();
		}
		return iv;
	}

	/********************** 离线采集器 **********************/

	/**
	 * 保存搜索到的采集器，已有的GatewaySN只更新IP
	 */
	public void addinvertors(List<InvertorBean> list) {
		// One transaction covers the whole list, so a failure part way through leaves no gateway
		// changed.
		db.beginTransaction();
		try {
			for (InvertorBean bean : list) {
				ContentValues values = new ContentValues();
				values.put("GatewaySN", bean.gatewaySN);
				values.put("IpAddress", bean.ip);
				// Update-then-insert acts as an upsert keyed on GatewaySN: if update touches 0
				// rows, the gateway is new and is inserted. Example: with G1 stored, the list [G1
				// with a new IP, G2] updates G1's IP and inserts G2.
				if (db.update("offlineinvertors", values, "GatewaySN=?", new String[] { bean.gatewaySN }) == 0) {
					db.insert("offlineinvertors", null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 所有搜索到过的采集器
	 */
	public List<InvertorBean> queryinvertorlist() {
		List<InvertorBean> list = new ArrayList<InvertorBean>();
		// Ordered by _id; updates keep a row's _id, so gateways appear in the order they were
		// first found.
		Cursor c = db.query("offlineinvertors", null, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				InvertorBean bean = new InvertorBean();
				bean.gatewaySN = str(c, "GatewaySN");
				bean.ip = str(c, "IpAddress");
				list.add(bean);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 保存当前选择的采集器
	 */
	public void addcurrentinvertor(InvertorBean bean) {
		ContentValues values = new ContentValues();
		values.put("GatewaySN", bean.gatewaySN);
		values.put("IpAddress", bean.ip);
		replace("offlinecurrentinvertor", values);
	}

	/**
	 * 当前采集器（gatewaySN、ip），没有记录时返回默认的InvertorBean
	 */
	public InvertorBean querycurrentinvertor_local() {
		// Without a stored row, gatewaySN and ip keep InvertorBean's default values.
		InvertorBean bean = new InvertorBean();
		Cursor c = last("offlinecurrentinvertor");
		try {
			if (c.moveToFirst()) {
				bean.gatewaySN = str(c, "GatewaySN");
				bean.ip = str(c, "IpAddress");
			}
		} finally {
			c.close();
		}
		return bean;
	}

	/**
	 * 保存采集器的电站参数，替换该GatewaySN原有的参数
	 */
	public void addinvertorinfo(InvertorBean bean, ParamBean param) {
		ContentValues values = new ContentValues();
		values.put("GatewaySN", bean.gatewaySN);
		values.put("IpAddress", bean.ip);
		// Today in the default time zone; querycurrentinvertorparam does not read this column
		// back.
		values.put("Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		values.put("MoneyType", param.getMoneyType());
		values.put("Rongl", param.getRongLiang());
		values.put("Income", param.getIncome());
		values.put("Co2", param.getCo2());
		values.put("TimeSpace", param.getTimeSpace());
		db.beginTransaction();
		try {
			// Deleting by GatewaySN first keeps at most one parameter row per gateway and leaves
			// other gateways' rows alone.
			db.delete("invertorparam", "GatewaySN=?", new String[] { bean.gatewaySN });
			db.insert("invertorparam", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 当前采集器的参数，没有时返回空的ParamBean（moneyType为null）
	 */
	public ParamBean querycurrentinvertorparam() {
		ParamBean pb = new ParamBean();
		// Keyed on the gateway saved by addcurrentinvertor, so that must be stored before a match
		// can be found.
		Cursor c = db.query("invertorparam", null, "GatewaySN=?",
				new String[] { querycurrentinvertor_local().gatewaySN }, null, null, "_id DESC", "1");
		try {
			if (c.moveToFirst()) {
				pb.setMoneyType(str(c, "MoneyType"));
				pb.setRongLiang(c.getDouble(c.getColumnIndex("Rongl")));
				pb.setIncome(c.getDouble(c.getColumnIndex("Income")));
				pb.setCo2(c.getDouble(c.getColumnIndex("Co2")));
				pb.setTimeSpace(c.getDouble(c.getColumnIndex("TimeSpace")));
			}
		} finally {
			c.close();
		}
		return pb;
	}

	/**
	 * 保存当前选择的逆变器（采集器SN和逆变器SN）
	 */
	public void addcurrentinverter(InvertorBean bean) {
		ContentValues values = new ContentValues();
		values.put("GatewaySN", bean.gatewaySN);
		values.put("SN", bean.sn);
		// Kept in offlinecurrentinverter, a different table from offlinecurrentinvertor, so the
		// chosen gateway and the chosen inverter are saved separately.
		replace("offlinecurrentinverter", values);
	}

	/**
	 * 当前逆变器（gatewaySN、sn），没有记录时返回默认的InvertorBean
	 */
	public InvertorBean querycurrentinverter() {
		InvertorBean bean = new InvertorBean();
		Cursor c = last("offlinecurrentinverter");
		try {
			if (c.moveToFirst()) {
				bean.gatewaySN = str(c, "GatewaySN");
				bean.sn = str(c, "SN");
			}
		} finally {
			c.close();
		}
		return bean;
	}

	/********************** 离线历史数据 **********************/

	/**
	 * 保存一条逆变器读数
	 */
	public void add(InvertorBean bean) {
		// Each call appends one row, and no method here deletes from this table, so readings
		// accumulate.
		ContentValues v = new ContentValues();
		v.put("SN", bean.sn);
		v.put("GatewaySN", bean.gatewaySN);
		v.put("Temperature", bean.temperature);
		v.put("EToday", bean.eToday);
		v.put("Vpv1", bean.vPv1);
		v.put("Vpv2", bean.vPv2);
		v.put("Vpv3", bean.vPv3);
		v.put("Ipv1", bean.iPv1);
		v.put("Ipv2", bean.iPv2);
		v.put("Ipv3", bean.iPv3);
		v.put("Iac1", bean.iac1);
		v.put("Iac2", bean.iac2);
		v.put("Iac3", bean.iac3);
		v.put("Vac1", bean.vac1);
		v.put("Vac2", bean.vac2);
		v.put("Vac3", bean.vac3);
		v.put("Fac", bean.fac);
		v.put("Pac", bean.pac);
		v.put("Pac1", bean.pac1);
		v.put("Pac2", bean.pac2);
		v.put("Pac3", bean.pac3);
		v.put("ETotal", bean.eTotal);
		v.put("HTotal", bean.hTotal);
		v.put("Mode", bean.model);
		v.put("GVFaultValue", bean.gvFaultValue);
		v.put("GFFaultValue", bean.gfFaultValue);
		v.put("GZFaultValue", bean.gZFaultValue);
		v.put("TmpFaultValue", bean.tmpFaultValue);
		v.put("PV1FaultValue", bean.pv1FaultValue);
		v.put("PV2FaultValue", bean.pv2FaultValue);
		v.put("PV3FaultValue", bean.pv3FaultValue);
		v.put("GFCIFaultValue", bean.gfciFaultValue);
		v.put("ErrorMessage", bean.error);
		v.put("Retain", bean.retain);
		v.put("HistoryTime", bean.historyTime);
		v.put("IpAddress", bean.ip);
		// Must be in yyyy-MM-dd form for queryInverterHisData to match it against today's date.
		v.put("Date", bean.date);
		v.put("DetailTime", bean.detailTime);
		db.insert("historytieminvertors", null, v);
	}

	/**
	 * 采集器的所有读数，按时间先后
	 */
	public List<InvertorBean> query(String gatewaySN) {
		return queryhistory("GatewaySN=?", new String[] { gatewaySN });
	}

	/**
	 * 逆变器今天的读数，按时间先后（图表的横轴是一天内的时间）
	 */
	public List<InvertorBean> queryInverterHisData(InvertorBean bean) {
		// Rows stored under any other Date string, including today's date written in another time
		// zone, are excluded.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return queryhistory("GatewaySN=? AND SN=? AND Date=?", new String[] { bean.gatewaySN, bean.sn, today });
	}

	/**
	 * 逆变器的所有读数，按时间先后
	 */
	public List<InvertorBean> queryInverterData(InvertorBean bean) {
		return queryhistory("GatewaySN=? AND SN=?", new String[] { bean.gatewaySN, bean.sn });
	}

	private List<InvertorBean> queryhistory(String selection, String[] args) {
		List<InvertorBean> list = new ArrayList<InvertorBean>();
		// Ordered by _id, so insertion order stands in for time order.
		Cursor c = db.query("historytieminvertors", null, selection, args, null, null, "_id");
		try {
			// Starting before the first row, moveToNext visits every row; no match gives an empty
			// list.
			while (c.moveToNext()) {
				InvertorBean b = new InvertorBean();
				b.sn = str(c, "SN");
				b.gatewaySN = str(c, "GatewaySN");
				b.temperature = str(c, "Temperature");
				b.eToday = str(c, "EToday");
				b.vPv1 = str(c, "Vpv1");
				b.vPv2 = str(c, "Vpv2");
				b.vPv3 = str(c, "Vpv3");
				b.iPv1 = str(c, "Ipv1");
				b.iPv2 = str(c, "Ipv2");
				b.iPv3 = str(c, "Ipv3");
				b.iac1 = str(c, "Iac1");
				b.iac2 = str(c, "Iac2");
				b.iac3 = str(c, "Iac3");
				b.vac1 = str(c, "Vac1");
				b.vac2 = str(c, "Vac2");
				b.vac3 = str(c, "Vac3");
				b.fac = str(c, "Fac");
				b.pac = str(c, "Pac");
				b.pac1 = str(c, "Pac1");
				b.pac2 = str(c, "Pac2");
				b.pac3 = str(c, "Pac3");
				b.eTotal = str(c, "ETotal");
				b.hTotal = str(c, "HTotal");
				b.model = str(c, "Mode");
				b.gvFaultValue = str(c, "GVFaultValue");
				b.gfFaultValue = str(c, "GFFaultValue");
				b.gZFaultValue = str(c, "GZFaultValue");
				b.tmpFaultValue = str(c, "TmpFaultValue");
				b.pv1FaultValue = str(c, "PV1FaultValue");
				b.pv2FaultValue = str(c, "PV2FaultValue");
				b.pv3FaultValue = str(c, "PV3FaultValue");
				b.gfciFaultValue = str(c, "GFCIFaultValue");
				b.error = str(c, "ErrorMessage");
				b.retain = str(c, "Retain");
				b.historyTime = str(c, "HistoryTime");
				b.ip = str(c, "IpAddress");
				b.date = str(c, "Date");
				b.detailTime = str(c, "DetailTime");
				list.add(b);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/********************** TCP状态 **********************/

	public void addtcpstate(String state) {
		ContentValues values = new ContentValues();
		values.put("State", state);
		// Only the latest state is kept; each call replaces the previous one.
		replace("offlinetcpstate", values);
	}

	/**
	 * 最新的TCP状态，没有时返回null
	 */
	public String querytcpstate() {
		Cursor c = last("offlinetcpstate");
		try {
			return c.moveToFirst() ? str(c, "State") : null;
		} finally {
			c.close();
		}
	}
}
