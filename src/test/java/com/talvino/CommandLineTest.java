/*
 * Runs the model's command-line entry point, checks the first line of the V2 matrix it writes and
 * that the cost file exists, then runs FeedResultsToGUI's entry point. That second run prints
 * nothing the test can read, so its first log message is caught through a handler on that class's
 * logger and must be a decision.
 */
package com.talvino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvino.MDP.model;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class CommandLineTest {

    @Test
    void sampleRunThenQuery() throws Exception {
        model.main(new String[0]);
        File results = new File("./TalviNo/modelResults/");
        assertEquals("480, 20, 20, 18, 2, 10, 8, 0",
                Files.readAllLines(new File(results, "Result-Action_MatrixV2.csv").toPath()).get(0));
        assertTrue(new File(results, "Result-Cost_Of_Vaccine_Vials.txt").exists());

        List<String> logged = new ArrayList<>();
        Logger logger = Logger.getLogger(FeedResultsToGUI.class.getName());
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        logger.addHandler(handler);
        try {
            FeedResultsToGUI.main(new String[0]);
        } finally {
            // Removing the handler in finally stops it from collecting messages in later tests
            // that share the logger.
            logger.removeHandler(handler);
        }
        assertTrue(logged.get(0).matches("(Recommended|Neither).*"), logged.toString());
    }
}
