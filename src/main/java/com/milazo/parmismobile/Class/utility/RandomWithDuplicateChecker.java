package com.milazo.parmismobile.Class.utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

/**
 * Class to generate random integer number which does not
 * have duplicated
 *
 *
 */

public class RandomWithDuplicateChecker {
    private int random;

    FileReader fr;
    FileWriter fw;
    BufferedReader bfr;
    BufferedWriter bfw;

    public RandomWithDuplicateChecker() {

        try {
            //open file to write , clear the file
            fw = new FileWriter("imageNumbers.txt");
            bfw = new BufferedWriter(fw);
            bfw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * write random number in to file
     *
     * @param random int random number
     * @return true: success false : fail
     */
    private boolean writeToFile(int random) {
        try {
            //open file to append
            fw = new FileWriter("imageNumbers.txt", true);
            bfw = new BufferedWriter(fw);
            bfw.write(String.valueOf(random));
            bfw.newLine();
            bfw.close();
            fw.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * check duplicated
     *
     * @param random
     *            number to check duplicate
     * @return true : not duplicated , false: duplicated!!!
     * @throws IOException
     */
    private boolean duplicateCheck(int random) throws IOException {
        try {
            //open and read the file
            fr = new FileReader("imageNumbers.txt");
            bfr = new BufferedReader(fr);

            //read all lines
            while (bfr.ready()) {
                if (Integer.valueOf(bfr.readLine()).intValue() == random) {
                    bfr.close();
                    fr.close();
                    return false;
                }
            }
            bfr.close();
            fr.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return true;
        } finally {
            if (bfr != null) {
                bfr.close();
            }
        }
    }

    /**
     * generate random number and check its uniqueness
     *
     * @return unique random number
     * @throws IOException
     */
    public int getrandom() throws IOException {
        Random r= new Random();
        do {
            random = r.nextInt();
        }while (!duplicateCheck(random));
        writeToFile(random);

        return random;
    }


}
