/*
 * Keeps fixed mean, min and max values for vaccine cost, weight, volume, syringe, disposal and
 * storage parameters and exposes each through a getter. Nine of them are two-entry arrays selected
 * by an index; the other twelve are single doubles. Nothing writes the fields after their
 * initialisers, so an instance's values never change.
 */
package com.talvino.MDP;

public class VaccineDTP {

    // All parameters, their min, max and mean values
    private double[] meanCostPerDose = new double[]{3.50, 2};
    /**
     * For every parameter in this class min ≤ mean ≤ max holds; for example cost at index 0 has
     * 3.25 ≤ 3.50 ≤ 3.75 and at index 1 has 1.8 ≤ 2 ≤ 2.2. Volume per dose and storage cost bounds
     * sit exactly 10% either side of the mean, such as 11 ± 1.1 giving 9.9 and 12.1.
     */
    private double[] minCostPerDose = new double[]{3.25, 1.8};
    private double[] maxCostPerDose = new double[]{3.75, 2.2};
    private double[] meanWeightPerVial = new double[]{1.914, 3.522};
    private double[] minWeightPerVial = new double[]{1.723, 3.169};
    private double[] maxWeightPerVial = new double[]{2.106, 3.874};
    private double[] meanVaccineVolumePerDose = new double[]{11, 4.4};
    private double[] minVaccineVolumePerDose = new double[]{9.9, 3.96};
    private double[] maxVaccineVolumePerDose = new double[]{12.1, 4.84};
    /**
     * Syringe weight, disposal cost, storage cost and weight per dose are scalars, so their
     * getters take no index.
     */
    private double meanSyringeWeight = 6.625;
    private double minSyringeWeight = 5.967;
    private double maxSyringeWeight = 7.293;
    private double meanCostOfDisposal = 0.005737;
    private double minCostOfDisposal = 0.00173;
    private double maxCostOfDisposal = 0.00907;
    private double meanStorageCost = 0.03;
    private double minStorageCost = 0.027;
    private double maxStorageCost = 0.033;
    private double meanWeightPerDose = 2.84;
    private double minWeightPerDose = 1.1218;
    private double maxWeightPerDose = 4.827;


    // Getter methods
    public double getMeanCostPerDose(int i) {
        // The index i must be 0 or 1 because each array here has exactly two entries;
        // getMeanCostPerDose(2) throws ArrayIndexOutOfBoundsException, and the same i picks the
        // matching entry across the mean, min and max arrays.
        return this.meanCostPerDose[i];
    }

    public double getMinCostPerDose(int i) {
        return this.minCostPerDose[i];
    }

    public double getMaxCostPerDose(int i) {
        return this.maxCostPerDose[i];
    }

    public double getMeanWeightPerVial(int i) {
        return this.meanWeightPerVial[i];
    }

    public double getMinWeightPerVial(int i) {
        return this.minWeightPerVial[i];
    }

    public double getMaxWeightPerVial(int i) {
        return this.maxWeightPerVial[i];
    }

    public double getMeanVaccineVolumePerDose(int i) {
        return this.meanVaccineVolumePerDose[i];
    }

    public double getMinVaccineVolumePerDose(int i) {
        return this.minVaccineVolumePerDose[i];
    }

    public double getMaxVaccineVolumePerDose(int i) {
        return this.maxVaccineVolumePerDose[i];
    }

    public double getMeanSyringeWeight() {
        return this.meanSyringeWeight;
    }

    public double getMinSyringeWeight() {
        return this.minSyringeWeight;
    }

    public double getMaxSyringeWeight() {
        return this.maxSyringeWeight;
    }

    public double getMeanCostOfDisposal() {
        return this.meanCostOfDisposal;
    }

    public double getMinCostOfDisposal() {
        return this.minCostOfDisposal;
    }

    public double getMaxCostOfDisposal() {
        return this.maxCostOfDisposal;
    }

    public double getMeanStorageCost() {
        return this.meanStorageCost;
    }

    public double getMinStorageCost() {
        return this.minStorageCost;
    }

    public double getMaxStorageCost() {
        return this.maxStorageCost;
    }

    public double getMeanWeightPerDose() {
        return this.meanWeightPerDose;
    }

    public double getMinWeightPerDose() {
        return this.minWeightPerDose;
    }

    public double getMaxWeightPerDose() {
        return this.maxWeightPerDose;
    }
}
