/*
 * Defines order states, each with a numeric code in steps of ten and a display label, plus static
 * helpers that work on raw codes. The helpers group codes into five coarse stages for filtering,
 * join them into comma-separated code lists, map them to a next-operation number, and check for
 * states that block actions.
 */
package com.renbevo.wulaoutlet.common.field;

/**
 * 订单状态枚举
 */
public enum OrderEnums {
    REPORT(10, "已报备"), REPORT_TIMEOUT(20, "到访过期"),
    VISIT(30, "已到访"), VISIT_TIMEOUT(40, "成交过期"),
    DEPOSIT(50, "已下定"), DEPOSIT_PASS(60, "下定审核通过"), DEPOSIT_FAIL(70, "下定审核失败"),
    SIGN(80, "已成交"), SIGN_PASS(90, "成交审核通过"), SIGN_FAIL(100, "成交审核失败"),
    BACK(110, "已退房"), BACK_PASS(120, "退房审核通过"), BACK_FAIL(130, "退房审核失败");

    /**
     * Stage numbers returned by getOrderProcess; STATE_DISABLE has the same value as the -1 that
     * getOrderNextOperation returns.
     */
    public static final int STATE_DISABLE = -1;
    public static final int STATE_REPORT = 0;
    public static final int STATE_VISIT = 1;
    public static final int STATE_DEPOSIT = 2;
    public static final int STATE_SIGN = 3;
    public static final int STATE_BACK = 4;

    public static final OrderEnums[] REPORT_ARRAY = {REPORT, REPORT_TIMEOUT};
    public static final OrderEnums[] VISIT_ARRAY = {VISIT, VISIT_TIMEOUT};
    public static final OrderEnums[] DEPOSIT_ARRAY = {DEPOSIT, DEPOSIT_PASS, DEPOSIT_FAIL};
    public static final OrderEnums[] SIGN_ARRAY = {SIGN, SIGN_PASS, SIGN_FAIL, BACK_FAIL};

    public int code;
    public String value;
    public int stateIn;

    OrderEnums(int code, String value) {
        this.code = code;
        this.value = value;
    }

    //FilterLayout状态
    public static int getOrderProcess(int code) {
        // Compares the code against the enum codes in order; codes 110 to 130 and any unknown code
        // fall through to STATE_BACK.
        if (code == REPORT.code || code == REPORT_TIMEOUT.code) {
            return STATE_REPORT;
        } else if (code == VISIT.code || code == VISIT_TIMEOUT.code) {
            return STATE_VISIT;
        } else if (code == DEPOSIT.code || code == DEPOSIT_PASS.code || code == DEPOSIT_FAIL.code) {
            return STATE_DEPOSIT;
        } else if (code == SIGN.code || code == SIGN_PASS.code || code == SIGN_FAIL.code) {
            return STATE_SIGN;
        }
        return STATE_BACK;
    }

    /**
     * Takes a raw state code: 10 gives 1, 30 or 70 gives 2, 60 or 100 gives 3, and any other code
     * gives -1.
     */
    public static int getOrderNextOperation(int orderState) {
        switch (orderState) {
            case 10:
                return 1;
            case 30:
            case 70:
                return 2;
            case 60:
            case 100:
                return 3;
        }
        return -1;
    }

    public static String getOrderFullReport() {
        return getStateString(REPORT, REPORT_TIMEOUT);
    }

    public static String getOrderFullVisit() {
        return getStateString(VISIT, VISIT_TIMEOUT);
    }

    public static String getOrderFullDeposit() {
        return getStateString(DEPOSIT, DEPOSIT_PASS, DEPOSIT_FAIL, BACK_FAIL);
    }

    public static String getOrderFullSign() {
        return getStateString(SIGN, SIGN_PASS, SIGN_FAIL, BACK_FAIL);
    }

    public static String getOrderFullDeal() {
        return getStateString(DEPOSIT, DEPOSIT_PASS, DEPOSIT_FAIL, SIGN, SIGN_PASS, SIGN_FAIL);
    }

    public static String getOrderFullBack() {
        return getStateString(BACK, BACK_PASS);
    }

    private static String getStateString(OrderEnums... es) {
        // Joins the codes with commas and no trailing separator; for example, REPORT and
        // REPORT_TIMEOUT give "10,20", and a null or empty argument gives an empty string.
        StringBuffer strb = new StringBuffer();
        if (es != null) {
            for (OrderEnums e : es) {
                if (strb.length() > 0) {
                    strb.append(",");
                }
                strb.append(e.code);
            }
        }
        return strb.toString();
    }

    public static boolean isDisableOperation(int orderType) {
        // True for codes 20, 40, 50 and 80; any other code, including unknown ones, leaves
        // operations enabled.
        return isOrderInvalid(orderType) || isOrderVerifying(orderType);
    }

    public static boolean isOrderInvalid(int orderType) {
        return orderType == REPORT_TIMEOUT.code || orderType == VISIT_TIMEOUT.code;
    }

    //已下定、已签约的订单都处于审核中
    public static boolean isOrderVerifying(int orderType) {
        return orderType == DEPOSIT.code || orderType == SIGN.code;
    }
}
