/*
 * Keeps one shared service object that owns a JDBC connection, a queue of inverter beans and a
 * one-thread scheduler. Callers get it through getInstance, add beans with addDataToQueue, and end
 * with shutdown. shutdown stops the scheduler, closes conn through DBUtil and clears the instance,
 * so the next getInstance builds a new one. The private lookups query the snmac table through
 * conn, so conn must be set before they run.
 */
package com.jl.tcp;

import com.jl.entity.InvertorBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class InvertorService {

	public static InvertorService invertorService = null;

	public static final int maxBatchSize = 5000;
	public static final int batchSize = 20;
	public static long total = 0;

	public static long number = 0;

	private Queue<InvertorBean> insertDataQueue = new LinkedBlockingQueue<InvertorBean>();

	private ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
	private String updateRealSql;
	public Connection conn;

	private InvertorService() {

		executorService.scheduleWithFixedDelay(new Runnable() {

			public void run() {
			}
		}, 1, 1, TimeUnit.SECONDS);

		updateRealSql = "update realtieminvertors set Remark = ? where GatewaySN in(?)";
	}

	public static InvertorService getInstance() {
		// The null test is repeated inside the lock so that two threads passing the first test
		// together still create only one instance.
		if (invertorService == null) {
			synchronized (DBUtil.class) {
				if (invertorService == null) {
					invertorService = new InvertorService();
				}
			}
		}
		return invertorService;
	}

	public static void shutdown() {
		if (invertorService != null) {
			invertorService.executorService.shutdown();
			if (invertorService.conn != null) {
				DBUtil.closeConnection(invertorService.conn);
			}
		}
		// The instance is cleared even when none existed, so shutdown can be called again.
		invertorService = null;

	}

	public void addDataToQueue(InvertorBean bean) {
		insertDataQueue.add(bean);
	}

	private Integer getId(InvertorBean bean) throws SQLException {
		Integer id = 0;
		PreparedStatement stat = conn.prepareStatement("select Id from snmac where GatewaySN= ? and Mac = ?");
		// The serial number is matched with "0" put in front, so a bean serial of "123" is looked
		// up as "0123".
		stat.setString(1, "0" + bean.gatewaySN);
		stat.setString(2, bean.mac);
		ResultSet res = stat.executeQuery();
		// Returns 1 when any row matches and 0 otherwise; the Id column value is not read.
		if (res.next()) {
			id = 1;
		}
		res.close();
		stat.close();
		return id;
	}

	private String getGatewaySN(InvertorBean bean) throws SQLException {
		String gateway = "";
		PreparedStatement stat = conn.prepareStatement("select GatewaySN from snmac where Mac = ?");
		stat.setString(1, bean.mac);
		ResultSet res = stat.executeQuery();
		// Only the first matching row is used; with no match the result is the empty string.
		if (res.next()) {
			gateway = res.getString(1);
		}
		res.close();
		stat.close();
		return gateway;
	}

}
