/*
 * Static helpers that run double or String arithmetic through BigDecimal and return the result as
 * a double. Double overloads use BigDecimal.valueOf, which works from the double's shortest
 * decimal text, so 0.1 + 0.2 gives 0.3 instead of 0.30000000000000004. String overloads parse the
 * text exactly. Division and rounding both go through div with a scale and HALF_UP rounding.
 */
package com.belnofen.handbag.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {

    // 默认对除法运算保留10位小数
    private static final int DEF_DIV_SCALE = 10;

    // 这个类不能实例化
    private BigDecimalUtil() {

    }

    /**
     * 提供精确加法计算的add
     */
    public static double add(double value1, double value2) {
        // valueOf uses Double.toString, so 0.1 becomes exactly 0.1 rather than its binary
        // expansion.
        BigDecimal b1 = BigDecimal.valueOf(value1);
        BigDecimal b2 = BigDecimal.valueOf(value2);
        return b1.add(b2).doubleValue();
    }

    public static double add(String value1,String value2) {
        // Malformed text throws NumberFormatException, and the exact sum still loses precision
        // once converted back to double.
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确减法计算的sub
     */
    public static double sub(double value1, double value2) {
        BigDecimal b1 = BigDecimal.valueOf(value1);
        BigDecimal b2 = BigDecimal.valueOf(value2);
        return b1.subtract(b2).doubleValue();
    }

    public static double sub(String value1,String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确乘法的mul
     */
    public static double mul(double value1, double value2) {
        BigDecimal b1 = BigDecimal.valueOf(value1);
        BigDecimal b2 = BigDecimal.valueOf(value2);
        return b1.multiply(b2).doubleValue();
    }

    public static double mul(String value1,String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供（相对）精确除法的div
     */
    public static double div(double value1, double value2) throws IllegalAccessException {
        // Uses the default scale of 10 decimal places.
        return div(value1, value2, DEF_DIV_SCALE);
    }

    public static double div(String value1,String value2) throws IllegalAccessException {
        return div(value1, value2, DEF_DIV_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，后面的数字四舍五入
     */
    public static double div(double value1, double value2, int scale) throws IllegalAccessException {
        // A negative scale is rejected with the checked IllegalAccessException that every div and
        // round overload declares.
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1 = BigDecimal.valueOf(value1);
        BigDecimal b2 = BigDecimal.valueOf(value2);
        // 1 / 3 at scale 2 gives 0.33 and 2 / 3 gives 0.67; a zero divisor throws
        // ArithmeticException from BigDecimal.divide.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double div(String value1,String value2,int scale) throws IllegalAccessException {
        if(scale<0){
            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        // Same rounding as the double overload, applied to the exactly parsed inputs.
        return b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     */
    public static double round(double value,int scale) throws IllegalAccessException{
        // Rounds by dividing by 1: 2.345 at scale 2 becomes 2.35, because valueOf keeps 2.345
        // exact before HALF_UP applies.
        return div(value,1,scale);
    }

    public static double round(String value,int scale) throws IllegalAccessException{
        return div(value,"1",scale);
    }

    /**
     * 比较是否相等
     *
     * @param v1
     *            被比较数
     * @param v2
     *            比较数
     * @return 如果v1 等于v2 则 返回true 否则false
     */
    public static boolean equalTo(BigDecimal v1, BigDecimal v2) {
        // compareTo ignores scale, so 2.0 and 2.00 count as equal; any null argument, including
        // two nulls, gives false.
        if (null != v1 && null != v2) {
            if (v1.compareTo(v2) == 0)
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

}
