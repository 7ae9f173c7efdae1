/*
 * Polls a DBManager on a background timer and keeps the last non-null result of querytcpstate in
 * state, which getState hands to callers. Each checkTcpState call replaces the manager and
 * restarts the polling.
 */
package com.jl.util;

import com.jl.dbutil.DBManager;

import java.util.Timer;
import java.util.TimerTask;

public class CheckTcpConnect {

    private DBManager mgr;
    private String state = "";
    private Timer timer;

    public DBManager getMgr() {
        return mgr;
    }

    public void setMgr(DBManager mgr) {
        this.mgr = mgr;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Stores the manager and starts a new daemon timer thread in place of the one a former call started.
     */
    public void  checkTcpState(DBManager mgr){
        this.mgr=mgr;
        System.out.println(this.mgr + "mgrdddddddddddd");
        if(timer!=null){
            timer.cancel();
        }
        timer=new Timer(true);
        NewTimerTask timerTask=new NewTimerTask();
        // 10秒后开始，每3秒查询一次TCP状态
        timer.schedule(timerTask, 10000, 3000);
    }

    public class NewTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread and reads the outer mgr field, so a later setMgr changes
            // which manager the running task polls.
            String s=mgr.querytcpstate();
            // A null result leaves the previous state in place.
            if(s!=null){
                state=s;
            }else{
                System.out.println("wei kong____________________");
            }
        }
    }
    }
