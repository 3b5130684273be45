/*
 * Drives an input form for a vaccine-wastage model: the user picks a vaccine and two vial sizes,
 * then enters vial counts, opening and closing times, an early-termination choice, days left in
 * the replenishment cycle and average daily demand. getResults checks every field's text against
 * fixed placeholder strings and regular expressions. On failure it shows the shared errorAlert and
 * outlines the offending fields in red. Valid input is parsed into integers and handed to
 * goToResults, which runs model.runModel on a background Task with a progress popup while the view
 * switches to "results". The menu handlers only copy the chosen item's text onto their MenuButton,
 * and getResults later reads that text back as the selection.
 */
package com.talvino;

import com.talvino.MDP.model;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;

public class PrimaryController implements Initializable{
    /**
     * Captions beside each input group; tooltips() attaches its help popups to these six labels
     * rather than to the input controls.
     */
    @FXML
    private Label vaccine_label;
    @FXML
    private Label vial_label;
    @FXML
    private Label op_hours_label;
    @FXML
    private Label service_label;    
    @FXML
    private Label replenish_label;
    @FXML
    private Label demand_label;
    
    /**
     * The MenuButton's displayed text doubles as the stored selection: setVaccineMenuItem
     * overwrites it, and getResults treats the text "Select one" as nothing chosen.
     */
    @FXML
    private MenuButton vaccine_selection;
    @FXML
    private Button vaccine_selection_tooltip;
    @FXML
    private MenuItem bcg;
    @FXML
    private MenuItem dtp3;
    @FXML
    private MenuItem polio;
    @FXML
    private MenuItem measles;

    /**
     * Holds the first vial size as its displayed text; getResults compares it with "Select the
     * size of your smallest vial" and later parses the digits before the first hyphen.
     */
    @FXML
    private MenuButton dose_type_1;
    @FXML
    private MenuItem one_dose_type_1;
    @FXML
    private MenuItem two_dose_type_1;
    @FXML
    private MenuItem five_dose_type_1;
    @FXML
    private MenuItem ten_dose_type_1;
    @FXML
    private MenuItem twenty_dose_type_1;

    /**
     * Same scheme for the second vial size, with "Select the size of your largest vial" as the
     * unchosen text; its text must differ from dose_type_1's or validation fails.
     */
    @FXML
    private MenuButton dose_type_2;
    @FXML
    private MenuItem one_dose_type_2;
    @FXML
    private MenuItem two_dose_type_2;
    @FXML
    private MenuItem five_dose_type_2;
    @FXML
    private MenuItem ten_dose_type_2;
    @FXML
    private MenuItem twenty_dose_type_2;

    /**
     * Vial counts for the two sizes; each must consist of digits only to pass validation.
     */
    @FXML
    private TextField num_doses_type_1;
    @FXML
    private TextField num_doses_type_2;
    /**
     * Times are typed on a 24-hour clock as H:MM or HH:MM, for example "8:30" or "16:00"; the hour
     * and minute are split at the colon.
     */
    @FXML
    private TextField start_time;
    @FXML
    private TextField end_time;
    /**
     * Validation only needs one of the two to be selected, and only no_terminate_service's state
     * is passed on to the model.
     */
    @FXML
    private RadioButton yes_terminate_service;
    @FXML
    private RadioButton no_terminate_service;
    /**
     * Digits-only fields for days remaining in the replenishment cycle and for average daily
     * demand (the field below).
     */
    @FXML
    private TextField cycle_days_remaining;
    @FXML
    private TextField avg_demand;

    @FXML
    private Button results_button_primary;

    // create an Alert that will be used to notify users of input errors
    @FXML
    Alert errorAlert = new Alert(Alert.AlertType.ERROR);
        
    // go back to landing page button triggers this function
    @FXML
    private void goToLandingPage() throws IOException{
        App.setRoot("landingPage");
    }
    
