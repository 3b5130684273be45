/*
 * Bundles the arguments of one evaluation: six int scalars including vial and benefitNum, the int
 * array numVialDoses, the arrays pd and py, and the four-dimensional v and benefit. Fields are
 * assigned once in the constructor and returned unchanged by the getters.
 */
package com.talvino.MDP;

public class InputEqn5 {
    private int h;
    private int t;
    private int q1;
    private int q2;
    private int timeSlotDay;
    private int vial;
    private int benefitNum;
    private int[] numVialDoses;

    private double[][] pd;
    private double[][][] py;

    private double[][][][] v;
    private double[][][][] benefit;

    /**
     * Of the twelve parameters the first seven are ints passed by position, so their order must
     * match exactly; v and benefit are stored as the caller's own arrays, so later writes by
     * either side are visible to the other.
     */
    public InputEqn5(int h, int t, int q1, int q2, int timeSlotDay, int vial, int benefitNum, int[] numVialDoses, double[][] pd, double[][][] py, double[][][][] v, double[][][][] benefit) {
        this.h = h;
        this.t = t;
        this.q1 = q1;
        this.q2 = q2;
        this.timeSlotDay = timeSlotDay;
        this.vial = vial;
        this.benefitNum = benefitNum;
        this.numVialDoses = numVialDoses;
        this.pd = pd;
        this.py = py;
        this.v = v;
        this.benefit = benefit;
    }

    public int getH() {
        return h;
    }

    public int getT() {
        return t;
    }

    public int getQ1() {
        return q1;
    }

    public int getQ2() {
        return q2;
    }

    public int getTimeSlotDay() {
        return timeSlotDay;
    }

    public int getVial() {
        return vial;
    }

    public int getBenefitNum() {
        return benefitNum;
    }

    public int[] getNumVialDoses() {
        return numVialDoses;
    }

    public double[][] getPd() {
        return pd;
    }

    public double[][][] getPy() {
        return py;
    }

    public double[][][][] getV() {
        return v;
    }

    public double[][][][] getBenefit() {
        return benefit;
    }
}
