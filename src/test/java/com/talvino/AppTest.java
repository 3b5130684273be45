/*
 * Drives the JavaFX program through TestFX: each test launches App on a fresh primary stage and
 * closes every window afterwards, and the helpers pick menu items, type into fields and read
 * labels by their CSS ids. A model run made once before all tests writes the files under the
 * results folder that the results view reads, so its inputs match those that toResults enters.
 * Tests that rename or replace those files restore them in finally blocks, because later tests in
 * the same working directory need them. Faulty input is checked through the alert text and through
 * the inline style that marks a field.
 */
package com.talvino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvino.MDP.model;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javafx.application.Application;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.robot.Motion;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Drives the program as a user does, started through App as mvn javafx:run starts it. The small
 * model run here (2-dose x3 and 5-dose x2 vials, 8:00 to 9:00, 4 a day, 2 days) is the "last run".
 */
class AppTest extends FxRobot {

    /**
     * Relative to the working directory, so every test class here shares the same results folder.
     */
    private static final File RESULTS = new File("./TalviNo/modelResults/");
    private Application app;
    private Stage stage;

    @BeforeAll
    static void lastRun() {
        // Runs before any window opens, so the results button finds both matrix files and the
        // results view gets input equal to this run.
        model.runModel("Polio", 2, 3, 5, 2, 8, 0, 9, 0, true, 4, 2);
    }

    @BeforeEach
    void startApp() throws Exception {
        // The stage TestFX owns becomes App's primary window, so the title, icon and maximised
        // checks read App's own stage.
        stage = FxToolkit.registerPrimaryStage();
        app = FxToolkit.setupApplication(App.class);
    }

    @AfterEach
    void stopApp() throws Exception {
        // Closing all stages before stopping the application also removes leftover alerts and the
        // progress popup, so each test starts with a single window.
        FxToolkit.cleanupStages();
        FxToolkit.cleanupApplication(app);
    }

    private <T extends Node> T node(String id) {
        // The cast to T is unchecked, so a wrong type only fails where the caller uses the node.
        return lookup(id).query();
    }

    private String text(String id) {
        return this.<Labeled>node(id).getText();
    }

    private void choose(String menu, String item) {
        clickOn(menu);
        // Only a node outside the main scene is clicked: the item in the opened popup, not the
        // menu button that, after an earlier choice, shows the same text.
        clickOn(lookup(item).match(n -> n.getScene() != stage.getScene()).<Node>query());
    }

    private void type(String field, String value) {
        // Clearing runs on the FX thread, and typing then replaces the old value instead of adding
        // to it.
        interact(() -> this.<TextField>node(field).clear());
        clickOn(field).write(value);
    }

    // The Run Model tooltip opens below and right of the mouse, so the mouse comes from there.
    private void runModel() {
        moveTo(this.<Node>node("#results_button_primary"), Pos.BOTTOM_RIGHT, new Point2D(5, 5), Motion.DIRECT);
        clickOn("#results_button_primary");
    }

    private DialogPane closeAlert() {
        DialogPane alert = lookup(".dialog-pane").query();
        // The pane is returned after OK is clicked so the caller can still read its header and
        // content.
        clickOn((Node) alert.lookupButton(ButtonType.OK));
        return alert;
    }

    private void fillForm(String start, String end) {
        // Enters the last run with the vial types reversed (5-dose first), which lets the results
        // test check that the written header puts the smaller vial first.
        choose("#vaccine_selection", "Polio");
        choose("#dose_type_1", "5-dose vial");
        type("#num_doses_type_1", "2");
        choose("#dose_type_2", "2-dose vial");
        type("#num_doses_type_2", "3");
        type("#start_time", start);
        type("#end_time", end);
        clickOn("#yes_terminate_service");
        type("#cycle_days_remaining", "2");
        type("#avg_demand", "4");
    }

    private void toResults() {
        clickOn("#results_button");
        // Same vials, counts and day as the last run, so only the time of day, set by the caller,
        // is left.
        choose("#dose_type_1_results", "2-dose vial");
        type("#vial_1_inventory", "3");
        choose("#dose_type_2_results", "5-dose vial");
        type("#vial_2_inventory", "2");
        type("#day_of_cycle", "1");
    }

