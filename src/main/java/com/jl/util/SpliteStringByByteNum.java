/*
 * Truncates str to at most byteNum UTF-8 bytes without cutting a character in half.
 */
package com.jl.util;

import java.nio.charset.Charset;

/**
 分割一个字符串，指定分割出来的字符串为多长的字节数
 */
public class SpliteStringByByteNum {

    private String str;
    private int byteNum;

    public SpliteStringByByteNum(){}

    public SpliteStringByByteNum(String str,int byteNum){
        this.str=str;
        this.byteNum=byteNum;
    }

    public String splitIt(){

        String out="";
        // Bytes are UTF-8, whose continuation bytes read 10xxxxxx.
        Charset utf8=Charset.forName("UTF-8");
        byte[] bt=str.getBytes(utf8);
        if(byteNum >=1){
            //截取位置落在多字节字符中间时，退到该字符的首字节之前
            if(byteNum<bt.length && bt[byteNum]<0){
                while((bt[byteNum] & 0xC0) == 0x80) byteNum--;
                // "a中" is the bytes 61 E4 B8 AD; byteNum 2 lands on B8, steps back to 1 and
                // returns "a". The loop lowers the byteNum field itself, so a second call uses the
                // smaller value.
                out=new 	String(bt,0,byteNum,utf8);
            }else{
                out=new 	String(bt,0,Math.min(byteNum,bt.length),utf8);
            }
        }else{
            System.out.println(" 输入错误!!!请输入大于零的整数： ");
        }

        return out;
    }
}
