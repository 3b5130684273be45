/*
 * Holds two doubles, partASum and partBSum, fixed at construction and returned unchanged.
 */
package com.talvino.MDP;

public class ResultCalculateOpenedVial {
    private double partASum;
    private double partBSum;

    public ResultCalculateOpenedVial(double partASum, double partBSum) {
        this.partASum = partASum;
        this.partBSum = partBSum;
    }

    public double getPartASum() {
        return partASum;
    }

    public double getPartBSum() {
        return partBSum;
    }
}