    private static boolean red(Node node) {
        // Reads only the inline style, so a colour set by a stylesheet would not count.
        return node.getStyle().contains("red");
    }

    @Test
    void opensMaximizedOnLandingPage() {
        assertEquals("TalviNo", stage.getTitle());
        assertFalse(stage.getIcons().isEmpty());
        assertTrue(stage.isMaximized());
        assertNotNull(lookup("Run model").tryQuery().orElse(null));
        assertNotNull(lookup("#results_button").tryQuery().orElse(null));
    }

    @Test
    void runModelButtonOpensInputForm() {
        clickOn("Run model");
        assertNotNull(lookup("#results_button_primary").tryQuery().orElse(null));
    }

    @Test
    void resultsButtonNeedsBothMatrixFiles() throws Exception {
        clickOn("#results_button");
        assertNotNull(lookup("#updated_results_button").tryQuery().orElse(null));
        clickOn("#home_button_results");

        File matrix = new File(RESULTS, "Result-Action_MatrixV2.csv");
        File moved = new File(RESULTS, "moved.csv");
        assertTrue(matrix.renameTo(moved));
        try {
            clickOn("#results_button");
            assertTrue(this.<Button>node("#results_button").isDisabled());
            assertTrue(lookup("#updated_results_button").tryQuery().isEmpty());
        } finally {
            // File.renameTo returns false instead of throwing, so the restore is asserted.
            assertTrue(moved.renameTo(matrix));
        }
    }

    @Test
    void menusShowTheChosenItem() {
        clickOn("Run model");
        choose("#vaccine_selection", "Diphtheria-tetanus-pertussis (DTP3)");
        choose("#dose_type_1", "1-dose vial");
        choose("#dose_type_2", "20-dose vial");
        assertEquals("Diphtheria-tetanus-pertussis (DTP3)", text("#vaccine_selection"));
        assertEquals("1-dose vial", text("#dose_type_1"));
        assertEquals("20-dose vial", text("#dose_type_2"));
    }

    @Test
    void inputFormShowsTooltips() {
        clickOn("Run model");
        moveTo("#vaccine_label");
        for (String id : List.of("#vaccine_label", "#vial_label", "#op_hours_label", "#service_label",
                "#replenish_label", "#demand_label", "#results_button_primary")) {
            assertNotNull(this.<Labeled>node(id).getTooltip(), id);
        }
        assertTrue(this.<Labeled>node("#op_hours_label").getTooltip().getText().contains("cannot exceed 8 hours"));
    }

    @Test
    void badInputIsMarkedAndNotRun() {
        clickOn("Run model");
        fillForm("8:00", "9:00");
        // An empty second count must give the invalid-input alert and mark only that field red.
        interact(() -> this.<TextField>node("#num_doses_type_2").clear());
        runModel();
        assertEquals("Input Invalid", closeAlert().getHeaderText());
        assertTrue(red(node("#num_doses_type_2")));
        assertFalse(red(node("#num_doses_type_1")));

        type("#num_doses_type_2", "3");
        // A start of 10:00 after the 9:00 end gives the time alert and marks both times; the count
        // fixed above loses its red, and the form stays open.
        type("#start_time", "10:00");
        runModel();
        assertTrue(closeAlert().getContent().toString().contains("time inputs"));
        assertTrue(red(node("#start_time")));
        assertTrue(red(node("#end_time")));
        assertFalse(red(node("#num_doses_type_2")));
        assertNotNull(lookup("#results_button_primary").tryQuery().orElse(null));
    }

