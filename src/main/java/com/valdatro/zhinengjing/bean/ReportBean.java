/*
 * Holds four change figures as text and a list of ProgressDescBean entries. Getters return the
 * stored field and setters overwrite it, with no parsing or copying, so the list read back is the
 * same object that was set, and changes made to it show through.
 */
package com.valdatro.zhinengjing.bean;

import java.util.List;

public class ReportBean {

    private String weightChange;
    private String fatChange;
    private String bmiChange;
    private String muscleChange;
    private List<ProgressDescBean> tendencyList;


    public List<ProgressDescBean> getTendencyList() {
        return tendencyList;
    }

    public void setTendencyList(List<ProgressDescBean> tendencyList) {
        this.tendencyList = tendencyList;
    }


    public String getWeightChange() {
        return weightChange;
    }

    public void setWeightChange(String weightChange) {
        this.weightChange = weightChange;
    }

    public String getFatChange() {
        return fatChange;
    }

    public void setFatChange(String fatChange) {
        this.fatChange = fatChange;
    }

    public String getBmiChange() {
        return bmiChange;
    }

    public void setBmiChange(String bmiChange) {
        this.bmiChange = bmiChange;
    }

    public String getMuscleChange() {
        return muscleChange;
    }

    public void setMuscleChange(String muscleChange) {
        this.muscleChange = muscleChange;
    }
}
