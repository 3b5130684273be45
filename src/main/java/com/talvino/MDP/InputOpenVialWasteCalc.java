/*
 * Collects everything a waste calculation reads. timeSlotDay, totalDaysCycle, Q1, Q2,
 * numTypeVials, numVialDoses, py, pd and px match the field names and types of
 * InputBackwardInduction, while benefit and action have the types held by ResultBackwardInduction,
 * so one backward-induction input plus its result can populate this object; mu and
 * expectedNumPatients are the two extra values. Everything is stored as given and returned by
 * reference.
 */
package com.talvino.MDP;

public class InputOpenVialWasteCalc {
    private int timeSlotDay;
    private int totalDaysCycle;
    private int Q1;
    private int Q2;
    private double[][][][] benefit;
    private int[][][][] action;
    private int numTypeVials;
    private int[] numVialDoses;
    private double[][][] py;
    private double[][] pd;
    private double[] px;
    private double mu;
    private double expectedNumPatients;

    /**
     * mu and expectedNumPatients are plain doubles with no range check, so zero or negative values
     * are accepted and passed on unchanged, as are null or mis-sized arrays.
     */
    public InputOpenVialWasteCalc(int timeSlotDay, int totalDaysCycle, int Q1, int Q2, double[][][][] benefit, int[][][][] action, int numTypeVials, int[] numVialDoses, double[][][] py, double[][] pd, double[] px, double mu, double expectedNumPatients) {
        this.timeSlotDay = timeSlotDay;
        this.totalDaysCycle = totalDaysCycle;
        this.Q1 = Q1;
        this.Q2 = Q2;
        this.benefit = benefit;
        this.action = action;
        this.numTypeVials = numTypeVials;
        this.numVialDoses = numVialDoses;
        this.py = py;
        this.pd = pd;
        this.px = px;
        this.mu = mu;
        this.expectedNumPatients = expectedNumPatients;
    }

    public int getTimeSlotDay() {
        return timeSlotDay;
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

    public double[][][][] getBenefit() {
        return benefit;
    }

    public int[][][][] getAction() {
        return action;
    }

    public int getNumTypeVials() {
        return numTypeVials;
    }

    public int[] getNumVialDoses() {
        return numVialDoses;
    }

    public double[][][] getPy() {
        return py;
    }

    public double[][] getPd() {
        return pd;
    }

    public double[] getPx() {
        return px;
    }

    public double getMu() {
        return mu;
    }

    public double getExpectedNumPatients() {
        return expectedNumPatients;
    }
}
