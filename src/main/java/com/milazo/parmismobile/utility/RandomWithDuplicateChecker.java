/*
 * Produces random ints that do not repeat since the file imageNumbers.txt, in the working
 * directory, was last emptied; that file records every number handed out. The constructor empties
 * the file, getrandom draws from java.util.Random until duplicateCheck finds the value absent, and
 * writeToFile appends it as one line. The reader and writer fields are reopened and closed on each
 * call rather than held open.
 */
package com.milazo.parmismobile.utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

public class RandomWithDuplicateChecker {
	FileWriter fw;
	FileReader fr;
	BufferedWriter bfw;
	BufferedReader bfr;
	private int random;
	
	public RandomWithDuplicateChecker(){
		try {
			// Opening without the append flag truncates the file, so each new instance forgets the
			// numbers recorded earlier.
			this.fw = new FileWriter("imageNumbers.txt");
			this.bfw = new BufferedWriter(fw);
			this.bfw.close();
			this.fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private boolean writeToFile(int number){
		boolean hasbeenwritten = false;
		try {
			
			// append so earlier numbers stay available for the duplicate check
			this.fw = new FileWriter("imageNumbers.txt", true);
			this.bfw = new BufferedWriter(fw);
			
			this.bfw.write(String.valueOf(number));
			this.bfw.newLine();
			this.bfw.close();
			this.fw.close();
			hasbeenwritten = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return hasbeenwritten;
	}
	// returns true when the number is not yet in the file
	private boolean duplicateCheck(int number)throws IOException{
		boolean hasduplicate = false;
		try {
			this.fr = new FileReader("imageNumbers.txt");
			this.bfr = new BufferedReader(fr);
			int temp;
			// Each line is parsed back to an int, so a non-numeric line throws
			// NumberFormatException; a missing file counts as no duplicate.
			while(bfr.ready()){
				temp = Integer.valueOf(bfr.readLine());
				if (temp == number){
					this.bfr.close();
					this.fr.close();
					return hasduplicate;
				}
			}
			this.bfr.close();
			this.fr.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (this.bfr != null) {
				this.bfr.close();
			}
		}
		return true;
	}
	
	/**
	 * An IOException from reading propagates to the caller, but a failed append is only printed,
	 * and the number is still returned.
	 */
	public int getrandom() throws IOException{
		Random generator = new Random();
		do{
			this.random = generator.nextInt();
		}while(duplicateCheck(this.random)!=true);
		writeToFile(this.random);
		return this.random;
	}
}
