/*
 * Controller for the landing view: one handler switches to the model-input view, and the other
 * opens the results view only when both result matrix files exist under TalviNo/modelResults in
 * the working directory.
 */
package com.talvino;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;

/**
 * FXML Controller class
 *
 */
public class LandingPageController implements Initializable {
    
    @FXML
    private Button results_button;
    
    @FXML
    private void toRunModel() throws IOException {
        App.setRoot("primary");
    }
    
    @FXML
    private void toSeeResults() throws IOException {
        File result = new File("./TalviNo/modelResults/Result-Action_Matrix.csv");
        File result2 = new File("./TalviNo/modelResults/Result-Action_MatrixV2.csv");
        if(result.exists()&&result2.exists()){
            App.setRoot("results");
        }
        else{
            // If either file is missing, the results button is disabled; nothing in this class
            // enables it again.
            results_button.setDisable(true);
        }
        
    }

        /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }
    
}
