// Stand-in for ir.mahdi.mzip.zip.ZipArchive (the mzip Android library, not served by a registry):
// zips a file or folder and unzips an archive, with an optional password, through zip4j (served).
package ir.mahdi.mzip.zip;

import java.io.File;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class ZipArchive {

    /** Zips the file or folder at targetPath into destinationFilePath; an empty password encrypts nothing. */
    public void zip(String targetPath, String destinationFilePath, String password) {
        try {
            ZipParameters parameters = new ZipParameters();
            boolean encrypt = password != null && !password.isEmpty();
            if (encrypt) {
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(EncryptionMethod.AES);
            }
            ZipFile zipFile = encrypt ? new ZipFile(destinationFilePath, password.toCharArray())
                    : new ZipFile(destinationFilePath);
            File target = new File(targetPath);
            if (target.isDirectory()) zipFile.addFolder(target, parameters);
            else zipFile.addFile(target, parameters);
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }

    /** Extracts the archive at targetZipFilePath into destinationFolderPath. */
    public static void unzip(String targetZipFilePath, String destinationFolderPath, String password) {
        try {
            ZipFile zipFile = new ZipFile(targetZipFilePath);
            if (zipFile.isEncrypted() && password != null) zipFile.setPassword(password.toCharArray());
            zipFile.extractAll(destinationFolderPath);
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }
}
