package com.talvino;

import javafx.concurrent.Task;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Small window that shows the progress of the model run. The caller decides when the stage is
 * shown and hidden; the bar only follows the task it is given.
 */
public class ProgressPopup {

    private final Stage dialogStage;
    private final ProgressBar progressBar = new ProgressBar(0);

    public ProgressPopup() {
        dialogStage = new Stage();
        dialogStage.initStyle(StageStyle.UTILITY);
        dialogStage.setResizable(false);
        dialogStage.setTitle("TalviNo");

        progressBar.setPrefWidth(300);
        VBox box = new VBox(10, new Label("Running the model, please wait..."), progressBar);
        box.setPadding(new Insets(20));
        dialogStage.setScene(new Scene(box));
    }

    // the bar follows the progress that the task reports
    public void activateProgressBar(final Task<?> task) {
        progressBar.progressProperty().bind(task.progressProperty());
    }

    public Stage getDialogStage() {
        return dialogStage;
    }
}
