/*
 * Checks 15- and 18-digit resident ID numbers. isValidatedAllIdcard trims the input and picks a
 * checker by length. Each checker confirms the string is all digits, looks up the first two digits
 * in PROVINCES and passes the embedded birth date to isBirthday. The 18-digit path also recomputes
 * the last character from the first 17 digits using WEIGHTS and CHECK_CODES. The class keeps no
 * mutable state.
 */
package com.hx.tubanqinzi.utils;

import java.util.Calendar;

/**
 * 居民身份证号校验（15 位和 18 位）：地区码、出生日期，18 位另校验末位校验码（ISO 7064 MOD 11-2）
 */
public class IdcardValidator {

    /**
     * 省级行政区代码
     */
    private static final String[] PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};
    /**
     * 前 17 位的加权因子
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * 加权和模 11 的余数对应的校验码
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Returns false for null and for any trimmed length other than 15 or 18. Outer whitespace is
     * dropped, but inner spaces fail the digit regex later.
     */
    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        String id = idcard.trim();
        if (id.length() == 15) {
            return isValidate15Idcard(id);
        }
        if (id.length() == 18) {
            return isValidate18Idcard(id);
        }
        return false;
    }

    private static boolean isValidate18Idcard(String id) {
        String body = id.substring(0, 17);
        // The regex runs first so that the parseInt calls below only ever see digits.
        if (!body.matches("\\d{17}")) {
            return false;
        }
        // Upper-casing lets a lowercase x match the 'X' entry.
        char last = Character.toUpperCase(id.charAt(17));
        if (!isProvince(body.substring(0, 2))) {
            return false;
        }
        // Digits 7 to 14 are read as year, month and day in yyyyMMdd order.
        if (!isBirthday(Integer.parseInt(body.substring(6, 10)), Integer.parseInt(body.substring(10, 12)), Integer.parseInt(body.substring(12, 14)))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be 'X'.
        return CHECK_CODES[sum % 11] == last;
    }

    private static boolean isValidate15Idcard(String id) {
        if (!id.matches("\\d{15}")) {
            return false;
        }
        if (!isProvince(id.substring(0, 2))) {
            return false;
        }
        // 15 位号码的出生年份只有后两位，均为 19xx 年
        return isBirthday(1900 + Integer.parseInt(id.substring(6, 8)), Integer.parseInt(id.substring(8, 10)), Integer.parseInt(id.substring(10, 12)));
    }

    private static boolean isProvince(String code) {
        for (String p : PROVINCES) {
            if (p.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 日期真实存在，不早于 1900 年，不晚于今天
     */
    private static boolean isBirthday(int year, int month, int day) {
        // Fixed bounds fail fast here, for example year 1899 or month 13. The upper day limit
        // depends on the month and on leap years, so the calendar checks it.
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(false);
        // clear() zeroes every time field, so the date built below falls at midnight.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // getActualMaximum follows leap-year rules. February 1900 has 28 days, so day 29 fails;
        // February 2000 has 29.
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // A birthday of today passes because midnight is not after the current instant.
        return !calendar.after(Calendar.getInstance());
    }
}