    // display tooltips for each input upon mouse hover
    @FXML
    private void tooltips() throws IOException{
        // Every tooltip uses the same recipe: zero show delay so it appears at once on hover, a
        // 60-second display time, and wrapping at a preferred width of 400 so the long help text
        // stays readable.
        Tooltip vaccine_tt = new Tooltip("Select the vaccine type that you would like to minimize the waste for. This application currently only works for the vaccines available in the dropdown.");
        vaccine_tt.setShowDuration(javafx.util.Duration.seconds(60));
        vaccine_tt.setShowDelay(javafx.util.Duration.ZERO);
        vaccine_tt.setPrefWidth(400);
        vaccine_tt.setWrapText(true);
        vaccine_label.setTooltip(vaccine_tt);

        Tooltip vial_tt = new Tooltip("The inputs for vial size and number of vials should reflect your current inventory of the vaccine type selected above. The vial size refers to the number of doses per vial. The number of vials refers to how many vials you have on hand for that vial size.");
        vial_tt.setShowDuration(javafx.util.Duration.seconds(60));
        vial_tt.setShowDelay(javafx.util.Duration.ZERO);
        vial_tt.setPrefWidth(400);
        vial_tt.setWrapText(true);
        vial_label.setTooltip(vial_tt);

        Tooltip op_hours_tt = new Tooltip("These inputs should reflect the start time of service and end time of service for your clinic. Operating hours cannot exceed 8 hours.");
        op_hours_tt.setShowDuration(javafx.util.Duration.seconds(60));
        op_hours_tt.setShowDelay(javafx.util.Duration.ZERO);
        op_hours_tt.setPrefWidth(400);
        op_hours_tt.setWrapText(true);
        op_hours_label.setTooltip(op_hours_tt);

        Tooltip service_tt = new Tooltip("Terminating service early can reduce vaccine wastage, but risk not serving all patients.");
        service_tt.setShowDuration(javafx.util.Duration.seconds(60));
        service_tt.setShowDelay(javafx.util.Duration.ZERO);
        service_tt.setPrefWidth(400);
        service_tt.setWrapText(true);
        service_label.setTooltip(service_tt);

        Tooltip replenish_tt = new Tooltip("This value indicates the number of operating days between each received order of vaccines.");
        replenish_tt.setShowDuration(javafx.util.Duration.seconds(60));
        replenish_tt.setShowDelay(javafx.util.Duration.ZERO);
        replenish_tt.setPrefWidth(400);
        replenish_tt.setWrapText(true);
        replenish_label.setTooltip(replenish_tt);

        Tooltip demand_tt = new Tooltip("This input reflects on average how many patients arrive at the clinic daily to receive this vaccine.");
        demand_tt.setShowDuration(javafx.util.Duration.seconds(60));
        demand_tt.setShowDelay(javafx.util.Duration.ZERO);
        demand_tt.setPrefWidth(400);
        demand_tt.setWrapText(true);
        demand_label.setTooltip(demand_tt);

        Tooltip run_model_tt = new Tooltip("Please wait a few minutes after pressing the 'Run Model' button while the model determines the optimal decision. You will be taken to the decision page after the model runs.");
        run_model_tt.setShowDuration(javafx.util.Duration.seconds(60));
        run_model_tt.setShowDelay(javafx.util.Duration.ZERO);
        run_model_tt.setPrefWidth(400);
        run_model_tt.setWrapText(true);
        // The run button gets a tooltip too, warning that the model can take minutes before the
        // results page appears.
        results_button_primary.setTooltip(run_model_tt);        
    }
    
    // sets the selected vaccine from the user from the vaccine_selection menu
    @FXML
    private void setVaccineMenuItem(ActionEvent event){
        // getTarget() is the MenuItem that fired the action, so one handler can serve every item
        // of the vaccine menu; the cast assumes the handler is wired only to MenuItems.
        MenuItem x = (MenuItem) event.getTarget();
        vaccine_selection.setText(x.getText());
    }
    
    // sets the first vial size from the user from the dose_type_1 menu
    @FXML
    private void setDoseType1(ActionEvent event){
        // Same pattern as the vaccine menu; the copied text is what getResults later parses for
        // the vial size.
        MenuItem x = (MenuItem) event.getTarget();
        dose_type_1.setText(x.getText());
    }
    
    // sets the second vial size from the user from the dose_type_2 menu
    @FXML
    private void setDoseType2(ActionEvent event){
        // Same pattern for the second size menu; getResults rejects the input if both menus show
        // identical text.
        MenuItem x = (MenuItem) event.getTarget();
        dose_type_2.setText(x.getText());
    }
    
