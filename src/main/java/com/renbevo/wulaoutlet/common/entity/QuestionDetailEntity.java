/*
 * Holds a BaseRes response for one question: its text and counters, a list of GardenEntity records
 * and a list of nested answer records, all as plain public fields.
 */
package com.renbevo.wulaoutlet.common.entity;

import com.renbevo.wula.basic.net.BaseRes;

import java.util.List;

public class QuestionDetailEntity extends BaseRes {

    public int bqId;
    public String districtArr;
    public String question;
    public String content;
    public String imgface;
    public int numLike;
    public int uzAnswerNum;
    public String uzName;
    public String questionCreatTime;
    public int bestBaId;
    public int focusNum;
    public String questionTime;
    public List<GardenEntity> gardenInfo;
    public List<AnwserListBean> anwserList;

    /**
     * A non-static inner class, so each answer instance belongs to an enclosing
     * QuestionDetailEntity instance.
     */
    public class AnwserListBean {

        public int baId;
        public String content;
        public String uzExtenMobile;
        public String uzName;
        public String imgface;
        public String answerCreatTime;
        public int uzAnswerNum;
        public int numLike;
    }
}
