/*
 * Holds the inputs for one opened-vial calculation: eight int scalars, the int array z, the
 * two-dimensional pd, the three-dimensional py and three four-dimensional arrays partA, partB and
 * openedVial. Fields are set only in the constructor and read back unchanged through getters, and
 * the arrays stay shared with whoever passed them in.
 */
package com.talvino.MDP;

public class InputCalculateOpenedVial {
    private int h;
    private int t;
    private int q1;
    private int q2;
    private int vial;
    private int timeSlotDay;
    private int openedVialNum1;
    private int openedVialNum2;
    private int[] z;

    private double[][] pd;
    private double[][][] py;
    private double[][][][] partA;
    private double[][][][] partB;
    private double[][][][] openedVial;

    /**
     * The first eight parameters are all int and passed by position, so swapping two of them, for
     * example q1 and q2 or openedVialNum1 and openedVialNum2, still compiles and silently mixes up
     * the state; callers must keep this exact order, and no argument is validated.
     */
    public InputCalculateOpenedVial(int h, int t, int q1, int q2, int vial, int timeSlotDay, int openedVialNum1, int openedVialNum2, int[] z, double[][] pd, double[][][] py, double[][][][] partA, double[][][][] partB, double[][][][] openedVial) {
        this.h = h;
        this.t = t;
        this.q1 = q1;
        this.q2 = q2;
        this.vial = vial;
        this.timeSlotDay = timeSlotDay;
        this.openedVialNum1 = openedVialNum1;
        this.openedVialNum2 = openedVialNum2;
        this.z = z;
        this.pd = pd;
        this.py = py;
        this.partA = partA;
        this.partB = partB;
        this.openedVial = openedVial;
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

    public int getVial() {
        return vial;
    }

    public int getTimeSlotDay() {
        return timeSlotDay;
    }

    public int getOpenedVialNum1() {
        return openedVialNum1;
    }

    public int getOpenedVialNum2() {
        return openedVialNum2;
    }

    public int[] getZ() {
        return z;
    }

    public double[][] getPd() {
        return pd;
    }

    public double[][][] getPy() {
        return py;
    }

    public double[][][][] getPartA() {
        return partA;
    }

    public double[][][][] getPartB() {
        return partB;
    }

    public double[][][][] getOpenedVial() {
        return openedVial;
    }
}
