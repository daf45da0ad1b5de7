/*
 * Prints a sample text after replacing every brace group, braces included, with a fixed
 * placeholder string.
 */
package com.belnofen.handbag.activity;

public class Test {
    public static void main(String[] args) {
        String s ="【正确下单步骤：识别图中二维码→领券购买复制淘口令→点开手机淘宝领券下单！！】\n" +
                "復製这条评论信息{我的淘口令或者购买链接}，去【tao寳】下单";
        s = s.replaceAll("\\{[^}]*\\}", "ddddddddd");
        System.out.print(s);
    }
}