    // error checks all user inputs to verify no inputs were missed or incorrectly filled in by the user
    @FXML
    private void getResults() throws IOException{
        // The header is set on every attempt because a failed model run in goToResults replaces it
        // with "Model run failed" on the same shared Alert.
        errorAlert.setHeaderText("Input Invalid");

        String input_vaccine_selection = vaccine_selection.getText();
        String input_dose_type_1 = dose_type_1.getText();
        String input_dose_type_2 = dose_type_2.getText();
        String input_num_doses_type_1 = num_doses_type_1.getText();
        String input_num_doses_type_2 = num_doses_type_2.getText();
        String input_start_time = start_time.getText();
        String input_end_time = end_time.getText();
        boolean input_yes_terminate_service  = yes_terminate_service.isSelected();
        boolean input_no_terminate_service  = no_terminate_service.isSelected();
        String input_cycle_days_remaining = cycle_days_remaining.getText();
        String input_avg_demand = avg_demand.getText(); 
        // Overwritten only once the time strings have passed the regex, so the parse below never
        // sees malformed text.
        int start_hour = -1;
        int end_hour = 0;
        // One conjunction of all checks: placeholder texts replaced, the two vial sizes different,
        // counts, demand and cycle days made only of digits (the + also rejects an empty string),
        // both times matching the 24-hour pattern, and a termination option picked. Example: "7:5"
        // fails because minutes need two digits, while "7:05" and "07:05" pass. Any failure drops
        // to the final else, which re-tests each field to find the culprits.
        if(!"Select one".equals(input_vaccine_selection) && !"Select the size of your smallest vial".equals(input_dose_type_1) && !input_dose_type_1.equals(input_dose_type_2) && !"Select the size of your largest vial".equals(input_dose_type_2) && !input_num_doses_type_1.trim().isEmpty() && input_num_doses_type_1.matches("[0-9]+") && !input_num_doses_type_2.trim().isEmpty() && input_num_doses_type_2.matches("[0-9]+") && !input_start_time.trim().isEmpty() && input_start_time.matches("([01]?[0-9]|2[0-3]):[0-5][0-9]") && !input_end_time.trim().isEmpty() && input_end_time.matches("([01]?[0-9]|2[0-3]):[0-5][0-9]") && (input_yes_terminate_service || input_no_terminate_service) && !input_avg_demand.trim().isEmpty() && input_avg_demand.matches("[0-9]+") && input_cycle_days_remaining.matches("[0-9]+") && !input_cycle_days_remaining.trim().isEmpty()){
            // reset all graphic elements to allow for invalid inputs to be overwritten
            vaccine_selection.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            dose_type_1.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            dose_type_2.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            num_doses_type_1.setStyle(" -fx-border-color: #0C58BD; -fx-faint-focus-color: #0C58BD;");
            num_doses_type_2.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            start_time.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            end_time.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            cycle_days_remaining.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            avg_demand.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");

            // The hour is the text before the colon, so "08:30" gives 8; minutes play no part in
            // the range check that follows.
            start_hour = Integer.parseInt(input_start_time.substring(0,input_start_time.indexOf(":")));
            // Only whole hours are compared: 9:30 to 17:45 gives 9 and 17, a difference of 8, and
            // is accepted; 9:00 to 9:59 gives equal hours and is rejected; 10:00 to 19:00 gives 9
            // and is rejected.
            end_hour = Integer.parseInt(input_end_time.substring(0,input_end_time.indexOf(":")));

            // start hour must be before end hour and the clinic may be open for at most 8 hours
            if(start_hour < end_hour && end_hour-start_hour <= 8){
                // get each input value and store into a  new variable
                String input_dose_type_1_str = input_dose_type_1.substring(0,input_dose_type_1.indexOf("-"));
                // Vial size is the menu text before the first hyphen, so each size item's label
                // must begin with its number followed by "-"; a label such as "5-dose" yields 5.
                // Order is not checked here, since goToResults sorts the two sizes.
                String input_dose_type_2_str = input_dose_type_2.substring(0,input_dose_type_2.indexOf("-"));
                int input_dose_type_1_int = Integer.parseInt(input_dose_type_1_str);
                int input_dose_type_2_int = Integer.parseInt(input_dose_type_2_str);

                // These strings already matched [0-9]+, so parseInt sees only digits here.
                int input_num_doses_type_1_int = Integer.parseInt(input_num_doses_type_1);
                int input_num_doses_type_2_int = Integer.parseInt(input_num_doses_type_2);

                // Minutes are the text after the colon, so "16:05" gives 5; they reach the model
                // separately from the hours.
                String input_start_minute_str = input_start_time.substring(input_start_time.indexOf(":")+1);
                int input_start_minute_int = Integer.parseInt(input_start_minute_str);
                
                String input_end_minute_str = input_end_time.substring(input_end_time.indexOf(":")+1);
                int input_end_minute_int = Integer.parseInt(input_end_minute_str);

                int input_cycle_days_remaining_int = Integer.parseInt(input_cycle_days_remaining);
                int input_demand = Integer.parseInt(input_avg_demand);
                
                // go to results
                goToResults(input_vaccine_selection, input_dose_type_1_int, input_num_doses_type_1_int, input_dose_type_2_int, input_num_doses_type_2_int, start_hour, input_start_minute_int, end_hour, input_end_minute_int, input_no_terminate_service, input_demand, input_cycle_days_remaining_int);
            }else{
                // Time-range failure path. showAndWait blocks until the user closes the alert, and
                // only then are the styles reset and the two time fields outlined.
                Label label2 = new Label("We found an error in your time inputs. Remember your start hour must be before your end hour and you can't be open for over 8 hours. \n");
                label2.setWrapText(true);
                errorAlert.getDialogPane().setContent(label2);
                errorAlert.showAndWait();
                // reset all graphic elements to allow for invalid inputs to be overwritten
                vaccine_selection.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
                // Resetting every field to the blue border clears red outlines left by an earlier
                // failed attempt, because styles persist between clicks of the run button.
                dose_type_1.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
                dose_type_2.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
                num_doses_type_1.setStyle(" -fx-border-color: #0C58BD; -fx-faint-focus-color: #0C58BD;");
                num_doses_type_2.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
                start_time.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
                end_time.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
                cycle_days_remaining.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
                avg_demand.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");

                // inputted srart time after end time
                if((start_hour >= end_hour || end_hour-start_hour > 8) && !input_start_time.trim().isEmpty() && !input_end_time.trim().isEmpty() && input_start_time.contains(":") && input_end_time.contains(":")){
                    // Both time fields are outlined together because the rule concerns how they
                    // relate, not either value alone.
                    start_time.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
                    end_time.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
                }
            }
        }else{
            // General failure path: the alert is shown first, then each field is re-tested
            // individually so that several invalid fields can be outlined at once.
            Label label = new Label("We found an error in your inputs, please review the highlighted fields. Remember everything must be filled in and the textfields should only contain numbers. \n");
            label.setWrapText(true);
            errorAlert.getDialogPane().setContent(label);
            errorAlert.showAndWait();
            
            // reset all graphic elements to allow for invalid inputs to be overwritten
            vaccine_selection.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            // Resetting before re-marking means only fields that fail on this attempt stay red.
            dose_type_1.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            dose_type_2.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            num_doses_type_1.setStyle(" -fx-border-color: #0C58BD; -fx-faint-focus-color: #0C58BD;");
            num_doses_type_2.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            start_time.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            end_time.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            cycle_days_remaining.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            avg_demand.setStyle("-fx-border-color: #0C58BD;  -fx-faint-focus-color: #0C58BD;");
            
            // check every input individually to identify which inputs were invalid,
            // vaccine type
            if("Select one".equals(input_vaccine_selection)){
                // Each test below mirrors one clause of the combined condition; a field can be set
                // red by more than one of them.
                vaccine_selection.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }
            
            // first vial size
            if("Select the size of your smallest vial".equals(input_dose_type_1)){
                dose_type_1.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }
            
            // second vial size
            if("Select the size of your largest vial".equals(input_dose_type_2)){
                dose_type_2.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }
            
            // both vial sizes were same
            if(input_dose_type_1.equals(input_dose_type_2)){
                // The two placeholder texts differ, so this fires only when the same real size is
                // chosen in both menus, and it marks both of them.
                dose_type_1.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
                dose_type_2.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }
            
            // number 1 not filled in correctly(check)
            if(!input_num_doses_type_1.matches("[0-9]+") || input_num_doses_type_1.trim().isEmpty()){
                // Any non-digit character, including a sign, a decimal point or a space, fails the
                // [0-9]+ match and outlines the field.
                num_doses_type_1.setStyle("-fx-border-width: 2; -fx-border-color: red; -fx-faint-focus-color: red;");
            }
            
            // number 2 didnt fill in vial
            if(!input_num_doses_type_2.matches("[0-9]+") || input_num_doses_type_2.trim().isEmpty()){
                num_doses_type_2.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }
        
            // inputted start time was invalid
            if(input_start_time.trim().isEmpty() || !input_start_time.matches("([01]?[0-9]|2[0-3]):[0-5][0-9]") || !input_start_time.contains(":")){
                // Also catches hours above 23 and minutes above 59, such as "24:00" or "9:60",
                // which the pattern's ranges exclude.
                start_time.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }
            
            // inputted end time was invalid
            if(input_end_time.trim().isEmpty() || !input_end_time.matches("([01]?[0-9]|2[0-3]):[0-5][0-9]") || !input_end_time.contains(":")){
                end_time.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }
                        
            // cycle days remaining not inputted
            if(!input_cycle_days_remaining.matches("[0-9]+") || input_cycle_days_remaining.trim().isEmpty()){
                // An empty field fails the [0-9]+ match as well, so blank and non-numeric entries
                // are highlighted the same way.
                cycle_days_remaining.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }
            
            // average demand not inputted
            if(!input_avg_demand.matches("[0-9]+") || input_avg_demand.trim().isEmpty()){
                avg_demand.setStyle("-fx-border-color: red; -fx-border-width: 2; -fx-faint-focus-color: red;");
            }
        }
    }

