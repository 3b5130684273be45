module com.talvino {
    requires javafx.controls;
    requires javafx.fxml;
    requires java.logging;

    // FXMLLoader uses reflection to reach the controllers' private @FXML members, so this package
    // must be opened to javafx.fxml.
    opens com.talvino to javafx.fxml;
    exports com.talvino;
}
