/*
 * Builds and solves a finite-horizon dynamic program that chooses, in each one-minute slot of a
 * clinic day, whether to open a small or a large multi-dose vial or to wait, and then reports the
 * resulting waste and costs. runModel runs a fixed chain of steps. It first builds the arrival
 * table px, the demand table pd and the vial-exhaustion table py from one per-slot arrival
 * probability p. solveBackwardInduction turns these tables into value arrays and an action table,
 * and writes the action CSVs through matrix. openVialWasteCalc replays the action table to count
 * opened vials, and costOfVaccineVials prices the results. Arrays indexed by day t read day t-1,
 * and within a day slot h reads later slots, so days must run upward and slots downward.
 */
package com.talvino.MDP;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class model {

    //calculates probability of a patient arrivng at each timeslot - employs iid bernoulli
    public static double[] patientInterarrivalTime(double p, int timeSlotDay) {
        // Index 0 is left at zero. Indices 1..timeSlotDay hold the geometric chance that the day's
        // first arrival falls in slot x. The extra index timeSlotDay+1 holds the chance of no
        // arrival, so entries 1..timeSlotDay+1 sum to 1. Example: p=0.5 and timeSlotDay=2 give {0,
        // 0.5, 0.25, 0.25}.
        double [] patientInterarrival = new double[timeSlotDay+1+1];
        int x;
        
        patientInterarrival[0] = 0;
        // This is the all-slots-empty case; benefitFunction and populateOpenedVial weight their
        // carry-over term by this entry.
        patientInterarrival[timeSlotDay + 1]= Math.pow((1-p),(timeSlotDay));
        
        for (x = 1; x <= timeSlotDay; x++) {
            // x-1 empty slots followed by an arrival in slot x.
            patientInterarrival[x]= p*Math.pow(1-p, x-1);
        }
        return patientInterarrival;

    }
    
    //calculates probability of d patients arrivng starting at each timeslot - employs binomial
    public static double[][] dailyDemandDistribution(double p, int timeSlotDay){
        int firstArrTimeSlot, d;
        // Row d is the number of patients from the first arrival to day end, and column f is the
        // first-arrival slot. Row 0, column 0, and rows above timeSlotDay-f+1 in column f stay
        // zero. eqn5 and calculateOpenedVial read pd[d][h] for d up to a vial size, so each vial
        // size must not exceed timeSlotDay.
        double[][] demand = new double[timeSlotDay+1][timeSlotDay+1];
        
        for (firstArrTimeSlot = 1; firstArrTimeSlot <= timeSlotDay; firstArrTimeSlot++){
            demand[0][0] = 0;
            for (d = 1; d <= (timeSlotDay - firstArrTimeSlot+1); d++) {
                // BigInteger keeps the coefficient exact even when it exceeds the long range, as
                // it does for a 480-slot day; it becomes a double only for the product.
                double w = chooseFunction(timeSlotDay-firstArrTimeSlot, d-1).doubleValue();
                // The first arrival counts as one patient, so the other d-1 arrivals fall among
                // the timeSlotDay-f later slots. Example: timeSlotDay=3, f=2, p=0.5 gives d=1 →
                // 1·1·0.5=0.5 and d=2 → 1·0.5·1=0.5.
                demand[d][firstArrTimeSlot]= w*Math.pow(p, d-1)*Math.pow(1-p, (timeSlotDay-firstArrTimeSlot)-(d-1));
            }
        }
        return demand;
    }
    
    //calculates n choose k - needed for demand distribution calculation
    public static BigInteger chooseFunction(int N, int K) {
        // After step k, nCk equals C(N, k+1). Multiplying by N-k before dividing by k+1 keeps each
        // division exact. Example C(5,2): 1·5/1=5, then 5·4/2=10. K=0 returns 1, and K>N≥0 returns
        // 0 because a factor N-k reaches zero.
        BigInteger nCk = BigInteger.ONE;
        for (int k = 0; k < K; k++) {
            nCk = nCk.multiply(BigInteger.valueOf(N - k)).divide(BigInteger.valueOf(k + 1));
        }
        return nCk;
    }

    //calculates probability of a vial being opened at each timeslot - employs binomial
    public static double[][][] yhiDistribution(int numTypeVials, int numVialDoses[], double p, int timeSlotDay){
      
        // py[i][y][h] is the chance that the numVialDoses[i]-th arrival after slot h lands exactly
        // in slot y, which is a negative binomial over slots h+1..y. Index timeSlotDay+1 holds the
        // chance that this does not happen before day end. Column h = 0 is never filled and stays
        // zero.
        double[][][] py = new double[numTypeVials][timeSlotDay+1+1][timeSlotDay+1];
        // Running sum over y for each vial type and opening slot; it is used only to fill the
        // timeSlotDay+1 remainder.
        double[][][] total = new double[numTypeVials][timeSlotDay+1][timeSlotDay+1];
        int i, h, y;
        
        py[0][0][0] = 0;
        // Index 1 means numTypeVials must be at least 2, or this line throws
        // ArrayIndexOutOfBoundsException.
        py[1][0][0] = 0;
      
        for(i = 0; i < numTypeVials; i++){
            for(h = 1; h <= timeSlotDay; h++){
                for(y = 1; y <= (timeSlotDay + 1); y++){
                    // Too few slots lie between h and y for the vial to empty. total is never set
                    // for these y and stays 0, so the running sum in the next branch starts from
                    // zero.
                    if (y < h+numVialDoses[i]) 
                        py[i][y][h]= 0;
                    else if (y < (timeSlotDay + 1)){
                        // Here y-h-1 ≥ numVialDoses[i]-1, so chooseFunction never receives
                        // negative or inverted arguments.
                        double w = chooseFunction(y-h-1, numVialDoses[i]-1).doubleValue();
                        // Example with size 2, h=1, p=0.5, timeSlotDay=4: y=3 gives
                        // C(1,1)·0.25·1=0.25, y=4 gives C(2,1)·0.25·0.5=0.25, and the remainder at
                        // index 5 is 1-0.5=0.5.
                        py[i][y][h] = w*Math.pow(p, numVialDoses[i])*Math.pow(1-p, y-h-numVialDoses[i]);
                        total[i][y][h] = total[i][y-1][h]+py[i][y][h];
                    }
                    else if (y == timeSlotDay + 1) {
                        // When h+numVialDoses[i] > timeSlotDay no in-day slot was filled and total
                        // stays 0, so the whole probability 1 lands here.
                        py[i][y][h] = 1 - total[i][timeSlotDay][h];
                    }
                }
            }
        }
        return py; 
    }
    
    //calculates g1("chooses type i vial") or g2 ("chooses type j vial")
    public static double eqn5(InputEqn5 input){
        // part1 covers the vial emptying in a slot y of the same day: its full dose count plus v
        // at slot y for the already reduced stock. part2 covers the day ending after d patients,
        // adding d plus the next day's benefit for that stock.
        double part1 = 0;
        double part2 = 0;
        
        int h = input.getH();
        int t = input.getT();
        int q1 = input.getQ1();
        int q2 = input.getQ2();
        int timeSlotDay = input.getTimeSlotDay();
        int vial = input.getVial();
        int benefitNum = input.getBenefitNum();
        int numVialDoses[] = input.getNumVialDoses();
        double pd[][] = input.getPd();
        double py[][][] = input.getPy();
        double v[][][][] = input.getV();
        double benefit[][][][] = input.getBenefit();
        
        // With fewer than numVialDoses slots left the vial cannot empty today, so part1 stays 0
        // and only part2 counts.
        if((h + numVialDoses[vial]) <= timeSlotDay) {
            for(int y = (h + numVialDoses[vial]); y <= timeSlotDay; y++) {
                    // This reads v at slots y > h of day t, so the caller must fill those slots
                    // first; this is why solveBackwardInduction walks h downward.
                    part1 = part1 + ((numVialDoses[vial]+v[t][q1][q2][y])*py[vial][y][h]);
            }                           
        }
        for(int d = 1; d<=numVialDoses[vial]; d++) {
                // Reading index t-1 requires t ≥ 1, and the term inside the brackets does not
                // depend on the stock being used up today.
                part2 = part2 + ((d +benefit[benefitNum][t-1][q1][q2])* pd[d][h]);
        }
        // With this file's py and pd tables, column h = 0 is all zero, so for h = 0 the result is
        // 0.
        return part1 + part2;
    }
    
    //calculates benefit function in period t with vial qi remaining
    public static double[][][][] benefitFunction(InputBenefitFunction input){
        double valueBenefit1,
                valueBenefit,
                valueBenefit1TimeSlotDayplus1,
                valueBenefitTimeSlotDayplus1,
                valueBenefit2,
                valueBenefit2TimeSlotDayplus1;
        
        int Q1 = input.getQ1();
        int Q2 = input.getQ2();
        int timeSlotDay = input.getTimeSlotDay();
        int t = input.getT();
        double px[] = input.getPx();
        double benefit[][][][] = input.getBenefit(); 
        double v[][][][] = input.getV();
        double v1[][][][] = input.getV1();
        double v2[][][][] = input.getV2();
        
        for(int newq1 = 0; newq1 <= Q1; newq1++){
            for(int newq2 = 0; newq2 <= Q2; newq2++){
                valueBenefit = 0;
                // No patient arrives today, so the value at index timeSlotDay+1 is weighted by
                // px[timeSlotDay+1]; it is computed once per stock pair.
                valueBenefitTimeSlotDayplus1 = (v[t][newq1][newq2][timeSlotDay+1]* px[timeSlotDay+1]);		
                valueBenefit1 = 0;
                valueBenefit1TimeSlotDayplus1 = (v1[t][newq1][newq2][timeSlotDay+1]* px[timeSlotDay+1]);		
                valueBenefit2 = 0;
                valueBenefit2TimeSlotDayplus1 = (v2[t][newq1][newq2][timeSlotDay+1]* px[timeSlotDay+1]);		
                		
                // benefit[k][t] is overwritten on every pass and holds the full expectation only
                // after newh reaches 1. Example with px={0, 0.5, 0.25, 0.25}: benefit = 0.5·v[1] +
                // 0.25·v[2] + 0.25·v[3].
                for (int newh = timeSlotDay; newh >= 1; newh --){
                    valueBenefit += (v[t][newq1][newq2][newh]* px[newh]);
                    benefit[0][t][newq1][newq2] = (valueBenefit + valueBenefitTimeSlotDayplus1);
                    
                    valueBenefit1 += (v1[t][newq1][newq2][newh]* px[newh]);
                    benefit[1][t][newq1][newq2] = (valueBenefit1 + valueBenefit1TimeSlotDayplus1);
                    
                    valueBenefit2 += (v2[t][newq1][newq2][newh]* px[newh]);
                    benefit[2][t][newq1][newq2] = (valueBenefit2 + valueBenefit2TimeSlotDayplus1);
                }
            }
        }
        // The caller's array is filled in place and returned. The writes to row 2 need at least
        // three rows.
        return benefit;
    }
        
    //runs backward induction algorithm on generated distributions
    public static ResultBackwardInduction solveBackwardInduction(InputBackwardInduction input, String outputDir, int start_hr, int start_min, boolean noTerminateService){
        
        int timeSlotDay = input.getTimeSlotDay();
        int Q1 = input.getQ1();
        int Q2 = input.getQ2();
        int totalDaysCycle = input.getTotalDaysCycle();
        int numTypeVials = input.getNumTypeVials();
        int numVialDoses[] = input.getNumVialDoses();
        double[][][] py = input.getPy();
        double[][] pd = input.getPd(); 
        double px[] = input.getPx();

        // v is the expected number of doses given from state (day t, stock q1 and q2, slot h). v1
        // and v2 split that figure into doses from type-1 and type-2 vials, and slot timeSlotDay+1
        // holds the value when no more arrivals come today. For main's inputs each array holds
        // 21·21·19·482 ≈ 4.04 million doubles, about 32 MB.
        double[][][][] v1 = new double[totalDaysCycle+1][Q1+1][Q2+1][timeSlotDay+1+1];
        double[][][][] v2 = new double[totalDaysCycle+1][Q1+1][Q2+1][timeSlotDay+1+1];
        double[][][][] v = new double[totalDaysCycle+1][Q1+1][Q2+1][timeSlotDay+1+1];
        // Row 0 is the total and rows 1 and 2 are per vial type. benefitFunction fills day t after
        // each day, and day 0 stays all zero as the value with no days left.
        double[][][][] benefit = new double[numTypeVials+1][totalDaysCycle+1][Q1+1][Q2+1];

        double[][][][] g1 = new double[totalDaysCycle+1][Q1+1][Q2+1][timeSlotDay+1];
        double[][][][] g2 = new double[totalDaysCycle+1][Q1+1][Q2+1][timeSlotDay+1];
        // Action codes: 0 means nothing was recorded (both stocks empty), 1 or 2 opens that type,
        // -1 is a tie, and 9 means wait.
        int[][][][] action = new int[totalDaysCycle+1][Q1+1][Q2+1][timeSlotDay+1];
        double[][][][] difference = new double[totalDaysCycle+1][Q1+1][Q2+1][timeSlotDay+1];

        // t counts days remaining, and day t reads only day t-1 of benefit.
        for (int t = 1; t <=  totalDaysCycle; t++) {
            for (int h = timeSlotDay; h >=0; h--) {
                for (int q1 = 0; q1 <=Q1; q1++) {
                    for (int q2 = 0; q2 <=Q2; q2++) {
                        
                        // When q1 = 0, g1 keeps its default 0, and g2 does the same when q2 = 0.
                        // The stock passed in is already reduced by the vial being opened.
                        if (q1 > 0) {
                            InputEqn5 condition1 = new InputEqn5(h, t, q1-1, q2, timeSlotDay, 0, 0, numVialDoses, pd, py, v, benefit);
                            g1[t][q1][q2][h] = eqn5(condition1);
                        }
                        
                        if(q2 > 0){
                            InputEqn5 condition2 = new InputEqn5(h, t, q1, q2-1, timeSlotDay, 1, 0, numVialDoses, pd, py, v, benefit);
                            g2[t][q1][q2][h] = eqn5(condition2);
                        }
                        
                        // This is the end-of-day value when no more arrivals come today: the stock
                        // carries unchanged into day t-1. It is rewritten with the same value for
                        // every h, and benefitFunction reads it after the slot loop.
                        v[t][q1][q2][timeSlotDay+1] = benefit[0][t-1][q1][q2];
                        v1[t][q1][q2][timeSlotDay+1] = benefit[1][t-1][q1][q2];
                        v2[t][q1][q2][timeSlotDay+1] = benefit[2][t-1][q1][q2];

                        double gDiff = g1[t][q1][q2][h]-g2[t][q1][q2][h];
                        // The difference is truncated toward zero at 6 decimals, so differences
                        // smaller than 1e-6 become 0 and count as a tie below. Example: 3.2e-7 →
                        // 0.0 and 0.0012345678 → 0.001234.
                        difference[t][q1][q2][h]= new BigDecimal(gDiff).setScale(6,RoundingMode.DOWN).doubleValue();
                        
                        if (q1 > 0 && q2 > 0) {
                            
                            double gMax = Math.max(g1[t][q1][q2][h], g2[t][q1][q2][h]);
                            
                            // When noTerminateService is true, waiting is left out of the maximum
                            // here.
                            if(noTerminateService == false){
                                // benefit[0][t-1] at the same stock is the value of serving nobody
                                // more today and carrying the stock over.
                                v[t][q1][q2][h] = Math.max(gMax, benefit[0][t-1][q1][q2]);
                            }
                            else{
                                v[t][q1][q2][h] = gMax;
                            }
                            								
                            // This is an exact double comparison; v was assigned either gMax or
                            // the carry-over value, so equality shows which one won.
                            if (v[t][q1][q2][h] == gMax) {
                                if (difference[t][q1][q2][h] != 0 && v[t][q1][q2][h] == g1[t][q1][q2][h]){
                                    action[t][q1][q2][h] = 1;  //open vial 1
                                }
                                else if (difference[t][q1][q2][h] != 0 && v[t][q1][q2][h] == g2[t][q1][q2][h]){
                                        action[t][q1][q2][h] = 2;  //open vial 2
                                }
                                else{
                                    action[t][q1][q2][h] = -1; //both g are indifferent
                                } 
                            }
                            // This check runs after the vial choice, so a tie between opening and
                            // waiting ends as 9.
                            if (v[t][q1][q2][h] == benefit[0][t-1][q1][q2] && noTerminateService == false){
                                action[t][q1][q2][h] = 9; //wait  
                            }
                        }
								
                        if (q1 > 0 && q2 == 0) {
                            // With noTerminateService true, v still takes the larger of g1 and the
                            // carry-over value, while the action is forced to 1.
                            v[t][q1][q2][h] = Math.max(g1[t][q1][q2][h], benefit[0][t-1][q1][q2]);
                            // When noTerminateService is true the action is 1 even if the carry-over
                            // value is larger.
                            if (v[t][q1][q2][h] == g1[t][q1][q2][h] || noTerminateService == true){
                                action[t][q1][q2][h] = 1;  //open vial 1
                            }
                            if (v[t][q1][q2][h] == benefit[0][t-1][q1][q2] && noTerminateService == false){ 
                                action[t][q1][q2][h] = 9; //wait  
                            }
                        }

                        if (q1 == 0 && q2 > 0) {
                            v[t][q1][q2][h] = Math.max(g2[t][q1][q2][h], benefit[0][t-1][q1][q2]);
                            if (v[t][q1][q2][h] == g2[t][q1][q2][h] || noTerminateService == true){
                                action[t][q1][q2][h] = 2;  //open vial 2
                            }
                            if (v[t][q1][q2][h] == benefit[0][t-1][q1][q2] && noTerminateService == false){ 
                                action[t][q1][q2][h] = 9; //wait   
                            }
                        }
                        
                        // A tie (-1) is valued as opening type 1. v1 reuses eqn5 on the v1 table,
                        // so it adds type-1 doses. v2 uses the same py and pd weights with no
                        // added doses. q1-1 stays non-negative because codes 1 and -1 are only set
                        // when q1 > 0.
                        if(action[t][q1][q2][h] == 1 || action[t][q1][q2][h] == -1) {    //open vial 1
                                InputEqn5 condition3 = new InputEqn5(h, t, q1-1, q2, timeSlotDay, 0, 1, numVialDoses, pd, py, v1, benefit);
                                v1[t][q1][q2][h] = eqn5(condition3);
                                double vg21 = 0;
                                double vg22 = 0;

                                if((h+numVialDoses[0]) <= timeSlotDay) {
                                    for(int y21 = (h+numVialDoses[0]); y21 <= timeSlotDay; y21++) {
                                        vg21 = vg21 + (v2[t][q1-1][q2][y21]* py[0][y21][h]);
                                    }
                                }
                                for(int d21 = 1; d21 <= numVialDoses[0]; d21++) {
                                    // The summand does not depend on d21. The loop therefore gives
                                    // benefit[2][t-1][q1-1][q2] times the total pd mass for d from
                                    // 1 to numVialDoses[0].
                                    vg22 = vg22 + (benefit[2][t-1][q1-1][q2]* pd[d21][h]);
                                }
                                v2[t][q1][q2][h] = vg21 + vg22;
                            }
                        
                        if(action[t][q1][q2][h] == 2) {  //open vial 2
                            double vg11 = 0;
                            double vg12 = 0;	
                            if((h+numVialDoses[1]) <= timeSlotDay) {
                                for(int y11 = (h+numVialDoses[1]); y11 <= timeSlotDay; y11++) {
                                    vg11 = vg11 + (v1[t][q1][q2-1][y11]* py[1][y11][h]);
                                }
                            }
                            for(int d11 = 1; d11 <= numVialDoses[1]; d11++) {
                                vg12 = vg12 + (benefit[1][t-1][q1][q2-1]* pd[d11][h]);
                            }
                            // This mirrors the type-1 branch: opening a type-2 vial adds no type-1
                            // doses, so v1 only carries values forward.
                            v1[t][q1][q2][h] = vg11 + vg12;

                            InputEqn5 condition4 = new InputEqn5(h, t, q1, q2-1, timeSlotDay, 1, 2, numVialDoses, pd, py, v2, benefit);
                            v2[t][q1][q2][h] = eqn5(condition4);
                        }

                        // Waiting carries both partial values to day t-1 at the same stock. States
                        // with action 0 keep v1 and v2 at zero.
                        if(action[t][q1][q2][h] == 9) {  //wait
                            v1[t][q1][q2][h] = benefit[1][t-1][q1][q2];
                            v2[t][q1][q2][h] = benefit[2][t-1][q1][q2];
                        }      
                    }
                }
            }
            
            InputBenefitFunction benefitInput = new InputBenefitFunction(Q1, Q2, timeSlotDay, t, px, benefit, v, v1, v2);
            // The returned array now has day t filled, and the next day reads it as t-1.
            benefit = benefitFunction(benefitInput);        
        }
        
        model.matrix(action, outputDir, Q1, Q2, timeSlotDay, totalDaysCycle, numVialDoses, start_hr, start_min);
        
        return new ResultBackwardInduction(benefit, action);
    }
 
    //writes the optimal action matrices of the model run to .csv files
    public static int[][] matrix(int[][][][] action, String outputDir, int Q1, int Q2, int timeSlotDay, int totalDaysCycle, int z[], int s_hr, int s_min) {
        File csvOutputFile;
        int h, q1, q2, t;
        
    //res-action_matrix
        csvOutputFile = new File("Result-Action_Matrix.csv");
        
        // Scratch buffer: each cell is set and printed at once.
        int[][] matrix = new int[Q1+1][Q2+1];
        
        // The directory string and the file's relative name are joined by concatenation, so
        // outputDir must end with a separator. PrintWriter creates or truncates the file. An
        // IOException is printed and swallowed, and the second file is still attempted.
        try (PrintWriter writer = new PrintWriter(outputDir+csvOutputFile)) {
            
            // Header: slots per day, days, both stocks, both vial sizes, start hour and start
            // minute. Both files share it.
            writer.write(timeSlotDay + ", " + totalDaysCycle + ", " + Q1 + ", " + Q2 + ", " + z[0] + ", " + z[1] + ", " + s_hr + ", " + s_min +"\n");
            
            for (t = 1; t <= totalDaysCycle; t++){
                // Slots are listed from last to first. Each block is q1 rows by q2 columns, and
                // every value, including the last in a row, is followed by ", ".
                for (h = timeSlotDay; h >= 0; h--){
                    
                    writer.write("Optimal action matrix for vial combinations(x-dir=type2[across], ydir=type1[down])" + "\n" + "at timeslot " + h + " when there are " + t + " days remaining in the replenishment cycle." + "\n");

                    for(q1=0; q1<= Q1; q1++){
                        for(q2=0; q2<=Q2;q2++){
                            matrix[q1][q2] = action[t][q1][q2][h];
                            writer.write(matrix[q1][q2] + ", " );
                        }
                        writer.write("\n");
                    }
                    
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        
    //res-action_matrixv2
        csvOutputFile = new File("Result-Action_MatrixV2.csv");
        
        matrix = new int[Q1+1][Q2+1];
        
        try (PrintWriter writer = new PrintWriter(outputDir+csvOutputFile)) {
            
            writer.write(timeSlotDay + ", " + totalDaysCycle + ", " + Q1 + ", " + Q2 + ", " + z[0] + ", " + z[1] + ", " + s_hr + ", " + s_min +"\n");
            
            for(q1=0; q1<= Q1; q1++) {
                for(q2=0; q2<=Q2;q2++) {
                    
                    writer.write("Optimal action matrix for day-epoch combinations(x-dir=time" + " [across], ydir=day[down])" + "\n" + "at vial type 1 stock = " + q1 + " and vial type 2 stock = " + q2 + ".\n");
                
                    for (t = 1; t <= totalDaysCycle; t++){
                        // In this file slots run upward across each row and days run down the
                        // block.
                        for (h = 0; h < (timeSlotDay+1); h++){
                            matrix[q1][q2] = action[t][q1][q2][h];
                            writer.write(matrix[q1][q2] + ", " );
                        }
                        writer.write("\n");
                    }
                }
                
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        // Each cell ends up holding action[totalDaysCycle][q1][q2][timeSlotDay], the last value
        // written for that stock pair; solveBackwardInduction ignores this return value.
        return matrix; 
    }
    
    //populates n1 or n2 for calculation of opened vials
    public static ResultCalculateOpenedVial calculateOpenedVial(InputCalculateOpenedVial input) {
        int h = input.getH();
        int t = input.getT();
        int q1 = input.getQ1();
        int q2 = input.getQ2();
        int vial = input.getVial() ;
        int timeSlotDay = input.getTimeSlotDay();
        int openedVialNum1 = input.getOpenedVialNum1();
        int openedVialNum2 = input.getOpenedVialNum2();
        int[] z = input.getZ();
        double[][] pd = input.getPd();
        double[][][] py = input.getPy();
        double[][][][] partA = input.getPartA();
        double[][][][] partB = input.getPartB();
        double[][][][] openedVial = input.getOpenedVial();
        
        // partA counts vials of the kind being opened, which is why 1 is added for the vial just
        // opened. partB carries the other kind's expected count forward with the same weights.
        double partA1 = 0;
        double partA2 = 0;
        double partB1 = 0;
        double partB2 = 0;
        
        if((h + z[vial]) <= timeSlotDay) {
            for(int y = (h + z[vial]); y <= timeSlotDay; y++) {
                // This reads partA and partB at slots y > h of day t, so the caller must fill
                // later slots first.
                partA1 = partA1 + ((1+partA[t][q1][q2][y])*py[vial][y][h]);
                partB1 = partB1 + (partB[t][q1][q2][y]* py[vial][y][h]);
            }                            
        }
        for(int d = 1; d<=z[vial];d++) {
            // openedVial[...][t-1] is the expected count over the remaining days. Since (1 + ...)
            // does not depend on d, the loop gives that factor times the pd mass for d from 1 to
            // z[vial].
            partA2 = partA2 + ((1 + openedVial[openedVialNum1][t-1][q1][q2])* pd[d][h]);
            partB2 = partB2 + (openedVial[openedVialNum2][t-1][q1][q2]* pd[d][h]);
        }
        return new ResultCalculateOpenedVial(partA1+partA2, partB1+partB2);
    }
    
    //populates the expected opened vials in period t with vial qi remaining
    public static double[][][][] populateOpenedVial(InputPopulateOpenedVial input) {
        
        int t = input.getT();
        int Q1 = input.getQ1();
        int Q2 = input.getQ2();
        int timeSlotDay = input.getTimeSlotDay();
        double[] px = input.getPx();
        double[][][][] n1 = input.getN1();
        double[][][][] n2 = input.getN2();
        double[][][][] openedVial = input.getOpenedVial();
        
        for(int newq1 = 0; newq1 <= Q1; newq1++){
            for(int newq2 = 0; newq2 <= Q2; newq2++){
                
                double totaln1 = 0;
                double totaln2 = 0;
                
                // Same weighting as benefitFunction: the expectation over the first-arrival slot
                // plus the no-arrival term. Rows 1 and 2 are updated in place and row 0 is left
                // untouched.
                for (int newh = 1; newh <= timeSlotDay; newh ++){              
                    totaln1 = totaln1 + (n1[t][newq1][newq2][newh]* px[newh]);
                    totaln2 = totaln2 + (n2[t][newq1][newq2][newh]* px[newh]);
                }
                
                openedVial[1][t][newq1][newq2] = totaln1 + (n1[t][newq1][newq2][timeSlotDay+1]* px[timeSlotDay+1]);
                openedVial[2][t][newq1][newq2] = totaln2 + (n2[t][newq1][newq2][timeSlotDay+1]* px[timeSlotDay+1]);                
            }
        }
        return openedVial;
    }

    //calculates open vial waste 
    public static ResultOpenVialWasteCalculation openVialWasteCalc(InputOpenVialWasteCalc input, String outputDir) {
        
        int timeSlotDay = input.getTimeSlotDay();
        int bigT = input.getTotalDaysCycle();
        int Q1 = input.getQ1();
        int Q2 = input.getQ2();
        double benefit[][][][] = input.getBenefit();
        int[][][][] action = input.getAction();
        int k = input.getNumTypeVials();
        int[] z = input.getNumVialDoses();        
        double[][][] py = input.getPy();
        double[][] pd = input.getPd();
        double[] px = input.getPx();
        double mu = input.getMu();
        double expectedNumPatients = input.getExpectedNumPatients();

        InputCalculateOpenedVial input1;
        InputCalculateOpenedVial input2;
        ResultCalculateOpenedVial result1;
        ResultCalculateOpenedVial result2;
        InputPopulateOpenedVial populateInput;
        
        File outputFile = new File("Result-Open_Vial_Waste.txt");
        
        // All the counting runs inside the try, so if the file cannot be opened nothing is
        // computed and the error is rethrown unchecked.
        try (PrintWriter pw = new PrintWriter(outputDir+outputFile)) {
            // n1 and n2 hold the expected number of type-1 and type-2 vials opened from state (t,
            // q1, q2, h) to the end of the cycle. Slot timeSlotDay+1 is the no-more-arrivals-today
            // case.
            double[][][][] n1 = new double[bigT+1][Q1+1][Q2+1][timeSlotDay+1+1];
            double[][][][] n2 = new double[bigT+1][Q1+1][Q2+1][timeSlotDay+1+1];
            double[][][][] openedVial = new double[k + 1][bigT + 1][Q1 + 1][Q2 + 1];

            for (int t = 1;t <= bigT; t++){
                // Slots run backward, as in solveBackwardInduction, because calculateOpenedVial
                // reads n1 and n2 at this day's later slots y >= h + vial size.
                for(int h = timeSlotDay; h >= 1; h--) {	
                    for(int q1 = 0; q1 <=Q1; q1++) {
                        for(int q2 = 0; q2 <=Q2; q2++) {	
                            // This end-of-day entry is read by populateOpenedVial after the slot
                            // loop.
                            n1[t][q1][q2][timeSlotDay+1] = openedVial[1][t-1][q1][q2];
                            n2[t][q1][q2][timeSlotDay+1] = openedVial[2][t-1][q1][q2];
                            
                            // The action codes match solveBackwardInduction, with a tie counted as
                            // type 1. States with action 0 keep zero counts. Slot 0 is never
                            // replayed, and populateOpenedVial does not read it.
                            if(action[t][q1][q2][h]==1 || action[t][q1][q2][h]==-1){
                                input1 = new InputCalculateOpenedVial(h, t, q1-1, q2, 0, timeSlotDay, 1, 2, z ,pd, py, n1, n2, openedVial);
                                result1 = model.calculateOpenedVial(input1);

                                n1[t][q1][q2][h] = result1.getPartASum();
                                n2[t][q1][q2][h] = result1.getPartBSum();
                            }

                            if(action[t][q1][q2][h]==2){
                                // n2 goes in the partA position and n1 in partB, with count rows 2
                                // then 1, so partA counts type-2 vials. The results are read back
                                // swapped so each array keeps its own vial type.
                                input2 = new InputCalculateOpenedVial(h, t, q1, q2-1, 1, timeSlotDay, 2, 1, z ,pd, py, n2, n1, openedVial);
                                result2 = model.calculateOpenedVial(input2);
                                
                                n1[t][q1][q2][h] = result2.getPartBSum();
                                n2[t][q1][q2][h] = result2.getPartASum();
                            }
                            
                            if(action[t][q1][q2][h]==9){
                                n1[t][q1][q2][h] = openedVial[1][t-1][q1][q2];
                                n2[t][q1][q2][h] = openedVial[2][t-1][q1][q2];
                            }
                        }
                    }
                }
                populateInput = new InputPopulateOpenedVial(t, Q1, Q2, timeSlotDay, px, n1, n2, openedVial);
                openedVial = populateOpenedVial(populateInput);
            }
            
            double openVialWaste[] = new double[3];

            // Every figure from here on is read at bigT, Q1, Q2, the start of a full cycle with
            // full stock.
            openedVial[0][bigT][Q1][Q2] = openedVial[1][bigT][Q1][Q2] + openedVial[2][bigT][Q1][Q2];
            // Waste is the doses inside opened vials minus the doses given. Example with sizes 2
            // and 10, 3 and 1 vials opened, and 12 doses given: 2·3 + 10·1 − 12 = 4, and the ratio
            // on the later lines is 4/(4+12) = 0.25.
            openVialWaste[0]= (((z[0] *openedVial[1][bigT][Q1][Q2]) + (z[1]*openedVial[2][bigT][Q1][Q2]))-  benefit[0][bigT][Q1][Q2]);	
            openVialWaste[1] = ((z[0] * openedVial[1][bigT][Q1][Q2]) - benefit[1][bigT][Q1][Q2]);	
            openVialWaste[2] = ((z[1]*openedVial[2][bigT][Q1][Q2])- benefit[2][bigT][Q1][Q2]);
            
            // As runModel sets them, mu·bigT equals expectedNumPatients.
            pw.println("benefit/customer served = \t" + (benefit[0][bigT][Q1][Q2]/(mu*bigT)));
            pw.println("(Type 1 vial waste)/(type 1 vial waste + benefit for vial 1) = \t" + (openVialWaste[0]/(openVialWaste[0]+benefit[0][bigT][Q1][Q2])));      
            pw.println("open vial waste = \t" + openVialWaste[0]);
            pw.println("open vial waste 1 = \t" + openVialWaste[1]);   
            pw.println("open vial waste 2 = \t" + openVialWaste[2]);
            
            pw.println("opened vial 1 = \t" + openedVial[1][bigT][Q1][Q2]);
            pw.println("opened vial 2 = \t" + openedVial[2][bigT][Q1][Q2]);
            
            pw.println("benefit = \t" + benefit[0][bigT][Q1][Q2]);
            pw.println("benefit 1 = \t" + benefit[1][bigT][Q1][Q2]);
            pw.println("benefit 2 = \t" + benefit[2][bigT][Q1][Q2]);	
            
            pw.println("% open vial waste = \t" + (openVialWaste[0]/(openVialWaste[0]+benefit[0][bigT][Q1][Q2])));	
            pw.println("% open vial 1 waste = \t" + (openVialWaste[1]/(openVialWaste[1]+benefit[1][bigT][Q1][Q2])));
            pw.println("% open vial 2 waste = \t" + (openVialWaste[2]/(openVialWaste[2]+benefit[2][bigT][Q1][Q2])));
          
            pw.println("% benefit = \t" + (benefit[0][bigT][Q1][Q2]/expectedNumPatients));	
            pw.println("% benefit 1 = \t" + (benefit[1][bigT][Q1][Q2]/expectedNumPatients));
            pw.println("% benefit 2 = \t" + (benefit[2][bigT][Q1][Q2]/expectedNumPatients));
            
            return new ResultOpenVialWasteCalculation(openVialWaste, openedVial);
            
        }catch(IOException e){
            Logger logger = Logger.getLogger(model.class.getName());
            logger.log(Level.SEVERE, "Error creating or locating file.");
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }      
    }
    
    //calculates cost of vaccine vials opened, wasted & disposal, storage cost of excess vaccine
    public static void costOfVaccineVials(InputCostOfVaccineVials input, String outputDir){
        int bigT = input.getTotalDaysCycle();
        int Q1 = input.getQ1();
        int Q2 = input.getQ2();
        int[] z = input.getNumVialDoses();
        double benefit[][][][] = input.getBenefit();
        double[] openVialWaste = input.getOpenVialWaste();
        double[][][][] openedVial = input.getOpenedVial();
        
        // VaccineDTP supplies mean, min and max figures per vial type, indexed 0 and 1. Each cost
        // below has a mean version, an LL version built from min figures and a UL version built
        // from max figures.
        VaccineDTP vDTP = new VaccineDTP();
        
        // benefit rows 1 and 2 are the doses given from each vial type.
        double costofvaccineused = (benefit[1][bigT][Q1][Q2]* vDTP.getMeanCostPerDose(0))+(benefit[2][bigT][Q1][Q2]* vDTP.getMeanCostPerDose(1));
        double costofvaccineusedLL = (benefit[1][bigT][Q1][Q2]* vDTP.getMinCostPerDose(0))+(benefit[2][bigT][Q1][Q2]* vDTP.getMinCostPerDose(1));
        double costofvaccineusedUL = (benefit[1][bigT][Q1][Q2]* vDTP.getMaxCostPerDose(0))+(benefit[2][bigT][Q1][Q2]* vDTP.getMaxCostPerDose(1));
        
        double costofvaccinewasted = (openVialWaste[1]*vDTP.getMeanCostPerDose(0)) + (openVialWaste[2]*vDTP.getMeanCostPerDose(1));
        double costofvaccines = costofvaccineused + costofvaccinewasted;
        double costofvaccinewastedLL = (openVialWaste[1]*vDTP.getMinCostPerDose(0)) + (openVialWaste[2]*vDTP.getMinCostPerDose(1));
        double costofvaccinesLL = costofvaccineusedLL + costofvaccinewastedLL;
        double costofvaccinewastedUL = (openVialWaste[1]*vDTP.getMaxCostPerDose(0)) + (openVialWaste[2]*vDTP.getMaxCostPerDose(1));
        double costofvaccinesUL = costofvaccineusedUL + costofvaccinewastedUL;
        
        // Each opened vial contributes its own weight plus z+1 syringes of syringe weight, and the
        // total weight is multiplied by the disposal cost. Example: a size-2 vial counts 3
        // syringes.
        double costofdisposal1 = (((openedVial[1][bigT][Q1][Q2]* vDTP.getMeanWeightPerVial(0))+ (openedVial[2][bigT][Q1][Q2]*vDTP.getMeanWeightPerVial(1)))+((openedVial[1][bigT][Q1][Q2]*(z[0]+1))+(openedVial[2][bigT][Q1][Q2]*(z[1]+1)))*vDTP.getMeanSyringeWeight())*vDTP.getMeanCostOfDisposal();
        double costofdisposal1LL = (((openedVial[1][bigT][Q1][Q2]* vDTP.getMinWeightPerVial(0))+ (openedVial[2][bigT][Q1][Q2]*vDTP.getMinWeightPerVial(1)))+((openedVial[1][bigT][Q1][Q2]*(z[0]+1))+(openedVial[2][bigT][Q1][Q2]*(z[1]+1)))*vDTP.getMinSyringeWeight())*vDTP.getMinCostOfDisposal();
        double costofdisposal1UL = (((openedVial[1][bigT][Q1][Q2]* vDTP.getMaxWeightPerVial(0))+ (openedVial[2][bigT][Q1][Q2]*vDTP.getMaxWeightPerVial(1)))+((openedVial[1][bigT][Q1][Q2]*(z[0]+1))+(openedVial[2][bigT][Q1][Q2]*(z[1]+1)))*vDTP.getMaxSyringeWeight())*vDTP.getMaxCostOfDisposal();
        
        // Wasted doses are also charged for disposal by their weight per dose.
        double costofdisposal2 = (openVialWaste[1]+openVialWaste[2])*vDTP.getMeanWeightPerDose()*vDTP.getMeanCostOfDisposal();
        double costofdisposal2LL = (openVialWaste[1]+openVialWaste[2])*vDTP.getMinWeightPerDose()*vDTP.getMinCostOfDisposal();
        double costofdisposal2UL = (openVialWaste[1]+openVialWaste[2])*vDTP.getMaxWeightPerDose()*vDTP.getMaxCostOfDisposal();

        double costofdisposal = costofdisposal1 + costofdisposal2;
        double costofdisposalLL = costofdisposal1LL + costofdisposal2LL;
        double costofdisposalUL = costofdisposal1UL + costofdisposal2UL;
        
        
        // This charges half of the full starting stock's dose volume. With main's inputs that
        // stock is 20·2 = 40 type-1 doses and 18·10 = 180 type-2 doses.
        double costofstorage = ((Q1*z[0]*vDTP.getMeanVaccineVolumePerDose(0))+(Q2*z[1]*vDTP.getMeanVaccineVolumePerDose(1)))*vDTP.getMeanStorageCost()/2;
        double costofstorageLL = ((Q1*z[0]*vDTP.getMinVaccineVolumePerDose(0))+(Q2*z[1]*vDTP.getMinVaccineVolumePerDose(1)))*vDTP.getMinStorageCost()/2;
        double costofstorageUL = ((Q1*z[0]*vDTP.getMaxVaccineVolumePerDose(0))+(Q2*z[1]*vDTP.getMaxVaccineVolumePerDose(1)))*vDTP.getMaxStorageCost()/2;
        
        double totalcostofpolicy = costofvaccines + costofdisposal + costofstorage;
        double totalcostofpolicyLL = costofvaccinesLL + costofdisposalLL + costofstorageLL;
        double totalcostofpolicyUL = costofvaccinesUL + costofdisposalUL + costofstorageUL;
        
        File outputFile = new File("Result-Cost_Of_Vaccine_Vials.txt");
        
        // Unlike openVialWasteCalc, an IOException here is logged and not rethrown, so the run
        // still completes without the cost file.
        try (PrintWriter pw = new PrintWriter(outputDir + outputFile)){
            pw.println("cost of wastage = \t"+ costofvaccinewasted);
            pw.println("cost of wastage UL = \t"+ costofvaccinewastedUL);
            pw.println("cost of wastage LL = \t"+ costofvaccinewastedLL);
            pw.println("cost of used = \t" + costofvaccineused);
            pw.println("cost of used UL = \t" + costofvaccineusedUL);
            pw.println("cost of used LL=\t" + costofvaccineusedLL);
            pw.println("cost of vaccines = \t" + costofvaccines);
            pw.println("cost of vaccines UL = \t" + costofvaccinesUL);
            pw.println("cost of vaccines LL = \t" + costofvaccinesLL);
            pw.println("cost of disposal = \t" + costofdisposal);
            pw.println("cost of disposal UL = \t" + costofdisposalUL);
            pw.println("cost of disposal LL = \t" + costofdisposalLL);
            pw.println("cost of storage = \t" + costofstorage);
            pw.println("cost of storage UL = \t" + costofstorageUL);
            pw.println("cost of storage LL = \t" + costofstorageLL);
            pw.println("total cost of policy = \t" + totalcostofpolicy);
            pw.println("total cost of policy UL = \t" + totalcostofpolicyUL);
            pw.println("total cost of policy LL = \t" + totalcostofpolicyLL);
        }catch(IOException e){
            Logger logger = Logger.getLogger(model.class.getName());
            logger.log(Level.SEVERE, "Error creating or locating file.");
            e.printStackTrace();   
        }     
    }
    
    //main driver for model
    public static void runModel(String vaccine, int vialSize1, int numVialSize1, int vialSize2, int numVialSize2, int start_hour, int start_minute, int end_hour, int end_minute, boolean noTerminateService, int demand, int totalDaysCycle) {    
    
        long start = System.currentTimeMillis();
        
        // The path is relative to the working directory, and mkdirs creates any missing parent
        // folders.
        String outputDir = "./TalviNo/modelResults/";
        new File(outputDir).mkdirs();

    //variables
        int timeSlotDay = (end_hour * 60 + end_minute) - (start_hour * 60 + start_minute);
        int numTypeVials = 2;
        int[] numVialDoses = new int[numTypeVials];
        numVialDoses[0] = vialSize1;
        numVialDoses[1] = vialSize2;
        int Q1 = numVialSize1;
        int Q2 = numVialSize2;
        // The int product is computed first and then widened to double.
        double expectedNumPatients = totalDaysCycle * demand;
        double mu = expectedNumPatients/totalDaysCycle;	
        // This is the per-slot arrival probability, 11/480 ≈ 0.0229 for main's inputs. It stays a
        // probability only while daily demand does not exceed timeSlotDay.
        double p = mu/timeSlotDay;
        
        Logger logger = Logger.getLogger(model.class.getName());
        logger.log(Level.INFO, "Parameters & variables recieved... Running model.");
        
        logger.log(Level.INFO, "Generating patient interarrivals...");
        long startTime = System.currentTimeMillis();
        double[] px = patientInterarrivalTime(p, timeSlotDay);
        long endTime = System.currentTimeMillis();
        long duration = (endTime - startTime);
        logger.log(Level.INFO, "That took {0} ms ...", duration);
        
        logger.log(Level.INFO, "Generating demand distribution...");
        startTime = System.currentTimeMillis();
        double[][] pd = dailyDemandDistribution(p, timeSlotDay);
        endTime = System.currentTimeMillis();
        duration = (endTime - startTime);
        logger.log(Level.INFO, "That took {0} ms ...", duration);
        
        logger.log(Level.INFO, "Generating yhi distribution...");
        startTime = System.currentTimeMillis();
        double[][][] py = yhiDistribution(numTypeVials, numVialDoses, p, timeSlotDay);
        endTime = System.currentTimeMillis();
        duration = (endTime - startTime);
        logger.log(Level.INFO, "That took {0} ms ...", duration);
        
        logger.log(Level.INFO, "Running backward induction algorithm on generated data...");
        startTime = System.currentTimeMillis();
        InputBackwardInduction bIInput = new InputBackwardInduction(numTypeVials, numVialDoses, py, pd, px, Q1, Q2, timeSlotDay, totalDaysCycle);    
        // The steps must run in this order: the waste step needs benefit and action, and the cost
        // step needs the waste results.
        ResultBackwardInduction result = solveBackwardInduction(bIInput, outputDir, start_hour, start_minute, noTerminateService);
        endTime = System.currentTimeMillis();
        duration = (endTime - startTime);
        logger.log(Level.INFO, "That took {0} ms ...", duration);
        
        logger.log(Level.INFO, "Calculating open vial waste...");
        InputOpenVialWasteCalc oVWCInput = new InputOpenVialWasteCalc(timeSlotDay, totalDaysCycle, Q1, Q2, result.getBenefit(), result.getAction(), numTypeVials, numVialDoses, py, pd, px, mu, expectedNumPatients);
        // This throws UncheckedIOException if the waste file cannot be opened, which ends the run
        // before costs are computed.
        ResultOpenVialWasteCalculation waste = openVialWasteCalc(oVWCInput, outputDir);
        
                
        logger.log(Level.INFO, "Calculating cost of vaccine vials...");
        InputCostOfVaccineVials cVVInput = new InputCostOfVaccineVials(totalDaysCycle, Q1, Q2, numVialDoses, result.getBenefit(), waste.getOpenVialWaste(), waste.getOpenedVial());   
        costOfVaccineVials(cVVInput, outputDir);
        
        logger.log(Level.INFO, "COMPLETE! Output saved to modelResults folder.");
        
        long end = System.currentTimeMillis();
        long total = (end - start);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(total);
        logger.log(Level.INFO, "It took {0} s to run the model.", seconds);
        
    }
 
    //manual testing
    public static void main(String[] args) {
        
        String vaccine = "Diphtheria-tetanus-pertussis (DTP3)";
        
        int vialSize1 = 2;
        int numVialSize1 = 20;
        int vialSize2 = 10;
        int numVialSize2 = 18;
        
        int start_hour = 8;
        int start_minute = 0;
        int end_hour = 16;
        int end_minute = 0;
        int demand = 11;
        
        // With true, waiting is never chosen, so no 9 appears in the action files.
        boolean noTerminateService = true; 
        int totalDaysCycle = 20;
        
        runModel(vaccine, vialSize1, numVialSize1, vialSize2, numVialSize2, start_hour, start_minute, end_hour, end_minute, noTerminateService, demand, totalDaysCycle);
       
    }
}
