/*
 * Opens the app's local SQLite database solartest.db at schema version 2 through Android's
 * SQLiteOpenHelper. onCreate runs when the database does not yet exist and builds all the tables.
 * onUpgrade runs instead when an existing database carries a lower version; it replaces the
 * invertors table with invertor and leaves the rest as they are. Every table has an autoincrement
 * _id key, and nearly all columns are varchar, so numbers are kept as text.
 */
package com.jl.dbutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	/**
	 * 数据库名
	 */
	private static final String DATABASE_NAME = "solartest.db";
	/**
	 * 版本号
	 */
	private static final int  DATABASE_VERSION = 2;
	
	/**
	 * 实例化数据库工具类
	 */
	public DBHelper(Context context) {
		// A null factory selects the default cursor; raising the version number makes onUpgrade
		// run on databases stored at a lower version.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 数据库调用，创建各个表
	 * 包括  rememberlanguage，用来记住当前软件选择的语种
	 *       userinfo用来记住但当前用户登录的用户名和令牌Token值
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS rememberlanguage" +
				"(_id integer primary key autoincrement,"+
				"language varchar)");
		
		//数据库中创建表用来放当前登录的用户名和令牌
		db.execSQL("CREATE TABLE IF NOT EXISTS userinfo (_id integer primary key autoincrement,"
				+"UserName varchar,"
				+"Token varchar)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS currentpowerstation (_id integer primary key autoincrement," +
				"StationId varchar,Name varchar,TimeArea varchar,City varchar,Country varchar,MoneyType varchar," +
				"LastTime varchar)");
		
		// Same schema as the table onUpgrade recreates; the two statements must stay identical,
		// since IF NOT EXISTS keeps whichever definition was created first.
		db.execSQL("CREATE TABLE IF NOT EXISTS invertor (_id integer primary key autoincrement," +
				"Sn varchar,LastTime varchar,Mode varchar)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS currentInvertor (_id integer primary key autoincrement," +
				"Sn varchar)");
		// ischecked is stored as text, not as an integer flag.
		db.execSQL("CREATE TABLE IF NOT EXISTS rememberuser (_id integer primary key autoincrement,"
				+"username varchar,"
				+"password varchar,"
				+"ischecked varchar)");
		db.execSQL("CREATE TABLE IF NOT EXISTS saveuser (_id integer primary key autoincrement,"
				+"username varchar,"
				+"password varchar)");
		// Every measurement, fault and time column is varchar, so string readings such as 25.00
		// fit without conversion.
		db.execSQL("CREATE TABLE IF NOT EXISTS historytieminvertors (_id integer primary key autoincrement, "+
				"SN varchar,GatewaySN varchar,Temperature varchar,EToday varchar,Vpv1 varchar,Vpv2 varchar," +
				"Vpv3 varchar,Ipv1 varchar,Ipv2 varchar,Ipv3 varchar,Iac1 varchar,Iac2 varchar,Iac3 varchar," +
				"Vac1 varchar,Vac2 varchar,Vac3 varchar,Fac varchar,Pac varchar,Pac1 varchar,Pac2 varchar," +
				"Pac3 varchar,ETotal varchar,HTotal varchar,Mode varchar,GVFaultValue varchar,GFFaultValue varchar," +
				"GZFaultValue varchar,TmpFaultValue varchar,PV1FaultValue varchar,PV2FaultValue varchar," +
				"PV3FaultValue varchar,GFCIFaultValue varchar,ErrorMessage varchar,Retain varchar," + 
				"HistoryTime varchar,IpAddress varchar,Date varchar,DetailTime varchar)");
		db.execSQL("CREATE TABLE IF NOT EXISTS offlineinvertors (_id integer primary key autoincrement,"
				+ "GatewaySN varchar,IpAddress varchar)");
		// The only table with double columns, so its numeric values get SQLite REAL affinity.
		db.execSQL("CREATE TABLE IF NOT EXISTS invertorparam (_id integer primary key autoincrement,"+
		        "GatewaySN varchar,IpAddress varchar,Date varchar,MoneyType varchar," +
		        "Rongl double,Income double,Co2 double,TimeSpace double)");
		db.execSQL("CREATE TABLE IF NOT EXISTS offlinecurrentinvertor (_id integer primary key autoincrement," + 
				"GatewaySN varchar,IpAddress varchar)");
		// Differs from the previous table name by one letter and keeps GatewaySN with SN instead
		// of IpAddress; the two are separate tables.
		db.execSQL("CREATE TABLE IF NOT EXISTS offlinecurrentinverter (_id integer primary key autoincrement," +
				"GatewaySN varchar,SN varchar)");
		db.execSQL("CREATE TABLE IF NOT EXISTS offlinetcpstate (_id integer primary key autoincrement," +
				"State varchar)");
		
	}

	/**
	 * 更改表
	 */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Runs for any stored version below the new one; only this table changes, and all others
    	// stay as created.
    	db.execSQL("DROP TABLE invertors");
        db.execSQL("CREATE TABLE IF NOT EXISTS invertor (_id integer primary key autoincrement," +
				"Sn varchar,LastTime varchar,Mode varchar)");
    }
}
