/*
 * Maps integer grade codes 0 to 3 to display text and letter labels, and tests which codes count
 * as high. Every method returns an empty string or false for any other code.
 */
package com.renbevo.wulaoutlet.common.field;

import android.text.TextUtils;

/**
 * 客户等级枚举
 */
public class CustomerGradeEnum {

    public static final int A = 0;
    public static final int B = 1;
    public static final int C = 2;
    public static final int D = 3;

    public static String getGradeStr(int grade) {
        switch (grade) {
            case A:
                return "高意向客户";
            case B:
                return "一般客户";
            case C:
                return "低意向客户";
            case D:
                return "无效客户";
        }
        return "";
    }

    /**
     * Returns true for codes 0, 1 and 2, and false for 3 or any other value.
     */
    public static boolean isHigh(int grade) {
        switch (grade) {
            case A:
            case B:
            case C:
                return true;
        }
        return false;
    }

    public static String getGradeLab(int grade) {
        switch (grade) {
            case A:
                return "A";
            case B:
                return "B";
            case C:
                return "C";
            case D:
                return "D";
        }
        return "";
    }

    /**
     * Takes the grade as text. Null or empty text gives false, and non-numeric text logs the
     * exception and gives false. Parsed values follow the int version, so "2" gives true and "3"
     * gives false.
     */
    public static boolean isHigh(String gradeIn) {
        int grade = 3;
        if (!TextUtils.isEmpty(gradeIn)) {
            try {
                grade = Integer.parseInt(gradeIn);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            switch (grade) {
                case A:
                case B:
                case C:
                    return true;
            }
        }
        return false;
    }
}
