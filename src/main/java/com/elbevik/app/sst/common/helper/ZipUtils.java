/*
 * Extracts zip archives with zip4j, reading entry names as GBK and applying a password only to
 * encrypted archives, and returns the extracted non-directory entries as File objects under the
 * target directory. The zip overloads all funnel into the four-argument one, which derives the
 * archive path with resolveZipPath, compresses with optional encryption, and adds a single file, a
 * folder's children or the whole folder. Zip failures are printed and turn the returned path into
 * null instead of being thrown.
 */
package com.elbevik.app.sst.common.helper;

import android.text.TextUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Archive failures reach callers of unzip as ZipException, including an archive that fails the validity
 * check in unzipFile.
 */
public class ZipUtils {

    private ZipUtils() {
    }

    /**
     * 方法描述：将压缩文件解压到指定目录
     *
     * 参数1：zipFilePath 压缩文件全路径
     * 参数2：destDir 解压文件目的地
     * 参数3：password 解压密码(可选)
     *
     * 返回值：返回解压出的文件
     */
    public static File[] unzip(String zipFilePath, String destDir, String password) throws ZipException {
        File folder = new File(zipFilePath);
        return unzipFile(folder, destDir, password);
    }

    /**
     * 解压在上一层目录中
     */
    public static File[] unzip(String zipFilePath, String password) throws ZipException {
        File zipFile = new File(zipFilePath);
        // Extracts next to the archive; a bare file name has no parent, so getParentFile returns
        // null and this throws NullPointerException.
        return unzipFile(zipFile, zipFile.getParentFile().getAbsolutePath(), password);
    }

    /**
     * 方法描述：解压
     */
    public static File[] unzipFile(File zipFile, String destDir, String password) throws ZipException {
        ZipFile zip = new ZipFile(zipFile);
        // Set before headers are read so that GBK-encoded entry names decode correctly.
        zip.setFileNameCharset("GBK");
        // A damaged or missing archive stops here, before anything is written.
        if (!zip.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File parentFile = new File(destDir);
        if (parentFile.isDirectory() && !parentFile.exists()) {
            parentFile.mkdir();
        }
        // A non-empty password is applied only to an encrypted archive; for an unencrypted one it
        // is ignored.
        if (zip.isEncrypted() && !TextUtils.isEmpty(password)) {
            zip.setPassword(password.toCharArray());
        }
        zip.extractAll(destDir);
        List<FileHeader> headerList = zip.getFileHeaders();
        List<File> extractedFileList = new ArrayList<>();
        // Directory entries are skipped, so an archive holding dir/ and dir/a.txt returns one
        // File, destDir/dir/a.txt.
        for (FileHeader fileHeader : headerList) {
            if (!fileHeader.isDirectory()) {
                extractedFileList.add(new File(parentFile, fileHeader.getFileName()));
            }
        }
        File[] extractedFiles = new File[extractedFileList.size()];
        extractedFileList.toArray(extractedFiles);
        return extractedFiles;
    }

    /**
     * 方法描述：将指定目录下的文件或文件夹添加到压缩文件中
     */
    public static String zip(String sourcePath) {
        // No password, an archive path derived from the source, and the folder itself included.
        return zip(sourcePath, null);
    }

    /**
     * 方法描述：将指定目录下的文件或文件夹添加到压缩文件中
     *
     * @param sourcePath 被压缩的文件或文件夹目录
     * @param password   压缩文件密码(可选)
     */
    public static String zip(String sourcePath, String password) {
        return zip(sourcePath, null, password);
    }

    /**
     * 方法描述：将指定目录下的文件或文件夹添加到压缩文件中
     *
     * @param sourcePath  被压缩的文件或文件夹目录
     * @param zipFilePath 压缩后的文件路径
     * @param password    压缩文件密码(可选)
     * @return 返回压缩后的文件的路径
     */
    public static String zip(String sourcePath, String zipFilePath, String password) {
        // isIncludeFolder defaults to true, so a directory is added as a whole folder.
        return zip(sourcePath, zipFilePath, true, password);
    }

    /**
     * 方法描述：将指定目录下的文件或文件夹添加到压缩文件中
     *
     * @param sourcePath  被压缩的文件或文件夹目录
     * @param zipFilePath 压缩后的文件路径
     * @param isIncludeFolder 是否包括目录文件
     * @param password    压缩文件密码(可选)
     * @return 返回压缩后的文件的路径
     */
    public static String zip(String sourcePath, String zipFilePath, boolean isIncludeFolder, String password) {
        File sourceFile = new File(sourcePath);
        zipFilePath = resolveZipPath(sourceFile, zipFilePath);
        ZipParameters parameters = new ZipParameters();
        // Compression method 8 is deflate in the zip format.
        parameters.setCompressionMethod(8);
        parameters.setCompressionLevel(5);
        // Encryption is turned on only for a non-empty password, so null or "" give a plain
        // archive.
        if (!TextUtils.isEmpty(password)) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(0);
            parameters.setPassword(password.toCharArray());
        }
        try {
            ZipFile zip = new ZipFile(zipFilePath);
            if (sourceFile.isDirectory()) {
                // ============  压缩目录下的各个文件，不含目录本身  ===========
                if (!isIncludeFolder) {
                    File[] files = sourceFile.listFiles();
                    ArrayList<File> toZipFileList = new ArrayList<>();
                    // listFiles returns null for an unreadable directory; that is reported as a
                    // ZipException and handled by the catch below.
                    if (files == null) {
                        throw new ZipException("无法读取目录: " + sourceFile.getAbsolutePath());
                    }
                    Collections.addAll(toZipFileList, files);
                    // ======== 压缩指定的多个文件  =========
                    zip.addFiles(toZipFileList, parameters);
                } else {
                    // =========  压缩整个文件夹  ==========
                    zip.addFolder(sourceFile, parameters);
                }
            } else {
                // =========  压缩单个文件  ===========
                zip.addFile(sourceFile, parameters);
            }
        } catch (ZipException e) {
            e.printStackTrace();
            // A ZipException, including the unreadable-directory case, becomes a null return;
            // other runtime exceptions still propagate.
            zipFilePath = null;
        }
        return zipFilePath;
    }

