package com.talvino;

import java.io.IOException;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.util.Duration;

/**
 * Controller for the results page. Its fields are injected from FXML. getUpdatedResults checks the
 * inputs, highlights bad fields and shows the decisions it gets back.
 */
public class SecondaryController {

    //Result Page Buttons
    @FXML
    private MenuButton dose_type_1_results; //Results Page
    @FXML
    private MenuItem one_dose_type_1_results; //Results Page
    @FXML
    private MenuItem two_dose_type_1_results; //Results Page
    @FXML
    private MenuItem five_dose_type_1_results; //Results Page
    @FXML
    private MenuItem ten_dose_type_1_results; //Results Page
    @FXML
    private MenuItem twenty_dose_type_1_results; //Results Page
    @FXML
    private TextField vial_1_inventory; //Results Page
    @FXML
    private MenuButton dose_type_2_results; //Results Page
    @FXML
    private MenuItem one_dose_type_2_results; //Results Page
    @FXML
    private MenuItem two_dose_type_2_results; //Results Page
    @FXML
    private MenuItem five_dose_type_2_results; //Results Page
    @FXML
    private MenuItem ten_dose_type_2_results; //Results Page
    @FXML
    private MenuItem twenty_dose_type_2_results; //Results Page
    @FXML
    private TextField vial_2_inventory; //Results Page
    @FXML
    private TextField time_of_day; //Results Page
    @FXML
    private TextField day_of_cycle; //Results Page
    @FXML
    private Button updated_results_button; //Result Page
    @FXML
    private Label optimal_action_copy; //Results Page
    @FXML
    private Label upcoming_action_copy; //Results Page
    @FXML
    private Button home_button_results; //Results Page
    @FXML
    private Label vial_label;
    @FXML
    private Label time_label;
    @FXML
    private Label replenish_day_label;


    /**
     * Both alerts are reused on every click, so getUpdatedResults sets their text and size again
     * each time before showing them.
     */
    @FXML
    Alert errorAlert = new Alert(Alert.AlertType.ERROR); //Results Page
    @FXML
    Alert warningAlert = new Alert(Alert.AlertType.WARNING); //Results Page

    /*
    Backend RESULTS SCREEN METHODS
     */

    @FXML

    private void setDoseType1Results(ActionEvent event) {
        // This handler only works when wired to a MenuItem, since any other event target fails the
        // cast. The item's text becomes the button text, which getUpdatedResults later parses for
        // the vial size.
        MenuItem x = (MenuItem) event.getTarget();

        dose_type_1_results.setText(x.getText());
    }

    @FXML
    private void setDoseType2Results(ActionEvent event) {
        // Same cast rule as above. The chosen item's text is parsed later as the largest vial
        // size.
        MenuItem x = (MenuItem) event.getTarget();
        dose_type_2_results.setText(x.getText());
    }

    // Adding tooltips
    @FXML
    private void tooltips() throws IOException {

        // Adding tooltip for vial input field
        Tooltip vial_tt = new Tooltip("The inputs for vial size and number of " +
                "vials should reflect your current inventory of vaccines. The vial size refers to the number of doses" +
                " per vial. The number of vials refers to how many vials you have on hand for that vial size.\n" +
                "NOTE: The smaller vial size must be input first.");
        // The tooltip shows with no hover delay and stays up to 60 seconds. The 400 px preferred
        // width together with wrapping keeps the long text in a narrow block.
        vial_tt.setShowDuration(Duration.seconds(60));
        vial_tt.setShowDelay(Duration.ZERO);
        vial_tt.setPrefWidth(400); // Will wrap the text
        vial_tt.setWrapText(true);
        vial_label.setTooltip(vial_tt);

        // Adding tooltip for time input field
        Tooltip time_tt = new Tooltip("This input is for the current time. " +
                "Time must be input in [hour]:[minute] format in 24hr time and start time must be before end time.");
        time_tt.setShowDuration(Duration.seconds(60));
        time_tt.setShowDelay(Duration.ZERO);
        time_tt.setPrefWidth(400); // Will wrap the text
        time_tt.setWrapText(true);
        time_label.setTooltip(time_tt);

        // Adding tooltip for replenish day input field
        Tooltip replenish_day_tt = new Tooltip("This input refers to the number of vaccine" +
                " administration days that have past since you received your most recent shipment of this vaccine.");
        replenish_day_tt.setShowDuration(Duration.seconds(60));
        replenish_day_tt.setShowDelay(Duration.ZERO);
        replenish_day_tt.setPrefWidth(400); // Will wrap the text
        replenish_day_tt.setWrapText(true);
        replenish_day_label.setTooltip(replenish_day_tt);



    }

