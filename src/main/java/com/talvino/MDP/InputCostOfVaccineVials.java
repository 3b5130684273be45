/*
 * Carries totalDaysCycle, the stock sizes Q1 and Q2, numVialDoses and three arrays into a cost
 * calculation. openVialWaste and openedVial have the same types as the two arrays in
 * ResultOpenVialWasteCalculation, and benefit matches the type held by ResultBackwardInduction, so
 * the getters of those results can be passed straight to this constructor. Arrays are kept by
 * reference, not copied.
 */
package com.talvino.MDP;

public class InputCostOfVaccineVials {
    private int totalDaysCycle;
    private int Q1;
    private int Q2;
    private int[] numVialDoses;
    private double[][][][] benefit;
    private double[] openVialWaste;
    private double[][][][] openedVial;

    public InputCostOfVaccineVials(int totalDaysCycle, int Q1, int Q2, int[] numVialDoses, double[][][][] benefit, double[] openVialWaste, double[][][][] openedVial) {
        this.totalDaysCycle = totalDaysCycle;
        this.Q1 = Q1;
        this.Q2 = Q2;
        this.numVialDoses = numVialDoses;
        this.benefit = benefit;
        this.openVialWaste = openVialWaste;
        this.openedVial = openedVial;
    }

    public int getTotalDaysCycle() {
        return totalDaysCycle;
    }

    public int getQ1() {
        return Q1;
    }

    public int getQ2() {
        return Q2;
    }

    public int[] getNumVialDoses() {
        return numVialDoses;
    }

    public double[][][][] getBenefit() {
        return benefit;
    }

    public double[] getOpenVialWaste() {
        return openVialWaste;
    }

    public double[][][][] getOpenedVial() {
        return openedVial;
    }
}
