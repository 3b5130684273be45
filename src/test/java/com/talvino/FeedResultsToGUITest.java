/*
 * Solves a small instance directly with solveBackwardInduction, which also writes the matrix
 * files, and keeps its action array. The tests then check FeedResultsToGUI, which reads those
 * files back, against that array: the code for every day, minute and stock, the times at which the
 * decision changes within a day, the minute-to-clock conversion and the input checks.
 */
package com.talvino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvino.MDP.InputBackwardInduction;
import com.talvino.MDP.model;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Reads back the matrices of a small run (2-dose x3 and 5-dose x2 vials, 8:00 to 9:00, 4 a day, 2
 * days, waiting allowed) and checks them against the action array of the same run.
 */
class FeedResultsToGUITest {

    /**
     * Sixty one-minute slots cover 8:00 to 9:00; Q1 and Q2 are the largest stocks of the two vial
     * types.
     */
    private static final int SLOTS = 60, DAYS = 2, Q1 = 3, Q2 = 2;
    private static int[][][][] action;

    @BeforeAll
    static void solve() {
        new File("./TalviNo/modelResults/").mkdirs();
        int[] z = {2, 5};
        // Four patients a day over sixty slots gives 4/60, about 0.067, per slot.
        double p = 4.0 / SLOTS;
        InputBackwardInduction input = new InputBackwardInduction(2, z, model.yhiDistribution(2, z, p, SLOTS),
                model.dailyDemandDistribution(p, SLOTS), model.patientInterarrivalTime(p, SLOTS), Q1, Q2, SLOTS, DAYS);
        // The folder made above must exist before this call writes its matrices there.
        action = model.solveBackwardInduction(input, "./TalviNo/modelResults/", 8, 0, false).getAction();
    }

    @Test
    void readsTheActionForDayTimeAndStock() {
        Set<String> codes = new HashSet<>();
        for (int d = 1; d <= DAYS; d++) {
            for (int t = 0; t <= SLOTS; t++) {
                for (int q1 = 0; q1 <= Q1; q1++) {
                    for (int q2 = 0; q2 <= Q2; q2++) {
                        String code = FeedResultsToGUI.getOptimalAction(d, t, q1, q2, 2, 5).get(1);
                        // The array is indexed by days remaining: with 2 days, day 1 reads index 2
                        // and day 2 reads index 1.
                        assertEquals(String.valueOf(action[DAYS - d + 1][q1][q2][t]), code, d + " " + t + " " + q1 + " " + q2);
                        codes.add(code);
                    }
                }
            }
        }
        // More than two distinct codes show that the decision really varies, so the equality
        // checks above are not met by a constant.
        assertTrue(codes.size() > 2, codes.toString());
    }

    @Test
    void listsTheLaterChangesOfTheDay() {
        for (int d = 1; d <= DAYS; d++) {
            for (int q1 = 0; q1 <= Q1; q1++) {
                for (int q2 = 0; q2 <= Q2; q2++) {
                    int[] day = action[DAYS - d + 1][q1][q2];
                    List<String> expected = new ArrayList<>();
                    // Scans minutes 1 to 59 and records a change wherever the code differs from
                    // the last one kept, starting from minute 0's code.
                    for (int i = 1, current = day[0]; i < SLOTS; i++) {
                        if (day[i] != current) {
                            expected.add("The optimal decision changes at " + FeedResultsToGUI.convertEpochToTime(i, 8, 0) + ".");
                            current = day[i];
                        }
                    }
                    List<String> changes = new ArrayList<>();
                    for (String line : FeedResultsToGUI.getNextOptimalAction(d, 0, q1, q2, 2, 5, 8, 0, String.valueOf(day[0]))) {
                        if (line.startsWith("The optimal decision changes")) {
                            // Cutting at the first period keeps "The optimal decision changes at
                            // HH:MM." and drops any text after it; the colon in the time holds no
                            // period.
                            changes.add(line.substring(0, line.indexOf('.') + 1));
                        }
                    }
                    assertEquals(expected, changes, d + " " + q1 + " " + q2);
                }
            }
        }
    }

    @Test
    void epochsCarryIntoTheHour() {
        // 97 minutes after 8:45 is 10:22, and 15 minutes after 8:45 carries to 09:00.
        assertEquals("10:22", FeedResultsToGUI.convertEpochToTime(97, 8, 45));
        assertEquals("09:00", FeedResultsToGUI.convertEpochToTime(15, 8, 45));
        assertEquals("08:05", FeedResultsToGUI.convertEpochToTime(0, 8, 5));
    }

    @Test
    void validationErrorsWarnsOrAnswers() {
        // A single call breaks several rules at once, and each of their messages must appear in
        // the one error text.
        String error = FeedResultsToGUI.validateVialSizes(3, 7, 59, 3, 1, 4, 5).get(0);
        assertTrue(error.startsWith("ERROR(S):"));
        for (String part : List.of("You entered you have a 1-dose vial", "more large vials", "on day 3", "outside of your clinics")) {
            assertTrue(error.contains(part), part);
        }
        assertTrue(FeedResultsToGUI.validateVialSizes(2, 9, 0, 3, 2, 2, 5).get(0).startsWith("WARNING(S):"));
        // 8:10 is 10 minutes after the 8:00 start, so valid input must return the same text as the
        // lookup at slot 10.
        assertEquals(FeedResultsToGUI.getOptimalAction(1, 10, 3, 2, 2, 5).get(0),
                FeedResultsToGUI.validateVialSizes(1, 8, 10, 3, 2, 2, 5).get(0));

        File matrix = new File("./TalviNo/modelResults/Result-Action_Matrix.csv");
        File moved = new File("./TalviNo/modelResults/moved.csv");
        assertTrue(matrix.renameTo(moved));
        try {
            // Without the first matrix the check reports an error instead of throwing.
            assertTrue(FeedResultsToGUI.validateVialSizes(1, 8, 10, 3, 2, 2, 5).get(0).startsWith("ERROR(S):"));
        } finally {
            assertTrue(moved.renameTo(matrix));
        }
    }
}
