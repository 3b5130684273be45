/*
 * Checks the model from end to end and in parts. A run from a deleted TalviNo folder must write
 * both matrices with the same header and non-negative waste and cost figures, and a run whose
 * results path is a plain file must throw UncheckedIOException. The arrival, daily-demand and
 * vial-emptying distributions must each sum to one, and chooseFunction must count subsets, zero
 * included.
 */
package com.talvino.MDP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class ModelTest {

    private static final File RESULTS = new File("./TalviNo/modelResults/");

    /**
     * Reads a figure from a line of the form "name = \t value", parsing the text after the first
     * tab, and fails the test if no line has that name.
     */
    private static double figure(String file, String name) throws IOException {
        for (String line : Files.readAllLines(new File(RESULTS, file).toPath())) {
            if (line.startsWith(name + " = \t")) {
                // For example "open vial waste = \t0.5" gives 0.5.
                return Double.parseDouble(line.substring(line.indexOf('\t') + 1));
            }
        }
        throw new AssertionError(name + " not in " + file);
    }

    @Test
    void runModelWritesSoundResultsFromACleanCheckout() throws IOException {
        File talvino = new File("./TalviNo");
        // Deleting the whole TalviNo folder makes runModel create every folder it writes to.
        if (talvino.exists()) {
            try (Stream<Path> files = Files.walk(talvino.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        model.runModel("Polio", 2, 3, 5, 2, 8, 0, 9, 0, true, 4, 2);

        for (String matrix : List.of("Result-Action_Matrix.csv", "Result-Action_MatrixV2.csv")) {
            assertEquals("60, 2, 3, 2, 2, 5, 8, 0",
                    Files.readAllLines(new File(RESULTS, matrix).toPath()).get(0));
        }
        double waste = figure("Result-Open_Vial_Waste.txt", "open vial waste");
        assertTrue(waste >= 0, "open vial waste " + waste);
        assertTrue(figure("Result-Open_Vial_Waste.txt", "opened vial 1") > 0);
        double cost = figure("Result-Cost_Of_Vaccine_Vials.txt", "cost of wastage");
        assertTrue(cost >= 0, "cost of wastage " + cost);
    }

    @Test
    void runModelFailsWhenItCannotWriteItsResults() throws IOException {
        File moved = new File("./TalviNo/moved");
        // The folder is created first so that the rename works on a fresh checkout too.
        RESULTS.mkdirs();
        assertTrue(RESULTS.renameTo(moved));
        try {
            assertTrue(RESULTS.createNewFile()); // a file where the results folder should be
            assertThrows(UncheckedIOException.class, () -> model.runModel("Polio", 2, 3, 5, 2, 8, 0, 9, 0, true, 4, 2));
        } finally {
            RESULTS.delete();
            assertTrue(moved.renameTo(RESULTS));
        }
    }

    @Test
    void distributionsSumToOne() {
        double p = 0.1;
        int slots = 12;
        double[] px = model.patientInterarrivalTime(p, slots);
        double arrivals = 0;
        // Sums indices 1 to slots+1; index 0 is left out.
        for (int x = 1; x <= slots + 1; x++) {
            arrivals += px[x];
        }
        assertEquals(1, arrivals, 1e-9);

        double[][] pd = model.dailyDemandDistribution(p, slots);
        int[] doses = {2, 5};
        double[][][] py = model.yhiDistribution(2, doses, p, slots);
        for (int h = 1; h <= slots; h++) {
            double demand = 0;
            for (int d = 1; d <= slots; d++) {
                // For each starting slot h, the demand over days 1 to slots must sum to one.
                demand += pd[d][h];
            }
            assertEquals(1, demand, 1e-9, "demand from slot " + h);
            for (int i = 0; i < 2; i++) {
                if (h + doses[i] > slots + 1) {
                    continue; // slot slots+1 gets the rest only where the vial can be emptied by then
                }
                double opened = 0;
                for (int y = 1; y <= slots + 1; y++) {
                    opened += py[i][y][h];
                }
                assertEquals(1, opened, 1e-9, "vial " + i + " opened at slot " + h);
            }
        }
        // One entry is fixed at an exact value so that a change to the formula which still sums to
        // one is caught.
        assertEquals(0.25, model.yhiDistribution(2, new int[]{2, 2}, 0.5, 4)[0][3][1], 1e-12);
    }

    @Test
    void chooseCountsSubsets() {
        assertEquals(BigInteger.valueOf(10), model.chooseFunction(5, 2));
        assertEquals(BigInteger.ONE, model.chooseFunction(7, 0));
        // Choosing more items than there are gives zero, not an exception.
        assertEquals(BigInteger.ZERO, model.chooseFunction(3, 5));
        // 60 choose 30 is about 1.18 × 10^17.
        assertEquals(new BigInteger("118264581564861424"), model.chooseFunction(60, 30));
    }
}
