package com.talvino;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FeedResultsToGUI {

    public static String convertActionCodeToEnglish(int code, int vS1, int vS2) {
        if (code == 0) {
            return "At this time, at least one of your vial stocks will be depleted.";
        }
        else if (code == 1) {
            return "At this time, the optimal decision is to open " + vS1 + "-dose vials.";
        }
        else if (code == 2) {
            return "At this time, the optimal decision is to open " + vS2 + "-dose vials.";
        }
        else if (code == 9) {
            return "At this time, the optimal decision changes to advise closing the clinic for the remainder of the day.";
        }
        else if (code == -1){
            return "At this time, neither option outperforms the other.  Open a " + vS1 + "-dose vial if you prefer to reduce waste or open a " + vS2 + "-dose vial to if you prefer to reduce cost.";
        }
        else {
        return "ERROR. Please disregard and make a decision using your expertise.";
    }
    }

    /**
     * Example: epoch 97 from a start of 8:45 gives 1h37m, so 9:82, which carries to 10:22. The sum
     * of minutes is at most 118, so one carry is enough. Hours are not wrapped past 23.
     */
    public static String convertEpochToTime(int futureEpoch, int start_hr, int start_min) {
        int hourFromStart = futureEpoch/60;
        int minutesFromStart = futureEpoch%60;
        int t_hr = start_hr+hourFromStart;
        int t_min = start_min+minutesFromStart;
        if (t_min >= 60) {
           t_hr +=1;
           t_min = t_min % 60;
        }
        return String.format("%02d", t_hr)+":"+String.format("%02d", t_min);
    }

    /**
     * currentAction is an action code string such as "1", not English text. The list holds one
     * sentence per change after column t, and is empty if the file is unreadable or the row is
     * never reached.
     */
    public static List<String> getNextOptimalAction(int d, int t, int q1, int q2, int vS1, int vS2, int start_hr, int start_min, String currentAction) {
        int across = 0;                                 // Column number of future action
        int down = 0;                                   // Row number of future action
        int downCell = 0;                               // Row number of future index
        int downVial1 = 0;                              // Row number with specific q1 offset
        int downVial2 = 0;                              // Row number with specific q2 offset

        int initialD = 0;                               // 1st line of code, data of optimal day [1]
        int initialT = 0;                               // 1st line of code, data of optimal time [0]
        int initialStockV2 = 0;                         // 1st line of code, data of large vial count [3]

        String newAction = ""; // The "optimal" action as english text
        
       
        String dir = "./TalviNo/modelResults/";
        String name = "Result-Action_MatrixV2.csv";

        String csvDir = dir+name; // String name of file containing Action Matrix
        List<String> actionChanges = new ArrayList<String>();

        try (BufferedReader br = new BufferedReader(new FileReader(csvDir))) {
            String line = "";
            int rowCount = 1;
            String[] actions = new String[0];

            while ((line = br.readLine()) != null) {
                if (rowCount == 1) {
                    // Header fields are separated by a comma and a space: [0] is T, [1] is D, [3]
                    // is the large vial count.
                    actions = line.split(", ");         // Decode 1st line
                    initialD = Integer.parseInt(actions[1]); // Get the max day from 1st line
                    initialT = Integer.parseInt(actions[0]); // Get the clinic |T| time from 1st line
                    initialStockV2  = Integer.parseInt(actions[3])+1; // Get the large vial value from first line
                    across = t; // column will be offset by current time
                    // Rows are counted from 1, with the header as row 1. Example: D=14,
                    // header[3]=9 (so initialStockV2=10), d=13, q1=18, q2=9. Then downCell=5,
                    // downVial1=16*10*18=2880, downVial2=16*9=144, and the row is 3029.
                    downCell = (initialD-d+1)+2+1; // index row offset by day
                    downVial1 = (initialD+2)*(initialStockV2)*q1; // row of current action when reducing vial size 1
                    downVial2 = (initialD+2)*q2; // row of current action when reducing vial size 2
                    down = downVial1+downVial2+downCell; // row of cell containing current action
                    }
                if (rowCount == down) {
                    actions = line.split(", ");
                    // Only columns after the current time are scanned, up to T-1. Each code that
                    // differs from the previous one is reported once, in time order.
                    for (int i = across+1; i < initialT; i++) {
                        if (!currentAction.equals(actions[i])) {
                            newAction = convertActionCodeToEnglish(Integer.parseInt(actions[i]), vS1, vS2);
                            String actionTime = convertEpochToTime(i, start_hr, start_min); // convert epoch value to a legible string
                            actionChanges.add("The optimal decision changes at "+actionTime+"."+" "+newAction);
                            currentAction = actions[i]; // changes the current action to the latest found
                        }
                        else if (currentAction.equals(actions[i]) && i+1 == initialT){
                            actionChanges.add("After this, the optimal decision does not change for the remainder of the day.");
                        }
                    }
                    break;
                }
                rowCount += 1;
            }
        }
        catch(IOException e) {
            Logger logger = Logger.getLogger( FeedResultsToGUI.class. getName());
            logger.log(Level.SEVERE, "Error locating file.");
            e.printStackTrace();
        }

        return actionChanges;

    }

    /**
     * Returns the message and then the code as a string. validateVialSizes reads index 1 as the
     * code. A code outside -1, 0, 1, 2 and 9 gives "ERROR.".
     */
    public static List<String> getEnglishAction(int actionCode, int vS1, int vS2) {
        // converts the integer code to an english action
        List<String> actionChanges = new ArrayList<String>();
        if (actionCode == -1) {
            actionChanges.add("Neither option outperforms the other.  Open a "+vS1+"-dose vial if you prefer to reduce waste or open a "+vS2+"-dose vial to if you prefer to reduce cost.");
            actionChanges.add("-1");
        }
        else if (actionCode == 0) {
            actionChanges.add("No vials in stock.  Please use your expertise to make a decision.");
            actionChanges.add("0");
        }
        else if (actionCode == 1) {
            actionChanges.add("Recommended decision is to open a "+vS1+"-dose vial.");
            actionChanges.add("1");
        }
        else if (actionCode == 2) {
            actionChanges.add("Recommended decision is to open a "+vS2+"-dose vial.");
            actionChanges.add("2");
        }
        else if (actionCode == 9){
            actionChanges.add("Recommended decision is to stop vaccination service now rather than opening a new vial.");
            actionChanges.add("9");

        }
        else {
            actionChanges.add("An optimal action was not found. Please use your expertise to make a decision.");
            actionChanges.add("ERROR.");
        }
        return actionChanges;
    }

    public static List<String> getOptimalAction(int d, int t, int q1, int q2, int vS1, int vS2) {
        int across = 0;                                 // Column number of future action
        int down = 0;                                   // Row number of future action
        int downCell = 0;                               // Row number of future index
        int downMatrix = 0;                             // Row number to start current optimal interval

        int initialD = 0;                               // 1st line of code, data of optimal day [1]
        int initialT = 0;                               // 1st line of code, data of optimal time [0]
        int initialStockV1 = 0;                         // 1st line of code, data of small vial count index

        // Stays 99 if the file cannot be read, which yields the "not found" message.
        int actionCode = 99; // Action code received from last step of model
        String[] actions;
        String dir = "./TalviNo/modelResults/";
        String name = "Result-Action_Matrix.csv";

        String csvDir = dir+name; // String name of file containing Action Matrix
        try (BufferedReader br1 = new BufferedReader(new FileReader(csvDir))) {
            String line = "";
            int rowCount = 1;
            actions = new String[0];

            while ((line = br1.readLine()) != null) {
                if (rowCount == 1) {
                    actions = line.split(", ");         // Decode 1st line
                    initialD = Integer.parseInt(actions[1]); // Get the max day from 1st line
                    initialT = Integer.parseInt(actions[0]); // Get the clinic |T| time from 1st line
                    initialStockV1  = Integer.parseInt(actions[2]) + 1; // Get the small vial value from first line
                    across = q2;
                    downCell = q1+2+1+1;
                    // Each (day, time) block spans initialStockV1+2 rows, and each day has T+1
                    // blocks. Day D and time T come first. Example: T=480, D=14, header[2]=20
                    // (block 23), d=13, t=156, q1=19. Then downMatrix=1*481*23+324*23=18515, and
                    // the row is 18515+23=18538.
                    downMatrix = ((initialD-d) * (initialT + 1)) * (initialStockV1+2) + ((initialT-t) * (initialStockV1+2));
                    down = downMatrix+downCell;
                    }
                if (rowCount == down) {
                    actions = line.split(", ");

                    break;
                }
                rowCount += 1;
            }
            // The column is the large vial count q2.
            actionCode = Integer.parseInt(actions[across]); // gets code of optimal action
        }
        catch(IOException e) {
            Logger logger = Logger.getLogger( FeedResultsToGUI.class. getName());
            logger.log(Level.SEVERE, "Error locating file.");
            e.printStackTrace();
        }

        return getEnglishAction(actionCode, vS1, vS2); // returns only the first optimal action and the action code
    }

    public static List<String> readDataFile() {
        // read the CSV file
        String dir = "./TalviNo/modelResults/";
        String name = "Result-Action_Matrix.csv";

        String csvDir = dir+name; // name of file containing Action Matrix
        List<String> result = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new FileReader(csvDir))) {
            String dataToValidate = br.readLine();

            // Unlike the matrix readers, this splits on a bare comma, so callers trim each field.
            // The list returned by Arrays.asList has a fixed size.
            result = Arrays.asList(dataToValidate.split(",")); // reads csv file and returns data used for last simulation request
        }
        catch(IOException e) {
            Logger logger = Logger.getLogger( FeedResultsToGUI.class. getName());
            logger.log(Level.SEVERE, "Error locating file.");
            e.printStackTrace();
        }
        return result;
    }

    public static List<String> validateVialSizes(int d, int current_hr, int current_min, int q1, int vS1, int q2, int vS2) {

        boolean errorFound=false;
        boolean warningFound=false;
        String currentAction = "", currentActionInteger="", warningMsg = "", errorMsg = "";
        List<String> finalResults = new ArrayList<String>();
        List<String> params = readDataFile(); // get last set of parameters that were used to run model
        if (params.size() < 8) { // the last run's results are missing or unreadable
            finalResults.add("ERROR(S):\n\tThe results of the last model run could not be read. Please re-run the model.");
            return finalResults;
        }
        int start_hr = Integer.parseInt(params.get(6).trim()); // clinic start hour
        int start_min = Integer.parseInt(params.get(7).trim()); // clinic start min
        // Minutes since opening. Example: 11:05 with a start of 8:30 gives 3*60-25=155, so a
        // negative minute difference is fine.
        int t_hour = current_hr-start_hr; // time difference in hours between current time and start
        int t_min = current_min - start_min; // time difference in mins between current time and start
        int t = t_hour*60+t_min; // total time difference from start to now

        // check to see if validation condition are met; update results if are not
        if (vS1 != Integer.parseInt(params.get(4).trim())) {
            errorFound = true;
            errorMsg = errorMsg+"\tUnexpected vial size.  When you ran the model, you had vial of size-"+params.get(4).trim()+"."+ " You entered you have a "+vS1+"-dose vial.";
        }
        if (vS2 != Integer.parseInt(params.get(5).trim())) {
            errorFound = true;
            errorMsg = errorMsg+"\n\tUnexpected vial size.  When you ran the model, you had a vial of size-"+params.get(5).trim()+"."+" You entered you have a "+vS2+"-dose vial.";
        }
        if (q1 > Integer.parseInt(params.get(2).trim())) {
            errorFound = true;
            errorMsg = errorMsg + "\n\tYou have more small vials now than when the model last ran. Did you get a shipment? If so, please re-run the model. A value less than or equal to "+Integer.parseInt(params.get(2).trim())+" was expected.";
        }
        if (q2 > Integer.parseInt(params.get(3).trim())) {
            errorFound = true;
            errorMsg = errorMsg + "\n\tYou have more large vials now than when the model last ran. Did you get a shipment? If so, please re-run the model. A value less than or equal to "+Integer.parseInt(params.get(3).trim())+" was expected.";
        }
        if (q1 < 0 || q2 < 0) {
            errorFound = true;
            errorMsg = errorMsg+"\n\tYou can't have a negative vial stock. Please fix this value.";
        }
        if(d > Integer.parseInt(params.get(1).trim()) || d <= 0) {
            errorFound = true;
            errorMsg = errorMsg+"\n\tYou entered that you are on day "+d+", this value should be between 1 and "+Integer.parseInt(params.get(1).trim())+" days.";
        }

        if ( t > Integer.parseInt(params.get(0).trim()) || t < 0 ) {
            errorFound = true;
            errorMsg = errorMsg+"\n\tThe entered time is outside of your clinics typical operating hours.";
        }

        // t equal to T passes the range check above and is only a warning, because that column is
        // closing time.
        if ( t == Integer.parseInt(params.get(0).trim())) {
            warningFound = true;
            warningMsg = warningMsg+"\n\tAccording to our data, the clinic is closed. " +
                    "Re-run the model to update this data if operating hours have changed.";
        }

        

        // Errors take precedence over warnings. The model is consulted only when neither was
        // found.
        if (errorFound) {
            finalResults.add("ERROR(S):"+errorMsg);
        }
        else if (warningFound) {
            finalResults.add("WARNING(S):"+warningMsg);
        }
        else {
            List<String> parseAction = getOptimalAction(d, t, q1, q2, vS1, vS2); // get action at this epoch
            currentAction = parseAction.get(0);
            currentActionInteger = parseAction.get(1);
            finalResults.add(currentAction);
            // getEnglishAction returns an ArrayList, so clearing it is allowed. The list stays
            // empty for codes other than 1 and 2.
            parseAction.clear(); // clears the previous action string so the next line can use the list

            if(currentActionInteger.equals("1")){
                // Opening a small vial leaves one fewer, so future actions are read for stock
                // q1-1. The same applies to q2 below.
                parseAction = getNextOptimalAction(d, t, q1-1, q2, vS1, vS2, start_hr, start_min, currentActionInteger);
            }
            else if(currentActionInteger.equals("2")) {
                parseAction = getNextOptimalAction(d, t, q1, q2-1, vS1, vS2, start_hr, start_min, currentActionInteger);
            }
            if(!parseAction.isEmpty()) {
                for(int futureAction = 0; futureAction < parseAction.size(); futureAction++) {
                    finalResults.add(parseAction.get(futureAction)); //used to update next
                }
            }
        }
        
        return finalResults;
        }

    /**
     * Sample inputs that run a validation and log every line of the result.
     */
    public static void main(String[] args){
        int d=13, current_hr=11,current_min=37, q1=19, q2=9, vS1=2, vS2=10;
        Logger logger = Logger.getLogger( FeedResultsToGUI.class. getName());
        List<String> results = validateVialSizes(d, current_hr,current_min, q1, vS1, q2, vS2);
        for (int i = 0; i < results.size(); i++) {
            
            logger.log(Level.INFO, results.get(i));
        }

    }
}
