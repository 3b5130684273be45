/*
 * Packages t, Q1, Q2, timeSlotDay, px and the three four-dimensional arrays n1, n2 and openedVial
 * for one pass of a calculation; values are assigned once and returned unchanged.
 */
package com.talvino.MDP;

public class InputPopulateOpenedVial {
    private int t;
    private int Q1;
    private int Q2;
    private int timeSlotDay;
    private double[] px;

    /**
     * These arrays are held by reference, so anything written into openedVial through its getter
     * lands in the array the caller supplied.
     */
    private double[][][][] n1;
    private double[][][][] n2;
    private double[][][][] openedVial;

    public InputPopulateOpenedVial(int t, int Q1, int Q2, int timeSlotDay, double[] px, double[][][][] n1, double[][][][] n2, double[][][][] openedVial) {
        this.t = t;
        this.Q1 = Q1;
        this.Q2 = Q2;
        this.timeSlotDay = timeSlotDay;
        this.px = px;
        this.n1 = n1;
        this.n2 = n2;
        this.openedVial = openedVial;
    }

    public int getT() {
        return t;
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

    public double[] getPx() {
        return px;
    }

    public double[][][][] getN1() {
        return n1;
    }

    public double[][][][] getN2() {
        return n2;
    }

    public double[][][][] getOpenedVial() {
        return openedVial;
    }
}
