package com.norrino.applserver.util;

import java.io.File;

public class FileUtil {
    /**
     * 경로에 파일이 존재하는지 검사.
     */
    public static boolean exists(String sFile){
        return exists(new File(sFile));
    }

    /**
     * 경로에 파일이 존재하는지 검사.
     */
    public static boolean exists(File file) {
        return file.exists();
    }

    /**
     * 경로의 디렉토리 생성 (디렉토리 생성 실패시 false)
     */
    public static boolean mkdirs(String sPath){
        return mkdirs(sPath, false);
    }

    /**
     * 경로의 디렉토리 생성 (디렉토리 생성 실패시 false)
     */
    public static boolean mkdirs(String sPath, boolean isFilePath){
        File file = new File(sPath);

        // With isFilePath the last path element is treated as a file name, so only its parent
        // directories are created.
        if(isFilePath){
            file = file.getParentFile();
            if(file == null){
                return true;
            }
        }

        // Returns true when anything already exists at the path, even a regular file.
        if(file.exists()){
            return true;
        } else {
            return file.mkdirs();
        }
    }
}