    /**
     * Receives already-validated integers; the vial sizes may arrive in either order, and
     * input_no_terminate_service is true when the user chose not to terminate service early.
     */
    private void goToResults(String input_vaccine_selection, int input_dose_type_1, int input_num_doses_type_1, int input_dose_type_2, int input_num_doses_type_2, int input_start_hour, int input_start_minute, int input_end_hour, int input_end_minute, boolean input_no_terminate_service, int input_demand,int input_cycle_days_remaining ) throws IOException{        
        // Excecute model on a separate thread(task), communicate with the progress bar, and then load results page
        Task<Void> run = new Task<Void>() {
            @Override
            public Void call() throws IOException, InterruptedException {
                // Orders the arguments so the smaller vial size and its count always come first:
                // sizes 10 and 5 with counts 3 and 4 are passed as 5, 4, 10, 3. Equal sizes cannot
                // reach here because getResults rejects them.
                if(input_dose_type_1 <= input_dose_type_2){
                    model.runModel(input_vaccine_selection, input_dose_type_1, input_num_doses_type_1, input_dose_type_2, input_num_doses_type_2, input_start_hour, input_start_minute, input_end_hour, input_end_minute, input_no_terminate_service, input_demand, input_cycle_days_remaining);
                }else{
                    model.runModel(input_vaccine_selection, input_dose_type_2, input_num_doses_type_2, input_dose_type_1, input_num_doses_type_1, input_start_hour, input_start_minute, input_end_hour, input_end_minute, input_no_terminate_service, input_demand, input_cycle_days_remaining);
                }
                // Marks the task fully complete (10 of 10) once runModel returns, then holds for
                // one second before the task succeeds and onSucceeded hides the popup.
                updateProgress(10,10);
                TimeUnit.SECONDS.sleep(1);
                return null;
            }
        };
        ProgressPopup progress = new ProgressPopup();
        // The task is handed to the popup before any handlers are set and before the thread
        // starts.
        progress.activateProgressBar(run);
        // The popup shows when the task starts and hides when it succeeds or fails.
        run.setOnRunning(e -> progress.getDialogStage().show());
        run.setOnSucceeded(e -> progress.getDialogStage().hide());
        run.setOnFailed(e -> {
            progress.getDialogStage().hide();
            // The message comes from whatever call() threw, for example an IOException from
            // runModel or an InterruptedException from the sleep.
            Label label = new Label("The model could not be run: " + run.getException().getMessage());
            label.setWrapText(true);
            errorAlert.setHeaderText("Model run failed");
            errorAlert.getDialogPane().setContent(label);
            errorAlert.showAndWait();
        });
        
        // A plain Thread runs call() off the UI thread so the window stays responsive; setRoot is
        // called immediately after start(), while the model is still running in the background.
        Thread thread = new Thread(run);
        thread.start();
        App.setRoot("results");
    }
    
    @Override
    public void initialize(URL url, ResourceBundle rb){
        
    }
}