    @Test
    void runModelWritesResultsAndOpensResultsView() throws Exception {
        try (Stream<Path> files = Files.walk(RESULTS.toPath())) {
            // Reverse path order deletes the files before their folders, and the folder itself
            // goes too, so the run has to create it again.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        clickOn("Run model");
        fillForm("8:00", "9:00");
        runModel();
        assertNotNull(lookup("#updated_results_button").tryQuery().orElse(null));

        File cost = new File(RESULTS, "Result-Cost_Of_Vaccine_Vials.txt");
        // Waits until the cost file exists and only one window is left, which means the progress
        // popup has been hidden.
        WaitForAsyncUtils.waitFor(60, TimeUnit.SECONDS,
                () -> cost.exists() && Window.getWindows().size() == 1);
        for (String name : List.of("Result-Action_Matrix.csv", "Result-Action_MatrixV2.csv", "Result-Open_Vial_Waste.txt")) {
            assertTrue(new File(RESULTS, name).exists(), name);
        }
        // the smaller vial goes first, whatever the order on the form
        assertEquals("60, 2, 3, 2, 2, 5, 8, 0",
                Files.readAllLines(new File(RESULTS, "Result-Action_Matrix.csv").toPath()).get(0));
    }

    @Test
    void failedModelRunIsReported() throws Exception {
        File moved = new File("./TalviNo/moved");
        assertTrue(RESULTS.renameTo(moved));
        try {
            // Moving the folder and putting a file at its path makes the model's writing fail.
            assertTrue(RESULTS.createNewFile()); // a file where the results folder should be
            clickOn("Run model");
            fillForm("8:00", "9:00");
            runModel();
            WaitForAsyncUtils.waitFor(60, TimeUnit.SECONDS, () -> lookup(".dialog-pane").tryQuery().isPresent());
            assertEquals("Model run failed", closeAlert().getHeaderText());
            // A failed run must also hide the progress popup.
            assertEquals(1, Window.getWindows().size());
        } finally {
            RESULTS.delete();
            assertTrue(moved.renameTo(RESULTS));
        }
    }

    @Test
    void backAndHomeReturnToLandingPage() {
        clickOn("Run model");
        clickOn("Back");
        clickOn("#results_button");
        clickOn("#home_button_results");
        assertNotNull(lookup("Run model").tryQuery().orElse(null));
    }

    @Test
    void resultsViewGivesTheDecisionNow() {
        toResults();
        type("#time_of_day", "8:10");
        clickOn("#updated_results_button");
        // The expected text comes from the same back-end call with the same inputs (day 1, 8:10, 3
        // and 2 vials of 2 and 5 doses), so the test does not depend on the solved decision.
        List<String> expected = FeedResultsToGUI.validateVialSizes(1, 8, 10, 3, 2, 2, 5);
        assertEquals(expected.get(0), text("#optimal_action_copy"));
        assertTrue(expected.get(0).matches("(Recommended|Neither|No vials).*"), expected.get(0));
        assertFalse(text("#upcoming_action_copy").startsWith("The upcoming decision will appear"));
    }

    @Test
    void resultsViewTellsOfInputUnlikeTheLastRun() {
        toResults();
        type("#time_of_day", "8:10");
        clickOn("#updated_results_button");
        // A 10-dose vial and 9 vials of the first kind both differ from the last run: each of
        // those fields turns red, the unchanged vial type does not, and the earlier decision is
        // cleared back to the placeholder.
        choose("#dose_type_2_results", "10-dose vial");
        type("#vial_1_inventory", "9");
        clickOn("#updated_results_button");
        DialogPane error = closeAlert();
        assertTrue(error.getContentText().startsWith("ERROR(S):"));
        assertTrue(red(node("#dose_type_2_results")));
        assertTrue(red(node("#vial_1_inventory")));
        assertFalse(red(node("#dose_type_1_results")));
        assertEquals("The optimal decision will appear here once generated.", text("#optimal_action_copy"));

        choose("#dose_type_2_results", "5-dose vial");
        type("#vial_1_inventory", "3");
        // With the input back to the last run, 9:00 gives a warning instead of an error and marks
        // the time field orange.
        type("#time_of_day", "9:00");
        clickOn("#updated_results_button");
        assertTrue(closeAlert().getContentText().startsWith("WARNING(S):"));
        assertTrue(this.<Node>node("#time_of_day").getStyle().contains("#FFBD59"));
    }

    @Test
    void resultsViewShowsTooltips() {
        clickOn("#results_button");
        moveTo("#time_label");
        for (String id : List.of("#vial_label", "#time_label", "#replenish_day_label")) {
            assertNotNull(this.<Labeled>node(id).getTooltip(), id);
        }
    }
}
