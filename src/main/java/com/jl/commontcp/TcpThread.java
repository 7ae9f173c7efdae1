package com.jl.commontcp;

import android.content.Context;

import com.jl.commontcp.util.DataParse;
import com.jl.dbutil.DBManager;
import com.jl.entity.InvertorBean;
import com.jl.entity.ParamBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TcpThread implements Runnable {
    private Context context;
    private List<String> receiveData = new ArrayList<String>();
    /** 服务器地址*/
    private String remoteIp = null;
    /** 服务器端口*/
    private int remotePort = 8899;
    /** 客户端Socket  */
    private Socket tcpClient = null;
    /** 接收数据线程 */
    private Thread recvThread = null;
    /** 发送数据的字节流 */
    private OutputStream outputByteStream;
    /** 接收到的字节流*/
    private InputStream inputByteStream;
    /** 发送的数据 */
    private byte[] sendByteData;

    /** 接收数据 */
    private byte[] recvBuffer = new byte[1024];

    /** 断线重连的次数 */
    private int countLink = 0;
    /** 当前的逆变器 */
    private InvertorBean currentDataLogger;

    /** 报文解析 */
    private DataParse dataParse;
    /** 当前逆变器参数 */
    private ParamBean paramBean;
    /** 时间间隔 */
    private long spaceTime;
    private DBManager dbManager;

    public TcpThread(Context context) {
        this.context = context;
        dbManager = new DBManager(context);
        currentDataLogger = dbManager.querycurrentinvertor_local();
        remoteIp = currentDataLogger.getIp();
        paramBean = dbManager.querycurrentinvertorparam();
        // The stored interval is in minutes. For example, 5 becomes 5 × 60 × 1000 = 300000 ms. The
        // cast comes after the multiplication, so 0.5 becomes 30000 ms.
        spaceTime = (long) (dbManager.querycurrentinvertorparam().getTimeSpace() * 60 * 1000);
        System.out.println("SpaceTime=" + spaceTime);
    }


    /**
     * 打开连接
     *
     * @throws UnknownHostException
     * @throws IOException
     * @throws InterruptedException
     */
    public void connectSocket() throws UnknownHostException, IOException, InterruptedException {
        System.out.println("建立TCP连接");
        try {
            if (tcpClient == null) {
                tcpClient = new Socket(remoteIp, remotePort);
            }
            if (tcpClient.isConnected()) {
                outputByteStream = tcpClient.getOutputStream();
                inputByteStream = tcpClient.getInputStream();
                startThread();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Retries run while countLink is at most 5, and each retry adds one to it. A host that
            // keeps failing therefore gets six retries, 300 ms apart, after the first attempt. The
            // count is kept for the whole life of this object. After the last retry the failure
            // is thrown to the caller.
            if (countLink <= 5) {
                Thread.sleep(300);
                // 如果连接被异常断开就重新连接
                disConnectSocketException();
            } else {
                throw e;
            }
        }
    }


    /**
     * 发送数据
     *
     * @throws Exception
     */
    public void sendData() throws Exception {
        System.out.println("tcp是否连接：" + tcpClient.isConnected());
        try {
            if (tcpClient.isConnected()) {
                sendByteData = getSendData(currentDataLogger.getGatewaySN());
                for (byte b : sendByteData) {
                    System.out.print(Integer.toHexString((b & 0xFF)));
                }

                // The same frame is sent every spaceTime ms until a write fails, and the failure
                // closes the socket. This call blocks its caller for as long as the loop runs.
                while (true) {
                    System.out.println("==================发送数据================");
                    outputByteStream.write(sendByteData);
                    outputByteStream.flush();
                    // 按设定的时间间隔发送数据
                    Thread.sleep(spaceTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            disConnectSocket();
        }
    }

    /**
     * 接收数据
     */
    private void recvData() throws Exception {
        recvBuffer = new byte[1024];
        // The loop ends when read returns -1 at the end of the stream. run() then calls this
        // method no more: the receiver ends.
        int count;
        while ((count = inputByteStream.read(recvBuffer)) > 0) {
            StringBuilder stringBuilder = new StringBuilder("");
            for (byte b : Arrays.copyOf(recvBuffer, count)) {
                // Each byte becomes two hex digits, e.g. 0x0A becomes "0a", so the 1024-byte
                // buffer yields two characters for each byte read (198 for a 99-byte frame).
                String hv = Integer.toHexString(b & 0xFF);
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            if (dataParse == null) {
                dataParse = new DataParse();
            }
            InvertorBean dataLoggerNew =
                    dataParse.parseData(currentDataLogger.gatewaySN, stringBuilder.toString());
            // A frame that the parser does not accept returns null and is not stored.
            if (dataLoggerNew != null) {
                System.out.println("#####################开始入库####################");
                dbManager.add(dataLoggerNew);
            }
        }
    }

    /**
     * 如果tcp异常断开就重新连接
     */
    public void disConnectSocketException() throws IOException, InterruptedException {
        System.out.println("异常断开连接");
        countLink++;
        if (tcpClient != null) {
            tcpClient.close();
            tcpClient = null;
        }
        stopThread();
        System.out.println("再次建立tcp连接");
        connectSocket();
    }

    /**
     * 断开连接
     *
     * @throws IOException
     */
    public void disConnectSocket() throws IOException {
        System.out.println("断开连接");
        if (tcpClient != null) {
            tcpClient.close();
            tcpClient = null;
        }
        stopThread();

    }

    /****************************************** 根据逆变器序列号获取发送的数据 ********************************************/

    private byte[] getSendData(String sn) throws Exception {
        // The serial number is read as a decimal number, so a non-numeric value throws. For
        // example, "1234567890" gives hex "499602d2", which is reordered to "d2029649".
        String HexSn = Long.toHexString(Long.parseLong(sn));
        String tar = changePosition(HexSn);
        return tosenddate(tar);
    }

    /**
     * @param tar
     * @return 对十六进制字符串进行转置：不足8位时前面补0，再按每两位一组倒序排列
     */
    private static String changePosition(String tar) {
        // Hex shorter than 8 digits is padded with zeros on the left. For example, "abc" becomes
        // "00000abc" and then "bc0a0000". If the value is longer, only its first eight digits are
        // used.
        String temp = "";
        if (tar.length() < 8) {
            int c = 8 - tar.length();
            for (int i = 0; i < c; i++) {
                tar = "0" + tar;
            }
        }
        for (int i = 8; i > 0; i -= 2) {
            temp += tar.substring(i - 2, i);
        }
        return temp;
    }

    public static byte[] tosenddate(String tar) throws Exception {
        // The frame holds the reordered serial twice. With 8 hex digits in tar this gives 16
        // bytes.
        String sendmessage = "680241B1" + tar + tar + "01008716";
        byte[] data = new byte[sendmessage.length() / 2];
        int index = 0;
        for (int i = 0, len = sendmessage.length(); i < len; i += 2) {
            data[index++] = (byte) Integer.parseInt(sendmessage.substring(i, i + 2), 16);
        }
        int verify = 0;
        // The checksum adds the bytes from index 1 up to the third-to-last byte, so it skips the
        // first byte and the last two.
        for (int i = 1; i < data.length - 2; i++) {

            verify += data[i] & 0xff;
        }
        // 取低八位

        verify = verify & 0x00ff;
        // Only the low 8 bits of the sum are kept. For example, a sum of 0x1F3 stores 0xF3. It
        // replaces the placeholder byte just before the final one.
        data[data.length - 2] = (byte) verify;

        return data;
    }

    /**
     * 启动接收数据的线程
     */
    private void startThread() {
        // Only one receiver thread is started while recvThread is set.
        if (recvThread == null) {
            recvThread = new Thread(this);
            recvThread.start();
        }
    }

    /**
     * 停止接收数据的线程
     */
    private void stopThread() {
        if (recvThread != null) {
            recvThread = null;
        }
    }

    @Override
    public void run() {
        // The loop ends once stopThread clears recvThread. The socket is closed first, so a
        // blocked read fails and the loop ends, as it does at the end of the stream.
        while (Thread.currentThread() == recvThread) {
            try {
                Thread.sleep(200);
                recvData();
                break;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

}