    //==============================  工具类方法 ========================================
    private static String resolveZipPath(File sourceFile, String zipFilePath) {
        // 未指定压缩文件路径时，在源文件所在目录生成
        if (TextUtils.isEmpty(zipFilePath)) {
            // Examples with no archive path: /data/pics gives /data/pics.zip; /data/a.tar.gz gives
            // /data/a.tar.zip, since only the last extension is cut; a file with no dot keeps its
            // whole name.
            if (sourceFile.isDirectory()) {// 压缩文件夹
                // yyy.zip
                zipFilePath = sourceFile.getParent() + File.separator + sourceFile.getName() + ".zip";
            } else {// 压缩文件
                // yyy.zip
                String name = sourceFile.getName();
                int dotIndex = name.lastIndexOf(".");
                String fileName = dotIndex >= 0 ? name.substring(0, dotIndex) : name;
                zipFilePath = sourceFile.getParent() + File.separator + fileName + ".zip";
            }

        } else {
            // 如果传入的路径不存在，则创建
            ensureDirectory(zipFilePath);

            // A path ending in the separator names a folder, and the derived name is appended:
            // /out/ with report.txt gives /out/report.zip; any other path is used as the archive
            // file itself.
            if (zipFilePath.endsWith(File.separator)) {
                // file:D:/zx/
                String name = sourceFile.getName();
                int dotIndex = name.lastIndexOf(".");
                String fileName = sourceFile.isDirectory() ? name : (dotIndex >= 0 ? name.substring(0, dotIndex) : name);
                // D:/zx/yyy.zip
                zipFilePath = zipFilePath + fileName + ".zip";
            }
        }
        return zipFilePath;
    }

    /**
     * Creates the folder part of destPath: the whole path when it ends in a separator, otherwise
     * everything before the last separator, e.g. /out/x.zip makes /out; a path with no separator
     * makes substring throw StringIndexOutOfBoundsException.
     */
    private static void ensureDirectory(String destPath) {
        File destinationFolder;
        if (destPath.endsWith(File.separator)) {
            destinationFolder = new File(destPath);
        } else {
            destinationFolder = new File(destPath.substring(0, destPath.lastIndexOf(File.separator)));
        }
        if (!destinationFolder.exists()) {
            // mkdirs also creates missing parents; its boolean result is not checked here.
            destinationFolder.mkdirs();
        }
    }
}