    /*
    This method is functionality of the "get updated results" button on the results page
     */
    @FXML
    private void getUpdatedResults() throws IOException {
        // set general error text and sizing
        errorAlert.setHeaderText("Input Invalid");
        // This is set on every call because the error branch below replaces it with the validation
        // message. Without this line, a later plain input error would show that older message.
        errorAlert.setContentText("We found an error in your inputs, please review the highlighted fields. Remember" +
                " everything must be filled in and the textfields should only contain numbers. Hover over the orange (?) " +
                "for more details on each input.");
        errorAlert.setResizable(true);
        errorAlert.setWidth(1000);
        errorAlert.setHeight(300);

        // set general warning text and sizing
        warningAlert.setHeaderText("Warning");
        warningAlert.setResizable(true);
        warningAlert.setWidth(1000);
        warningAlert.setHeight(300);

        // All inputs are read once here. The size comparison and the red highlighting in the
        // invalid branch use these copies.
        String results_dose_type_1 = dose_type_1_results.getText();
        String results_dose_type_2 = dose_type_2_results.getText();
        String results_num_type_1 = vial_1_inventory.getText();
        String results_num_type_2 = vial_2_inventory.getText();
        String results_cycle_day = day_of_cycle.getText();
        String results_time_day = time_of_day.getText();
        // These stay 0 while a placeholder is selected, so the size comparison in the check below
        // still has numbers to compare.
        int results_dose_type_1_int = 0;
        int results_dose_type_2_int = 0;

        if (!"Select the size of your smallest vial".equals(results_dose_type_1)) {
            // The size is the number before the first "-" in the item text; for example, "10-..."
            // gives 10. Selection text with no "-" would make substring throw.
            results_dose_type_1_int = Integer.parseInt(results_dose_type_1.substring(0, results_dose_type_1.indexOf("-")));
        }

        if (!"Select the size of your largest vial".equals(results_dose_type_2)) {
            results_dose_type_2_int = Integer.parseInt(results_dose_type_2.substring(0, results_dose_type_2.indexOf("-")));
        }


        // i) dose_type_1_results is not equal to default text that reads "Select the size of your smallest vial"
        // ii) dose_type_2_results is not equal to default text that reads "Select the size of your largest vial"
        // iii) dose_type_2_results is not equal to dose_type_1_results
        // iv) vial_1_inventory field is not empty and contains only numbers
        // v) vial_2_inventory field is not empty and contains only numbers
        // vi) time_of_day  field is not empty and valid time
        // vii) day_of_cycle field is not empty and contains only a number
        // The if block below is for valid inputs in all fields
        if (!"Select the size of your smallest vial".equals(results_dose_type_1) &&
                !"Select the size of your largest vial".equals(results_dose_type_2) &&
                !(results_dose_type_1.equals(results_dose_type_2)) && // dose types cannot be equal to one another
                !results_num_type_1.trim().isEmpty() && results_num_type_1.matches("[0-9]+") &&
                !results_num_type_2.trim().isEmpty() && results_num_type_2.matches("[0-9]+") &&
                !results_time_day.trim().isEmpty() && results_time_day.matches("([01]?[0-9]|2[0-3]):[0-5][0-9]") &&
                !results_cycle_day.trim().isEmpty()&& results_cycle_day.matches("[0-9]+") &&
                results_dose_type_1_int<=results_dose_type_2_int) { // smaller vial size cannot be larger than larger vial size


            // Old red or orange borders are cleared first. The error and warning branches below
            // only add highlights on top of this reset.
            dose_type_1_results.setStyle("-fx-border-color: #0C58BD; " + // all inputs are valid, so back to defaults
                    " -fx-faint-focus-color: #0C58BD;");
            dose_type_2_results.setStyle("-fx-border-color: #0C58BD; " +
                    " -fx-faint-focus-color: #0C58BD;");
            vial_1_inventory.setStyle("-fx-border-width: 2; -fx-border-color: #0C58BD; " +
                    "-fx-faint-focus-color: #0C58BD;");
            vial_2_inventory.setStyle("-fx-border-color: #0C58BD; " +
                    " -fx-faint-focus-color: #0C58BD;");
            day_of_cycle.setStyle("-fx-border-color: #0C58BD; " +
                    " -fx-faint-focus-color: #0C58BD;");
            time_of_day.setStyle("-fx-border-color: #0C58BD; " +
                    " -fx-faint-focus-color: #0C58BD;");

            // Pull the data from user input
            // The digits-only check rejects signs and spaces. A value beyond the int range still
            // passes it, but parseInt then throws NumberFormatException.
            int results_inventory_dt_1 =  Integer.parseInt(vial_1_inventory.getText());
            int results_inventory_dt_2 =  Integer.parseInt(vial_2_inventory.getText());

            // pull and format the time of day from user input
            // The time pattern allows one- or two-digit hours, so "7:05" and "07:05" both give
            // hour 7 and minute 5.
            int int_hour = Integer.parseInt(results_time_day.substring(0, results_time_day.indexOf(":")));
            String input_minute = results_time_day.substring(results_time_day.indexOf(":") + 1);
            int int_minute = Integer.parseInt(input_minute);

            // pulling the day and time types from user input
            int int_day_of_cycle = Integer.parseInt(day_of_cycle.getText());

            /*
            Call the validateVialSizes function with the pulled user data. It returns either error or warning
            messages, which are displayed, or the optimal decision followed by the upcoming decisions.
            */
            List<String> optimal_action = FeedResultsToGUI.validateVialSizes(int_day_of_cycle, int_hour, int_minute,
                    results_inventory_dt_1, results_dose_type_1_int,results_inventory_dt_2, results_dose_type_2_int);


            // Sizing the error message
            errorAlert.setResizable(true);
            errorAlert.setWidth(1000);
            errorAlert.setHeight(300);

            // Outcomes are told apart only by marker text in the first list element. Fields are
            // picked for highlighting by matching phrases in that message, so rewording the
            // messages stops the highlighting. The list must hold at least one element.
            if (optimal_action.get(0).contains("ERROR(S):")) { // validateVialSizes() reported errors in the inputs

                if (optimal_action.get(0).contains("You entered you have a " + results_dose_type_1_int + "-dose")) {
                    dose_type_1_results.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
                }
                if (optimal_action.get(0).contains("You entered you have a " + results_dose_type_2_int + "-dose")) {
                    dose_type_2_results.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
                }
                if (optimal_action.get(0).contains("You have more small vials" )) {
                    vial_1_inventory.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
                }
                if (optimal_action.get(0).contains("You have more large vials")) {
                    vial_2_inventory.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
                }
                if (optimal_action.get(0).contains("The entered time is outside of your clinics typical operating hours.")) {
                    time_of_day.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
                }
                if (optimal_action.get(0).contains("You entered that you are on day ")) {
                    day_of_cycle.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
                }

                // Any earlier decision is cleared so it is not shown alongside the new errors.
                optimal_action_copy.setText("The optimal decision will appear here once generated."); // resetting the optimal decision text to default text
                upcoming_action_copy.setText("The upcoming decision will appear here once generated."); // resetting the upcoming decision text to default text

                errorAlert.setContentText(optimal_action.get(0));
                // showAndWait blocks until the user closes the dialog.
                errorAlert.showAndWait();

            } else if (optimal_action.get(0).contains("WARNING(S):")) {

                // Warnings only highlight the time field, in orange instead of red.
                if (optimal_action.get(0).contains("According to our data,")) {
                    time_of_day.setStyle("-fx-border-color:  #FFBD59; -fx-border-width: 2; -fx-faint-focus-color:  #FFBD59;");
                }
                optimal_action_copy.setText("The optimal decision will appear here once generated."); // resetting the optimal decision text to default text
                upcoming_action_copy.setText("The upcoming decision will appear here once generated."); // resetting the upcoming decision text to default text
                warningAlert.setContentText(optimal_action.get(0));
                warningAlert.showAndWait();
            }
            else { // else if no error messages are found then successful so we return the optimal action to users

                optimal_action_copy.setText(optimal_action.get(0)); // the first entry is the current optimal decision

                // Enter if there are more than one optimal decisions i.e. upcoming actions are different than the current optimal action
                if (optimal_action.size() != 1) {
                    String action_copy = "";
                    // If future optimal decisons for remainder of day, then format and append to set upcoming_action_copy text
                    for(int i = 1; i < optimal_action.size(); i++) {
                        // Each upcoming decision goes on its own line, so the text ends with a
                        // newline.
                        action_copy += optimal_action.get(i) + "\n";
                    }
                    upcoming_action_copy.setText(action_copy);
                }
                // else block creates the default text read by users
                else {
                    upcoming_action_copy.setText("The optimal decision does not change for the remainder of the day.");
                }

                // reset the color of the error borders to default
                dose_type_1_results.setStyle("-fx-border-color: #0C58BD; " +
                        " -fx-faint-focus-color: #0C58BD;");
                dose_type_2_results.setStyle("-fx-border-color: #0C58BD; " +
                        " -fx-faint-focus-color: #0C58BD;");
                vial_1_inventory.setStyle(" -fx-border-color: #0C58BD; " +
                        "-fx-faint-focus-color: #0C58BD;");
                vial_2_inventory.setStyle("-fx-border-color: #0C58BD; " +
                        " -fx-faint-focus-color: #0C58BD;");
                day_of_cycle.setStyle("-fx-border-color: #0C58BD; " +
                        " -fx-faint-focus-color: #0C58BD;");
                time_of_day.setStyle("-fx-border-color: #0C58BD; " +
                        " -fx-faint-focus-color: #0C58BD;");

            }
        }

        // Incorrect inputs
        else {
            // always should show error when there are incorrect inputs
            errorAlert.showAndWait();
            // The dialog above is modal, so the field highlighting below only appears after it is
            // closed.
            optimal_action_copy.setText("The optimal decision will appear here once generated."); // resetting the optimal decision text to default text
            upcoming_action_copy.setText("The upcoming decision will appear here once generated."); // resetting the upcoming decision text to default text

            // reset the color of the error borders to default (some fields will be set to red if incorrect)
            dose_type_1_results.setStyle("-fx-border-color: #0C58BD; " +
                    " -fx-faint-focus-color: #0C58BD;");
            dose_type_2_results.setStyle("-fx-border-color: #0C58BD; " +
                    " -fx-faint-focus-color: #0C58BD;");
            vial_1_inventory.setStyle(" -fx-border-color: #0C58BD; " +
                    "-fx-faint-focus-color: #0C58BD;");
            vial_2_inventory.setStyle("-fx-border-color: #0C58BD; " +
                    " -fx-faint-focus-color: #0C58BD;");
            day_of_cycle.setStyle("-fx-border-color: #0C58BD; " +
                    " -fx-faint-focus-color: #0C58BD;");
            time_of_day.setStyle("-fx-border-color: #0C58BD; " +
                    " -fx-faint-focus-color: #0C58BD;");

            // Setting the error borders for default selected options
            if ("Select the size of your smallest vial".equals(results_dose_type_1)
                    || results_dose_type_1.equals(results_dose_type_2) ) {
                // setStyle replaces the whole inline style, so these red borders must come after
                // the blue resets above. Otherwise the resets would overwrite them.
                dose_type_1_results.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }
            if ("Select the size of your largest vial".equals(results_dose_type_2)
                    || results_dose_type_1.equals(results_dose_type_2) ) {
                dose_type_2_results.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }
            // A placeholder leaves its size at 0. Choosing a smallest size with no largest size,
            // for example 5 > 0, therefore marks both menus.
            if (results_dose_type_1_int> results_dose_type_2_int) {
                dose_type_1_results.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
                dose_type_2_results.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }


            // These patterns mirror the checks in the valid branch. Keep both in step, or a field
            // could pass one check and still be flagged by the other.
            if (results_num_type_1.trim().isEmpty() || !(results_num_type_1.matches("[0-9]+"))) {
                vial_1_inventory.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }

            if (results_num_type_2.trim().isEmpty() ||!results_num_type_2.matches("[0-9]+")) {
                vial_2_inventory.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }

            if (results_time_day.trim().isEmpty() || !results_time_day.matches("([01]?[0-9]|2[0-3]):[0-5][0-9]")) {
                time_of_day.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }

            if (results_cycle_day.trim().isEmpty()|| !results_cycle_day.matches("[0-9]+")) {
                day_of_cycle.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }


        }
    }

    /*
    Results Screen Buttons
     */

    @FXML
    private void switchToPrimary() throws IOException {
        // This leaves the results page for the view named "landingPage".
        App.setRoot("landingPage");
    }


}
