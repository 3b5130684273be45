/*
 * Gathers the stock sizes Q1 and Q2, timeSlotDay, t, px and four four-dimensional double arrays
 * (benefit, v, v1, v2) into one object. The constructor assigns each parameter straight to its
 * field and each getter hands that field back unchanged, so the arrays are shared by reference
 * rather than copied: a write made through getBenefit() or getV() lands in the caller's own array.
 * Nothing checks for null or for matching array sizes.
 */
package com.talvino.MDP;

public class InputBenefitFunction {
    private int Q1;                     // number of doses of type 1 in initial stock (Q1)
    private int Q2;                     // number of doses of type 2 in initial stock (Q2)
    private int timeSlotDay;
    private int t;
    private double[] px;

    private double[][][][] benefit;
    private double[][][][] v;
    private double[][][][] v1;
    private double[][][][] v2;

    public InputBenefitFunction(int Q1, int Q2, int timeSlotDay, int t, double[] px, double[][][][] benefit, double[][][][] v, double[][][][] v1, double[][][][] v2) {
        this.Q1 = Q1;
        this.Q2 = Q2;
        this.timeSlotDay = timeSlotDay;
        this.t = t;
        this.px = px;

        this.benefit = benefit;
        this.v = v;
        this.v1 = v1;
        this.v2 = v2;
    }

    public int getQ1() {
        return Q1;
    }

    public int getQ2() {
        return Q2;
    }

    public int getTimeSlotDay() {
        return timeSlotDay;
    }

    public int getT() {
        return t;
    }

    public double[] getPx() {
        return px;
    }

    public double[][][][] getBenefit() {
        return benefit;
    }

    public double[][][][] getV() {
        return v;
    }

    public double[][][][] getV1() {
        return v1;
    }

    public double[][][][] getV2() {
        return v2;
    }
}
