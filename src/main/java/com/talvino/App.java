/*
 * Starts the JavaFX window on the landingPage view, and lets controllers replace the whole view by
 * loading another FXML file into one shared Scene. start must run before setRoot, because setRoot
 * uses the static scene that start creates.
 */
package com.talvino;

import java.io.IOException;
import java.io.InputStream;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

/**
 * JavaFX App
 */
public class App extends Application {

    /**
     * Shared by start and setRoot; it stays null until start has run.
     */
    private static Scene scene;

    @Override
    public void start(Stage stage) throws IOException {
        scene = new Scene(loadFXML("landingPage"), 800, 675);
        stage.setScene(scene);
        InputStream img = getClass().getResourceAsStream("/TalviNoLogo.png");

        Image image = new Image(img);
        img.close();
        stage.getIcons().add(image);
        stage.setTitle("TalviNo");    //Name of Window
        stage.show();
        stage.setMaximized(true);
        // Halves the size the stage reports after show and maximize, so a 1600x900 window gets an
        // 800x450 minimum.
        stage.setMinWidth(stage.getWidth()/2);
        stage.setMinHeight(stage.getHeight()/2);

    }

    static void setRoot(String fxml) throws IOException {
        scene.setRoot(loadFXML(fxml));
    }

    private static Parent loadFXML(String fxml) throws IOException {
        // The path is resolved relative to the com.talvino package, so each .fxml file must sit
        // beside App in the resources.
        FXMLLoader fxmlLoader = new FXMLLoader(App.class.getResource(fxml + ".fxml"));
        return fxmlLoader.load();
    }

    public static void main(String[] args) {
        launch();
    }

}
