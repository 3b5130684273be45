package com.talvino.MDP;

/**
 * Parameter holder for the backward induction step. Every array is kept and returned as the
 * caller's own reference, not copied, so later changes by the caller show through each getter.
 */
public class InputBackwardInduction {
    private int timeSlotDay;            // number of time slots in one day
    private int Q1;                     // number of doses of type 1 in initial stock (Q1)
    private int Q2;                     // number of doses of type 2 in initial stock (Q2)
    private int totalDaysCycle;
    private int numTypeVials;           // total types of vials in vaccine cycle (T)
    private int[] numVialDoses;         // number of doses of vials of different types
    private double[][][] py;
    private double[][] pd;
    private double[] px;

    /**
     * Q1, Q2, timeSlotDay and totalDaysCycle are adjacent int arguments, and the compiler will not
     * catch two of them swapped.
     */
    public InputBackwardInduction(int numTypeVials, int[] numVialDoses, double[][][] py, double[][] pd, double[] px, int Q1, int Q2, int timeSlotDay, int totalDaysCycle) {
        this.timeSlotDay = timeSlotDay;
        this.Q1 = Q1 ;
        this.Q2 =  Q2;
        this.totalDaysCycle = totalDaysCycle;
        this.numTypeVials = numTypeVials;
        this.numVialDoses = numVialDoses;
        this.py = py;
        this.pd = pd;
        this.px = px;
    }

    public int getTimeSlotDay() {
        return timeSlotDay;
    }

    public int getQ1() {
        return Q1;
    }

    public int getQ2() {
        return Q2;
    }

    public int getTotalDaysCycle() {
        return totalDaysCycle;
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
}
