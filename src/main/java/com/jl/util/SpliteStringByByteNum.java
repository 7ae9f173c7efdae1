package com.jl.util;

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

    /**
     * Returns an empty string when byteNum is below 1.
     */
    public String splitIt(){

        String out="";
        // Bytes use the platform default charset.
        byte[] bt=str.getBytes();
        if(byteNum >=1){
            //截取位置落在多字节字符中间时，少截取一个字节
            if(bt[byteNum]<0){
                String substrx=new 	String(bt,0,--byteNum);
                out=substrx;
            }else{
                String substrex=new 	String(bt,0,byteNum);
                out=substrex;
            }
        }else{
            System.out.println(" 输入错误!!!请输入大于零的整数： ");
        }

        return out;
    }
}
