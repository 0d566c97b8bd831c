package com.milazo.parmismobile.Class.utility;

import android.content.Context;

import com.milazo.parmismobile.Model.MyDatabaseHelper;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utilities for manage zip files , creating , extracting and putting to database
 */

public class ZipManager {

    /**
     * zip database and enters it to a file named toFile
     *
     * @param context Context
     * @param toFile  target file
     */
    public static void createZipFile(Context context, String toFile) {
        String fromFile;
        fromFile = new MyDatabaseHelper(context).getDatabasePathAndName();
        ZipArchive zipArchive = new ZipArchive();
        zipArchive.zip(fromFile, toFile, "");
    }

    /**
     * unzip package
     *
     * @param context Context
     * @param fromFile  zip file of the backup
     * @param toFile new database file
     * @throws Exception some unknown error may occur
     */
    public static void unZipAndCopyDBFile(Context context, File fromFile, File toFile) throws Exception {

        checkEntriesStayInside(fromFile, fromFile.getAbsoluteFile().getParentFile());
        ZipArchive.unzip(fromFile.getPath(), fromFile.getParent(), "");

        deleteTempZipFile(fromFile.getPath());

        File file = getExtractedBackupFile(fromFile);
        new MyDatabaseHelper(context).restoreBackup(file);


    } // end of unZipAndCopyDbFile method

    /**
     * verifies that every entry of the zip file resolves inside the target folder
     *
     * @param zip zip file to inspect
     * @param dir folder the zip file is extracted to
     * @throws IOException if the zip cannot be read or an entry resolves outside the folder
     */
    private static void checkEntriesStayInside(File zip, File dir) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String path = new File(dir, name).getCanonicalPath();
                if (!path.startsWith(base)) {
                    throw new IOException("Zip entry outside target folder: " + name);
                }
            }
        } finally {
            zipFile.close();
        }
    }

    /**
     * @param uriFile backup File
     * @return extracted database file
     */
    private static File getExtractedBackupFile(File uriFile) {
        File f = new File(uriFile.getParent(), "");
        for (File file : f.listFiles()) {
            if (!file.getName().contains("zip")) {
                return file;
            }
        }
        return null;
    }

    /**
     * copying file taken from directory to the target folder
     *
     * @param fromFile table entry to read
     * @param toFile   table entry to write
     * @throws Exception unknown errors
     */
    private static void copyExtractedFileToDBFile(File fromFile, File toFile) throws Exception {
        FileChannel src = new FileInputStream(fromFile).getChannel();
        FileChannel dst = new FileOutputStream(toFile).getChannel();
        dst.transferFrom(src, 0, src.size());
        src.close();
        dst.close();
    }

    /**
     * deleting temporary file
     *
     * @param from path of temporary file
     */
    public static void deleteTempZipFile(String from) {
        File f = new File(from);
        f.delete();
    }

}
