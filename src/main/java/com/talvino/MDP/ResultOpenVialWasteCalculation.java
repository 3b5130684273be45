/*
 * Returns the openVialWaste array and the four-dimensional openedVial array exactly as the
 * constructor received them, without copying either.
 */
package com.talvino.MDP;

public class ResultOpenVialWasteCalculation {
    private double[] openVialWaste;
    private double[][][][] openedVial;

    public ResultOpenVialWasteCalculation(double[] openVialWaste, double[][][][] openedVial) {
        this.openVialWaste = openVialWaste;
        this.openedVial = openedVial;
    }

    public double[] getOpenVialWaste() {
        return openVialWaste;
    }

    public double[][][][] getOpenedVial() {
        return openedVial;
    }
}
