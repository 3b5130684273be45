/*
 * Pairs a four-dimensional double benefit table with a four-dimensional int action table, both
 * returned by reference exactly as passed to the constructor.
 */
package com.talvino.MDP;

public class ResultBackwardInduction {
    private double[][][][] benefit;
    private int[][][][] action;

    public ResultBackwardInduction(double[][][][] benefit, int[][][][] action) {
        this.benefit = benefit;
        this.action = action;
    }

    public double[][][][] getBenefit() {
        return benefit;
    }

    public int[][][][] getAction() {
        return action;
    }
}
